/*
 * Runs one round of the docking game. The constructor picks the level from the stored level
 * number, enables power-ups for that level, reads the alert flags from prefs, sets the difficulty
 * timers and zeroes the saved score and coins. The per-frame methods then act on the shared actor
 * list. updatePatrol and updatePaths move unrouted and routed actors, and updateActors applies
 * level speeds. checkBounds, checkPickup and updateHook only set the paused or removed flags,
 * which removeDoneActors later consumes by destroying the body and dropping the actor. The timer
 * fields are static and shared by every instance.
 */
package game;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public final class GameState
{

	public Rectangle dropZone;

	public ProjectileBody hookTarget;
	public RubeSceneObject level;

	/**
	 * These timers are static. resumeTimers measures the pause from pausedAt, so pausedAt must
	 * hold the moment the pause began when it is called.
	 */
	public static long startTime,pausedAt, playTime,totalTime,roundTime;

	public static boolean levelReady;
	public boolean levelDone,hasBonus,hasFreeze,hasMagnet,hasDouble,pirateDestroyed,treasureAlertShown,pirateAlertShown,bombAlertShown,cycloneAlertShown, policeAlertShown;
	public boolean boosted;

	public Vector2 collisionPoint,popupPosition;

	private final long startDelay = 150000,freezeTime=62300,maxDelay=150000,resetDelay=150000;

	public ArrayList<Enemy> actors;

	private int coins;
	private int score;

	/**
	 * spawnInterval and levelDuration are in milliseconds and are set by setDifficultyTimers.
	 */
	public long spawnInterval,levelDuration,lastHitTime;
	public int lastScoreGain,lastActorType;

	public int actionCount;
	public boolean started =false;

	public GameScreen hud;

	public World physicsWorld;

	public PirateShip audio;

	public LevelStats effects;
	public BoatBody sound;

	public GameData gameData;

	public Vector2 screenPosition = new Vector2();
	/**
	 * Starting at 1 makes the constructor's setDifficultyTimers call give a 6000 ms spawn interval
	 * and a 90000 ms level.
	 */
	public int difficulty = 1;

	public GameState()
	{
		if (GameData.instance == null)
		{

			GameData.instance = new GameData();
		}
		gameData = GameData.instance;

		// The level number is stored as text with default "1". A value that is not an integer
		// makes parseInt throw NumberFormatException.
		final int levelNumber=Integer.parseInt(gameData.scoreStore.getValue(null,"1"));

		switch (levelNumber)
		{

			case 1:

				level=new AtlanticValleyLevel(GameCamera.camera);
				break;

			case 2:

				level = new PirateTownLevel(GameCamera.camera);

				break;

			case 3:

				level= new HonkCityLevel(GameCamera.camera);
				break;

			case 4:

				level= new ThunderBayLevel(GameCamera.camera);
				break;

			case 5:

				level=new DeathValleyLevel(GameCamera.camera);
				break;

			case 6:
				level= new ObstacleLevel(GameCamera.camera);
				break;

			case 7:
				level= new ChristmasLandLevel(GameCamera.camera);
				break;

			default:

				break;
		}

		this.physicsWorld=level.world;

		// Power-ups are chosen from the level object's own number, not from the stored value.
		switch (level.getLevelNumber())
		{
			case 2:

				hasBonus=true;

				break;

			case 3:

				hasFreeze=true;

				break;

			case 4:

				hasMagnet=true;

				break;

			// Levels 5 and 7 enable only the bonus; a new instance already has freeze and magnet
			// false, so those assignments keep that state.
			case 5:
			case 7:
				hasBonus=true;
				hasFreeze=false;
				hasMagnet=false;
				break;

			case 6:

				hasBonus=true;
				hasDouble=true;
				break;
				
			default:

				break;
		}
			
		this.actors= new ArrayList<Enemy>();

		// levelReady is static, so it is cleared again for every new round.
		levelReady=false;

		level.assignFixtures();

		playTime = 0;
		startTime = System.currentTimeMillis();
		roundTime = System.currentTimeMillis();
		totalTime = System.currentTimeMillis();

		// A stored value above 1 means the alert was already shown. A missing key defaults to 1,
		// which leaves the flag false.
		if (gameData.prefs.getInteger("treasure_alert",1)> 1)
		{
			treasureAlertShown = true;
		}

		if (gameData.prefs.getInteger("pirate_alert",1)> 1)
		{
			pirateAlertShown = true;
		}

		if (gameData.prefs.getInteger("bomb_ship_alert",1)> 1)
		{
			bombAlertShown = true;
		}

		if (gameData.prefs.getInteger("cyclone_alert",1)> 1)
		{
			cycloneAlertShown = true;
		}

		if (gameData.prefs.getInteger("port_police_alert",1)> 1)
		{
			policeAlertShown = true;
		}

		setDifficultyTimers();

		// The persisted score is reset and flushed at once, so a stale score from an earlier round
		// is not read back.
		gameData.prefs.putInteger("current_score",0);
		gameData.prefs.flush();
		gameData.setCurrentCoin(0);

		collisionPoint=new Vector2();
		popupPosition=new Vector2();

		effects=LevelStats.getInstance();
	}

	/**
	 * Each step up in difficulty cuts the spawn interval by 1000 ms and lengthens the level. A
	 * difficulty outside 1 to 4 leaves both timers as they were.
	 */
	public final void setDifficultyTimers()
	{
		switch (difficulty)
		{
			case 1:

				this.spawnInterval=6000;
				this.levelDuration=90000;

				break;

			case 2:

				this.spawnInterval=5000;
				this.levelDuration=180000;

				break;

			case 3:

				this.spawnInterval=4000;
				this.levelDuration=360000;

				break;

			case 4:

				this.spawnInterval=3000;
				this.levelDuration=600000;

				break;

			default:

				break;
		}
	}

	/**
	 * Moves unrouted, unhit actors 2000 ms after spawn, bouncing between x 0 and 16 and y 0 and
	 * 9.6 meters, the camera bounds.
	 */
	public final void updatePatrol()
	{
		for(int i=0;i<this.actors.size();i++)
		{
			final Enemy actor=this.actors.get(i);
			// A newly spawned actor stays still for its first 2000 ms.
			if (!actor.routed&&!actor.hit&&System.currentTimeMillis()-actor.spawnTime>=2000)
			{

				// In a corner, gapX is set: -225 or -315 at the top-left or top-right, and +225 or
				// +315 at the bottom-left or bottom-right. The bottom pair is tested separately,
				// so it wins when both top and bottom flags are set.
				if (actor.atLeftEdge && actor.atTopEdge)
				{
					actor.gapX=-225f;
				}
				else if (actor.atRightEdge && actor.atTopEdge)
				{
					actor.gapX=-315f;
				}

				if (actor.atLeftEdge && actor.atBottomEdge)
				{
					actor.gapX=225f;
				}
				else if (actor.atRightEdge && actor.atBottomEdge)
				{
					actor.gapX=315f;
				}
				actor.updateBounds();
				// Horizontal motion. If neither branch can move the actor, both edge flags flip,
				// which reverses it next frame. For example, an actor moving right that reaches x
				// 16 gets atRightEdge set and then moves left.
				if (actor.atRightEdge && actor.body.getPosition().x>0f)
				{
					actor.moveLeft();
				}
				else if (actor.atLeftEdge && actor.body.getPosition().x<16f)
				{
					actor.moveRight();
				}
				else
				{
					actor.atLeftEdge=!actor.atLeftEdge;
					actor.atRightEdge=!actor.atRightEdge;
				}

				// Vertical motion uses the same flag flip, with 9.6 m as the top limit.
				if (actor.atBottomEdge && actor.body.getPosition().y<9.6f)
				{
					actor.moveUp();
				}
				else if (actor.atTopEdge && actor.body.getPosition().y>0f)
				{
					actor.moveDown();
				}
				else
				{
					actor.atTopEdge=!actor.atTopEdge;
					actor.atBottomEdge=!actor.atBottomEdge;
				}

			}
		}
	}

	/**
	 * Steps routed actors along their path; distanceLeft holds the distance left on the current
	 * segment.
	 */
	public final void updatePaths()
	{
		for(int i=0;i<this.actors.size();i++)
		{
			final Enemy actor =this.actors.get(i);
			if(actor.routed)
			{
				actor.updateEdgeFlags();
				actor.updateBounds();
				// Paths stop three points short. A 5-point path runs phases 0 and 1, and the
				// second phase advance still reads points 2 and 3, which exist.
				if(actor.phase<actor.path.size()-3)
				{
					final int v=actor.phase;
					final int g=v+1;
					float angle;
					// The segment length is recomputed whenever the budget runs out. For example,
					// a segment from (0,0) to (3,4) gives distanceLeft 5.
					if(actor.distanceLeft<=0f)
					{
						final Vector2 position=actor.path.get(v);
						final Vector2 newPosition=actor.path.get(g);
						final float xDist=position.x-newPosition.x;
						final float yDist=position.y-newPosition.y;
						actor.distanceLeft=(float) Math.sqrt(xDist*xDist+yDist*yDist);
					}

					// After a wall hit, the body snaps back to the start point of the current
					// segment before stepping again.
					if(actor.wallHit)
					{
						final Vector2 newPosition=new Vector2(actor.path.get(v).x, actor.path.get(v).y);

						actor.body.setTransform(newPosition, actor.body.getAngle());
						actor.wallHit=false;
					}

					// Steps continue while more than one speed step of distance remains; otherwise
					// the actor moves on to the next segment.
					if (actor.distanceLeft > 0f + actor.getSpeed())
					{
						final Vector2 gPos = new Vector2(actor.body.getPosition().x, actor.body.getPosition().y);

						float a, b;

						a = gPos.x;
						b = gPos.y;

						final Vector2 gPos1 = new Vector2(a, b);
						final Vector2 gPos2 = actor.path.get(g);

						// Every segment takes its own angle, straight up, down and right included.
						angle = (float) Math.atan2(gPos2.y - gPos1.y, gPos2.x - gPos1.x);
						// Each step moves speed times the heading's cosine and sine. With speed
						// 0.022 and angle 0, x grows by 0.022 and y stays the same.
						a += actor.getSpeed() * Math.cos(angle);
						b += actor.getSpeed() * Math.sin(angle);
						final Vector2 oPos = new Vector2(gPos.x, gPos.y);
						final Vector2 oPos2 = actor.path.get(g);
						final float xDist = oPos.x - oPos2.x;
						final float yDist = oPos.y - oPos2.y;
						final float oldDist = (float) Math.sqrt(xDist * xDist + yDist * yDist);
						final Vector2 newPos1 = new Vector2(a, b);
						final Vector2 newPos2 = actor.path.get(g);
						final float xDis = newPos1.x - newPos2.x;
						final float yDis = newPos1.y - newPos2.y;
						final float newDist = (float) Math.sqrt(xDis * xDis + yDis * yDis);

						// Only step if it brings the actor closer to the next path point
						if (oldDist > newDist)
						{
							final Vector2 newPosition = new Vector2(a, b);
							actor.body.setTransform(newPosition, 135f + angle);
						}
						// The budget shrinks even when the step was skipped, so a segment always
						// ends after a bounded number of frames.
						actor.distanceLeft -= Math.abs(actor.getSpeed());

					}
					else
					{

						// Leftover distance carries into the next segment. A leftover of 0.01 plus
						// a 2 m segment gives distanceLeft 2.01.
						actor.phase++;
						final int v1 = actor.phase;
						final int g1 = v1 + 1;
						final Vector2 nPos1 = actor.path.get(v1);
						final Vector2 nPos2 = actor.path.get(g1);
						final float xDist = nPos1.x - nPos2.x;
						final float yDist = nPos1.y - nPos2.y;
						final float oldDist = (float) Math.sqrt(xDist * xDist + yDist * yDist);
						actor.distanceLeft = actor.distanceLeft + oldDist;

					}


				}
				else
				{
					// At the end of the path the actor is reset, and the flag on its ActorData is
					// cleared. The user data must be an ActorData, or the cast throws
					// ClassCastException.
					actor.path.clear();
					actor.phase=0;
					final ActorData data=(ActorData)actor.body.getUserData();
					data.flagged=false;
				}
			}
		}
	}

	public final void updateActors()
	{
		for (int i=0;i<this.actors.size();i++)
		{
			final Enemy actor=this.actors.get(i);
			actor.updateBounds();
			if (actor.alive&&!actor.isFinished())
			{
				int moveSpeed;
				// Scene object 10 takes its move value from the hitKind in its body's ActorData;
				// other actors use shape. Setting the level state first makes getSpeed and
				// getPosition2 return values for that value.
				if (actor.sceneIndex==10)
				{
					final ActorData data=(ActorData)actor.body.getUserData();
					moveSpeed=data.hitKind;
				}
				else
				{
					moveSpeed=actor.shape;
				}
				this.level.setState(moveSpeed);
				actor.move(this.level.getSpeed(), this.level.getPosition2());
			}

			// For scene object 13, the finished state follows pirateDestroyed on every call, alive
			// or not.
			if (actor.sceneIndex==13)
			{
				final FastEnemy enemy=(FastEnemy)actor;
				enemy.setFinished(pirateDestroyed);
			}
		}
	}

	/**
	 * The body is destroyed in the physics world before the actor leaves the list. index must be
	 * the actor's current position in actors.
	 */
	private void removeActor(final Enemy actor,final int index)
	{
		actor.path.clear();
		actor.phase=0;
		actor.removed=false;
		this.physicsWorld.destroyBody(actor.body);
		this.actors.remove(index);
	}

	/**
	 * Removing at i shifts the list, so i steps back to reach the next actor in the same call.
	 */
	public final void removeDoneActors()
	{
		for(int i=0;i<this.actors.size();i++)
		{
			final Enemy actor=this.actors.get(i);
			if (actor.removed)
			{
				// Only actors flagged as removed end the level and record their type and their
				// position in pixels. Paused actors from checkBounds are just dropped.
				this.levelDone=true;
				this.lastActorType=actor.sceneIndex;
				this.collisionPoint=GameCamera.toPixels(actor.body.getPosition());
				this.removeActor(actor,i--);
			}
			else if(actor.paused)
			{
				actor.paused=false;
				this.removeActor(actor,i--);
			}
		}
	}

	public final void checkBounds()
	{
		for(int i=0;i<this.actors.size();i++)
		{
			final Enemy actor=this.actors.get(i);
			final Vector2 position=actor.body.getPosition();

			// A finished actor within 1 m of any edge of the 16 x 9.6 m view is paused. The
			// else-if chain awards score at most once per call.
			actor.updateBounds();
			if (actor.isFinished())
			{
				if (position.x <= 1f)
				{
					actor.paused=true;
					awardScore(actor);
				}
				else if (position.x >= 15f)
				{
					actor.paused=true;
					awardScore(actor);
				}
				else if (position.y <= 1f)
				{
					actor.paused=true;
					awardScore(actor);
				}
				else if (position.y >= 8.6f)
				{
					actor.paused=true;
					awardScore(actor);
				}
			}
		}
	}

	public final void checkPickup()
	{
		for(int i=0;i<this.actors.size();i++)
		{
			final Enemy actor=this.actors.get(i);
			// dropZone is in pixels, so body positions are converted before the test.
			final Vector2 position=GameCamera.toPixels(actor.body.getPosition());
			if (this.dropZone.contains(position.x,position.y))
			{
				actor.removed=true;
			}
		}
	}

	public final void updateHook()
	{
		for(int i=0;i<this.actors.size();i++)
		{
			final Enemy actor=this.actors.get(i);
			// A reversed actor is carried to the hook target's position and turns by -0.01 radians
			// each call. Without a target it is marked for removal.
			if (actor.reversed&&this.hookTarget!=null)
			{
				final Vector2 position=this.hookTarget.body.getPosition();
				actor.body.setTransform(position,actor.body.getAngle()-0.01f);
			}
			else if (actor.reversed&&this.hookTarget==null)
			{
				actor.removed=true;
			}
		}
	}


	private void awardScore(final Enemy actor)
	{
		this.screenPosition = GameCamera.toPixels(actor.body.getPosition());
		// The popup sits left of the actor by the icon width plus 20 pixels and above it by the
		// icon height minus 25.
		this.popupPosition.set(this.screenPosition.x - GameScreen.coinsIconSprite.getWidth() - 20, this.screenPosition.y + GameScreen.coinsIconSprite.getHeight() - 25);
		// Scene object 2 gives 3 points and object 1 gives 2 points. Object 10 gives coins
		// instead: 20 per ship booster, so 3 boosters give 60 coins.
		if (actor.sceneIndex==2)
		{
			this.score+=3;
			this.boosted=false;
			this.lastScoreGain = 3;
			this.lastHitTime=System.currentTimeMillis();
			this.effects.recordDock(actor.shape);

		}
		else if (actor.sceneIndex==1)
		{
			this.score+=2;
			this.boosted=false;
			this.lastScoreGain = 2;
			this.lastHitTime=System.currentTimeMillis();
			this.effects.recordDock(actor.shape);

		}
		else if (actor.sceneIndex==10)
		{
			final int change=this.gameData.getItemQuantity("ship_booster") * 20;
			this.coins+= change;
			this.gameData.decrementItem("qty_ship_booster");
			this.lastScoreGain = change;
			this.boosted=true;
			this.lastHitTime=System.currentTimeMillis();
			this.effects.recordDock(actor.sceneIndex);
			// The quantity is read again after decrementItem before the 4x count is checked.
			if(this.gameData.getItemQuantity("ship_booster") == 4)
			{
				++this.effects.dockGoldShipWith4xCount;
			}

		}


		// actionCount grows only while the game_action preference is false or missing.
		if (!this.gameData.prefs.getBoolean("game_action", false))
		{
			++this.actionCount;
		}
		// Score and coins are saved on every award, so they survive if the round stops early.
		this.gameData.prefs.putInteger("current_score",this.score);
		this.gameData.prefs.flush();
		this.gameData.setCurrentCoin(this.coins);
	}



	/**
	 * Selector 9 gives 20 coins per coin booster and counts a chest and a pirate; others give 7
	 * each. The round's end adds the round's coins to the lifetime total.
	 */
	public final void collectCoin(final int selector)
	{
		int goldAmount;
		
		if(selector==9)
		{
			// With 2 coin boosters, selector 9 gives 40 coins and any other selector gives 14.
			// Zero boosters give nothing.
			goldAmount = this.gameData.getItemQuantity("coin_booster") * 20;
			this.lastScoreGain = goldAmount;
			++this.effects.collectTreasureChestCount;
			++this.effects.destroyPirateCount;
		}
		else
		{
			goldAmount = this.gameData.getItemQuantity("coin_booster") * 7;
			this.lastScoreGain = goldAmount;
		}
		this.coins += goldAmount;
		this.gameData.setCurrentCoin(this.coins);
		this.gameData.decrementItem("qty_coin_booster");

		// The popup is centered on the 1280 x 768 screen at (640, 384), not at an actor.
		this.screenPosition = new Vector2(1280/2, 768/2);
		this.popupPosition.set(this.screenPosition.x - GameScreen.coinsIconSprite.getWidth() - 20, this.screenPosition.y + GameScreen.coinsIconSprite.getHeight() - 25);

		this.lastHitTime=System.currentTimeMillis();
		this.boosted=true;
	}

	/**
	 * Shifts the timers forward by the pause length.
	 */
	public static void resumeTimers() {
		// If the pause lasted 3000 ms, each of the four timers moves 3000 ms later, so the pause
		// does not count toward elapsed time.
		totalTime = totalTime + (System.currentTimeMillis()-pausedAt);
		roundTime = roundTime + (System.currentTimeMillis()-pausedAt);
		playTime = playTime + (System.currentTimeMillis()-pausedAt);
		startTime =  startTime + (System.currentTimeMillis()-pausedAt);
		// Zeroing pausedAt marks that no pause is pending.
		pausedAt = 0;
	}

}
