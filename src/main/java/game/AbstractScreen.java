/*
 * Gives every screen a fixed 1280 by 768 virtual stage, a sprite batch, a root table and an input
 * multiplexer, all made before any subclass hook runs. Subclasses fill in the empty hooks. The
 * lifecycle methods and most input callbacks do nothing and report events unhandled, so only the
 * back key can be claimed, through handleBack.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Base of every screen: a libGDX Screen that is also the input processor and the listener of its
 * own buttons. The constructor runs the build hooks in order (load, create, layout, add, listen),
 * so a subclass constructor can use what they made; rendering clears the view, then updates and
 * draws.
 */
public abstract class AbstractScreen extends InputListener implements Screen, InputProcessor {
    public Game2 game;
    public GameData gameData;
    public Stage stage;
    public SpriteBatch batch;
    public Table table;
    public InputMultiplexer inputMultiplexer;

    /**
     * The hooks run inside this constructor, before a subclass's field initializers and
     * constructor body, so a hook must not rely on subclass fields, and a value it stores in a
     * field that has an initializer is overwritten afterwards.
     */
    public AbstractScreen(Game2 game) {
        this.game = game;
        this.gameData = GameData.instance;
        this.batch = new SpriteBatch();
        // The stretch viewport keeps a 1280 by 768 world whatever the window's shape, scaling each
        // axis on its own.
        this.stage = new Stage(new StretchViewport(1280, 768));
        this.table = new Table();
        this.inputMultiplexer = new InputMultiplexer();
        loadAssets();
        createWidgets();
        layoutActors();
        addActors();
        addListeners();
    }

    protected void loadAssets() {
    }

    protected void createWidgets() {
    }

    protected void layoutActors() {
    }

    protected void addActors() {
    }

    protected void addListeners() {
    }

    protected void update(float delta) {
    }

    protected void render() {
    }

    /**
     * Returns whether the back key was handled; false leaves the key unhandled.
     */
    protected boolean handleBack() {
        return false;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Update runs before drawing so that each frame shows the state after this delta.
        update(delta);
        render();
    }

    @Override
    public void resize(int width, int height) {
        if (stage != null) {
            // True centres the camera on the world, so world point (0,0) is the view's lower-left
            // corner.
            stage.getViewport().update(width, height, true);
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean keyDown(int keycode) {
        // The && means handleBack is called only for the back key; any other key returns false
        // without calling it.
        return keycode == Keys.BACK && handleBack();
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
