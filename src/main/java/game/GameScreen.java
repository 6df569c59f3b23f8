/*
 * Runs one level of the game. loadAssets builds the sprites, fonts and the blast and shine frames.
 * update steps the physics world and drives collisions, ship spawning and the timed special ships.
 * render draws the background, HUD and effects, then the stage and the LevelSession. State is
 * shared through LevelSession.instance (which outlives popup screens), static GameState timers,
 * static sprite fields, and two preference stores that also hold the pause status, score, coins
 * and alert counters. Touch input lets the player grab an idle enemy and drag a route, and each
 * move to a pause, alert, popup or purchase screen first disables the session.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Random;

public final class GameScreen extends AbstractScreen {
	
	/**
	 * HUD backdrop and score icon cut from playAtlas, placed in layoutActors and released in
	 * dispose.
	 */
	private Sprite baseScoreSprite;
	private Sprite scoreIconSprite;
	/**
	 * Created in createWidgets. addListeners registers this screen as its listener, and
	 * touchDown(InputEvent, ...) reacts when it is pressed.
	 */
	private static ImageButton pauseButton;
	private boolean playCounterDone;
	/**
	 * Six regions from treasureAnimAtlas, filled by loadShineFrames. dispose releases each texture
	 * and nulls the entries but keeps the array.
	 */
	public static TextureRegion[] shineFrames;
	
	/**
	 * BitmapFont used to display information on the main screen.
	 */
	private BitmapText scoreFont;
	/**
	 * A second copy of the score font, tinted white and used for the "+gain" popup. render grows
	 * its scale each frame during the popup and resets it to 1 afterwards.
	 */
	private BitmapText bonusFont;

	/**
	 * These static sprites are shared. dispose sets each back to null, and the ones loadAssets
	 * guards with a null check are rebuilt only after such a reset.
	 */
	public static Sprite smallShipSprite;
	public static Sprite redContainerSprite;
	public static Sprite greenContainerSprite;
	public static Sprite yellowContainerSprite;
	public static Sprite blueContainerSprite;
	
	public static Sprite	treasureBoatSprite;
	public static Sprite	treasureContainerSprite;
	public static Sprite	pirateShipASprite;
	public static Sprite	pirateShipBSprite;
	public static Sprite	treasureSprite;
	public static Sprite	bombShipSprite;
	public static Sprite	cycloneSprite;
	
	public static Sprite notificationSprite;
	public static Sprite coinsIconSprite;
	
	public static Sprite	warningSprite;
	public static Sprite portPoliceASprite;
	public static Sprite portPoliceBSprite;
	public static Sprite	backgroundSprite;
	
	/**
	 * Loaded only when the stored level value is 7. On other levels they stay null, and dispose
	 * skips them through its null checks.
	 */
	private Sprite light1Sprite;
	private Sprite light2Sprite;
	/**
	 * Drawn centred on the active bomb ship during the visible half of each one-second blink cycle
	 * in render.
	 */
	private Sprite bombAreaSprite;
	
	/**
	 * Both point into the shared LevelSession and are set once in the constructor.
	 */
	private Level level;
	private LevelSession session;
	private InputMultiplexer inputMultiplexer;
	private LevelStats levelStats;
	
	/**
	 * Number of smoothPath passes touchDragged runs. 0 or less copies the filtered points, 1 runs
	 * one pass, and 2 or more repeat the pass that many times.
	 */
	private int smoothingPasses = 2;
	
	/**
	 * Minimum spacing the point filter in touchDragged keeps between points. 0 or less skips the
	 * filter.
	 */
	private float smoothingDistance = 1;
	
	/**
	 * Raw world-space points of the current drag, cleared on touchDown and touchUp.
	 */
	private ArrayList<Vector2> touchPath = new ArrayList<Vector2>();
	/**
	 * Scratch list reused for the filtered points and between smoothing passes, so a drag
	 * allocates no new lists.
	 */
	private ArrayList<Vector2> smoothedPath = new ArrayList<Vector2>();

	/**
	 * Base time for the bomb-area blink in render, reset once at least 1000 ms have passed.
	 */
	private long lastBlinkTime;
	
	/**
	 * Reuses the shared LevelSession while one exists, so returning from a popup screen keeps the
	 * running level and world. A new Level is built only when no session exists.
	 */
	public GameScreen(final Game2 game) {
		super(game);
		// Starts the blink clock used for the bomb area.
		lastBlinkTime = System.currentTimeMillis();
		game.helper.setScreen(this);
		if (LevelSession.instance == null) {
			level = new Level();
			BodySpriteRenderer renderer = new BodySpriteRenderer(level.world);
			LevelSession.instance = new LevelSession(renderer, level);
			session = LevelSession.instance;
		} else {
			session = LevelSession.instance;
			level = session.level;
		}
		// The level state reports alerts back through this screen.
		level.state.hud = this;
		// The stage is added first, so the pause button sees a touch before this screen's own
		// touchDown, touchDragged and touchUp handlers.
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Counts how many times this screen has been built. With nothing stored the default "1" is
		// read, so the first save writes 2.
		int playCounter =
				Integer.parseInt(gameData.scoreStore.getValue("game_play_counter", "1"));
		PreferenceStore scoreStore = gameData.scoreStore;
		scoreStore.values.put("game_play_counter", String.valueOf(playCounter + 1));
		PreferenceStore.save(scoreStore.storage, scoreStore.values);
		// LevelStats is filled from this screen's score and coins when the level ends in update.
		levelStats = LevelStats.getInstance();
	}

	@Override
	public void show() {
			
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
		// Acts only while game_status is 17, the value this screen treats as running. It writes
		// 16, so a second pause before resuming does nothing.
		System.out.println("PlayScreen.pause()");
		if (gameData.prefs.getInteger("game_status", 17) == 17) {
			session.enabled = false;
			gameData.prefs.putInteger("game_status", 16);
			gameData.prefs.flush();
			// pausedAt records when the game stopped, next to the session being disabled.
			GameState.pausedAt = System.currentTimeMillis();
			PauseScreen pauseScreen = new PauseScreen(this, game);
			game.setScreen(pauseScreen);
		}
	}

	@Override
	public void resume() {
		// If the status is still 16 (paused), the session stays disabled, so update does not step
		// the world until the status changes.
		if (gameData.prefs.getInteger("game_status", 17) == 16) {
			session.enabled = false;
		}
	}

	@Override
	public void dispose() {
		final GameScreen screen = this;
		// The release work is handed to game.helper.postDelayed with a delay of 200, and the
		// runnable reads the fields through the captured screen reference.
		game.helper.postDelayed(new Runnable() {
            @Override
            public void run() {
				// Each non-null entry has its texture released and is nulled. The null checks make
				// a repeat run skip entries that are already gone.
				for (int i = 0; i < shineFrames.length; i++) {
					if (shineFrames[i] != null) {
						shineFrames[i].getTexture().dispose();
						shineFrames[i] = null;
					}
				}
				if (light1Sprite != null) {
					light1Sprite.getTexture().dispose();
					light1Sprite = null;
				}
				if (light2Sprite != null) {
					light2Sprite.getTexture().dispose();
					light2Sprite = null;
				}
				if (GameScreen.backgroundSprite != null) {
					GameScreen.backgroundSprite.getTexture().dispose();
					GameScreen.backgroundSprite = null;
				}
				if (GameScreen.smallShipSprite != null) {
					GameScreen.smallShipSprite.getTexture().dispose();
					GameScreen.smallShipSprite = null;
				}
				if (GameScreen.redContainerSprite != null) {
					GameScreen.redContainerSprite.getTexture().dispose();
					GameScreen.redContainerSprite = null;
				}
				if (GameScreen.blueContainerSprite != null) {
					GameScreen.blueContainerSprite.getTexture().dispose();
					GameScreen.blueContainerSprite = null;
				}
				if (GameScreen.greenContainerSprite != null) {
					GameScreen.greenContainerSprite.getTexture().dispose();
					GameScreen.greenContainerSprite = null;
				}
				if (GameScreen.yellowContainerSprite != null) {
					GameScreen.yellowContainerSprite.getTexture().dispose();
					GameScreen.yellowContainerSprite = null;
				}
				if (GameScreen.treasureBoatSprite != null) {
					GameScreen.treasureBoatSprite.getTexture().dispose();
					GameScreen.treasureBoatSprite = null;
				}
				if (GameScreen.treasureContainerSprite != null) {
					GameScreen.treasureContainerSprite.getTexture().dispose();
					GameScreen.treasureContainerSprite = null;
				}
				if (GameScreen.pirateShipASprite != null) {
					GameScreen.pirateShipASprite.getTexture().dispose();
					GameScreen.pirateShipASprite = null;
				}
				if (GameScreen.pirateShipBSprite != null) {
					GameScreen.pirateShipBSprite.getTexture().dispose();
					GameScreen.pirateShipBSprite = null;
				}
				if (GameScreen.treasureSprite != null) {
					GameScreen.treasureSprite.getTexture().dispose();
					GameScreen.treasureSprite = null;
				}
				if (GameScreen.bombShipSprite != null) {
					GameScreen.bombShipSprite.getTexture().dispose();
					GameScreen.bombShipSprite = null;
				}
				if (GameScreen.cycloneSprite != null) {
					GameScreen.cycloneSprite.getTexture().dispose();
					GameScreen.cycloneSprite = null;
				}
				if (GameScreen.notificationSprite != null) {
					GameScreen.notificationSprite.getTexture().dispose();
					GameScreen.notificationSprite = null;
				}
				if (GameScreen.coinsIconSprite != null) {
					GameScreen.coinsIconSprite.getTexture().dispose();
					GameScreen.coinsIconSprite = null;
				}
				if (GameScreen.warningSprite != null) {
					GameScreen.warningSprite.getTexture().dispose();
					GameScreen.warningSprite = null;
				}
				if (GameScreen.portPoliceASprite != null) {
					GameScreen.portPoliceASprite.getTexture().dispose();
					GameScreen.portPoliceASprite = null;
				}
				if (GameScreen.portPoliceBSprite != null) {
					GameScreen.portPoliceBSprite.getTexture().dispose();
					GameScreen.portPoliceBSprite = null;
				}
				// The fonts are released through their BitmapFont, then the wrapper fields are
				// cleared.
				if (screen.scoreFont != null) {
					screen.scoreFont.font.dispose();
					screen.scoreFont = null;
                }
                if (screen.bonusFont != null) {
                	screen.bonusFont.font.dispose();
                	screen.bonusFont = null;
                }

                // Released atlases are nulled so a later loadAssets builds new ones.
                if (screen.playAtlas != null) {
                	screen.playAtlas.dispose();
                	screen.playAtlas = null;
                }
				if (screen.blastAtlas != null) {
					screen.blastAtlas.dispose();
					screen.blastAtlas = null;
				}
				if (screen.treasureAnimAtlas != null) {
					screen.treasureAnimAtlas.dispose();
					screen.treasureAnimAtlas = null;
				}
				// Each blast region's texture is released and its slot cleared. The array itself
				// stays allocated.
				for (int i = 0; i < screen.blastFrames.length; i++) {
					if (screen.blastFrames[i] != null) {
						screen.blastFrames[i].getTexture().dispose();
						screen.blastFrames[i] = null;
					}
				}
				if (screen.baseScoreSprite != null) {
					screen.baseScoreSprite.getTexture().dispose();
					screen.baseScoreSprite = null;
				}
				if (screen.scoreIconSprite != null) {
					screen.scoreIconSprite.getTexture().dispose();
					screen.scoreIconSprite = null;
				}
				if (screen.bombAreaSprite != null) {
					screen.bombAreaSprite.getTexture().dispose();
					screen.bombAreaSprite = null;
				}
            }
        }, 200);
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Only the first pointer starts a drag. Other fingers return false and are left to other
		// processors.
		if (pointer > 0) {
			return false;
		}
		touchPath.clear();
		smoothedPath.clear();
		// Screen coordinates are unprojected through the level camera, so the hit test uses the
		// same space as the enemy bounds.
		Vector3 touch = new Vector3(screenX, screenY, 0);
		level.camera.unproject(touch);
		for (int i = 0; i < level.state.actors.size(); i++) {
			Enemy enemy = level.state.actors.get(i);
			if (enemy.bounds.contains(touch.x, touch.y)) {
				// Only an enemy that is not alive, or is finished, can be grabbed. It is stopped,
				// its phase reset to 0 and its path emptied, so touchDragged can write a new one.
				if (!enemy.alive || enemy.isFinished()) {
					enemy.stopped = true;
					enemy.phase = 0;
					enemy.wallHit = true;
					enemy.routed = true;
					enemy.path.clear();
				}
			}
		}
		// The touch is consumed even when no enemy was hit.
		return true;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Releases every enemy, so no enemy keeps following drag points after the finger lifts.
		for (int i = 0; i < level.state.actors.size(); i++) {
			Enemy enemy = level.state.actors.get(i);
			enemy.stopped = false;
			touchPath.clear();
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Drags from any pointer but the first are ignored, matching touchDown.
		if (pointer > 0) {
			return false;
		}
		
		for (int i = 0; i < level.state.actors.size(); i++) {
			Enemy enemy = level.state.actors.get(i);

			// The same screen point is unprojected once for each enemy, because the loop holds
			// per-enemy work.
			Vector3 touch = new Vector3(screenX, screenY, 0);
			level.camera.unproject(touch);
			
			// A stopped enemy gets the new point only while the point does not register a sensor
			// hit with it in checkSensorHit. Otherwise it is released and stops taking the drag.
			if (enemy.stopped && !level.state.level.checkSensorHit(new Vector2(touch.x, touch.y), enemy)) {
					touchPath.add(new Vector2(touch.x, touch.y));
				    ArrayList<Vector2> in = touchPath;
				    ArrayList<Vector2> out = enemy.path;
					out.clear();
					// One or two points are copied as they are, because smoothing needs a segment
					// to cut.
					if (in.size() <= 2) {
						out.addAll(in);
					} else {
						// The spacing filter runs only from four points up. Exactly three points
						// go straight to smoothing.
						if (smoothingDistance > 0 && in.size() > 3) {
							ArrayList<Vector2> result = smoothedPath;
							// keep only points farther than the smoothing distance from the last kept point
							final float smoothingDistance2 = smoothingDistance * smoothingDistance;
							final int pathSize = in.size();
							Vector2 lastPoint = in.get(0);
							Vector2 currentPoint = new Vector2();
							result.clear();
							result.add(lastPoint);
							// l1 and l2 are the same length, so their product is the squared
							// distance to the last kept point. For example, with a spacing of 1
							// and points (0,0), (0.5,0), (1.5,0): (0.5,0) gives 0.25, which is not
							// above 1, and is dropped; (1.5,0) gives 2.25 and is kept.
							for (int j = 0; j < pathSize; j++) {
								currentPoint = in.get(j);
								float dx1 = currentPoint.x - lastPoint.x;
								float dy1 = currentPoint.y - lastPoint.y;
								float l1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
								float dx2 = currentPoint.x - lastPoint.x;
								float dy2 = currentPoint.y - lastPoint.y;
								float l2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
								if (l1 * l2 > smoothingDistance2) {
									result.add(currentPoint);
									lastPoint = currentPoint;
								}
							}
							// The final raw point is always appended if the filter did not already
							// keep it, so the path ends under the finger.
							if (!lastPoint.equals(currentPoint)) {
								result.add(currentPoint);
							}
							in = smoothedPath;
						}
						// The result is written into enemy.path, which the level reads to steer
						// the enemy.
						if (smoothingPasses <= 0) {
							out.addAll(in);
						} else if (smoothingPasses == 1) {
							smoothPath(in, out);
						} else {
							// Each pass reads from smoothedPath and writes into out, then copies
							// out back into smoothedPath as the input of the next pass. With the
							// default of 2, three points become 6 and then 12.
							int pass = smoothingPasses;
							do {
								smoothPath(in, out);
								smoothedPath.clear();
								smoothedPath.addAll(out);
								in = smoothedPath;
								--pass;
							} while (pass > 0);
						}
					}
			} else {
				enemy.stopped = false;
			}
		}
		return true;
	}

	/**
	 * Corner cutting: every segment is replaced by two points at one quarter and three quarters of
	 * its length, and both end points are kept. A list of n points becomes 2n points. in must hold
	 * at least one point, or get(0) throws.
	 */
	private static void smoothPath(ArrayList<Vector2> in, ArrayList<Vector2> out) {
		out.clear();
		out.add(in.get(0));
		final float alpha = 0.75f;
		for (int i = 0; i < in.size() - 1; i++) {
			Vector2 p0 = in.get(i);
			Vector2 p1 = in.get(i + 1);
			// With alpha 0.75, segment (0,0)-(4,0) gives Q = (1,0) and R = (3,0), so the output is
			// (0,0), (1,0), (3,0), (4,0).
			Vector2 Q = new Vector2(p0.x * alpha + p1.x * (1 - alpha), p0.y * alpha + p1.y * (1 - alpha));
			Vector2 R = new Vector2(p0.x * (1 - alpha) + p1.x * alpha, p0.y * (1 - alpha) + p1.y * alpha);
			out.add(Q);
			out.add(R);
		}
		out.add(in.get(in.size() - 1));
	}
	
	@Override
	public void loadAssets() {
		// All three atlases are built before any sprite is cut from them. createWidgets also
		// builds its Skin from playAtlas.
		playAtlas = new TextureAtlas(Gdx.files.internal("images/playscreen/play_scr.atlas"));
		blastAtlas = new TextureAtlas(Gdx.files.internal("images/playscreen/blast_anim.atlas"));
		treasureAnimAtlas = new TextureAtlas(Gdx.files.internal("images/playscreen/treasure_anim.atlas"));	
		backgroundSprite = null;
		// The stored value picks the background: 1 to 7 each load one picture. Any other value
		// leaves backgroundSprite null, and render would then fail.
		switch (Integer.parseInt(gameData.scoreStore.getValue(null, "1"))) {
		case 1:
			backgroundSprite = new Sprite(
					new Texture(Gdx.files.internal("images/playscreen/bg_atlantic_valley.jpg")));
			break;
		case 2:
			backgroundSprite = new Sprite(
					new Texture(Gdx.files.internal("images/playscreen/bg_pirate_town.jpg")));
			break;
		case 3:
			backgroundSprite = new Sprite(
					new Texture(Gdx.files.internal("images/playscreen/bg_honk_city.jpg")));
			break;
		case 4:
			backgroundSprite = new Sprite(
					new Texture(Gdx.files.internal("images/playscreen/bg_thunder_bay.jpg")));
			break;
		case 5:
			backgroundSprite = new Sprite(
					new Texture(Gdx.files.internal("images/playscreen/bg_death_valley.jpg")));
			break;
		case 6:
			backgroundSprite = new Sprite(
					new Texture(Gdx.files.internal("images/playscreen/bg_isles_war.jpg")));
			break;
		case 7:
			backgroundSprite = new Sprite(
					new Texture(Gdx.files.internal("images/playscreen/bg_christmas_land.jpg")));
			break;
		}
		// These null-guarded sprites are reused while an earlier screen's static copies survive.
		// They are created again only after dispose has nulled them.
		if (smallShipSprite == null) smallShipSprite = playAtlas.createSprite("small_ship");
		// Level 7 uses the gift regions in place of the container regions for all four colours.
		if (redContainerSprite == null) redContainerSprite = Integer.parseInt(gameData.scoreStore.getValue(null, "1")) == 7 ? 
				playAtlas.createSprite("red_gift") : playAtlas.createSprite("red_container");
		if (greenContainerSprite == null) greenContainerSprite = Integer.parseInt(gameData.scoreStore.getValue(null, "1")) == 7 ? 
				playAtlas.createSprite("green_gift") : playAtlas.createSprite("green_container");
		if (yellowContainerSprite == null) yellowContainerSprite = Integer.parseInt(gameData.scoreStore.getValue(null, "1")) == 7 ? 
				playAtlas.createSprite("yellow_gift") : playAtlas.createSprite("yellow_container");
		if (blueContainerSprite == null) blueContainerSprite = Integer.parseInt(gameData.scoreStore.getValue(null, "1")) == 7 ? 
				playAtlas.createSprite("blue_gift") : playAtlas.createSprite("blue_container");
		if (treasureBoatSprite == null) treasureBoatSprite = playAtlas.createSprite("treasure_boat");
		if (treasureContainerSprite == null) treasureContainerSprite = playAtlas.createSprite("treasure_container");
		// The remaining sprites are recreated on every load, whatever the static fields hold.
		pirateShipASprite = playAtlas.createSprite("pirate_ship_a");
		pirateShipBSprite = playAtlas.createSprite("pirate_ship_b");
		treasureSprite = playAtlas.createSprite("treasure");
		bombShipSprite = playAtlas.createSprite("bomb_ship");
		cycloneSprite = playAtlas.createSprite("cyclone");
		baseScoreSprite = playAtlas.createSprite("base_score");
		scoreIconSprite = playAtlas.createSprite("score_icon");
		coinsIconSprite = playAtlas.createSprite("icon_coins");
		notificationSprite = playAtlas.createSprite("notification");
		
		warningSprite = playAtlas.createSprite("warning");
		portPoliceASprite = playAtlas.createSprite("port_police_a");
		portPoliceBSprite = playAtlas.createSprite("port_police_b");
		bombAreaSprite = playAtlas.createSprite("bomb_area");
		
		// Only level 7 loads the two light textures that render blends over the background.
		if (Integer.parseInt(gameData.scoreStore.getValue(null, "1")) == 7) {
			light1Sprite = new Sprite(new Texture(
					Gdx.files.internal("images/playscreen/light_1.png")));
			light2Sprite = new Sprite(new Texture(
					Gdx.files.internal("images/playscreen/light_2.png")));
		}
		
		scoreFont = new BitmapText("fonts/carribean.fnt","fonts/carribean.png");
		bonusFont = new BitmapText("fonts/carribean.fnt","fonts/carribean.png");
		bonusFont.font.setColor(Color.WHITE);
		// Nine blast regions at 0.1 s each give a 0.9 s animation. PlayMode.NORMAL plays it once
		// and holds the last frame.
		blastFrames = new TextureRegion[9];
		for (int i = 0; i < blastFrames.length; i++) {
			blastFrames[i] = new TextureRegion(
					blastAtlas.createSprite("blast" + (i + 1)));

		}

		blastAnimation = new Animation<TextureRegion>(0.1f, blastFrames);
		blastAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		loadShineFrames();
	}
	
	@Override
	public void layoutActors() {
		// Fixed positions for the HUD on a 1280-wide layout. The score and coin text positions are
		// set in the fields below render.
		pauseButton.setPosition(1160, 700);
		baseScoreSprite.setPosition(0, 715);
		scoreIconSprite.setPosition(10, 723);
		coinsIconSprite.setPosition(500, 700);
	}
	
	@Override
	public void createWidgets() {
	    // The Skin reads its drawables from playAtlas, so loadAssets must have run before this
	    // method.
	    Skin infoSkin = new Skin(playAtlas);
	    table = new Table(infoSkin);
		pauseButton = new ImageButton(infoSkin.getDrawable("pause"));
	}

	@Override
	public void addActors() {
		// pauseButton sits inside the table, which is added to the stage that the multiplexer
		// feeds first.
		table.addActor(pauseButton);
		stage.addActor(table);
	}
	
	private TextureAtlas playAtlas;
	private TextureAtlas blastAtlas;
	private TextureAtlas treasureAnimAtlas;
	
	@Override
	public void render() {
		super.render();
		// World sprites and the HUD are drawn with the game camera's combined matrix.
		batch.setProjectionMatrix(GameCamera.camera.combined);
		batch.begin();
			backgroundSprite.draw(batch);
			// On level 7, the sprite that unnamed.Choice.pick returns from the two lights is drawn
			// over the background.
			if (Integer.parseInt(gameData.scoreStore.getValue(null, "1")) == 7) {
				Sprite blend = unnamed.Choice.pick(light1Sprite, light2Sprite);
				blend.draw(batch);
			}
			baseScoreSprite.draw(batch);
			scoreIconSprite.draw(batch);
			coinsIconSprite.draw(batch);
			// The blast plays while levelDone is set and the animation has not run its 0.9 s.
			// collisionPoint comes from update when the bomb ship is destroyed.
			if (blastStateTime < blastAnimation.getAnimationDuration() &&
					level.state.levelDone) {
				if (gameData.prefs.getBoolean("sound", true)) {
					// The explosion sound plays only on the first blast frame, while
					// blastStateTime is still exactly 0.
					if (blastStateTime == 0) {
						SoundBank.explosionSound.play(1);
					}
				}
				blastStateTime += Gdx.graphics.getDeltaTime();
				TextureRegion frame = blastAnimation.getKeyFrame(blastStateTime);
				// The frame is centred on the collision point by subtracting half its region size.
				batch.draw(frame, level.state.collisionPoint.x - frame.getRegionWidth() / 2,
						level.state.collisionPoint.y - frame.getRegionHeight() / 2);
			} else {
				// Once the blast ends, or when none is playing, the timer resets and levelDone is
				// cleared. Clearing it stops the animation from restarting.
				blastStateTime = 0f;
				// Actor types 1, 2, 10 and 13 end the level. levelReady is then handled in update,
				// and lastActorType is set to -1 so this fires once.
				if (level.state.lastActorType == 2 ||
						level.state.lastActorType == 1 ||
						level.state.lastActorType == 10 ||
						level.state.lastActorType == 13) {
					GameState.levelReady = true;
					level.state.lastActorType = -1;
				}
				level.state.levelDone = false;
			}
			scoreFont.font.draw(batch, "x " + gameData.prefs.getInteger("current_score", 0),
					scorePosition.x,
					scorePosition.y - scoreFont.font.getDescent() + scoreFont.font.getCapHeight());
			scoreFont.font.draw(batch, "x " + Integer.parseInt(gameData.scoreStore.getValue("current_coin", "0")),
					coinPosition.x,
					coinPosition.y - scoreFont.font.getDescent() + scoreFont.font.getCapHeight());
			drawNotifications();
			// The gain popup lasts 500 ms after the last hit. At 60 frames per second that is
			// about 30 frames, so the non-boosted scale grows from 1 to about 1 + 30 × 0.07 = 3.1.
			if (System.currentTimeMillis() - level.state.lastHitTime < 500) {
				if (level.state.boosted) {
					bonusFont.font.draw(batch, "+" + level.state.lastScoreGain,
							level.state.screenPosition.x,
							level.state.screenPosition.y - bonusFont.font.getDescent() + bonusFont.font.getCapHeight());
					bonusFont.font.getData().setScale(bonusFont.font.getScaleX() + 0.05f, bonusFont.font.getScaleY() + 0.05f);
					batch.draw(GameScreen.coinsIconSprite, level.state.popupPosition.x,
							level.state.popupPosition.y);

				} else {
					bonusFont.font.draw(batch, "+" + level.state.lastScoreGain,
							level.state.screenPosition.x,
							level.state.screenPosition.y - bonusFont.font.getDescent() + bonusFont.font.getCapHeight());
					bonusFont.font.getData().setScale(bonusFont.font.getScaleX() + 0.07f, bonusFont.font.getScaleY() + 0.07f);
				}
			} else {
				// Outside the popup window the scale is reset, so the next popup starts at normal
				// size.
				bonusFont.font.getData().setScale(1f, 1f);
			}
			if (level.state.sound != null) {
				if (level.state.sound.active) {
					// The bomb area is drawn only when 500 ms or more have passed since
					// lastBlinkTime. lastBlinkTime resets at 1000 ms, so the area is hidden from 0
					// to 499 ms and shown from 500 to 999 ms of each cycle.
					if (System.currentTimeMillis() - lastBlinkTime >= 500) {
						Vector2 worldBoatPosition = GameCamera.toPixels(level.state.sound.getPosition());
						batch.draw(bombAreaSprite, worldBoatPosition.x - bombAreaSprite.getWidth() / 2,
								worldBoatPosition.y - bombAreaSprite.getHeight() / 2);
					}
				}
				if (level.state.sound.active) {
					if (System.currentTimeMillis() - lastBlinkTime >= 1000) {
						lastBlinkTime = System.currentTimeMillis();
					}
				}
			}
			// Warnings are drawn last inside the batch, so they sit above ships and text.
			drawCollisionWarnings();
		batch.end();
		stage.act();
		stage.draw();
		// session.render runs after batch.end and the stage draw, so whatever it draws lands on
		// top of the HUD.
		session.render();
	}

	/**
	 * Seconds into the current blast animation. 0 marks "not started" for the one-time explosion
	 * sound.
	 */
	private float blastStateTime;

	private Animation<TextureRegion> blastAnimation;
	
	private TextureRegion[] blastFrames; 

	/**
	 * Text anchors in the 1280-wide layout, next to the score and coin icons placed in
	 * layoutActors.
	 */
	private Vector2 scorePosition = new Vector2(125, 720);
	private Vector2 coinPosition = new Vector2(620, 720);
	@Override
	protected void update(float delta) {
		// The whole simulation is skipped while the session is disabled by a pause or popup. The
		// counters and level-end checks below still run.
		if (session.enabled) {
			// Box2D advances a fixed 1/60 s step with 8 velocity and 3 position iterations,
			// whatever delta is.
			session.level.world.step(1 / 60f, 8, 3);
			Level level1 = session.level;
			int i, j;
			// Each collided body is matched against the enemies first. A match marks the enemy
			// removed and drops the body from the list.
			for (i = 0; i < level1.collidedBodies.size(); i++) {
				for (j = 0; j < level1.state.actors.size(); j++) {
					// removed is set only once per enemy, so repeat contacts with the same body
					// stay in the list.
					if (level1.collidedBodies.get(i).equals(level1.state.actors.get(j).body)
							&& !level1.state.actors.get(j).removed) {
						level1.collidedBodies.remove(i);
						level1.state.actors.get(j).removed = true;
						break;
					} else if (level1.state.audio != null) {
						if (level1.collidedBodies.get(i).equals(level1.state.audio.body)) {
							level1.state.audio.readyToDestroy = true;
							level1.collidedBodies.remove(i);
							break;
						}
					} else if (level1.state.sound != null) {
						if (level1.collidedBodies.get(i).equals(level1.state.sound.body)) {
							level1.state.sound.pending = true;
							level1.collidedBodies.remove(i);
							break;
						}
					}
				}
			}
			
			// Bodies in movingBodies are re-aimed each frame: the enemy's path is cleared and its
			// pattern reapplied from the last stored kind.
			for (i = 0; i < level1.movingBodies.size(); i++) {
				for (j = 0; j < level1.state.actors.size(); j++) {
					if (level1.movingBodies.get(i).equals(level1.state.actors.get(j).body)) {
						Enemy enemy = level1.state.actors.get(j);
						boolean limitReached;
						// handleCount allows 25 re-aims. Starting from 0, frames 1 to 25 increment
						// it, and on the 26th matching frame it resets to 0, the enemy is marked
						// hit and the body leaves movingBodies.
						if (enemy.handleCount < 25) {
							enemy.handleCount++;
							limitReached = false;
						} else {
							enemy.handleCount = 0;
							limitReached = true;
						}
						if (!limitReached) {
							Enemy stuckEnemy = level1.state.actors.get(j);
							stuckEnemy.path.clear();
							stuckEnemy.phase = 0;
							ActorData userData = (ActorData) stuckEnemy.body.getUserData();
							stuckEnemy.pattern.applyToBody(userData.lastKind, stuckEnemy.body);
						} else {
							level1.state.actors.get(j).hit = true;
							level1.movingBodies.remove(i);
							break;
						}
					}
				}
			}
			
			// A hit body marks its enemy only when the enemy is not alive. The body is removed
			// from hitBodies either way, once matched.
			for (i = 0; i < level1.hitBodies.size(); i++) {
				for (j = 0; j < level1.state.actors.size(); j++) {
					if (level1.hitBodies.get(i).equals(level1.state.actors.get(j).body)) {
						if (!level1.state.actors.get(j).alive) {
							((ActorData) level1.state.actors.get(j).body.getUserData()).active = false;
							level1.state.actors.get(j).hit = true;
						}
						level1.hitBodies.remove(i);
						break;
					}
				}
			}
			

			// Each sensor body is handled once and removed. A finished enemy is handed to
			// movingBodies, so the re-aim loop above picks it up on the next frame.
			for (i = 0; i < level1.sensorBodies.size(); i++) {
				for (j = 0; j < level1.state.actors.size(); j++) {
					if (level1.sensorBodies.get(i).equals(level1.state.actors.get(j).body)) {
						// A routed enemy that is not alive or finished becomes alive again when
						// it reaches a sensor, and its path is dropped. A finished enemy is passed
						// on to movingBodies.
						if (level1.state.actors.get(j).routed && 
								!level1.state.actors.get(j).alive && 
								!level1.state.actors.get(j).isFinished()) {
							Enemy enemy = level1.state.actors.get(j);
							enemy.path.clear();
							enemy.phase = 0;
							level1.state.actors.get(j).alive = true;
						} else if (level1.state.actors.get(j).isFinished()) {
							level1.movingBodies.add(level1.sensorBodies.get(i));
						} else {
							level1.state.actors.get(j).hit = true;
						}
						level1.sensorBodies.remove(i);
						break;
					}
				}
			}
			
			
			// A body in doneBodies clears its enemy's path and marks it hit and reversed, then
			// leaves the list.
			for (i = 0; i < level1.doneBodies.size(); i++) {
				for (j = 0; j < level1.state.actors.size(); j++) {
					if (level1.doneBodies.get(i).equals(level1.state.actors.get(j).body)) {
						Enemy enemy = level1.state.actors.get(j);
						enemy.path.clear();
						enemy.phase = 0;
						level1.state.actors.get(j).hit = true;
						level1.state.actors.get(j).reversed = true;
						level1.doneBodies.remove(i);
						break;
					}
				}
			}
			
			// playTime is the time of the last regular spawn. A new ship is due once spawnInterval
			// milliseconds have passed.
			if (System.currentTimeMillis() - GameState.playTime >= level1.state.spawnInterval) {
				// no new ship when a treasure ship or a special ship is due within six seconds
				if (62300 - (System.currentTimeMillis() - GameState.roundTime) >= 6000
						&& !(150000 - (System.currentTimeMillis() - GameState.totalTime) < 6000
								&& level1.state.level.getLevelNumber() != 1)) {
					if (level1.state.gameData.prefs.getBoolean("sound", true)) {
						SoundBank.shipAlertSound.play(1);
					}
					Random random = new Random();
					Enemy enemy = null;
					// nextInt(2) picks between the two enemy kinds with equal chance, so enemy is
					// never left null here.
					switch (random.nextInt(2)) {
					case 0:
						enemy = new SlowEnemy(level1.state.physicsWorld, level1.state.level);
						break;
					case 1:
						enemy = new StaticObstacle(level1.state.physicsWorld, level1.state.level);
						break;
					}
					level1.state.actors.add(enemy);
					GameState.playTime = System.currentTimeMillis();
					// levelDuration shrinks by one interval per spawn. Reaching 0 or below raises
					// the difficulty further down.
					level1.state.levelDuration -= level1.state.spawnInterval;
				} else {
					// Held spawns move playTime 1500 ms earlier, so the interval stays met and the
					// check runs again next frame.
					GameState.playTime -= 1500;
				}
			}
			
			// Once 62300 ms of the round have passed, playTime is reset each frame, holding
			// regular spawns. The first time, the treasure alert is shown, which pauses the game.
			// After that alert, a BoosterActor is added and the round timer restarts.
			if (System.currentTimeMillis() - GameState.roundTime >= 62300) {
				GameState.playTime = System.currentTimeMillis();
				if (!level1.state.treasureAlertShown) {
					level1.state.hud.showMessage("treasure_alert");
					level1.state.treasureAlertShown = true;
					int alertCount = level1.state.gameData.prefs.getInteger("treasure_alert", 1);
					level1.state.gameData.prefs.putInteger("treasure_alert", alertCount + 1);
					level1.state.gameData.prefs.flush();
				} else {
					BoosterActor treasureShip = new BoosterActor(level1.state.physicsWorld, level1.state.level);
					level1.state.actors.add(treasureShip);
					GameState.roundTime = System.currentTimeMillis();
				}
			}

			// While 150000 ms have passed and hasDouble is set, a FastEnemy is added and the sound
			// plays on each such frame. This branch leaves totalTime alone.
			if (System.currentTimeMillis() - GameState.totalTime >= 150000 && level1.state.hasDouble) {
				if (level1.state.gameData.prefs.getBoolean("sound", true)) {
					SoundBank.policeSound.play(1);
				}
				FastEnemy enemy = new FastEnemy(level1.state.physicsWorld, 
						level1.state.level);
				level1.state.actors.add(enemy);
			}
			
			// Difficulty rises by one only while it is 4 or less, so it stops at 5.
			if (level1.state.levelDuration <= 0) {
				if (level1.state.difficulty <= 4) {
					level1.state.difficulty++;
					level1.state.setDifficultyTimers();
				}
			}
			
			// The level state runs its per-frame updates in this order, after the body lists above
			// have set hit, removed and path flags.
			level1.state.updatePatrol();
			level1.state.updatePaths();
			level1.state.updateActors();
			level1.state.checkBounds();
			level1.state.removeDoneActors();
			
			// playTime is pinned to 1500 ms ago while the pirate phase is due, so regular spawns
			// wait for any interval longer than that.
			if (System.currentTimeMillis() - GameState.totalTime >= 150000 && level1.state.hasBonus) {
				GameState.playTime = System.currentTimeMillis() - 1500;
				if (!level1.state.pirateAlertShown && !level1.state.hasDouble) {
					level1.state.hud.showMessage("pirate_alert");
					level1.state.pirateAlertShown = true;
					int alertCount = level1.state.gameData.prefs.getInteger("pirate_alert", 1);
					level1.state.gameData.prefs.putInteger("pirate_alert", alertCount + 1);
					level1.state.gameData.prefs.flush();
				} else if (level1.state.hasDouble && !level1.state.policeAlertShown) {
					level1.state.hud.showMessage("port_police_alert");
					level1.state.policeAlertShown = true;
					int alertCount = level1.state.gameData.prefs.getInteger("port_police_alert", 1);
					level1.state.gameData.prefs.putInteger("port_police_alert", alertCount + 1);
					level1.state.gameData.prefs.flush();
				}
				// After either alert has been shown, a PirateShip is created and totalTime
				// restarts the 150000 ms countdown. The pirate sound plays only when hasDouble is
				// off.
				if (level1.state.pirateAlertShown || level1.state.policeAlertShown) {
					if (level1.state.gameData.prefs.getBoolean("sound", true) && !level1.state.hasDouble) {
						SoundBank.pirateAlertSound.play(1);
					}
					level1.state.audio = new PirateShip(level1.state.physicsWorld,
							level1.state.level.getLevelNumber());
					GameState.totalTime = System.currentTimeMillis();
					level1.state.pirateDestroyed = false;
				}
			}
			
			if (level1.state.audio != null) {
				PirateShip pirateShip = level1.state.audio;
				// Level 2 steers the ship by hand, and levels 5, 6 and 7 call move(). Other level
				// numbers only get update().
				switch (pirateShip.levelNumber) {
				case 2:
					pirateShip.updateDirection();
					if (pirateShip.movingRight) {
						// Angles are in degrees and converted to radians for setTransform. The
						// first matching direction flag moves the ship and ends the switch for
						// that frame.
						pirateShip.angle = 216;
						pirateShip.body.setTransform(
								pirateShip.body.getPosition().add(new Vector2(pirateShip.speed, 0)),
								(float) Math.toRadians(pirateShip.angle));
						break;
					}
					if (pirateShip.movingUp) {
						pirateShip.angle = 261;
						pirateShip.body.setTransform(
								pirateShip.body.getPosition().add(new Vector2(pirateShip.speed, pirateShip.speed)),
								(float) Math.toRadians(pirateShip.angle));
						break;
					}
					if (pirateShip.movingDown) {
						pirateShip.angle = 171;
						pirateShip.body.setTransform(
								pirateShip.body.getPosition().add(new Vector2(pirateShip.speed, -pirateShip.speed)),
								(float) Math.toRadians(pirateShip.angle));
						break;
					}
					// The route counts as finished only on a frame where none of the three
					// direction flags is set.
					if (pirateShip.routeFinished) {
						pirateShip.readyToDestroy = true;
					}
					break;
				case 5:
				case 7:
					pirateShip.move();
					break;
				case 6:
					pirateShip.move();
					break;
				}
				pirateShip.update();
				// The ship's body is destroyed once, and audio is then cleared so later frames
				// skip this block.
				if (level1.state.audio.readyToDestroy) {
					level1.state.pirateDestroyed = true;
					level1.state.effects.managePirateCount++;
					PirateShip passedShip = level1.state.audio;
					if (passedShip.readyToDestroy) {
						passedShip.destroyed = true;
						passedShip.physicsWorld.destroyBody(passedShip.body);
						passedShip.readyToDestroy = false;
					}
					level1.state.audio.update();
					// On levels 5 and 7 the specials rotate: a destroyed pirate ship turns on the
					// bomb ship (hasFreeze), an exploded bomb ship turns on the cyclone
					// (hasMagnet), and a cyclone leaving the screen turns the pirate ship back on
					// (hasBonus).
					if (level1.state.level.getLevelNumber() == 5 || level1.state.level.getLevelNumber() == 7) {
						level1.state.hasBonus = false;
						level1.state.hasFreeze = true;
					}
					level1.state.audio = null;
				}
			}
			
			// The same alert-then-spawn pattern is used for the bomb ship: the first due frame
			// shows the alert, and a later one creates the BoatBody and restarts totalTime.
			if (System.currentTimeMillis() - GameState.totalTime >= 150000 && level1.state.hasFreeze) {
				GameState.playTime = System.currentTimeMillis() - 1500;
				if (!level1.state.bombAlertShown) {
					level1.state.hud.showMessage("bomb_ship_alert");
					level1.state.bombAlertShown = true;
					int alertCount = level1.state.gameData.prefs.getInteger("bomb_ship_alert", 1);
					level1.state.gameData.prefs.putInteger("bomb_ship_alert", alertCount + 1);
					level1.state.gameData.prefs.flush();
				} else {
					if (level1.state.gameData.prefs.getBoolean("sound", true)) {
						SoundBank.obstacleAlertSound.play(1);
					}
					level1.state.sound = new BoatBody(level1.state.physicsWorld);
					GameState.totalTime = System.currentTimeMillis();
				}
			}
			
			if (level1.state.sound != null) {
				BoatBody bombShip = level1.state.sound;
				// The bomb ship slides left by gapY each frame at a fixed 35° angle until it
				// reaches half the screen width in meters.
				if (bombShip.body.getPosition().x > GameCamera.toMeters(bombShip.screenWidth / 2)) {
					bombShip.body.setTransform(bombShip.getPosition().add(new Vector2(-bombShip.gapY, 0)),
							(float) Math.toRadians(35.0));
				} else if (System.currentTimeMillis() - bombShip.lastSpawnTime >= 30000) {
					bombShip.pending = true;
					bombShip.lastSpawnTime = System.currentTimeMillis();
				} else {
					bombShip.active = true;
				}
				if (level1.state.sound.active) {
					level1.state.dropZone = level1.state.sound.getBounds2();
				}
				// Explosion: levelDone and collisionPoint start the blast in render, dropZone
				// takes the ship's bounds for checkPickup, and the body is destroyed before sound
				// is cleared.
				if (level1.state.sound.pending) {
					level1.state.levelDone = true;
					level1.state.collisionPoint = GameCamera.toPixels(level1.state.sound.getPosition());
					level1.state.dropZone = level1.state.sound.getBounds2();
					BoatBody explodedShip = level1.state.sound;
					if (explodedShip.pending) {
						explodedShip.physicsWorld.destroyBody(explodedShip.body);
						explodedShip.pending = false;
					}
					level1.state.effects.manageBombCount++;
					level1.state.checkPickup();
					if (level1.state.level.getLevelNumber() == 5 || level1.state.level.getLevelNumber() == 7) {
						level1.state.hasMagnet = true;
						level1.state.hasFreeze = false;
					}
					level1.state.sound = null;
				}
			}
			
			// The cyclone phase runs only while hasMagnet is set, using the same 150000 ms
			// countdown and one-time alert as the other specials.
			if (level1.state.hasMagnet) {
				
				if (System.currentTimeMillis() - GameState.totalTime >= 150000) {
					GameState.playTime = System.currentTimeMillis() - 1500;
					if (!level1.state.cycloneAlertShown) {
						level1.state.hud.showMessage("cyclone_alert");
						level1.state.cycloneAlertShown = true;
						int alertCount = level1.state.gameData.prefs.getInteger("cyclone_alert", 1);
						level1.state.gameData.prefs.putInteger("cyclone_alert", alertCount + 1);
						level1.state.gameData.prefs.flush();
					} else {
						if (level1.state.gameData.prefs.getBoolean("sound", true)) {
							SoundBank.obstacleAlertSound.play(1);
						}
						level1.state.hookTarget = new ProjectileBody(level1.state.physicsWorld,
								level1.state.level.getLevelNumber());
						GameState.totalTime = System.currentTimeMillis();
					}
				}
				
				if (level1.state.hookTarget != null) {
					ProjectileBody cyclone = level1.state.hookTarget;
					// The cyclone moves by its velocity and turns 0.05 rad every frame.
					cyclone.body.setTransform(cyclone.body.getPosition().add(cyclone.velocity),
							cyclone.body.getAngle() + 0.05f);
					Vector2 cyclonePosition = GameCamera.toPixels(level1.state.hookTarget.body.getPosition());
					// It is removed once its pixel position passes x 1280 or drops to y 0 or
					// below.
					if ((cyclonePosition.x >= 1280 || cyclonePosition.y <= 0) && level1.state.hookTarget != null) {
						level1.state.physicsWorld.destroyBody(level1.state.hookTarget.body);
						level1.state.effects.manageCycloneCount++;
						if (level1.state.level.getLevelNumber() == 5 || level1.state.level.getLevelNumber() == 7) {
							level1.state.hasBonus = true;
							level1.state.hasMagnet = false;
						}
						level1.state.hookTarget = null;
					}
				}
			}
			
			level1.state.updateHook();
			// After 15 actions, the stored game_action flag is set once, and started triggers
			// completeDockingAction at the end of this method.
			if (!level1.state.gameData.prefs.getBoolean("game_action", false) && level1.state.actionCount >= 15) {
				level1.state.gameData.prefs.putBoolean("game_action", true);
				level1.state.gameData.prefs.flush();
				level1.state.started = true;
			}
			// The camera is updated after all bodies have moved, so the next render uses this
			// frame's positions.
			level1.camera.update();
		}
		
		// Runs once per screen instance. The stored counter alternates between 1 and 2: a screen
		// reading 1 stores 2, and a screen reading 2 shows the offer and stores 1.
		if (!playCounterDone) {
			if (gameData.prefs.getInteger("play_screen_counter", 1) == 2) {
				game.helper.showOffer();
				gameData.prefs.putInteger("play_screen_counter", 1);
				gameData.prefs.flush();				
			} else {
				int counter = gameData.prefs.getInteger("play_screen_counter", 1);
				gameData.prefs.putInteger("play_screen_counter", counter + 1);
				gameData.prefs.flush();
			}
			playCounterDone = true;
		}
		
		// With a life left, the game pauses and offers the life popup. Clearing collidedBodies
		// keeps old contacts from being replayed after the popup.
		if (GameState.levelReady) {
			if (Integer.parseInt(gameData.scoreStore.getValue("totalLife", "0")) > 0) {
				session.enabled = false;
				gameData.prefs.putInteger("game_status", 16);
				gameData.prefs.flush();
				level.collidedBodies.clear();
				UseLifePopupScreen lifeScreen = new UseLifePopupScreen(this, game);
				game.setScreen(lifeScreen);
			} else {
				session.enabled = false;
				gameData.prefs.putInteger("game_status", 16);
				gameData.prefs.flush();
				// The best score is saved under the current level value, and the round's coins are
				// added to the total.
				gameData.saveBestScore(Integer.parseInt(gameData.scoreStore.getValue(null, "1")), 
						gameData.prefs.getInteger("current_score", 0));
				gameData.addTotalCoins(Integer.parseInt(
						gameData.scoreStore.getValue("current_coin", "0")));
				levelStats.collectCoinCount = Integer.parseInt(
						gameData.scoreStore.getValue("current_coin", "0"));
				levelStats.scoreCount = gameData.prefs.getInteger("current_score", 0);
				// Whole minutes since startTime. For example, 150000 ms gives 2.
				levelStats.continuousPlayCount = (int)
						((System.currentTimeMillis() - GameState.startTime) / 60000);
				// Level 7 skips finishRound and advanceLevel.
				if (Integer.parseInt(gameData.scoreStore.getValue(null, "1")) != 7) {
					levelStats.finishRound(1);
					levelStats.advanceLevel();
				}
				// Clearing the shared session makes the next GameScreen build a fresh Level in its
				// constructor.
				LevelSession.instance = null;
				LevelStats.secInst = null;
				Integer.parseInt(gameData.scoreStore.getValue(null, "1"));
				MapScreen mapScreen = new MapScreen(game, true);
				game.setScreen(mapScreen);
				// dispose is called after the map screen is set, so this screen's resources are
				// released through the delayed runnable.
				dispose();
			}
		}
		
		// the trial of the locked Christmas Land level ends after three minutes
		if (Integer.parseInt(gameData.scoreStore.getValue(null, "1")) == 7) {
			// The two literals differ, so the stored unlock value is always read. A missing value
			// gives -1, which means the level is still locked.
			int unlockState = "Christmas Land".equals("Atlantic Valley") ? 0
					: Integer.parseInt(gameData.scoreStore.getValue("Christmas Land", "-1"));
			if (unlockState == -1) {
				if (System.currentTimeMillis() - GameState.startTime >= 180000) {
					session.enabled = false;
					gameData.prefs.putInteger("game_status", 16);
					gameData.prefs.flush();	
					TrialPurchaseScreen cScreen = new TrialPurchaseScreen(this, game);
					game.setScreen(cScreen);
				}
			}
		}
		
		// Fires completeDockingAction once per time the started flag is set in the action check
		// above.
		if (level.state.started) {
			game.helper.completeDockingAction();
			level.state.started = false;
		}
	}

	/**
	 * Builds six regions named shine1 to shine6 from treasureAnimAtlas. The same static array is
	 * replaced on each load.
	 */
	private void loadShineFrames() {
		shineFrames = new TextureRegion[6];
		for (int i = 0; i < shineFrames.length; i++) {
			shineFrames[i] = new TextureRegion(
					treasureAnimAtlas.createSprite("shine" + (i + 1)));

		}
	}
	

	/**
	 * Called through level.state.hud for the alert keys used in update. It plays a notice sound
	 * when sound is on, pauses with status 16 and pausedAt, and opens HelpAlertScreen with the key
	 * in its static alertType.
	 */
	public void showMessage(String message) {
		if (gameData.prefs.getBoolean("sound", true)) {
			SoundBank.helpNotifySound.play(1);
		}
		session.enabled = false;
		gameData.prefs.putInteger("game_status", 16);
		gameData.prefs.flush();	
		GameState.pausedAt = System.currentTimeMillis();
        HelpAlertScreen.alertType = message;
		HelpAlertScreen helpScreen = new HelpAlertScreen(this, game);
		game.setScreen(helpScreen);
	}
	
	/**
	 * For each enemy spawned less than 2000 ms ago, the notification is drawn at the corner of the
	 * level bounds. Several new enemies draw it repeatedly in the same place.
	 */
	private void drawNotifications() {
		for (int i = 0; i < level.state.actors.size(); i++) {
			Enemy enemy = level.state.actors.get(i);
			if (System.currentTimeMillis() - enemy.spawnTime < 2000) {
				notificationSprite.setPosition(level.state.level.getBounds().x, level.state.level.getBounds().y);
				notificationSprite.draw(batch);
			}
		}
	}
	
	/**
	 * Draws a warning sprite centred on ships whose bounds unnamed.Choice.overlaps reports as
	 * overlapping.
	 */
	private void drawCollisionWarnings() {
		for (int i = 0; i < level.state.actors.size(); i++) {
			Enemy enemy = level.state.actors.get(i);
			// j starts after i, so each pair is tested once. A warning is shown only when both
			// enemies are not alive or finished.
			for (int j = i + 1; j <= level.state.actors.size() - 1; j++) {
				Enemy enemy2 = level.state.actors.get(j);
				if (unnamed.Choice.overlaps(enemy.getBounds(), enemy2.getBounds())) {
					if (!enemy.alive || enemy.isFinished()) {
						if (!enemy2.alive || enemy2.isFinished()) {
							Vector2 worldPosition = GameCamera.toPixels(enemy.body.getPosition());
							Vector2 worldPosition2 = GameCamera.toPixels(enemy2.body.getPosition());
							batch.draw(warningSprite, worldPosition.x - warningSprite.getWidth() / 2, 
									worldPosition.y - warningSprite.getHeight() / 2);
							batch.draw(warningSprite, worldPosition2.x - warningSprite.getWidth() / 2, 
									worldPosition2.y - warningSprite.getHeight() / 2);
						}
					}
				}
			}
			// Any enemy touching the bomb ship or the pirate ship gets a warning whatever its
			// state.
			if (level.state.sound != null) {
				if (unnamed.Choice.overlaps(enemy.getBounds(), level.state.sound.getBounds())) {
					Vector2 worldPosition = GameCamera.toPixels(enemy.body.getPosition());
					batch.draw(warningSprite, worldPosition.x - warningSprite.getWidth() / 2, 
							worldPosition.y - warningSprite.getHeight() / 2);
				}
			}
			if (level.state.audio != null) {
				if (unnamed.Choice.overlaps(level.state.audio.getBounds(), enemy.getBounds())) {
					Vector2 worldPosition = GameCamera.toPixels(enemy.body.getPosition());
					batch.draw(warningSprite, worldPosition.x - warningSprite.getWidth() / 2, 
							worldPosition.y - warningSprite.getHeight() / 2);
				}
			}
		}
	}

	@Override
	protected boolean handleBack() {
		// Pauses the same way as pause(): only while the status is 17, writing 16 and pausedAt
		// before the parent handler runs.
		if (gameData.prefs.getInteger("game_status", 17) == 17) {
			session.enabled = false;
			PauseScreen pauseScreen = new PauseScreen(this, game);
			game.setScreen(pauseScreen);
			GameState.pausedAt = System.currentTimeMillis();
            gameData.prefs.putInteger("game_status", 16);
            gameData.prefs.flush();
		}
		return super.handleBack();
	}

	@Override
	public boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        // The pause button skips the game_status check and write that pause and handleBack use,
        // and always returns true.
        if (inputEvent.getListenerActor().equals(pauseButton)) {
			if (gameData.prefs.getBoolean("sound", true)) {
				SoundBank.btnClickSound.play(1);
			}
			FlurryAgent.logEvent("pause");
			session.enabled = false;
			GameState.pausedAt = System.currentTimeMillis();
			PauseScreen pauseScreen = new PauseScreen(this, game);
			game.setScreen(pauseScreen);
        }
        return true;
    }


	@Override
	public void addListeners() {
		// The screen itself is the button's listener, so presses arrive at touchDown(InputEvent,
		// ...) above.
		pauseButton.addListener(this);
	}
}
