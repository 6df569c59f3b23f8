/*
 * Base for scrollable store lists drawn on their own stage with a 1280x768 stretched viewport. The
 * constructor sets up the skin from the given atlas, a font with a matching label style, and a
 * background sprite. Subclasses build each row in createRow and call populateRows to stack the
 * rows in a vertically scrolling pane. The constructor creates the shared GameData singleton if no
 * other code has yet, so every list reads the same game state.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class ListScreen {

	protected Skin skin;
	protected GameData gameState;
	protected StoreScreen2 listener;
	protected Game2 game;
	private TextureAtlas atlas;
	private BitmapText font;
	protected Sprite background;
	public Stage stage;
	private Table root;
	private Table content;
	protected Label.LabelStyle labelStyle;

	public ListScreen(TextureAtlas atlas, StoreScreen2 listener, Game2 game) {
		this.listener = listener;
		if (GameData.instance == null) {
			GameData.instance = new GameData();
		}
		this.gameState = GameData.instance;
		this.game = game;
		this.atlas = atlas;

		this.font = new BitmapText("fonts/calson_pro.fnt", "fonts/calson_pro.png");
		this.font.font.setColor(Color.valueOf("6A3C0D"));

		// Layout coordinates are in 1280x768 units, stretched to fill the screen.
		this.stage = new Stage(new StretchViewport(1280, 768));
		this.root = new Table();
		this.content = new Table();
		this.skin = new Skin(atlas);

		this.background = new Sprite(new Texture(Gdx.files.internal("images/store/bg_view.png")));

		this.labelStyle = new Label.LabelStyle();
		this.labelStyle.font = this.font.font;
		this.labelStyle.fontColor = this.font.font.getColor();
	}

	protected abstract Table createRow(int index, StoreScreen2 listener);

	/**
	 * Each call replaces what an earlier call added with new rows in content and a new scroll
	 * table in root.
	 */
	protected final void populateRows(int rows, StoreScreen2 listener) {
		this.content.clear();
		this.root.clear();
		for (int ndx = 0; ndx < rows; ndx++) {
			this.content.add(createRow(ndx, listener)).padTop(0).row();
		}
		ScrollPane scrollPane = new ScrollPane(this.content);
		// Only vertical scrolling is allowed; horizontal scrolling is turned off.
		scrollPane.setScrollingDisabled(true, false);

		Table scrollTable = new Table();
		this.stage.addActor(this.root);
		scrollTable.add(scrollPane).row();

		this.root.add(scrollTable);
		// The list sits at 170,90, as wide as the background and 550 units tall.
		this.root.setPosition(170, 90);
		this.root.setSize(this.background.getWidth(), 550);
	}

	/**
	 * The atlas passed to the constructor is disposed here as well, so callers must not use it
	 * after this.
	 */
	public void dispose() {
		this.stage.dispose();
		this.font.font.getRegion().getTexture().dispose();
		this.background.getTexture().dispose();
		this.background = null;
		this.atlas.dispose();
		this.skin.dispose();
	}

	/**
	 * Returning false means the click was not handled; subclasses check their own buttons first
	 * and fall back here.
	 */
	public boolean handleClick(Actor actor) {
		return false;
	}
}
