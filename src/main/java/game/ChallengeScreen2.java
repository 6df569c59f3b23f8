/*
 * Popup screen that lists the challenges whose message names the current map. Each row shows a
 * running number, the sender's user id and the time from the challenge data. The constructor body
 * relies on the base screen having run loadAssets and createWidgets, and then fills the scrolling
 * table. render draws the popup image and a header. The OK button switches to a fresh map
 * selection screen and disposes this one.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public final class ChallengeScreen2 extends BaseScreen {
  private Sprite normalButtonSprite;
  private Sprite focusButtonSprite;
  private Sprite background;
  private Label.LabelStyle labelStyle;
  private BitmapText fontHolder;
  private ArrayList<BeatenPlayer> challenges;
  private Table mainTable;
  private Table listTable;
  private ImageButton okButton;
  private int matchCount;

  public ChallengeScreen2(MapSelectScreen parent, Game2 app, ArrayList players) {
    super(parent, app);
    this.challenges = players;
    for (int i = 0; i < challenges.size(); i++) {
      Request2 info = challenges.get(i);
      // The current map id is read from the score store on every pass, defaulting to "1"; a
      // non-numeric stored value throws NumberFormatException.
      int id = Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1"));
      if ((info.msg_.equals(GameData.getMapName(id)))) {
        // matchCount counts only matching entries, so rows are numbered without gaps. For entries
        // naming maps A, B, A while the current map is A, the rows are 1 and 2.
        matchCount++;
        String playerId = info.sender_.userId;
        // The data is parsed as an int and printed back, so a non-numeric value throws, and "007"
        // would show as 7.
        int timeSeconds = Integer.parseInt(info.data_);
        Label indexLabel = new Label(String.valueOf(matchCount), labelStyle);
        Label idLabel = new Label(playerId, labelStyle);
        Label timeLabel = new Label(String.valueOf(timeSeconds), labelStyle);
        Table row = new Table();
        row.add(indexLabel).align(Align.left).padLeft(50.0f).padRight(40.0f);
        row.add(idLabel).align(Align.center).padLeft(120.0f).expandX();
        row.add(timeLabel).align(Align.right).padLeft(150.0f);
        row.pack();
        row.align(Align.top);
        listTable.add(row).row();
      }
    }
    ScrollPane scrollPane = new ScrollPane(listTable);
    // Horizontal scrolling is off, so the list scrolls only vertically.
    scrollPane.setScrollingDisabled(true, false);
    Table scrollContainer = new Table();
    stage.addActor(mainTable);
    // The fields used here are set in createWidgets and loadAssets, which must have run through
    // the super constructor before this point.
    mainTable.setSize(background.getWidth(), 260.0f);
    mainTable.setPosition(250.0f, 290.0f);
    mainTable.align(Align.top);
    scrollContainer.add(scrollPane).row();
    mainTable.add(scrollContainer);
    Gdx.input.setInputProcessor(stage);
  }

  @Override
  public final void loadAssets() {
    background = new Sprite(new Texture(Gdx.files.internal("images/map_selection/challenge_pop_up.png")));
    focusButtonSprite = new Sprite(new Texture(Gdx.files.internal("images/reward_dialog/reward_ok_focus.png")));
    normalButtonSprite = new Sprite(new Texture(Gdx.files.internal("images/reward_dialog/reward_ok_non_focus.png")));
  }

  @Override
  public final void layoutActors() {
    background.setPosition(360.0f, 180.0f);
    okButton.setPosition(660.0f, 200.0f);
  }

  @Override
  public final void createWidgets() {
    fontHolder = new BitmapText("fonts/sans_serif.fnt", "fonts/sans_serif.png");
    fontHolder.font.getData().setScale(0.5f, 0.5f);
    mainTable = new Table();
    listTable = new Table();
    table = new Table();
    // These wrap the sprites made in loadAssets, so loadAssets must run before createWidgets.
    Drawable normalDrawable = new SpriteDrawable(normalButtonSprite);
    Drawable focusDrawable = new SpriteDrawable(focusButtonSprite);
    okButton = new ImageButton(normalDrawable, focusDrawable);
    labelStyle = new Label.LabelStyle();
    labelStyle.font = fontHolder.font;
    labelStyle.fontColor = fontHolder.font.getColor();
    // labelStyle.font is the same font object as fontHolder.font, and scale adds to the current
    // scale. So the 0.5 set above becomes 1.0, both for the labels and for the header text drawn
    // in render.
    labelStyle.font.getData().scale(fontHolder.font.getScaleX());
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
    inner.render();
    batch.setProjectionMatrix(GameCamera.camera.combined);
    batch.begin();
    background.draw(batch);
    // The header is chosen by the size of the whole list passed in, not by matchCount, the number
    // of rows shown.
    if (challenges.size() > 0) {
      Vector2 position = new Vector2(400.0f, 560.0f);
      // The y position is offset from the fixed point by the font's cap height minus its descent.
      fontHolder.font.draw(batch, "Following challenges are left:", position.x,
          position.y - fontHolder.font.getDescent() + fontHolder.font.getCapHeight());
    } else {
      Vector2 position = new Vector2(400.0f, 560.0f);
      fontHolder.font.draw(batch, "Currently there are no challenges.", position.x,
          position.y - fontHolder.font.getDescent() + fontHolder.font.getCapHeight());
    }
    batch.end();
    stage.draw();
  }

  @Override
  protected final void update(float delta) {
    super.update(delta);
    stage.act();
  }

  @Override
  public final boolean touchDown(InputEvent event, float x, float y, int p, int button) {
    // Returning true claims the touch, so scene2d also delivers touchUp to this listener.
    return true;
  }

  @Override
  public final void touchUp(InputEvent event, float x, float y, int p, int button) {
    if (event.getListenerActor().equals(okButton)) {
      MapSelectScreen screen = new MapSelectScreen(game);
      game.setScreen(screen);
      // The new screen is set first; dispose then frees this screen's textures and font.
      dispose();
    }
  }

  @Override
  public final void dispose() {
    super.dispose();
    // Each resource is nulled after disposal, so a second dispose call skips it.
    if (background != null) {
      background.getTexture().dispose();
      background = null;
    }
    if (fontHolder != null) {
      fontHolder.font.dispose();
      fontHolder = null;
    }
    if (normalButtonSprite != null) {
      normalButtonSprite.getTexture().dispose();
      normalButtonSprite = null;
    }
    if (focusButtonSprite != null) {
      focusButtonSprite.getTexture().dispose();
      focusButtonSprite = null;
    }
  }
}
