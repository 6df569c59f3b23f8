/*
 * Draws the sale popup over the store. render lets the base class and inner draw first, then draws
 * the popup background, two text lines and the stage with the buy and cancel buttons.
 * createWidgets needs the atlas from loadAssets, and addActors and layoutActors need the buttons
 * from createWidgets, so they must run in that order. This screen is the listener of both buttons
 * and tells them apart in touchUp by the listener actor.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Sale popup opened by the store's sale tag and drawn over the store: buy sells the sale coin pack
 * through billing, cancel returns to a new store screen.
 */
public final class PurchaseScreen extends BaseScreen {

	private ImageButton buyButton;
	private ImageButton cancelButton;
	private BitmapText font;
	private Sprite background;
	private Skin skin;
	private TextureAtlas atlas;

	public PurchaseScreen(StoreScreen2 prevScreen, Game2 game) {
		super(prevScreen, game);
		font = new BitmapText("fonts/sc_gum.fnt", "fonts/sc_gum.png");
		// Input goes to the stage so the buttons' listener (this screen) gets the touches.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void loadAssets() {
		// The skin in createWidgets takes its drawables from this atlas, so the atlas must be
		// loaded first.
		atlas = new TextureAtlas(Gdx.files.internal("images/unlock_dialog/unlock_img.atlas"));
		background = new Sprite(new Texture(Gdx.files.internal("images/unlock_dialog/bg_purchase_pop_up.png")));
	}

	@Override
	public void layoutActors() {
		// The buttons sit 40 units above the background's lower edge, which is at y 230.
		background.setPosition(280, 230);
		buyButton.setPosition(370, 270);
		cancelButton.setPosition(730, 270);
	}

	@Override
	public void createWidgets() {
		table = new Table();
		skin = new Skin(atlas);
		// Each button uses the non-focus drawable as its normal image and the focus drawable as
		// its pressed image.
		buyButton = new ImageButton(skin.getDrawable("btn_buy_non_focus"), skin.getDrawable("btn_buy_focus"));
		cancelButton = new ImageButton(skin.getDrawable("btn_cancel_popup_non_focus"), skin.getDrawable("btn_cancel_popup_focus"));
	}

	@Override
	public void addActors() {
		table.addActor(buyButton);
		table.addActor(cancelButton);
		stage.addActor(table);
	}

	@Override
	public void addListeners() {
		buyButton.addListener(this);
		cancelButton.addListener(this);
	}

	@Override
	public void render() {
		super.render();
		inner.render();
		// The batch uses the game camera, so the fixed text and background coordinates share the
		// buttons' space.
		batch.setProjectionMatrix(GameCamera.camera.combined);
		batch.begin();
		background.draw(batch);
		Vector2 firstLinePos = new Vector2(320, 520);
		// BitmapFont puts y at the top of the capitals. Adding the cap height and subtracting the
		// negative descent puts the lowest descender at 520; the second line is placed the same
		// way at 460.
		font.font.draw(batch, "Sale! Coin Ultimate Pack", firstLinePos.x,
				firstLinePos.y - font.font.getDescent() + font.font.getCapHeight());
		Vector2 secondLinePos = new Vector2(320, 460);
		font.font.draw(batch, "20000 coins", secondLinePos.x,
				secondLinePos.y - font.font.getDescent() + font.font.getCapHeight());
		batch.end();
		// The stage draws after batch.end, so the buttons appear on top of the background and
		// text.
		stage.draw();
	}

	@Override
	protected void update(float delta) {
		super.update(delta);
		// The no-argument stage.act advances the actors by the frame time it reads itself, not by
		// the delta passed in.
		stage.act();
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Claiming the press lets the same listener receive touchUp.
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// Only these two buttons carry this listener, so a touch on any other actor does nothing
		// here.
		if (event.getListenerActor().equals(buyButton)) {
			// The pack is granted only when billing reports the purchase successful (PrefStore).
			game.helper.getInput().purchase("coin_ultimate_sale_propack");
		} else if (event.getListenerActor().equals(cancelButton)) {
			// A new store screen replaces this one, and this screen frees its own resources right
			// after the switch.
			StoreScreen2 storeScreen = new StoreScreen2(game);
			game.setScreen(storeScreen);
			dispose();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Each resource is set to null after release, so calling dispose again skips it.
		if (atlas != null) {
			atlas.dispose();
			atlas = null;
		}
		if (skin != null) {
			skin.dispose();
			skin = null;
		}
		if (background != null) {
			// The texture was created together with the sprite in loadAssets, so this is where
			// this class releases it.
			background.getTexture().dispose();
			background = null;
		}
		if (font != null) {
			font.font.dispose();
			font = null;
		}
	}
}
