/*
 * Game-over screen that shows the coin and score totals, the rank name and sprite, a rate-us
 * prompt while no review is recorded, and brag, home and retry buttons. The constructor starts the
 * rate-us tween, routes input to this screen ahead of the stage, and collects the players whose
 * score on this map the current score beats. update advances the stage and tweens and, with
 * autoAdvance set, moves on to a RechallengeScreen once any player qualifies. touchUp handles the
 * buttons, and the raw touchDown handles taps on the rate-us sprite.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.flurry.android.FlurryAgent;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import java.util.ArrayList;

public final class MapScreen extends ChallengeScreen {
  private Vector2 titlePos;
  private Vector2 scoreLabelPos;
  private Vector2 coinLabelPos;

  private Sprite rateUsSprite;
  private Sprite coinsSprite;
  private Sprite scoreSprite;

  private ImageButton retryButton;

  private ImageButton bragButton;

  /**
   * When true, update switches to a RechallengeScreen as soon as qualifiedRanks is non-empty; when
   * false, the list is collected but not acted on here.
   */
  private boolean autoAdvance;

  private SpriteAccessor spriteAccessor;
  private ActorAccessor buttonAccessor;
  private TweenManager tweenManager;

  private InputMultiplexer inputMultiplexer;
  private PlayerStore<BeatenPlayer> rankTable;
  private ArrayList<BeatenPlayer> qualifiedRanks;

  public MapScreen(Game2 game, boolean autoAdvance) {
    super(game, 140.0f);
    titlePos = new Vector2(420.0f, 600.0f);
    coinLabelPos = new Vector2(310.0f, 520.0f);
    scoreLabelPos = new Vector2(310.0f, 430.0f);

    // Registers this screen as the activity helper's current one; the build hooks (loadAssets,
    // createWidgets, layoutActors and so on) already ran in the super constructor.
    game.helper.setScreen(this);

    this.autoAdvance = autoAdvance;

    spriteAccessor = new SpriteAccessor();
    buttonAccessor = new ActorAccessor();
    tweenManager = new TweenManager();

    Tween.registerAccessor(ImageButton.class, buttonAccessor);
    Tween.registerAccessor(Sprite.class, spriteAccessor);

    // Runs only while the review preference is unset: the rate-us sprite is tweened toward (1.2,
    // 1.2) over one second, and render and touchDown check the same preference before drawing or
    // testing it.
    if (gameData.prefs.getBoolean("review", false) == false) {
      Tween rateUsTween = Tween.to(rateUsSprite, 3, 1f);
      rateUsTween.target(1.2f, 1.2f);
      rateUsTween.delay(0.0f).start(tweenManager);
    }

    // This screen comes before the stage, and its raw touchDown always returns false, so every
    // touch still reaches the stage and its buttons after the rate-us check.
    inputMultiplexer = new InputMultiplexer();
    inputMultiplexer.addProcessor(this);
    inputMultiplexer.addProcessor(stage);
    Gdx.input.setInputProcessor(inputMultiplexer);

    rankTable = gameData.facebookRequests;
    qualifiedRanks = new ArrayList<BeatenPlayer>();
    // qualifiedRanks has to exist before this call fills it, and it is filled only here, once per
    // screen.
    classifyChallenges();
  }

  @Override
  public void dispose() {
    super.dispose();

    if (coinsSprite != null) {
      coinsSprite.getTexture().dispose();
      coinsSprite = null;
    }

    if (scoreSprite != null) {
      scoreSprite.getTexture().dispose();
      scoreSprite = null;
    }

    if (rateUsSprite != null) {
      rateUsSprite.getTexture().dispose();
      rateUsSprite = null;
    }
  }

  @Override
  public void loadAssets() {
    // Base loading runs first; the sprites below are then cut from gameOverAtlas.
    super.loadAssets();

    coinsSprite = gameOverAtlas.createSprite("coins");
    rateUsSprite = gameOverAtlas.createSprite("rate_us");
    scoreSprite = gameOverAtlas.createSprite("score");

    // Separator line image, which render draws twice, at y 500 and at y 400.
    texture = new Texture(Gdx.files.internal("images/game_over_scr/line.png"));
  }

  @Override
  public void layoutActors() {
    scoreBackground.setPosition(0.0f, 0.0f);

    coinsSprite.setPosition(210.0f, 510.0f);
    scoreSprite.setPosition(170f, 420f);
    rateUsSprite.setPosition(0.0f, 520.0f);

    bragButton.setPosition(900.0f, 0.0f);
    homeButton.setPosition(120.0f, 0.0f);
    retryButton.setPosition(530f, 0);
    rankSprite.setPosition(900.0f, 480.0f);

  }

  @Override
  public void createWidgets() {
    super.createWidgets();
    skin = new Skin(gameOverAtlas);
    table = new Table(skin);

    bragButton = new ImageButton(skin.getDrawable("brag_non_focus"),
        skin.getDrawable("brag_focus"));

    retryButton = new ImageButton(skin.getDrawable("retry_non_focus"),
        skin.getDrawable("retry_focus"));

  }

  @Override
  public void addActors() {
    table.addActor(bragButton);
    table.addActor(homeButton);
    table.addActor(retryButton);
    stage.addActor(table);
  }

  @Override
  public void addListeners() {
    bragButton.addListener(this);
    homeButton.addListener(this);
    retryButton.addListener(this);
  }

  @Override
  public void render() {
    super.render();

    batch.setProjectionMatrix(GameCamera.camera.combined);
    batch.begin();

    scoreBackground.draw(batch);
    coinsSprite.draw(batch);
    scoreSprite.draw(batch);

    batch.draw(texture, 110f, 500f);
    batch.draw(texture, 110f, 400f);

    if (!gameData.prefs.getBoolean("review", false)) {
      rateUsSprite.draw(batch);
    }

    // Text positions mark the top of the text, hence the descent and cap height offset
    carribeanFont.font.setColor(Color.valueOf("5e4736"));
    // The same font object serves all these draws, so each block sets its own colour and scale
    // first. The last setting, 0.6, is still in force at the start of the next frame until the
    // title resets it.
    carribeanFont.font.getData().setScale(1.8f, 1.8f);
    carribeanFont.font.draw(batch, "Game Over", titlePos.x,
        titlePos.y - carribeanFont.font.getDescent() + carribeanFont.font.getCapHeight());

    carribeanFont.font.setColor(Color.valueOf("655d55"));
    carribeanFont.font.getData().setScale(1.2f, 1.2f);
    // current_coin is kept as a string and parsed on every frame; a value that is not a decimal
    // integer makes parseInt throw here.
    carribeanFont.font.draw(
        batch,
        "   =  " + Integer.parseInt(gameData.scoreStore.getValue("current_coin", "0")),
        coinLabelPos.x,
        coinLabelPos.y - carribeanFont.font.getDescent() + carribeanFont.font.getCapHeight());

    carribeanFont.font.draw(
        batch,
        "   =  " + gameData.prefs.getInteger("current_score", 0),
        scoreLabelPos.x,
        scoreLabelPos.y - carribeanFont.font.getDescent() + carribeanFont.font.getCapHeight());

    Vector2 tasksPos = new Vector2(190f, 350.0f);
    carribeanFont.font.draw(batch, "Tasks", tasksPos.x,
        tasksPos.y - carribeanFont.font.getDescent() + carribeanFont.font.getCapHeight());

    String rankName = gameData.scoreStore.getValue("rank", "Trainee");
    Vector2 rankPos = new Vector2(900f, 390.0f);
    carribeanFont.font.setColor(Color.valueOf("5e4736"));
    carribeanFont.font.getData().setScale(0.6f, 0.6f);
    carribeanFont.font.draw(batch, rankName, rankPos.x,
        rankPos.y - carribeanFont.font.getDescent() + carribeanFont.font.getCapHeight());

    rankSprite.draw(batch);
    batch.end();

    // The stage is only drawn here; it acts in update.
    stage.draw();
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
  protected void update(float delta) {
    super.update(delta);
    stage.act();
    tweenManager.update(delta);

    // Checked on every update: with autoAdvance set and at least one qualifying player, a new
    // RechallengeScreen is given this screen, the game and the list, and becomes the current
    // screen.
    if (qualifiedRanks.size() > 0 && autoAdvance) {
      RechallengeScreen rank = new RechallengeScreen(this, game, qualifiedRanks);
      game.setScreen(rank);
    }
  }

  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    // Returning true claims the touch for this listener, which scene2d requires before it delivers
    // the matching touchUp, where the buttons are actually handled.
    return true;
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    if (gameData.prefs.getBoolean("sound", true)) {
      SoundBank.btnClickSound.play(1.0f);
    }

    if (event.getListenerActor().equals(bragButton)) {
      FlurryAgent.logEvent("gameover_brag");
      game.helper.getFacebookManager().brag(15);
    } else if (event.getListenerActor().equals(homeButton)) {
      FlurryAgent.logEvent("gameover_home");
      // A stored value of 7 leaves the level stats as they are; any other value resets it to 0. The
      // same rule is applied on retry.
      if (Integer.parseInt(gameData.scoreStore.getValue(null, "1")) != 7) {
        levelStats.finishRound(0);
      }
      LevelStats.secInst = null;

      // The home button counts visits. On the 4th visit the counter resets to 1 and an offer is
      // shown instead; otherwise a new MainScreen is opened and the counter
      // goes up by one.
      int auxCount = Integer.parseInt(gameData.scoreStore.getValue("main_scr_counter", "1"));
      // The offer branch calls neither setScreen nor dispose, unlike the MainScreen branch.
      if (auxCount == 4) {
        gameData.setMainScreenCounter(1);

        game.helper.showOffer();

      } else {
        MainScreen mainScreen = new MainScreen(game);
        game.setScreen(mainScreen);
        dispose();
        gameData.setMainScreenCounter(
            Integer.parseInt(gameData.scoreStore.getValue("main_scr_counter", "1")) + 1);
      }
    } else if (event.getListenerActor().equals(retryButton)) {
      FlurryAgent.logEvent("gameover_retry");
      if (Integer.parseInt(gameData.scoreStore.getValue(null, "1")) != 7) {
        levelStats.finishRound(0);
      }
      LevelStats.secInst = null;
      // Stores game status 17 and flushes the preferences, so the value is saved before the
      // GameScreen is constructed.
      gameData.prefs.putInteger("game_status", 17);
      gameData.prefs.flush();
      GameScreen gameScreen = new GameScreen(game);
      game.setScreen(gameScreen);
      dispose();
    }
  }

  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    if (gameData.prefs.getBoolean("review", false) == false) {
      Vector3 touchPoint = new Vector3((float) screenX, (float) screenY, 0.0f);
      // Screen coordinates are unprojected through the game camera into world units so they can be
      // compared with the sprite's bounding rectangle.
      GameCamera.camera.unproject(touchPoint);
      if ((rateUsSprite != null) && (rateUsSprite.getBoundingRectangle())
          .contains(touchPoint.x, touchPoint.y)) {

        if (gameData.prefs.getBoolean("sound", true)) {
          SoundBank.btnClickSound.play(1.0f);
        }

        FlurryAgent.logEvent("gameover_rate us");
        // The review flag is set only when online; an offline tap plays the sound and logs the
        // event but leaves the prompt showing.
        if (game.helper.isOnline()) {
          gameData.prefs.putBoolean("review", true);
          gameData.prefs.flush();
          game.helper.openMarketPage();
        }
      }
    }
    return false;
  }

  @Override
  public void onChallengesReady() {
    // Sizes the root table to three base sprites wide and one sprite tall plus 20; for example, a
    // 200 by 100 sprite gives 600 by 120.
    rootTable.setSize(baseSprite.getWidth() * 3.0f, baseSprite.getHeight() + 20.0f);
  }

  private void classifyChallenges() {
    ArrayList<BeatenPlayer> comingRanks = rankTable.load();
    for (BeatenPlayer aux : comingRanks) {
      Request2 rank = aux;
      if (rank.msg_.equals((GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue(null, "1")))))) {
        // A player qualifies only with an entry for the current map (map index read from
        // scoreStore, default 1) and only when the current score is strictly higher. With a
        // current score of 500, a data_ of 450 qualifies and 500 does not.
        if (gameData.prefs.getInteger("current_score", 0) > Integer.parseInt(rank.data_)) {
          qualifiedRanks.add(aux);
        }
      }
    }
  }
}
