/*
 * Blocks further play in the trial with a purchase popup drawn over the inner screen. Its two
 * image buttons sit in a stage that receives input. touchUp either starts a purchase of a fixed
 * product id through game.helper, or clears the level session and mission statistics and switches
 * to a new MapSelectScreen. The font is built in the constructor, the atlas and background come
 * from loadAssets, and dispose releases the font, atlas, skin and background.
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
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class TrialPurchaseScreen extends BaseScreen {

	private ImageButton buyButton;
	private ImageButton laterButton;
	private BitmapText font;
	private Sprite background;
	private Skin skin;
	private TextureAtlas atlas; 

	public TrialPurchaseScreen(GameScreen prevScreen, Game2 game){
		super(prevScreen, game);
		font = new BitmapText("fonts/sans_serif.fnt","fonts/sans_serif.png");
		// The stage gets input, so taps reach the buttons and, through their listeners, this
		// screen's touchDown and touchUp.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void loadAssets() {
		atlas = new TextureAtlas(Gdx.files.internal("images/unlock_dialog/unlock_img.atlas"));
		background = new Sprite(new Texture(Gdx.files.internal("images/unlock_dialog/bg_purchase_pop_up.png")));
	}

	@Override
	public void layoutActors() {
		background.setPosition(280, 230);
		buyButton.setPosition(370, 270);
		laterButton.setPosition(730, 270);
	}

	@Override
	public void createWidgets() {
		table = new Table();
		skin = new Skin(atlas);
		// The non_focus drawable is the button's up image and the focus drawable is its down
		// image, shown while the button is pressed.
		buyButton = new ImageButton(skin.getDrawable("btn_buy_non_focus"),skin.getDrawable("btn_buy_focus"));
		laterButton = new ImageButton(skin.getDrawable("btn_later_non_focus"),skin.getDrawable("btn_later_focus"));
	}

	@Override
	public void addActors() {
		table.addActor(buyButton);
		table.addActor(laterButton);
		stage.addActor(table);
	}

	@Override
	public void addListeners() {
		buyButton.addListener(this);
		laterButton.addListener(this);
	}

	@Override
	public void render() {
		super.render();
		// The inner screen is drawn first, then the popup background and text, then the stage, so
		// the buttons draw on top of everything.
		inner.render();
		batch.setProjectionMatrix(GameCamera.camera.combined);
		batch.begin();
		background.draw(batch);
		Vector2 position = new Vector2(300,520);
		font.font.setColor(Color.valueOf("ffffff"));
		font.font.getData().setScale(1.0f, 1.0f);
		// BitmapFont descent is negative, so subtracting it and adding cap height raises the draw
		// point; the given position then marks roughly the bottom of the line rather than its top.
		// The three lines step down by 50 units.
		font.font.draw(batch, "You cannot play further in the trial version.", position.x, position.y - font.font.getDescent() + font.font.getCapHeight());
		Vector2 position1 = new Vector2(300,470);
		font.font.setColor(Color.valueOf("ffffff"));
		font.font.getData().setScale(1.0f, 1.0f);
		font.font.draw(batch, "Kindly purchase this map for $0.99 and", position1.x, position1.y - font.font.getDescent() + font.font.getCapHeight());
		Vector2 position2 = new Vector2(300,420);
		font.font.setColor(Color.valueOf("ffffff"));
		font.font.getData().setScale(1.0f, 1.0f);
		font.font.draw(batch, "play unrestricted.", position2.x, position2.y - font.font.getDescent() + font.font.getCapHeight());
		batch.end();
		stage.draw();
	}
	
	@Override
	protected void update(float delta)
	{
		super.update(delta);
		stage.act();
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning true claims the touch, which scene2d requires before it delivers the matching
		// touchUp.
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

		if(event.getListenerActor().equals(buyButton))
		{
			// The purchase is only requested here; this screen stays open and nothing else
			// changes.
			game.helper.getInput().purchase("sku_id_map_christmas_land");
		}else if(event.getListenerActor().equals(laterButton))
		{
			// Later clears the session and the mission and goes back to the map screen.
			LevelSession.instance = null;
			LevelStats.secInst = null;
			MapSelectScreen mapScreen = new MapSelectScreen(game);
			game.setScreen(mapScreen);
			dispose();
		}
	}
	
	@Override
	public void dispose() {
		// super.dispose runs first; each resource is then released once and nulled, so a second
		// call skips it.
		super.dispose();
		if(atlas != null)
		{
			atlas.dispose();
			atlas = null;
		}
		if(skin != null)
		{
			skin.dispose();
			skin = null;
		}
		if(background != null)
		{
			background.getTexture().dispose();
			background = null;
		}
		if(font != null)
		{
			font.font.dispose();
			font = null;
		}
	}
}
