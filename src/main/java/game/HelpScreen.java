/*
 * Shows an eight-page illustrated help screen with home and play buttons and one small button per
 * page. The base constructor runs the build hooks, and the constructor body then starts one-second
 * tweens on the two slider sprites and the home and play buttons and wires up input. currentPage
 * selects the page shown and changes on a horizontal fling or a page button in touchDown. Both
 * paths reload that page's texture, free the others and leave exactly one page button checked and
 * disabled. Home and play switch screens and dispose this one.
 */
package game;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class HelpScreen extends AbstractScreen implements GestureDetector.GestureListener {
  /**
   * Index of the page being shown, 0 on first display; it indexes both pageTextures and
   * pageButtons, so it must stay within 0 to pageCount - 1, which the fling wraparound and the
   * page-button branches keep.
   */
  private int currentPage;
  private int pageCount;
  private Vector2 titlePos;
  private BitmapText titleFont;

  private ImageButton[] pageButtons;
  private ImageButton homeButton;
  private ImageButton playButton;

  private Sprite leftSliderSprite;
  private Sprite rightSliderSprite;

  private Texture[] pageTextures;
  private Texture backgroundTexture;
  private Texture leftSliderTexture;
  private Texture rightSliderTexture;

  private TextureAtlas helpAtlas;

  private Skin skin;

  private SpriteAccessor spriteAccessor;
  private ActorAccessor buttonAccessor;
  private TweenManager tweenManager;

  private InputMultiplexer inputMultiplexer;

  public HelpScreen(Game2 game2) {
    super(game2);
    pageCount = 8;
    titlePos = new Vector2(553f, 670f);
    titleFont = new BitmapText("fonts/carribean.fnt", "fonts/carribean.png");
    titleFont.font.getData().setScale(1.4f, 1.4f);

    game2.helper.setScreen(this);

    spriteAccessor = new SpriteAccessor();
    buttonAccessor = new ActorAccessor();
    tweenManager = new TweenManager();

    // Accessor registration in the tween engine is static and keyed by class, so these accessors
    // serve every Sprite and ImageButton tween in the program, not only this screen's.
    Tween.registerAccessor(Sprite.class, spriteAccessor);
    Tween.registerAccessor(ImageButton.class, buttonAccessor);

    // The tweens target sprites and buttons that the base constructor's hooks have already
    // created.
    Tween leftSliderTween = Tween.to(leftSliderSprite, 0, 1f);
    leftSliderTween.target(-470f);
    leftSliderTween.start(tweenManager);
    Tween rightSliderTween = Tween.to(rightSliderSprite, 0, 1f);
    rightSliderTween.target(1110f);
    rightSliderTween.start(tweenManager);
    Tween homeButtonTween = Tween.to(homeButton, 0, 1f);
    homeButtonTween.target(47f);
    homeButtonTween.start(tweenManager);
    Tween playButtonTween = Tween.to(playButton, 0, 1f);
    playButtonTween.target(1177f);
    playButtonTween.start(tweenManager);

    // Order matters: the multiplexer offers each event to the stage first, then to this screen,
    // then to the gesture detector, and a processor returning true ends the chain, so touches a
    // button's listener claims never reach fling detection.
    inputMultiplexer = new InputMultiplexer();
    inputMultiplexer.addProcessor(stage);
    inputMultiplexer.addProcessor(this);
    inputMultiplexer.addProcessor(new GestureDetector(this));
    Gdx.input.setInputProcessor(inputMultiplexer);

    // Starts the page buttons in the state the page-change code maintains: only the button for
    // currentPage (0 here) is checked and disabled, and the rest keep their default unchecked,
    // enabled state.
    pageButtons[currentPage].setChecked(true);
    pageButtons[currentPage].setDisabled(true);
  }

  @Override
  protected void update(float delta) {
    tweenManager.update(delta);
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
    // Each guarded field is nulled after release, so its null check makes a repeated dispose call
    // skip it.
    if (backgroundTexture != null) {
      backgroundTexture.dispose();
      backgroundTexture = null;
    }

    if (helpAtlas != null) {
      helpAtlas.dispose();
      helpAtlas = null;
    }

    if (stage != null) {
      stage.dispose();
      stage = null;
    }

    if (leftSliderSprite != null) {
      leftSliderSprite.getTexture().dispose();
      leftSliderSprite = null;
    }

    if (rightSliderSprite != null) {
      rightSliderSprite.getTexture().dispose();
      rightSliderSprite = null;
    }

    if (leftSliderTexture != null) {
      leftSliderTexture.dispose();
      leftSliderTexture = null;
    }

    if (rightSliderTexture != null) {
      rightSliderTexture.dispose();
      rightSliderTexture = null;
    }

    for (int i = 0; i < pageTextures.length; i++) {
      if (pageTextures[i] != null) {
        pageTextures[i].dispose();
        pageTextures[i] = null;
      }
    }
  }

  @Override
  public void loadAssets() {
    // Assigned here as well as in the constructor because this method runs from the base
    // constructor before the constructor body sets pageCount. The arrays sized from it,
    // pageTextures here and pageButtons in createWidgets, would otherwise have length 0.
    // createWidgets also builds its Skin from helpAtlas, so this has to run first.
    pageCount = 8;
    pageTextures = new Texture[pageCount];

    helpAtlas = new TextureAtlas(Gdx.files.internal("images/help_screen/help_scr.atlas"));
    backgroundTexture = new Texture(Gdx.files.internal("images/map_selection/bg_game_screen.jpg"));
    leftSliderTexture = new Texture(Gdx.files.internal("images/help_screen/left_slider.jpg"));
    rightSliderTexture = new Texture(Gdx.files.internal("images/help_screen/right_slider.jpg"));

    leftSliderSprite = new Sprite(leftSliderTexture);
    rightSliderSprite = new Sprite(rightSliderTexture);

    loadPageTexture();
  }

  @Override
  public void render() {
    super.render();

    batch.setProjectionMatrix(GameCamera.camera.combined);
    batch.begin();

    // Draw order sets the layering: the background, then the current page at (215, 100), then both
    // slider sprites over it, then the title, with the stage drawn last so the buttons sit above
    // everything.
    batch.draw(backgroundTexture, 0f, 0f);
    batch.draw(pageTextures[currentPage], 215f, 100f);

    leftSliderSprite.draw(batch);
    rightSliderSprite.draw(batch);

    // BitmapFont reports descent as a negative value, so subtracting it and adding the cap height
    // raises the y passed to draw above titlePos.y.
    titleFont.font.draw(batch, "Help", titlePos.x,
        titlePos.y - titleFont.font.getDescent() + titleFont.font.getCapHeight());
    batch.end();

    stage.act();
    stage.draw();
  }

  @Override
  public void layoutActors() {
    leftSliderSprite.setPosition(0f, 0f);
    rightSliderSprite.setPosition(640f, 0f);
    homeButton.setPosition(517f, 7f);
    playButton.setPosition(707f, 7f);
    // Page buttons sit in a row 40 units apart, from x 500 for page 0 to x 780 for page 7; the
    // indices are written out, so this assumes exactly eight buttons.
    pageButtons[0].setPosition(500f, 30f);
    pageButtons[1].setPosition(540f, 30f);
    pageButtons[2].setPosition(580f, 30f);
    pageButtons[3].setPosition(620f, 30f);
    pageButtons[4].setPosition(660f, 30f);
    pageButtons[5].setPosition(700f, 30f);
    pageButtons[6].setPosition(740f, 30f);
    pageButtons[7].setPosition(780f, 30f);
  }

  @Override
  public void createWidgets() {
    pageButtons = new ImageButton[pageCount];
    skin = new Skin(helpAtlas);
    table = new Table(skin);
    table.setFillParent(true);
    homeButton = new ImageButton(skin.getDrawable("help_home"));
    playButton = new ImageButton(skin.getDrawable("help_play"));

    for (int i = 0; i < pageButtons.length; i++) {
      // ImageButton takes up, down and checked drawables in that order, so a button shows the
      // focus image both while pressed and while checked as the current page.
      pageButtons[i] = new ImageButton(skin.getDrawable("btn_small_non_focus"),
          skin.getDrawable("btn_small_focus"), skin.getDrawable("btn_small_focus"));
    }
  }

  @Override
  public void addActors() {
    // addActor adds the buttons as plain children, so the table's cell layout ignores them and
    // they keep the positions set in layoutActors.
    table.addActor(homeButton);
    table.addActor(playButton);

    for (int i = 0; i < pageButtons.length; i++) {
      table.addActor(pageButtons[i]);
    }
    stage.addActor(table);
  }

  @Override
  public void addListeners() {
    homeButton.addListener(this);
    playButton.addListener(this);
    for (int i = 0; i < pageButtons.length; i++) {
      pageButtons[i].addListener(this);
    }
  }

  /**
   * Creates a new texture for currentPage every time, including when it was already loaded (the
   * old one is released), and then disposes every other page. A currentPage outside 0 to 7 loads
   * nothing, and render would then draw null.
   */
  private void loadPageTexture() {
    // The bounds check keeps an out-of-range currentPage from throwing an array index exception on
    // this line.
    if (currentPage >= 0 && currentPage < pageTextures.length && pageTextures[currentPage] != null)
      pageTextures[currentPage].dispose();
    switch (currentPage) {
    case 0:
      pageTextures[currentPage] = new Texture(
          Gdx.files.internal("images/help_screen/bg_help_1.jpg"));
      break;
    case 1:
      pageTextures[currentPage] = new Texture(
          Gdx.files.internal("images/help_screen/bg_help_2.jpg"));
      break;
    case 2:
      pageTextures[currentPage] = new Texture(
          Gdx.files.internal("images/help_screen/bg_help_3.jpg"));
      break;
    case 3:
      pageTextures[currentPage] = new Texture(Gdx.files.internal(
          "images/help_screen/help_treasure_ship.jpg"));
      break;
    case 4:
      pageTextures[currentPage] = new Texture(Gdx.files.internal(
          "images/help_screen/help_pirate.jpg"));
      break;
    case 5:
      pageTextures[currentPage] = new Texture(Gdx.files.internal(
          "images/help_screen/help_bomb_ship.jpg"));
      break;
    case 6:
      pageTextures[currentPage] = new Texture(Gdx.files.internal(
          "images/help_screen/help_cyclone.jpg"));
      break;
    case 7:
      pageTextures[currentPage] = new Texture(Gdx.files.internal(
          "images/help_screen/help_pirate_police.jpg"));
      break;
    }

    // Disposed textures stay in their slots until loadPageTexture next loads that page, so after
    // this call only the currentPage slot holds a texture that has not been disposed.
    disposeOtherPages();
  }

  private void disposeOtherPages() {
    for (int i = 0; i < pageCount; i++) {
      if (i != currentPage && pageTextures[i] != null) {
        pageTextures[i].dispose();
      }
    }
  }

  @Override
  public boolean touchDown(float x, float y, int pointer, int button) {
    return true;
  }

  @Override
  public boolean tap(float x, float y, int count, int button) {
    return true;
  }

  @Override
  public boolean longPress(float x, float y) {
    return false;
  }

  @Override
  public boolean fling(float velocityX, float velocityY, int button) {
    // A negative x velocity (a leftward swipe) moves to the next page and a positive one to the
    // previous, each wrapping around: page 7 flung left becomes 0, and page 0 flung right becomes
    // 7. A velocity of exactly 0 keeps the page but still reloads its texture.
    if (velocityX < 0) {
      currentPage = (currentPage + 1 < pageCount) ? currentPage + 1 : 0;
    } else if (velocityX > 0) {
      currentPage = (currentPage - 1 >= 0) ? currentPage - 1 : pageCount - 1;
    }

    loadPageTexture();
    updateButtonStates();
    pageButtons[currentPage].setChecked(true);
    pageButtons[currentPage].setDisabled(true);

    return false;
  }

  @Override
  public boolean pan(float x, float y, float deltaX, float deltaY) {
    return false;
  }

  @Override
  public boolean panStop(float x, float y, int pointer, int button) {
    return false;
  }

  @Override
  public boolean zoom(float initialDistance, float distance) {
    return false;
  }

  @Override
  public void pinchStop() {
  }

  @Override
  public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
    return false;
  }

  private void updateButtonStates() {
    for (int i = 0; i < pageButtons.length; i++) {
      if (currentPage != i) {
        pageButtons[i].setChecked(false);
        pageButtons[i].setDisabled(false);
      }
    }
  }

  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    if (gameData.prefs.getBoolean("sound", true)) {
      SoundBank.btnClickSound.play(1.0f);
    }

    // Home and play build the next screen, hand it to game.setScreen, dispose this screen and
    // return at once, so the page refresh below never runs on the disposed screen.
    if (event.getListenerActor().equals(homeButton)) {

      MainScreen mainScreen = new MainScreen(game);
      game.setScreen(mainScreen);
      dispose();
      return true;

    } else if (event.getListenerActor().equals(playButton)) {

      MapSelectScreen mapScreen = new MapSelectScreen(game);
      game.setScreen(mapScreen);
      dispose();
      return true;

    } else if (event.getListenerActor().equals(pageButtons[0])) {
      // Each page button sets currentPage to its own index; a listener actor that matches no
      // branch leaves currentPage unchanged, and the current page is simply reloaded.
      currentPage = 0;
    } else if (event.getListenerActor().equals(pageButtons[1])) {
      currentPage = 1;
    } else if (event.getListenerActor().equals(pageButtons[2])) {
      currentPage = 2;
    } else if (event.getListenerActor().equals(pageButtons[3])) {
      currentPage = 3;
    } else if (event.getListenerActor().equals(pageButtons[4])) {
      currentPage = 4;
    } else if (event.getListenerActor().equals(pageButtons[5])) {
      currentPage = 5;
    } else if (event.getListenerActor().equals(pageButtons[6])) {
      currentPage = 6;
    } else if (event.getListenerActor().equals(pageButtons[7])) {
      currentPage = 7;
    }

    loadPageTexture();
    updateButtonStates();
    pageButtons[currentPage].setChecked(true);
    pageButtons[currentPage].setDisabled(true);

    return true;
  }
}
