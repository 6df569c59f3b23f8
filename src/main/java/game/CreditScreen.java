/*
 * Shows a credits screen made of a background sprite and a cancel sprite, and returns to a new
 * MainScreen when the cancel sprite is touched. The constructor queues a one-second eased tween on
 * the background and makes this screen the input processor. update advances that tween each frame.
 * loadAssets must run before layoutActors and render, since both use the sprites it creates, and
 * dispose releases their textures.
 */
package game;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

public final class CreditScreen extends BaseScreen implements InputProcessor
{
    private Sprite cancelSprite;
    private Sprite backgroundSprite;

    private TweenManager tweenManager = new TweenManager();
    private SpriteAccessor spriteAccessor = new SpriteAccessor();

    public CreditScreen(MainScreen parent, Game2 owner)
    {
        super(parent, owner);
        // registerAccessor is static in the tween library, so this accessor serves every Sprite
        // tween in the program, not only this screen's.
        Tween.registerAccessor(Sprite.class, spriteAccessor);

        // The tween targets backgroundSprite as it stands when the constructor runs; it is driven
        // only by update() calling tweenManager.update.
        Tween bgTween = Tween.to(backgroundSprite, 1, 1f);
        bgTween.target(0f);
        bgTween.ease(TweenEquations.easeInOutQuad);
        bgTween.start(tweenManager);

        // Touches now reach touchDown below, replacing whichever input processor was set before.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    protected final void update(float delta)
    {
        tweenManager.update(delta);
    }

	@Override public final void show() {}
	@Override public final void hide() {}
	@Override public final void pause() {}
	@Override public final void resume() {}

	@Override
	public final void dispose()
	{
		super.dispose();
		
		// Each texture is disposed once and its sprite is then nulled, so a second dispose call
		// skips it.
		if (cancelSprite != null) { cancelSprite.getTexture().dispose(); cancelSprite = null; }
		if (backgroundSprite != null) { backgroundSprite.getTexture().dispose(); backgroundSprite = null; }
	}

	@Override
	public final void loadAssets()
	{
		Texture bgTex = new Texture(Gdx.files.internal("images/credit_screen/bg_credit.jpg"));
		backgroundSprite = new Sprite(bgTex);

		Texture cancelSpriteTex = new Texture(Gdx.files.internal("images/credit_screen/btn_cancel_credit.png"));
		cancelSprite = new Sprite(cancelSpriteTex);
	}

	@Override
	public final void render()
	{
		super.render();

		// The projection must be set before begin so the batch draws in camera coordinates, the
		// same ones touchDown unprojects into.
		batch.setProjectionMatrix(GameCamera.camera.combined);
		batch.begin();

		backgroundSprite.draw(batch);
		cancelSprite.draw(batch);

		batch.end();
	}

	@Override
	public final void layoutActors()
	{
		// For example, the cancel sprite's lower-left corner lands at (1150, 680).
		cancelSprite.setPosition(1280f - 130f, 768f - 88f);
		backgroundSprite.setPosition(0f, 768f);
	}

	@Override public final void createWidgets() {}

	@Override public final void addActors() {}
	@Override public final void addListeners() {}

	@Override public final boolean keyDown(int keycode) { return false; }
	@Override public final boolean keyUp(int keycode) { return false; }
	@Override public final boolean keyTyped(char character) { return false; }

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button)
	{
		Vector3 vec = new Vector3(x, y, 0);
		// unproject turns the screen touch point into camera world coordinates so it can be
		// compared with the bounding rectangle placed by layoutActors.
		GameCamera.camera.unproject(vec);

		if (cancelSprite.getBoundingRectangle().contains(vec.x, vec.y))
        {
            MainScreen screen = new MainScreen(game);
            game.setScreen(screen);

            // dispose runs after setScreen, so this screen's textures are freed only once the main
            // screen has taken over.
            dispose();
        }

		// False is returned even when the cancel sprite was hit, so the event is reported as
		// unhandled.
		return false;
	}

	@Override public final boolean mouseMoved(int x, int y) { return false; }
	@Override public final boolean touchDragged(int x, int y, int pointer) { return false; }
	@Override public final boolean touchUp(int x, int y, int pointer, int button) { return false; }
	@Override public final boolean scrolled(float amountX, float amountY) { return false; }
}
