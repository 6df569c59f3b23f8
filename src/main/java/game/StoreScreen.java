/*
 * Builds the twelve-row store list and turns clicks on its buttons into purchases. The constructor
 * creates the booster bar slots and the Christmas icon before populateRows(12, ...) runs, because
 * createRow reads both. createRow gives each row index an icon, a named action button, and either
 * a detail label or a booster bar. handleClick dispatches on those button names. Coin packs and
 * the map go to purchaseManager, while multiplier and life buttons spend stored totalCoins through
 * gameState and update counters on the shared LevelStats. After a multiplier purchase, the
 * matching bar is found by name and refreshed from the stored qty_* value.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public final class StoreScreen extends ListScreen {

  /**
   * Receives the SKU strings for the coin packs and the map; it is assigned at the end of the
   * constructor, after populateRows, so createRow cannot use it.
   */
  private PrefStore purchaseManager;
  /**
   * Shared LevelStats instance whose counters (ship multiplier upgrades, life purchases)
   * handleClick increments.
   */
  private LevelStats boosterState;
	
	// booster progress bars
	private int slotCount=6;
	private ProgressBar2[] boosterButtons;
  private Sprite christmasIcon;

  public StoreScreen(TextureAtlas atlas, StoreScreen2 pListener, Game2 game2)
  {
    super(atlas, pListener,game2);
  	
    // Must exist before populateRows, since createRow for rows 2 to 7 stores its bar into one of
    // these slots.
    boosterButtons=new ProgressBar2[slotCount];

    // This texture is created by the screen itself and released in dispose.
    christmasIcon=new Sprite(new Texture(Gdx.files.internal("images/store/icon_christmas_land.png")));

    // 12 covers row indices 0 to 11, which are the cases createRow's switch handles.
    populateRows(12, pListener);
    boosterState=LevelStats.getInstance();
  	
  	purchaseManager=game2.helper.getInput();

  }

  /**
   *  create table for every row; row 0 stays empty once the Christmas map is owned
   */
  @Override
  protected Table createRow(int rowIndex, StoreScreen2 listener){
    ImageButton iconButton=null;
    ImageButton actionButton=null;
    String textContentString=null;
    String textDetailContentString=null;
    ProgressBar2 boosterBar=null;

    Table table=new Table(skin);

    // Row 0 becomes a bare table, with no background or button, when the stored Christmas Land
    // value parses to 0; the default "-1" keeps the row when the key is absent.
    if (rowIndex == 0
        && Integer.parseInt(this.gameState.scoreStore.getValue("Christmas Land","-1"))==0) {
      return table;
    }
    table.debug();
    table.setBackground(new SpriteDrawable(background));

    // Each case sets the icon, the action button and its name, which handleClick and
    // findBoosterButton match on. Rows 0, 1 and 8 to 11 set a detail string; rows 2 to 7 leave it
    // null and build a booster bar instead.
    switch(rowIndex){

      case 0:
          iconButton=new ImageButton(new SpriteDrawable(christmasIcon));

          actionButton=new ImageButton(
                  skin.getDrawable("btn_buy_booster_non_focus"),
                  skin.getDrawable("btn_buy_booster_focus"));

          actionButton.setName("btn_christmas_land");
          textContentString="Buy Christmas Land";
          textDetailContentString = "$0.99 ";

        break;
      case 8:
        iconButton=new ImageButton(skin.getDrawable("icon_coin_booster"));
        actionButton=new ImageButton(
          skin.getDrawable("btn_buy_booster_non_focus"),
          skin.getDrawable("btn_buy_booster_focus"));
        actionButton.setName("btn_coin_booster");
        textContentString="Coin Booster Pack.";
        textDetailContentString = "2000 coins";

  		break;
  	
  	  case 9:
    	iconButton=new ImageButton(skin.getDrawable("icon_coin_mega"));
    	actionButton=new ImageButton(
    			skin.getDrawable("btn_buy_mega_non_focus"),
    			skin.getDrawable("btn_buy_mega_focus"));
    	actionButton.setName("btn_coin_mega");
    	textContentString = "Coin Mega Pack";
        textDetailContentString = "5000 coins";

      break;

  	  case 10:
    	iconButton=new ImageButton(skin.getDrawable("icon_coin_ultra"));
    	actionButton=new ImageButton(
    			skin.getDrawable("btn_buy_ultra_non_focus"),
    			skin.getDrawable("btn_buy_ultra_focus"));
    	actionButton.setName("btn_coin_ultra");
    	textContentString = "Coin Ultra Pack";
        textDetailContentString = "10000 coins";

      break;

  	  case 11:
    	iconButton=new ImageButton(skin.getDrawable("icon_coin_ultimate"));
    	actionButton=new ImageButton(
    			skin.getDrawable("btn_buy_ultimate_non_focus"),
    			skin.getDrawable("btn_buy_ultimate_focus"));
    	actionButton.setName("btn_coin_ultimate");
    	textContentString = "Coin Ultimate Pack";
        textDetailContentString = "20000 coins";

      break;

  	  case 7:
    	iconButton=new ImageButton(skin.getDrawable("icon_treasure_ship_booster_four_x"));
    	actionButton=new ImageButton(
    			skin.getDrawable("btn_ship_4x_non_focus"),
    			skin.getDrawable("btn_ship_4x_focus"));
    	actionButton.setName("btn_coin_10x");
        textContentString = "Treasure Ship Multiplier";

    	// The bar takes the same name as its button, btn_coin_10x, so handleClick can find it by
    	// the clicked actor's name; level 4 is compared with the stored ship_booster level.
    	boosterButtons[5] =new ProgressBar2(100);
    	boosterButtons[5].setName("btn_coin_10x");
    	applyBoosterQuantity(boosterButtons[5],"ship_booster",4);
    	boosterBar=boosterButtons[5];

      break;


      case 6:
      	iconButton=new ImageButton(skin.getDrawable("icon_treasure_ship_booster_three_x"));
      	actionButton=new ImageButton(
      			skin.getDrawable("btn_ship_3x_non_focus"),
      			skin.getDrawable("btn_ship_3x_focus"));
      	actionButton.setName("btn_coin_5x");
        textContentString = "Treasure Ship Multiplier";

      	boosterButtons[4] =new ProgressBar2(100);
      	boosterButtons[4].setName("btn_coin_5x");
      	applyBoosterQuantity(boosterButtons[4],"ship_booster",3);
      	boosterBar=boosterButtons[4];

      break;

      case 5:
      	actionButton=new ImageButton(
      			skin.getDrawable("btn_ship_2x_non_focus"),
      			skin.getDrawable("btn_ship_2x_focus"));
      	actionButton.setName("btn_coin_2x");
        textContentString = "Treasure Ship Multiplier";

      	iconButton=new ImageButton(skin.getDrawable("icon_treasure_ship_booster_two_x"));
      	boosterButtons[3] =new ProgressBar2(80);
      	boosterButtons[3].setName("btn_coin_2x");
      	applyBoosterQuantity(boosterButtons[3],"ship_booster",2);
      	boosterBar=boosterButtons[3];

      break;


      case 4:
        iconButton=new ImageButton(skin.getDrawable("icon_treasure_booster_ten_x"));
        actionButton=new ImageButton(
            skin.getDrawable("btn_coin_10x_non_focus"),
            skin.getDrawable("btn_coin_10x_focus"));
        actionButton.setName("btn_ship_4x");
        textContentString = "Treasure Box Multiplier";

        boosterButtons[2] =new ProgressBar2(120);
        boosterButtons[2].setName("btn_ship_4x");
        applyBoosterQuantity(boosterButtons[2],"coin_booster",10);
        boosterBar=boosterButtons[2];

      break;

      case 3:
        iconButton=new ImageButton(skin.getDrawable("icon_treasure_booster_five_x"));
        actionButton=new ImageButton(
            skin.getDrawable("btn_coin_5x_non_focus"),
            skin.getDrawable("btn_coin_5x_focus"));
        actionButton.setName("btn_ship_3x");
        textContentString = "Treasure Box Multiplier";

        boosterButtons[1] =new ProgressBar2(100);
        boosterButtons[1].setName("btn_ship_3x");
        applyBoosterQuantity(boosterButtons[1],"coin_booster",5);
        boosterBar=boosterButtons[1];

      break;

      case 2:
        iconButton=new ImageButton(skin.getDrawable("icon_treasure_booster_two_x"));
        actionButton=new ImageButton(
                skin.getDrawable("btn_coin_2x_non_focus"),
                skin.getDrawable("btn_coin_2x_focus"));
        actionButton.setName("btn_ship_2x");
        textContentString = "Treasure Box Multiplier";

        // Slot 0 pairs the name btn_ship_2x with coin_booster level 2, matching the btn_ship_2x
        // branch of handleClick.
        boosterButtons[0] =new ProgressBar2(60);
        boosterButtons[0].setName("btn_ship_2x");
        applyBoosterQuantity(boosterButtons[0],"coin_booster",2);
        boosterBar=boosterButtons[0];

      break;

      /*
      life
       */
      case 1:
        iconButton=new ImageButton(skin.getDrawable("icon_total_life"));
        actionButton=new ImageButton(
                skin.getDrawable("btn_buy_life_non_focus"),
                skin.getDrawable("btn_buy_life_focus"));
        actionButton.setName("btn_life");
        textContentString = "Get a Life.";
        textDetailContentString = "Continue Playing on Crash.";

      break;
    }

    // add a new listener to the button.
    actionButton.addListener(listener);


    // set bounds to the text label
    Label textContent=new Label(textContentString,labelStyle);
    textContent.setSize(2000f,table.getWidth());

    Table detailContentTable=new Table();


    // A null detail string marks the booster rows 2 to 7, where the switch has already set
    // boosterBar.
    if (textDetailContentString!=null) {
      Label detailLabel=new Label(textDetailContentString,labelStyle);
      detailContentTable.add(textContent);
      detailContentTable.row();
      detailContentTable.add(detailLabel).expandX();
    } else {
      // booster rows show their progress bar below the title
      detailContentTable.add(textContent);
      detailContentTable.row();
      detailContentTable.add(boosterBar).expandX();
    }

    // Three cells in order: icon, an expanding text column, then the right-aligned action button.
    table.add(iconButton);
    table.add(detailContentTable).expand();
    table.add(actionButton).align(Align.right);

    iconButton.setPosition(0f,0);

    table.pack();

    return table;
  }

  /**
   * update the booster circle selector with the stored quantity when the booster level matches,
   * otherwise reset it to 0
   */
  private void applyBoosterQuantity(ProgressBar2 circleSelector,String itemName,int itemQuantity){
    // A bar shows the stored qty_* count only when the stored level equals this row's level. For
    // example, with coin_booster at level 5 and qty_coin_booster 25, the 5x bar shows 25 while the
    // 2x and 10x bars show 0. Unknown item names also reset to 0.
    if (itemName.equals("coin_booster")){
    	if (itemQuantity==this.gameState.getItemQuantity("coin_booster")) {
        	circleSelector.setProgress(Integer.parseInt(this.gameState.scoreStore.getValue("qty_coin_booster","0")));
    	} else {
    	  circleSelector.setProgress(0);
    	}
    } else if (itemName.equals("ship_booster")){
    	if (itemQuantity==this.gameState.getItemQuantity("ship_booster")) {
        	circleSelector.setProgress(Integer.parseInt(this.gameState.scoreStore.getValue("qty_ship_booster","0")));
    	} else {
    	  circleSelector.setProgress(0);
    	}
    } else {
      circleSelector.setProgress(0);
    }
  }
	
  @Override
  public boolean handleClick(Actor pActor) {
	// Dispatch uses the actor names set in createRow. Each branch logs its analytics event before
	// any coin check, so the event is sent even when the purchase is refused.
	HashMap<String, String> map; 
	
  if (pActor.getName().equals("btn_coin_booster")) {
		FlurryAgent.logEvent("store_buy");
    purchaseManager.purchase("coin_booster_propack");
	  return true;
  }
  else if (pActor.getName().equals("btn_coin_mega")) {
	    FlurryAgent.logEvent("store_buy");
	    purchaseManager.purchase("coin_mega_propack");
		  return true;
  }
  else if (pActor.getName().equals("btn_coin_ultra")) {
	    FlurryAgent.logEvent("store_buy");
	    purchaseManager.purchase("coin_ultra_propack");
		  return true;
  }
  else if (pActor.getName().equals("btn_coin_ultimate")) {
	    FlurryAgent.logEvent("store_buy");
	    purchaseManager.purchase("coin_ultimate_propack");
		  return true;
  }
  else if (pActor.getName().equals("btn_christmas_land")) {
    // Unlike the coin-pack branches, this one has no return, so after the purchase call control
    // reaches super.handleClick at the end.
    FlurryAgent.logEvent("map_christmas");
    purchaseManager.purchase("sku_id_map_christmas_land");
  } else if (pActor.getName().equals("btn_ship_2x")) {
  		
  		// send statistics message to flurry
  		map = new HashMap<String, String>();
  		map.put("coin_invested_on_box", "200");
  		FlurryAgent.logEvent("box_multiplier",map);
  		
		// The coin check reads totalCoins from scoreStore; the same 200 is passed on as
		// purchaseBooster's cost.
		if (Integer.parseInt(gameState.scoreStore.getValue("totalCoins","0")) >= 200) {
			// A stored coin_booster level of 1 skips purchaseBooster and writes level 2 with
			// quantity 15 directly. Any other level goes through purchaseBooster, which may open
			// the level-change dialog instead of charging.
			if (this.gameState.getItemQuantity("coin_booster")!=1) {
  			this.purchaseBooster("coin_booster",2,15,200);
  		} else {
  			this.gameState.setCoinBooster(2,15);
  			this.gameState.addTotalCoins(-200);
  		}
  		
		// Refreshes the bar even when purchaseBooster only opened the dialog, so the bar reflects
		// whatever level and quantity are stored now.
		applyBoosterQuantity(findBoosterButton("btn_ship_2x"),"coin_booster",2);
	  }
	  else {
		game.helper.showMessage("You dont have enough coins");
	  }
	  return true;
  }
  else if (pActor.getName().equals("btn_ship_3x")) {
		
	  	// send statistics message to flurry
		map = new HashMap<String, String>();
		map.put("coin_invested_on_box", "500");
		FlurryAgent.logEvent("box_multiplier",map);

		// The 5x box multiplier costs 500 coins and adds 25 per purchase; on the direct path,
		// coins are deducted before the booster is written.
		if (Integer.parseInt(gameState.scoreStore.getValue("totalCoins","0")) >= 500) {
			if (gameState.getItemQuantity("coin_booster")!=1) {
				this.purchaseBooster("coin_booster",5,25,500);
			} else {
	  			this.gameState.addTotalCoins(-500);
	  			this.gameState.setCoinBooster(5,25);
	  		}
			this.applyBoosterQuantity(findBoosterButton("btn_ship_3x"),"coin_booster",5);
		}
		else {
			game.helper.showMessage("You dont have enough coins");
		}
		return true;
  	}
  	else if (pActor.getName().equals("btn_ship_4x")) {
		
		// send statistics message to flurry
		map = new HashMap<String, String>();
		map.put("coin_invested_on_box", "1200");
		FlurryAgent.logEvent("box_multiplier",map);

  		if (Integer.parseInt(gameState.scoreStore.getValue("totalCoins","0")) >= 1200) {
  			if (this.gameState.getItemQuantity("coin_booster")!=1) {
  				this.purchaseBooster("coin_booster",10,30,1200);
  			} else {
	  			this.gameState.addTotalCoins(-1200);
	  			this.gameState.setCoinBooster(10,30);
	  		}
  			
  			this.applyBoosterQuantity(findBoosterButton("btn_ship_4x"),"coin_booster",10);
  		}
  		else {
  			game.helper.showMessage("You dont have enough coins");
  		}
  		return true;
  	}
  	else if (pActor.getName().equals("btn_coin_2x")) {
		
	  	// send statistics message to flurry
		map = new HashMap<String, String>();
		map.put("coin_invested_on_ship", "150");
		FlurryAgent.logEvent("ship_multiplier",map);
  		
		// Ship multipliers check the ship_booster level the same way the box multipliers check
		// coin_booster.
		if (Integer.parseInt(gameState.scoreStore.getValue("totalCoins","0")) >= 150) {
			if (this.gameState.getItemQuantity("ship_booster")!=1) {
				this.purchaseBooster("ship_booster",2,20,150);
			} else {
		  		// On the direct path finishRound(0) runs here and again after the if, so it is
		  		// called twice.
		  		this.boosterState.finishRound(0);
				
		  		this.gameState.addTotalCoins(-150);
		  		this.gameState.setShipBooster(2,20);
		  		boosterState.upgradeShipMultiplierCount++;
	  		}

	  		// Runs on both paths, including after purchaseBooster returns; only this 2x branch
	  		// follows it with advanceLevel.
	  		this.boosterState.finishRound(0);
	  		boosterState.advanceLevel();

  			this.applyBoosterQuantity(findBoosterButton("btn_coin_2x"),"ship_booster",2);
  		}
  		else {
  			game.helper.showMessage("You dont have enough coins");
  		}
  		return true;
  	}
  	else if (pActor.getName().equals("btn_coin_5x")) {
		
	  	// send statistics message to flurry
		map = new HashMap<String, String>();
		map.put("coin_invested_on_ship", "300");
		FlurryAgent.logEvent("ship_multiplier",map);
		
  		if (Integer.parseInt(gameState.scoreStore.getValue("totalCoins","0")) >= 300) {
			if (this.gameState.getItemQuantity("ship_booster")!=1) {
  				this.purchaseBooster("ship_booster",3,25,300);
  			} else {
  		  		this.boosterState.finishRound(0);
  				
	  			this.gameState.addTotalCoins(-300);
	  			this.gameState.setShipBooster(3,25);
	  			boosterState.upgradeShipMultiplierCount++;
  			}
  			
  			this.boosterState.finishRound(0);
  			
  			this.applyBoosterQuantity(findBoosterButton("btn_coin_5x"),"ship_booster",3);
  		}
  		else {
  			this.game.helper.showMessage("You dont have enough coins");
  		}
  		return true;
  	}
  	else if (pActor.getName().equals("btn_coin_10x")) {
		
	  	// send statistics message to flurry
		map = new HashMap<String, String>();
		map.put("coin_invested_on_ship", "500");
		FlurryAgent.logEvent("ship_multiplier",map);
  		
  		if (Integer.parseInt(gameState.scoreStore.getValue("totalCoins","0")) >= 500) {
			if (this.gameState.getItemQuantity("ship_booster")!=1) {
  				this.purchaseBooster("ship_booster",4,25,500);
  			} else {
	  			this.gameState.addTotalCoins(-500);
	  			this.gameState.setShipBooster(4,25);	
	  			// The direct 4x path increments both the general and the 4x upgrade counters, as
	  			// purchaseBooster does for quantity 4.
	  			boosterState.upgradeShipMultiplierCount++;
	  			boosterState.upgradeShipMultiplierTo4xCount++;
  			}
  			
  			this.boosterState.finishRound(0);
  			
  			this.applyBoosterQuantity(findBoosterButton("btn_coin_10x"),"ship_booster",4);
  		}
  		else {
  			this.game.helper.showMessage("You dont have enough coins");
  		}
  		return true;
  	}
  	else if (pActor.getName().equals("btn_life")) {

  		// A life costs 100 coins, deducted only after the check passes; no analytics event is
  		// logged for this button.
  		if (Integer.parseInt(gameState.scoreStore.getValue("totalCoins","0")) >= 100) {
  			this.gameState.addTotalLife(1);
  			this.gameState.addTotalCoins(-100);
  			
  			this.boosterState.purchaseLifeCount++;
  		}
  		else {
  			this.game.helper.showMessage("You dont have enough coins");
  		}
  		return true;
  	}
  	
  	// Names not matched above, and btn_christmas_land after its purchase call, go to the parent
  	// screen.
  	return super.handleClick(pActor);
  }
  
  /**
   * pQuantity is the booster level, pUnitPrice the amount of stock added per purchase and pAmount
   * the coin cost; handleClick has already checked that totalCoins is at least pAmount.
   */
  private void purchaseBooster(String pItemName,int pQuantity,int pUnitPrice,int pAmount) {
	  String prefName="";
	  
	  if (pItemName.equals("coin_booster")) {
		  prefName = "qty_coin_booster";
	  } else {
		  prefName = "qty_ship_booster";
	  }
	  	
  	// check whether the user choose other booster instead.
  	if (this.gameState.getItemQuantity(pItemName)!=pQuantity) {
  		
  		// When the stored level differs from the requested one, the choice is handed to
  		// PurchaseDialogScreen and no coins are taken here.
  		PurchaseDialogScreen purchaseScreen=new PurchaseDialogScreen(this.listener,this.game,pQuantity,pItemName);
	  	this.game.setScreen(purchaseScreen);
  		
  	} else {
  		// Stock is capped at four purchases' worth. With pUnitPrice 15 (box 2x), a stored 30
  		// becomes 45 for 200 coins, then 45 becomes 60, and at 60 the next click is refused.
  		if (Integer.parseInt(gameState.scoreStore.getValue(prefName,"0")) >= (pUnitPrice*4)) {
  			this.game.helper.showMessage("You can't purchase more booster.");
  		} else {
	  		this.gameState.addTotalCoins(-pAmount);
	  		// The new stock is the stored qty plus pUnitPrice, and the level pQuantity is written
	  		// back unchanged.
	  		int boosterQty=pUnitPrice+Integer.parseInt(gameState.scoreStore.getValue(prefName,"0"));
	  		if (pItemName.equals("coin_booster")) {
	  			this.gameState.setCoinBooster(pQuantity,boosterQty);
	  		} else {
				  this.gameState.setShipBooster(pQuantity,boosterQty);
				  // A ship upgrade counts for the tasks where its coins are taken, as in the dialog.
				  boosterState.upgradeShipMultiplierCount++;
				  if (pQuantity == 4)
					  boosterState.upgradeShipMultiplierTo4xCount++;
	  		}
  		}
  	}
  }
  
  /**
   * Find boost button corresponded to the name, or null if there is none.
   */
  private ProgressBar2 findBoosterButton(String name){
    // Linear scan of all slotCount slots that returns the first bar whose name matches; createRow
    // gives each slot a distinct name.
    for (int i=0;i<slotCount;i++){
      if (this.boosterButtons[i].getName().equals(name)) {
        return this.boosterButtons[i];
      }
    }
    return null;
  }

  @Override
  public void dispose(){
    super.dispose();
    // Nulling the sprite after disposing its texture makes a second dispose call skip it.
    if (this.christmasIcon!=null){
      this.christmasIcon.getTexture().dispose();
      this.christmasIcon=null;
    }

  }

}
