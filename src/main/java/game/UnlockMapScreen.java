/*
 * Offers to unlock a map for the coin price in its XML element, drawing a popup and two buttons
 * over the inner screen. OK resets the stored value under the map's name, charges the price and
 * may record the current map as unlocked. After that, both OK and cancel replace this popup with a
 * new MapSelectScreen or ScoreScreen. The element is read for the price on every render.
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
import com.badlogic.gdx.utils.XmlReader;

public final class UnlockMapScreen extends BaseScreen {

	private ImageButton okButton;
	private ImageButton cancelButton;
	private TextureAtlas atlas;
	private Sprite background; 
	private BitmapText font;
	/**
	 * Anchors for the two text lines in camera units; the title starts 60 units to the right of
	 * the price line.
	 */
	private Vector2 titlePosition = new Vector2(590,520); 
	private Vector2 pricePosition = new Vector2(530,470);
	/**
	 * Supplies the "price" attribute that is shown and charged, and the "name" passed to
	 * resetValue.
	 */
	private XmlReader.Element mapElement;

	public UnlockMapScreen(MapSelectScreen2 prevScreen, Game2 game,XmlReader.Element element)
	{
		super(prevScreen, game);
		mapElement = element;
		Gdx.input.setInputProcessor(stage);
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
	public void dispose()
	{
		super.dispose();
		if(atlas != null)
		{
			atlas.dispose();
			atlas = null;
		}
		if(background != null)
		{
			background.getTexture().dispose();
			background = null;
		}
		if(stage != null)
		{
			// The stage is disposed and nulled here as well, after super.dispose.
			stage.dispose();
			stage = null;
		}
		if(font != null)
		{
			font.font.dispose();
			font = null;
		}
	}

	@Override
	public void loadAssets()
	{
		atlas = new TextureAtlas(Gdx.files.internal("images/unlock_dialog/unlock_img.atlas"));
		background = new Sprite(new Texture(Gdx.files.internal("images/unlock_dialog/bg_purchase_pop_up.png")));
		font = new BitmapText("fonts/sc_gum.fnt","fonts/sc_gum.png");
	}

	@Override
	public void layoutActors()
	{
		background.setPosition(420,230);
		okButton.setPosition(490, 250);
		cancelButton.setPosition(850,250);
	}

	@Override
	public void createWidgets()
	{
		Skin skin = new Skin(atlas);		
		// Fill parent makes the table span the stage, so the button positions set in layoutActors
		// are stage coordinates.
		table = new Table(skin);
		table.setFillParent(true);
		
		okButton = new ImageButton(skin.getDrawable("btn_ok_popup_non_focus"), skin.getDrawable("btn_ok_popup_focus"));
		cancelButton = new ImageButton(skin.getDrawable("btn_cancel_popup_non_focus"), skin.getDrawable("btn_cancel_popup_focus"));
	}

	@Override
	public void addActors()
	{
		table.addActor(okButton);
		table.addActor(cancelButton);
		stage.addActor(table);
	}

	@Override
	public void addListeners()
	{
		okButton.addListener(this);
		cancelButton.addListener(this);
	}

	@Override
	public void render()
	{
		super.render();
		inner.render();
		batch.setProjectionMatrix(GameCamera.camera.combined);

		batch.begin();
		background.draw(batch);
		font.font.draw(batch, "Wanna play this map?", titlePosition.x, titlePosition.y - font.font.getDescent() + font.font.getCapHeight());
		font.font.draw(batch, "Unlock this map with "+mapElement.getInt("price")+" coins.", pricePosition.x, pricePosition.y - font.font.getDescent() + font.font.getCapHeight());
		batch.end();
		// Stage actions are advanced here in render, right before the buttons are drawn over the
		// text.
		stage.act();
		stage.draw();
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Acts on touch down rather than touch up, so a press on OK commits at once.
		if(event.getListenerActor().equals(okButton))
		{
			gameData.resetValue(mapElement.get("name"));
			// The price is negated to deduct it: a price of 300 adds -300 to the total.
			gameData.addTotalCoins(-mapElement.getInt("price"));
			// Reads currentMap with a default of "1"; a non-numeric stored value makes parseInt
			// throw.
			int currentMap = Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1"));
			// record the current map as unlocked and save the store
			if(currentMap <= 6)
			{
				// Only a currentMap of 6 or less is written, so 4 stores "4" and 7 writes nothing.
				// The string goes into values and is then saved through the store's storage.
				PreferenceStore store = gameData.scoreStore;
				store.values.put("unlocked_map", String.valueOf(currentMap));
				PreferenceStore.save(store.storage, store.values);
			}
			
			// Both buttons rebuild the screen type this popup came from; anything other than
			// MapSelectScreen goes to ScoreScreen.
			if(inner instanceof MapSelectScreen)
			{
				MapSelectScreen mapScreen = new MapSelectScreen(game);
				game.setScreen(mapScreen);
				dispose();
			}else {
				ScoreScreen mapScreen = new ScoreScreen(game);
				game.setScreen(mapScreen);
				dispose();
			}
		}else if(event.getListenerActor().equals(cancelButton)){
			
			if(inner instanceof MapSelectScreen)
			{
				MapSelectScreen mapScreen = new MapSelectScreen(game);
				game.setScreen(mapScreen);
				dispose();
			}else {
				ScoreScreen mapScreen = new ScoreScreen(game);
				game.setScreen(mapScreen);
				dispose();
			}
		}
		return true;
	}
}
