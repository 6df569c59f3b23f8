/*
 * Shows the score screen for six maps: the background, the selected map's texture, the map name,
 * the total coin count and, for maps whose stored level is 0, a best-score panel. Play starts the
 * selected map. View-friends checks that the map is unlocked and the device is online, then posts
 * a FriendsRunnable. Back goes to MainScreen. External code sets friends and leaveRequested
 * through static helpers, and the next update switches to MapScoreScreen. Assets come from
 * loadAssets, which must run before createWidgets because the button skin is built from
 * scoreAtlas. Buttons must exist before layout, adding and listeners.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public final class ScoreScreen extends MapSelectScreen2 {

  private ImageButton backButton;
  private ImageButton playButton;
  private ImageButton viewFriendsButton;

  private TextureAtlas scoreAtlas;
  private Texture background;
  private Sprite scoreBase;
  private Vector2 mapNamePosition;
  private Vector2 coinsTextPosition;
  private boolean leaveRequested;
  private ArrayList<UserNode> friends;
  FacebookManager friendsFetcher;

  /**
   * Static accessors let code that holds a screen reference read gameData and set the private
   * fields below.
   */
  public static GameData getGameData(ScoreScreen screen) {
    return screen.gameData;
  }

  public ScoreScreen(Game2 game) {
    super(game);
    // These positions serve as text anchors in render, where each y is raised by the font's
    // metrics.
    coinsTextPosition = new Vector2(1000, 700);
    mapNamePosition = new Vector2(350, 700);
    position = new Vector2(321, 100);
    leaveRequested = false;
    friendsFetcher = game.helper.getFacebookManager();
  }

  /**
   * Only sets a flag; the switch to MapScoreScreen happens in the next update call.
   */
  public static void requestLeave(ScoreScreen screen){
    screen.leaveRequested = true;
  }

  public static void setFriends(ScoreScreen screen, ArrayList<UserNode> friends) {
    screen.friends = friends;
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
    final ScoreScreen screen = this;
    // Release runs 200 ms later through game.helper. Each resource is set to null after it is
    // freed, so a repeated dispose skips what is already gone.
    game.helper.postDelayed(new Runnable() {
      @Override
      public void run() {
        {
          if (screen.scoreAtlas != null) {
            scoreAtlas.dispose();
            scoreAtlas = null;
          }

          if (screen.coinIcon != null) {
            coinIcon.getTexture().dispose();
            coinIcon = null;
          }

          if (screen.scoreBase != null) {
            scoreBase.getTexture().dispose();
            scoreBase = null;
          }

          if (screen.stage != null) {
            screen.stage.dispose();
            screen.stage = null;
          }
          if (screen.background != null) {
            background.dispose();
            background = null;
          }
          if (screen.fontHolder != null) {
            fontHolder.font.dispose();
            screen.fontHolder = null;
          }

          screen.disposeOtherTextures(-1);

          // Covers the first mapCount slots, six on this screen.
          for (int i = 0; i < mapCount; i++) {
            if (screen.lockSprites[i] != null) {
              lockSprites[i].getTexture().dispose();
              lockSprites[i] = null;
            }
          }
        }
      }
    }, 200L);
  }

  @Override
  protected void loadResources() {
    // Six maps on this screen; layout places exactly six buttons, mapBtns[0] to mapBtns[5].
    super.mapCount = 6;
    super.hasSeventhMap = false;
  }


  @Override
  public void loadAssets() {
    super.loadAssets();
    // Created in loadAssets, not loadResources, and released by dispose.
    scoreAtlas = new TextureAtlas(Gdx.files.internal("images/score_scr/score_scr.atlas"));
    // Drawn stretched over the full 1280x768 area in render.
    background = new Texture(Gdx.files.internal("images/score_scr/bg_map_win.jpg"));
    scoreBase = new Sprite(new Texture(Gdx.files.internal("images/map_selection/base_score_scre.png")));
  }

  @Override
  public void layoutActors() {
    // The six map buttons form a column at x=8, spaced 100 px apart from y=550 down to y=50.
    mapBtns[0].setPosition(8, 550);
    mapBtns[1].setPosition(8, 450);
    mapBtns[2].setPosition(8, 350);
    mapBtns[3].setPosition(8, 250);
    mapBtns[4].setPosition(8, 150);
    mapBtns[5].setPosition(8, 50);
    coinIcon.setPosition(900, 690);
    backButton.setPosition(50, 700);

    scoreBase.setPosition(600, 573);

    playButton.setPosition(420, 10);
    viewFriendsButton.setPosition(820, 10);
  }

  @Override
  public void createWidgets() {
    super.createWidgets();

    // scoreAtlas must already be loaded by loadAssets for these drawables to resolve.
    Skin skin2 = new Skin(scoreAtlas);
    playButton = new ImageButton(skin2.getDrawable("btn_play_non_focus"),
                                 skin2.getDrawable("btn_play_focus"));
    viewFriendsButton = new ImageButton(skin2.getDrawable("btn_view_frnd_non_focus"),
        skin2.getDrawable("btn_view_frnd_focus"));
    backButton = new ImageButton(skin2.getDrawable("btn_back"));
  }

  @Override
  public void addActors() {
    super.addActors();
    table.addActor(viewFriendsButton);
    table.addActor(playButton);
    table.addActor(backButton);
  }

  @Override
  public void addListeners() {
    viewFriendsButton.addListener(this);
    backButton.addListener(this);
    playButton.addListener(this);

    // The screen itself handles every button's events through touchDown and touchUp.
    for (int i = 0; i < mapBtns.length; i++) {
      mapBtns[i].addListener(this);
    }

    stage.addListener(this);
  }

  @Override
  public void render() {


    super.render();
    batch.setProjectionMatrix(GameCamera.camera.combined);
    batch.begin();
    batch.draw(background, 0f, 0f, 1280, 768);
    // mapNum counts from 1, so map 1 uses mapTextures[0].
    batch.draw(mapTextures[mapNum - 1], position.x, position.y);
    coinIcon.draw(batch);
    drawLockedMap(mapInfo.get("name"));
    fontHolder.font.setColor(Color.valueOf("bd8b62"));
    fontHolder.font.getData().setScale(1.2f, 1.2f);
    // BitmapFont descent is negative, so subtracting it and adding the cap height raises y,
    // letting the anchor sit near the bottom of the text rather than its top.
    fontHolder.font.draw(batch, mapInfo.get("name"), mapNamePosition.x,
        mapNamePosition.y - fontHolder.font.getDescent() + fontHolder.font.getCapHeight());
    fontHolder.font.setColor(Color.valueOf("ffffff"));
    fontHolder.font.getData().setScale(1.2f, 1.2f);
    // The stored coin count defaults to "0"; a non-numeric stored value throws
    // NumberFormatException here every frame.
    fontHolder.font.draw(batch, " x " + Integer.parseInt(gameData.scoreStore.getValue("totalCoins", "0")), coinsTextPosition.x,
        coinsTextPosition.y - fontHolder.font.getDescent() + fontHolder.font.getCapHeight());
    int unlockedLevel;
    // Atlantic Valley always counts as 0. Other maps read the value stored under their name,
    // defaulting to -1, so a map with no entry reads as locked.
    String mapName = GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1")));
    if (mapName.equals("Atlantic Valley")) {
      unlockedLevel = 0;
    } else {
      unlockedLevel = Integer.parseInt(gameData.scoreStore.getValue(mapName, "-1"));
    }
    // Only a stored value of exactly 0 draws the best panel; any other unlocked value shows no
    // best score.
    if (unlockedLevel == 0) {
      scoreBase.draw(batch);
      Vector2 bestPosition = new Vector2(630, 576);
      // The best score is stored under the map number as a string, so currentMap "3" reads key "3"
      // with a default of 0.
      fontHolder.font.draw(batch, "Best-  " + Integer.parseInt(gameData.scoreStore.getValue(String.valueOf(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1"))), "0")), bestPosition.x,
          bestPosition.y - fontHolder.font.getDescent() + fontHolder.font.getCapHeight());
    }

    batch.end();

    stage.draw();
  }

  @Override
  protected void update(float deltaTime) {
    super.update(deltaTime);
    stage.act();

    if (leaveRequested) {
      // friends is null here unless setFriends ran first. After dispose the flag stays set, but
      // the screen is no longer the active one.
      MapScoreScreen mapScoreScreen = new MapScoreScreen(game, friends);
      game.setScreen(mapScoreScreen);
      dispose();
    }
  }

  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    return super.touchDown(event, x, y, pointer, button);
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    super.touchUp(event, x, y, pointer, button);

    // The actor the listener was attached to tells which button was released.
    if (event.getListenerActor().equals(playButton)) {
      FlurryAgent.logEvent("score_play");
      startSelectedMap();
    } else if (event.getListenerActor().equals(viewFriendsButton)) {
      int unlockedLevel;
      String mapName = GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1")));
      if (mapName.equals("Atlantic Valley")) {
        unlockedLevel = 0;
      } else {
        unlockedLevel = Integer.parseInt(gameData.scoreStore.getValue(mapName, "-1"));
      }
      // -1 is the default for a map with no stored entry, so such maps get the locked message.
      if (unlockedLevel == -1) {
        game.helper.showMessage("Map is locked.");
      } else {
        // When offline, nothing happens and no message is shown.
        if (game.helper.isOnline()) {
          FlurryAgent.logEvent("score_view_friends");
          game.helper.post(new FriendsRunnable(this));
        }
      }
    } else if (event.getListenerActor().equals(backButton)) {
      MainScreen mainScreen = new MainScreen(game);
      game.setScreen(mainScreen);
      dispose();
    }
  }


  public static boolean isLoggedIn(ScoreScreen screen) {
    // An absent user_id defaults to "", which counts as logged out.
    return !screen.gameData.scoreStore.getValue("user_id", "").equals("");
  }
}
