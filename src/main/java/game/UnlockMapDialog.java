/*
 * Shows a pop-up over a parent screen stating how many coins unlock a map, reading the price from
 * the given XML element's price attribute. It loads an atlas, a background texture and a bitmap
 * font, and builds a table that holds a single OK button. Input goes to its own stage from
 * construction on. Each frame draws the parent first, then the background and the two text lines,
 * and finally the stage, so the button sits on top. Releasing the OK button replaces the screen
 * and disposes the dialog.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.XmlReader;

public final class UnlockMapDialog extends BaseScreen {

    private TextureAtlas atlas;
    private Sprite background;
    private BitmapText font;
    private Vector2 messagePosition;
    private Vector2 coinsPosition;
    private ImageButton okButton;

    private XmlReader.Element element;

    public UnlockMapDialog(MapSelectScreen2 parent, Game2 game, XmlReader.Element element){
        super(parent, game);
        // The message line sits 50 units above the "coins." line, so the two read as one sentence
        // split over two rows.
        messagePosition = new Vector2(470, 520);
        coinsPosition = new Vector2(470, 470);
        this.element = element;
        // From here the dialog's stage receives all input, so the parent screen no longer gets
        // touches.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public final void loadAssets() {
        // The atlas supplies the OK button drawables; createWidgets reads it, so it must load first.
        atlas = new TextureAtlas(Gdx.files.internal("images/unlock_dialog/unlock_img.atlas"));
        Texture texture = new Texture(Gdx.files.internal("images/unlock_dialog/bg_purchase_pop_up.png"));
        background = new Sprite(texture);
        font = new BitmapText("fonts/sc_gum.fnt", "fonts/sc_gum.png");
    }

    @Override
    public final void layoutActors() {
        background.setPosition(420f, 230F);
        // okButton is created in createWidgets, so positioning has to run after it.
        okButton.setPosition(650, 250);
    }

    @Override
    public final void createWidgets() {
        // The skin is built straight from the atlas, so both drawable names below must exist as
        // regions in it.
        Skin skin = new Skin(atlas);
        table = new Table(skin);
        table.setFillParent(true);
        okButton = new ImageButton(skin.getDrawable("btn_ok_popup_non_focus"), skin.getDrawable("btn_ok_popup_focus"));

    }

    @Override
    public final void addActors() {
        table.addActor(okButton);
        stage.addActor(table);
    }

    @Override
    public final void addListeners() {
        okButton.addListener(this);
    }

    @Override
    public final void render() {
        super.render();
        // The parent screen is drawn first so the dialog appears over it.
        inner.render();
        batch.setProjectionMatrix(GameCamera.camera.combined);
        batch.begin();
        background.draw(batch);
        // The positions mark the bottom of the text, so the baseline is shifted up by cap height and descent.
        String message = "To unlock this map you have to collect " + element.getInt("price");
        font.font.draw(batch, message, messagePosition.x,
                messagePosition.y - font.font.getDescent() + font.font.getCapHeight());
        font.font.draw(batch, "coins.", coinsPosition.x,
                coinsPosition.y - font.font.getDescent() + font.font.getCapHeight());
        batch.end();
        stage.draw();
    }

    @Override
    protected final void update(float delta) {
        super.update(delta);
        // act() without an argument uses libGDX's own frame time, not delta.
        stage.act();
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Each resource is nulled after disposal, so a repeated call skips it instead of disposing
        // it twice.
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
        if (background != null) {
            background.getTexture().dispose();
            background = null;
        }
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
        if (font != null) {
            font.font.dispose();
            font = null;
        }
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true claims the touch, which scene2d requires before it sends touchUp to this
        // listener.
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (event.getListenerActor().equals(okButton)) {
            MapSelectScreen2 screen;
            // A MapSelectScreen parent gets a new map screen; any other parent goes to the score
            // screen.
            if (inner instanceof MapSelectScreen) {
                screen = new MapSelectScreen(game);
            } else {
                screen = new ScoreScreen(game);
            }
            game.setScreen(screen);
            // Disposal follows the screen switch, so the new screen is already set when this one's
            // resources are released.
            dispose();
        }
    }
}
