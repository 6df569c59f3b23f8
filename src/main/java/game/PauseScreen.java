package game;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.flurry.android.FlurryAgent;

/**
 * Pause dialog screen
 * 
 * 
 */
public final class PauseScreen extends BaseScreen implements TweenEventListener
	{
	/** Backgrounds */
	private Sprite popupBackground, coinsSprite, coinIcon,
			scoreIcon;

	/** Buttons */
	private ImageButton retryButton, playButton, mapButton;

	/** Font writer */
	private BitmapText font;

	/** Texture atlas */
	private TextureAtlas atlas;

	/** Positions */
	private Vector2 pauseTitlePos = new Vector2(520, 1088);
	
	private Vector2 scoreTextPos = new Vector2(625, 1000);
	
	private Vector2 coinTextPos = new Vector2(620, 900);

	/** Tween managers */
	private TweenManager tweenManager = new TweenManager();

	/** Sprite accessor */
	private SpriteAccessor spriteAccessor = new SpriteAccessor();

	/** Image button accessor */
	private ActorAccessor imageButtonAccessor = new ActorAccessor();

	/** Vector2 accessor */
	private VectorAccessor vector2Accessor = new VectorAccessor();

	/** Getting level status */
	private LevelStats levelStats;
	
	/** Indicates system is leaving */
	private boolean leaving;
	
	/**
	 * Constructor for pause screen
	 * @param screen	Game screen being paused
	 * @param game		Game instance
	 */
	public PauseScreen(GameScreen screen, Game2 game)
		{
		// Constructing this screen hands input to its stage, so the paused game screen stops
		// receiving touches until another screen takes input.
		super(screen, game);

		font = new BitmapText("fonts/carribean.fnt", "fonts/carribean.png");
		levelStats = LevelStats.getInstance();

		// Register Sprite accessor
		Tween.registerAccessor(Sprite.class, spriteAccessor);
		// Accessors are registered with Tween globally, so every later Tween.to on these classes
		// uses them and not only this screen's tweens.
		Tween.registerAccessor(ImageButton.class, imageButtonAccessor);
		Tween.registerAccessor(Vector2.class, vector2Accessor);

		// Slide the dialog elements into place
		Tween tween;
		// Each element slides over 1.5 s from the position set in positionActors or in its field
		// initializer to a target value. For example, the popup background goes from 700 to 100,
		// and the title position from 1088 to 488.
		tween = Tween.to(coinsSprite, 1, 1.5f);
		tween.target(270);
		tween.start(tweenManager);
		tween = Tween.to(coinIcon, 1, 1.5f);
		tween.target(300);
		tween.start(tweenManager);
		tween = Tween.to(popupBackground, 1, 1.5f);
		tween.target(100);
		tween.start(tweenManager);
		tween = Tween.to(mapButton, 1, 1.5f);
		tween.target(160);
		tween.start(tweenManager);
		tween = Tween.to(scoreIcon, 1, 1.5f);
		tween.target(405);
		tween.start(tweenManager);
		tween = Tween.to(playButton, 1, 1.5f);
		tween.target(160);
		tween.start(tweenManager);
		tween = Tween.to(retryButton, 1, 1.5f);
		tween.target(160);
		tween.start(tweenManager);
		tween = Tween.to(pauseTitlePos, 1, 1.5f);
		tween.target(488);
		tween.start(tweenManager);
		tween = Tween.to(scoreTextPos, 1, 1.5f);
		tween.target(400);
		tween.start(tweenManager);
		tween = Tween.to(coinTextPos, 1, 1.5f);
		tween.target(300);
		tween.start(tweenManager);
		
		// Grab input
		Gdx.input.setInputProcessor(stage);
		}

	@Override
	public void show()
		{
		// Take no action when show
		}

	@Override
	public void hide()
		{
		// take no action when hide
		}

	@Override
	public void pause()
		{
		// take no action when pause
		}

	@Override
	public void resume()
		{
		// take no action when resume
		}

	@Override
	public void dispose()
		{
		// The runnable runs later on another object, so it keeps a reference to this screen and
		// reads the fields through it when it runs.
		final PauseScreen self = this;

		// Delay the asset disposal 200 ms
		game.helper.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The base screen is disposed only when the map button set leaving. The play and
				// retry paths release just the textures below.
				if (self.leaving) {
					PauseScreen.super.dispose();
				}

				// Each field is nulled after disposal, so a second delayed run skips anything
				// already released instead of disposing it twice.
				if (self.popupBackground != null) {
					self.popupBackground.getTexture().dispose();
					self.popupBackground = null;
				}

				if (self.atlas != null) {
					self.atlas.dispose();
					self.atlas = null;
				}

				if (self.coinsSprite != null) {
					self.coinsSprite.getTexture().dispose();
					self.coinsSprite = null;
				}

				if (self.coinIcon != null) {
					self.coinIcon.getTexture().dispose();
					self.coinIcon = null;
				}

				if (self.scoreIcon != null) {
					self.scoreIcon.getTexture().dispose();
					self.scoreIcon = null;
				}

				if (self.font != null) {
					self.font.font.getRegion().getTexture().dispose();
					self.font = null;
				}
			}
		}, 200);
		}

	@Override
	public void loadAssets()
		{
		// Create texture atlas
		atlas = new TextureAtlas(Gdx.files.internal("images/"
				+ "pause_dialog/pause_scr.atlas"));

		// Load assets required in this screen
		Texture popupTexture = new Texture(Gdx.files.internal("images/"
				+ "pause_dialog/bg_popup.png"));
		popupBackground = new Sprite(popupTexture);

		// Coins sprite
		coinsSprite = atlas.createSprite("bg_coins");
		coinIcon = atlas.createSprite("icon_coins");

        // The score icon comes from the play screen's atlas through its own skin. That atlas is
        // not one of the fields released in dispose.
        TextureAtlas playAtlas = new TextureAtlas(Gdx.files.internal("images/playscreen/play_scr.atlas"));
        Skin playSkin = new Skin(playAtlas);
        scoreIcon = playSkin.getSprite("score_icon");
		}

	@Override
	public void render()
		{
		super.render();

		batch.setProjectionMatrix(GameCamera.camera.combined);
		batch.begin();

		// Render backgrounds
		popupBackground.draw(batch);
		coinsSprite.draw(batch);
		coinIcon.draw(batch);
		scoreIcon.draw(batch);

		// Write the "Pause" title
		font.font.setColor(Color.valueOf("B15102"));
		font.font.getData().setScale(1.8f, 1.8f);
		// Text is drawn from the stored position plus cap height minus descent, so the stored y
		// acts roughly as the baseline.
		font.font.draw(batch, "Pause", pauseTitlePos.x,
				pauseTitlePos.y - font.font.getDescent() + font.font.getCapHeight());

		// Write the score board
		String scoreText = "=  " +
				gameData.prefs.getInteger("current_score", 0);
		// The score is read fresh from preferences each frame, so the board shows the latest saved
		// value. A missing key shows 0.
		font.font.setColor(Color.valueOf("A1A190"));
		font.font.getData().setScale(1.4f, 1.4f);
		font.font.draw(batch, scoreText, scoreTextPos.x,
				scoreTextPos.y - font.font.getDescent() + font.font.getCapHeight());

		// Write the coin value
		String coinText = "=  " +
				Integer.parseInt(gameData.scoreStore.getValue("current_coin", "0"));
		// The coin count is stored as a string in settings. A value that is not numeric makes
		// Integer.parseInt throw on every frame.
		font.font.setColor(Color.valueOf("000000"));
		font.font.getData().setScale(1.4f, 1.4f);
		font.font.draw(batch, coinText, coinTextPos.x,
				coinTextPos.y - font.font.getDescent() + font.font.getCapHeight());

		batch.end();

		// Update and draw the UI
		stage.act();
		stage.draw();
		}

	/**
	 * Act when invoked
	 * 
	 * @param delta Elapsed time
	 */
	@Override
	protected void update(float delta)
		{
		// Updates the tween manager
		tweenManager.update(delta);
		}

	@Override
	public void layoutActors()
		{
		// These coordinates are the starting points the entry tweens move from and the exit tweens
		// on play return to.
		popupBackground.setPosition(225, 700);
		coinsSprite.setPosition(350, 870);
		coinIcon.setPosition(500, 900);
		scoreIcon.setPosition(500, 1005);
		mapButton.setPosition(280, 760);
		playButton.setPosition(520, 760);
		retryButton.setPosition(760, 760);
		}

	@Override
	public void createWidgets()
		{
		Skin skin = new Skin(atlas);
		table = new Table(skin);
		table.setFillParent(true);
		
		mapButton = new ImageButton(skin.getDrawable("btn_map_non_focus"), skin.getDrawable("btn_map_focus"));
		playButton = new ImageButton(skin.getDrawable("play_non_focus"), skin.getDrawable("play_focus"));
		retryButton = new ImageButton(skin.getDrawable("retry_non_focus"), skin.getDrawable("retry_focus"));
		}

	@Override
	public void addActors()
		{
		table.addActor(mapButton);
		table.addActor(playButton);
		table.addActor(retryButton);

		stage.addActor(table);
		}

	@Override
	public void addListeners()
		{
		mapButton.addListener(this);
		playButton.addListener(this);
		retryButton.addListener(this);
		}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button)
		{
		// Returning true claims the touch, and Scene2D delivers touchUp only to listeners that
		// claimed the touchDown.
		return true;
		}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button)
		{
		Actor actor = event.getListenerActor();

		if (actor.equals(playButton))
			{
			// Capture event
            FlurryAgent.logEvent("pause_play");
			
			Tween tween;
			Tween tweenHandle;

			// Reset all the sprites positions
			tween = Tween.to(coinsSprite, 1, 1f);
			// Resuming plays the slide in reverse over 1 s, sending each value back to its
			// positionActors or initial value.
			tween.target(870);
			tween.start(tweenManager);
			tween = Tween.to(coinIcon, 1, 1f);
			tween.target(900);
			tween.start(tweenManager);
			tween = Tween.to(popupBackground, 1, 1f);
			tween.target(700);
			tween.start(tweenManager);
			tween = Tween.to(mapButton, 1, 1f);
			tween.target(760);
			tween.start(tweenManager);
			tween = Tween.to(scoreIcon, 1, 1f);
			tween.target(1005);
			tween.start(tweenManager);
			tween = Tween.to(playButton, 1, 1f);
			tween.target(760);
			tween.start(tweenManager);
			tween = Tween.to(retryButton, 1, 1f);
			tween.target(760);
			tween.start(tweenManager);
			tween = Tween.to(pauseTitlePos, 1, 1f);
			tween.target(1088);
			tween.start(tweenManager);
			tween = Tween.to(coinTextPos, 1, 1f);
			tween.target(900);
			tween.start(tweenManager);
			
			// Move the score text back and get notified through onTweenEvent when done
			tween = Tween.to(scoreTextPos, 1, 1f);
			tween.target(1000);
			tweenHandle = tween.start(tweenManager);
			// Only the score-text tween reports back. onTweenEvent acts on END, the
			// trigger value set here, so the game resumes once the slide ends.
			tweenHandle.setCallback((type, source) -> onTweenEvent(type));
			tweenHandle.setCallbackTriggers(TweenCallback.END);
			}
		else if (actor.equals(mapButton))
			{
			// Capture the event
            FlurryAgent.logEvent("pause_map");
            
			// Drop the current session
			LevelSession.instance = null;
			
			// Clear the current mission
			LevelStats.secInst = null;
			
			// Enable timers back
			GameState.resumeTimers();

			// Store current data
			gameData.saveBestScore(Integer.parseInt(gameData.scoreStore
					.getValue(null, "1")), gameData.prefs.getInteger("current_score", 0));
			// The coins from this run are added to the total before the run state is dropped, so
			// returning to the map keeps them.
			gameData.addTotalCoins(Integer.parseInt(gameData.scoreStore.getValue("current_coin", "0")));
			gameData.prefs.putInteger("game_status", 16);
			gameData.prefs.flush();

			// Put level stats
			levelStats.collectCoinCount = Integer.parseInt(gameData.scoreStore.getValue("current_coin", "0"));
			levelStats.scoreCount = gameData.prefs.getInteger("current_score", 0);
			// Whole minutes since GameState.startTime, truncated. For example, 150000 ms gives 2.
			levelStats.continuousPlayCount = (int) ((System.currentTimeMillis() - GameState.startTime) / 60000);

			// Retrive current scene block id
			int sceneId = Integer.parseInt(gameData.scoreStore.getValue(null, "1"));
			
			// Scene 7 skips finishing the round and advancing the level.
			if (sceneId != 7)
				{
				// Finished current level
				levelStats.finishRound(1);
				levelStats.advanceLevel();
				}

			// Clear the current mission
			LevelStats.secInst = null;

			// Leave the screen
			leaving = true;

			// Move to parent screen
			MapSelectScreen mapScreen = new MapSelectScreen(game);
			game.setScreen(mapScreen);
			dispose();
			}
		else if (actor.equals(retryButton)) {

            // Retry clears the session and builds a new GameScreen, so the run restarts rather
            // than resumes.
            FlurryAgent.logEvent("pause_retry");
            
			// Drop the current session and mission; the new run is a running game
			LevelSession.instance = null;
			LevelStats.secInst = null;
			gameData.prefs.putInteger("game_status", 17);
			gameData.prefs.flush();
			
            // Move to game screen again to retry
            GameScreen gameScreen = new GameScreen(game);
            game.setScreen(gameScreen);
            dispose();
            }
		}

	@Override
	public void onTweenEvent(int type)
		{
		if (type == TweenCallback.END)
			{
			// Status 17 is written and flushed before switching screens, so it is stored even if
			// the app stops during the switch.
			gameData.prefs.putInteger("game_status", 17);
			gameData.prefs.flush();

			// Re-enable the session
			LevelSession.instance.enabled = true;

			// Start again
			GameScreen gameScreen = new GameScreen(game);
			game.setScreen(gameScreen);
			dispose();

			// Resume timers
			GameState.resumeTimers();
			}
		}
	}
