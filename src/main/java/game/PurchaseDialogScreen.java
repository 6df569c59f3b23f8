/*
 * Confirmation dialog for replacing a held multiplier. It draws a two-line warning built from the
 * requested amount and the current quantity of itemType, and offers OK and Cancel buttons that
 * both open a new StoreScreen2 and dispose this one. On OK, touchUp deducts a coin price from one
 * table and stores the booster with a second value from getCost. An itemType of "coin_booster"
 * selects the coin tables and any other string selects the ship tables, which also update
 * LevelStats. createWidgets needs the atlas from loadAssets, and layoutActors needs both.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * purchase dialog screen
 * 
 * 
 */
public final class PurchaseDialogScreen extends BaseScreen
	{
	/** Multiplier value */
	private int amount = 0;

	/** Item type */
	private String itemType = "";

	/** Backgrounds */
	private Sprite background;

	/** Buttons */
	private ImageButton okButton, cancelButton;

	/** Font writer */
	private BitmapText font;

	/** Texture atlas */
	private TextureAtlas atlas;

	/**
	 * Constructor for purchase dialog screen
	 * 
	 * @param prev
	 *            Previous screen
	 * @param game
	 *            Game instance
	 * @param amount
	 *            Multiplier value
	 * @param itemType
	 *            Item type
	 */
	public PurchaseDialogScreen(StoreScreen2 prev, Game2 game, int amount,
			String itemType)
		{
		super(prev, game);

		// Only 2, 5 and 10 for coin boosters, or 2, 3 and 4 otherwise, have entries in the price
		// and cost tables, and any other value yields 0 for both.
		this.amount = amount;
		// Must be non-null, since touchUp and getCost call equals on it.
		this.itemType = itemType;
		// Grab input
		Gdx.input.setInputProcessor(stage);
		}

	@Override
	public void show()
		{
		// Take no action when show
		}

	@Override
	public void hide()
		{
		// take no action when hide
		}

	@Override
	public void pause()
		{
		// take no action when pause
		}

	@Override
	public void resume()
		{
		// take no action when resume
		}

	@Override
	public void dispose()
		{
		// Background is set to null below, so this must run at most once.
		super.dispose();

		// Dispose background sprite
		background.getTexture().dispose();
		background = null;

		// Dispose texture atlas
		atlas.dispose();

		font.font.dispose();
		}

	@Override
	public void render()
		{
		super.render();

		// Clear the screen
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.setProjectionMatrix(GameCamera.camera.combined);
		batch.begin();

		// Render backgrounds
		background.draw(batch);
		Vector2 firstLinePos = new Vector2(320, 520);
		font.font.draw(batch, "Purchasing " + amount + "X will lapse current available",
				firstLinePos.x, firstLinePos.y - font.font.getDescent() + font.font.getCapHeight());
		Vector2 secondLinePos = new Vector2(320, 460);
		// For amount 5 with 2 held, the two lines read "Purchasing 5X will lapse current
		// available" and "2X multiplier.".
		font.font.draw(batch, gameData.getItemQuantity(itemType) + "X multiplier.",
				secondLinePos.x, secondLinePos.y - font.font.getDescent() + font.font.getCapHeight());
		batch.end();

		// Update and draw the UI
		stage.draw();
		}

	/**
	 * Act when invoked
	 * 
	 * @param delta
	 *            Elapsed time
	 */
	@Override
	protected void update(float delta)
		{
		super.update(delta);

		// The stage is advanced here with the frame delta, while render only draws it.
		stage.act(delta);
		}

	@Override
	public void loadAssets()
		{
		// Create texture atlas
		atlas = new TextureAtlas(Gdx.files.internal("images/"
				+ "unlock_dialog/unlock_img.atlas"));

		// Load background image
		background = new Sprite(new Texture(Gdx.files.internal("images/"
				+ "unlock_dialog/bg_purchase_pop_up.png")));
		
		// The 1.1 scale is set once here, and render never changes it.
		font = new BitmapText("fonts/sc_gum.fnt", "fonts/sc_gum.png");
		font.font.getData().setScale(1.1f, 1.1f);
		}

	@Override
	public void layoutActors()
		{
		background.setPosition(280, 230);
		okButton.setPosition(370, 270);
		cancelButton.setPosition(730, 270);
		}

	@Override
	public void createWidgets()
		{
		Skin skin = new Skin(atlas);
		table = new Table(skin);

		// Create ok and cancel button
		okButton = new ImageButton(skin
				.getDrawable("btn_ok_popup_non_focus"), skin
				.getDrawable("btn_ok_popup_focus"));
		cancelButton = new ImageButton(skin
				.getDrawable("btn_cancel_popup_non_focus"), skin
				.getDrawable("btn_cancel_popup_focus"));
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
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button)
		{
		// Returning true claims the touch, so scene2d then delivers the matching touchUp to this
		// listener.
		return true;
		}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button)
		{
		Actor actor = event.getListenerActor();

		if (actor.equals(okButton))
			{
			
			// For example, coin_booster at 10 costs 1200 coins, and a ship booster at 3 costs 300.
			int price = 0;
			
			if (itemType.equals("coin_booster")) {
				switch (amount) {
				case 2:
					price = 200;
					break;

				case 5:
					price = 500;
					break;

				case 10:
					price = 1200;
					break;
				}
			} else {
				switch (amount) {
				case 2:
					price = 150;
					break;

				case 3:
					price = 300;
					break;

				case 4:
					price = 500;
					break;
				}				
			}					
			// The negative argument subtracts the price from the total, and with an unlisted
			// amount nothing changes.
			gameData.addTotalCoins(-price);
			
			if (itemType.equals("coin_booster"))
				gameData.setCoinBooster(amount, getCost());
			else
				{
				gameData.setShipBooster(amount, getCost());
				LevelStats.getInstance().upgradeShipMultiplierCount++;
				
				// An upgrade to 4 counts in both the general tally and the 4x tally.
				if (amount == 4) 
					LevelStats.getInstance().upgradeShipMultiplierTo4xCount++;
				
				LevelStats.getInstance().finishRound(0);
				LevelStats.getInstance().advanceLevel();
				}

			// Move back to store screen
			StoreScreen2 storeScreen = new StoreScreen2(game);
			game.setScreen(storeScreen);
			dispose();
			}
		else if (actor.equals(cancelButton))
			{
			// Move back
			StoreScreen2 storeScreen = new StoreScreen2(game);
			game.setScreen(storeScreen);
			dispose();
			}
		}

	/**
	 * Get cost of item
	 * 
	 * @return Cost amount
	 */
	private int getCost()
		{
		// This table is separate from the coin price in touchUp, and its value becomes the second
		// argument to setCoinBooster or setShipBooster, for example 30 for coin_booster at 10.
		if (itemType.equals("coin_booster"))
			{
			switch (amount)
				{
				case 2:
					return 15;

				case 5:
					return 25;

				case 10:
					return 30;
				}
			}
		else
			{
			switch (amount)
				{
				case 2:
					return 20;

				case 3:
					return 25;

				case 4:
					return 25;
				}
			}

		return 0;
		}
	}
