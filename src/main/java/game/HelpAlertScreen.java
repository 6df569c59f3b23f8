/*
 * Shows a help image for one alert kind over the screen held in inner, with a cancel button that
 * leads back to gameplay. The static alertType selects the image in loadAssets, and two tweens
 * driven by update animate both sprites. touchDown tests each tap against the cancel sprite and,
 * on a hit, resumes the level and switches to a new GameScreen.
 */
package game;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

public final class HelpAlertScreen extends BaseScreen implements InputProcessor{

	/**
	 * Static and read only by loadAssets, so callers set it before this screen loads its assets;
	 * its value is compared there against five alert keys.
	 */
	public static String alertType = "";
	private Sprite alertSprite;
	private Sprite cancelSprite;
	private SpriteAccessor spriteAccessor = new SpriteAccessor();
	/**
	 * Each tween started below is owned by this manager and advances only when update passes it
	 * the frame delta.
	 */
	private TweenManager tweenManager = new TweenManager();

	public HelpAlertScreen(GameScreen prevScreen, Game2 game) {
		super(prevScreen,game);
		// Registers the accessor for every Sprite, so Tween.to can drive tween type 0 of
		// SpriteAccessor on both sprites.
		Tween.registerAccessor(Sprite.class, spriteAccessor);
		Tween builder = Tween.to(alertSprite, 0, 0.8f);
		builder.target(200);
		builder.start(tweenManager);
		Tween builder2 = Tween.to(cancelSprite, 0,0.8f );
		builder2.target(1000);
		builder2.start(tweenManager);
		Gdx.input.setInputProcessor(this);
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
		// Each texture is disposed and its field nulled, so a repeated dispose skips it.
		if(alertSprite != null)
		{
			alertSprite.getTexture().dispose();
			alertSprite = null;
		}
		if(cancelSprite != null)
		{
			cancelSprite.getTexture().dispose();
			cancelSprite = null;
		}
	}

	@Override
	public void render()
	{
		super.render();
		// The inner screen is drawn first, so the help image and cancel button land on top of it.
		inner.render();
		batch.setProjectionMatrix(GameCamera.camera.combined);
		batch.begin();
		alertSprite.draw(batch);
		cancelSprite.draw(batch);
		batch.end();
	}

	@Override
	public void loadAssets()
	{
		Texture alertTexture = null;
		if(alertType.equals("pirate_alert")){
			alertTexture = new Texture(Gdx.files.internal("images/help_screen/help_pirate.jpg"));
		}
		else if (alertType.equals("treasure_alert")) {
			alertTexture = new Texture(Gdx.files.internal("images/help_screen/help_treasure_ship.jpg"));
		}
		else if (alertType.equals("cyclone_alert")) {
			alertTexture = new Texture(Gdx.files.internal("images/help_screen/help_cyclone.jpg"));
		}
		else if (alertType.equals("port_police_alert")) {
			alertTexture = new Texture(Gdx.files.internal("images/help_screen/help_pirate_police.jpg"));
		}
		else if (alertType.equals("bomb_ship_alert")) {
			alertTexture = new Texture(Gdx.files.internal("images/help_screen/help_bomb_ship.jpg"));
		}
		alertSprite = new Sprite(alertTexture);

		Texture cancelTexture = new Texture(Gdx.files.internal("images/playscreen/btn_cancel.png"));
		cancelSprite = new Sprite(cancelTexture);
	}

	@Override
	public void layoutActors()
	{
		cancelSprite.setPosition(0, 630);
		alertSprite.setPosition(-800,180);
	}

	@Override
	public void createWidgets()
	{
		
	}

	@Override
	public void addActors() {
		
	}

	@Override
	public void addListeners()
	{
	}

	@Override
	protected void update(float delta)
	{
		super.update(delta);
		// Without this call the tweens started in the constructor never advance.
		tweenManager.update(delta);
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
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
		Vector3 pos = new Vector3(screenX, screenY, 0);
		// Converts the screen pixel into camera world coordinates, the same space the sprite's
		// bounding rectangle uses.
		GameCamera.camera.unproject(pos);
		if(cancelSprite.getBoundingRectangle().contains(pos.x,pos.y)){
			LevelSession.instance.enabled = true;
			// Status 17 is saved and flushed at once, so it is on disk before the screen switches.
			gameData.prefs.putInteger("game_status", 17);
			gameData.prefs.flush();
			GameState.resumeTimers();
			GameScreen gameplayScreen = new GameScreen(game);
			game.setScreen(gameplayScreen);
			// Disposed after setScreen, which releases both textures; the tap still returns false.
			dispose();
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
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
