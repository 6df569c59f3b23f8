/*
 * Drives the map picker. loadAssets runs loadResources, restores the saved map, parses
 * maps_info.xml and loads that map's picture and lock sprite; createWidgets and addActors then
 * build six buttons, or seven with hasSeventhMap. touchUp either switches and persists the
 * selection, swapping texture and lock sprite, or, for a touch inside the map picture, calls
 * startSelectedMap to play, unlock or offer the map. A missing score-store value for a map name
 * reads as -1 and means locked, while Atlantic Valley always counts as 0.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.XmlReader;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public abstract class MapSelectScreen2 extends BaseScreen
{
	public BitmapText fontHolder;

	public int mapCount;

	private XmlReader mapsInfoLoader;
	/**
	 * Kept after loadAssets so touchUp can fetch another map's element by index without parsing
	 * the file again.
	 */
	private XmlReader.Element rootElem;
	/**
	 * Element of the selected map, always child mapNum - 1 of rootElem; loadLockSprite and
	 * startSelectedMap read its name and price.
	 */
	public XmlReader.Element mapInfo;

	/**
	 * number of the selected map, starting at 1
	 */
	public int mapNum;
	public ImageButton[] mapBtns;

	// No initialiser: loadResources sets it inside super(), before field initialisers would run.
	public boolean hasSeventhMap;
	
	
	public MapSelectScreen2(Game2 g)
	{
		super(g);
		g.helper.setScreen(this);
		fontHolder = new BitmapText("fonts/carribean.fnt", "fonts/carribean.png");
		// The multiplexer offers each event to this screen before the stage, stopping at the first
		// processor that reports it handled.
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void loadAssets()
	{
		loadResources();

		// A saved map above 6 falls back to map 1, which is stored, unless hasSeventhMap is set,
		// because only six map buttons exist without it. mapNum is 1-based, so 1 through 6 are
		// valid here, or 1 through 7 with hasSeventhMap.
		if (!hasSeventhMap && Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1")) > 6) {
			mapNum = 1;
			gameData.setCurrentMap(mapNum);
		} else
			mapNum=Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1"));

		mapsInfoLoader = new XmlReader();
		rootElem = mapsInfoLoader.parse(Gdx.files.internal("files/maps_info.xml"));
		// The XML children must be in map order: mapNum 3 reads the third child, index 2.
		mapInfo = rootElem.getChild(mapNum - 1);

		// The arrays are sized by mapCount, which must be set before loadAssets runs. createWidgets
		// needs at least 6 slots, or 7 when hasSeventhMap is set.
		mapTextures = new Texture[mapCount];
		lockSprites = new Sprite[mapCount];
		// The atlas must exist before coinIcon and loadLockSprite take sprites from it, and before
		// createWidgets builds its skin.
		atlas = new TextureAtlas(Gdx.files.internal("images/map_selection/map_selection.atlas"));
		coinIcon = atlas.createSprite("icon_coins");
		loadMapTexture(mapNum - 1);
		loadLockSprite(mapNum - 1);
	}

	@Override
	public void createWidgets()
	{
		mapBtns = new ImageButton[mapCount];
		skin = new Skin(atlas);
		table = new Table(skin);
		table.setFillParent(true);

		mapBtns[0] = new ImageButton(skin.getDrawable("btn_map1_non_focus"), skin.getDrawable("btn_map1_focus"), skin.getDrawable("btn_map1_focus"));
		mapBtns[1] = new ImageButton(skin.getDrawable("btn_map2_non_focus"), skin.getDrawable("btn_map2_focus"), skin.getDrawable("btn_map2_focus"));
		mapBtns[2] = new ImageButton(skin.getDrawable("btn_map3_non_focus"), skin.getDrawable("btn_map3_focus"), skin.getDrawable("btn_map3_focus"));
		mapBtns[3] = new ImageButton(skin.getDrawable("btn_map4_non_focus"), skin.getDrawable("btn_map4_focus"), skin.getDrawable("btn_map4_focus"));
		mapBtns[4] = new ImageButton(skin.getDrawable("btn_map5_non_focus"), skin.getDrawable("btn_map5_focus"), skin.getDrawable("btn_map5_focus"));
		mapBtns[5] = new ImageButton(skin.getDrawable("btn_map6_non_focus"), skin.getDrawable("btn_map6_focus"), skin.getDrawable("btn_map6_focus"));
		if (hasSeventhMap) {
		 mapBtns[6] = new ImageButton(skin.getDrawable("btn_map7_non_focus"), skin.getDrawable("btn_map7_focus"), skin.getDrawable("btn_map7_focus"));
		}

		// The current map's button starts checked and disabled so it cannot be pressed again;
		// touchUp reapplies this after every touch.
		mapBtns[mapNum - 1].setChecked(true);
		mapBtns[mapNum - 1].setDisabled(true);
	}

	@Override
	public void addActors()
	{
		table.addActor(mapBtns[0]);
		table.addActor(mapBtns[1]);
		table.addActor(mapBtns[2]);
		table.addActor(mapBtns[3]);
		table.addActor(mapBtns[4]);
		table.addActor(mapBtns[5]);
		if (hasSeventhMap) {
		table.addActor(mapBtns[6]);
		}
		// Buttons go in through addActor, not add, so the table gives them no layout cells.
		stage.addActor(table);
	}

	public Sprite coinIcon;

	/**
	 * num is the 0-based map index. Index 6 loads a texture only with hasSeventhMap. After loading,
	 * every other map texture is disposed, so at most one stays in memory.
	 */
	private void loadMapTexture(int num)
	{
		switch (num)
		{
		case 0:
			mapTextures[num] = new Texture(Gdx.files.internal("images/map_selection/map1.jpg"));
			break;
		case 1:
			mapTextures[num] = new Texture(Gdx.files.internal("images/map_selection/map2.jpg"));
			break;
		case 2:
			mapTextures[num] = new Texture(Gdx.files.internal("images/map_selection/map3.jpg"));
			break;
		case 3:
			mapTextures[num] = new Texture(Gdx.files.internal("images/map_selection/map4.jpg"));
			break;
		case 4:
			mapTextures[num] = new Texture(Gdx.files.internal("images/map_selection/map5.jpg"));
			break;
		case 5:
			mapTextures[num] = new Texture(Gdx.files.internal("images/map_selection/map6.jpg"));
			break;
		case 6:
			if (hasSeventhMap) {
			mapTextures[num] = new Texture(Gdx.files.internal("images/map_selection/map7.jpg"));}
			break;
		}
		// Disposal runs after the new texture is made and skips num, so only index num may still
		// hold a texture.
		disposeOtherTextures(num);
	}

	public final void disposeOtherTextures(int num)
	{
		for (int i = 0; i < mapCount; i++)
			if (i != num)
				if (mapTextures[i] != null)
				{
					mapTextures[i].dispose();
					mapTextures[i] = null;
				}
	}

	private void loadLockSprite(int num)
	{
	// The lock state comes from mapInfo, not num, so mapInfo must already point at map num;
	// touchUp sets it just before calling.
	String name = mapInfo.get("name");
	int cp;
	if(name.equals("Atlantic Valley"))
	{
		cp = 0;
	}
	else {
		cp = Integer.parseInt(gameData.scoreStore.getValue(name, "-1"));
	}
	
	// Only a missing store value, read as the default -1, gives the map a lock sprite; any stored
	// value leaves the slot untouched.
	if (cp == -1)
	{
			
			
			switch (num)
		{
		case 1:
			lockSprites[num] = atlas.createSprite("lock_map2");
			break;
		case 2:
			lockSprites[num] = atlas.createSprite("lock_map3");
			break;
		case 3:
			lockSprites[num] = atlas.createSprite("lock_map4");
			break;
		case 4:
			lockSprites[num] = atlas.createSprite("lock_map5");
			break;
		case 5:
			lockSprites[num] = atlas.createSprite("lock_map6");
			break;
		case 6:
			if (hasSeventhMap) {
			lockSprites[num] = atlas.createSprite("lock_map7");}
			break;
		}
			lockSprites[num].setPosition( 320, 445);
		}
		clearOtherLockSprites(num);
	}

	// clears only the lock sprites of the maps before the given one
	private void clearOtherLockSprites(int num)
	{
		// With num 3 the loop clears indices 0, 1 and 2 and stops at 3, leaving 4 and above as
		// they were.
		for (int i = 0; i < mapCount; i++)
		{
			if (i != num)
			{
				if (lockSprites[i] != null)
				{
					lockSprites[i] = null;
				}
			}
			else
				break;
		}
			
	}

	public TextureAtlas atlas;
	public Skin skin;

	public Texture[] mapTextures;
	public Sprite[] lockSprites;

	/**
	 * Plays the selected map if it is unlocked, otherwise opens the unlock
	 * screen or dialog depending on the coins.
	 */
	public final void startSelectedMap()
	{
		String name = mapInfo.get("name");
		int cp;
		// Same lock test as loadLockSprite, but here only a stored 0 counts as playable; -1 and
		// any other value fall through.
		if(name.equals("Atlantic Valley"))
		{
			cp = 0;
		}
		else {
			cp = Integer.parseInt(gameData.scoreStore.getValue(name, "-1"));
		}
		if (cp == 0)
				{
			
			
			HashMap<String,String> eventParams=new HashMap<String, String>();
			eventParams.put("Map_Name", GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue(null, "1"))));
			FlurryAgent.logEvent("map_select_play",eventParams);
			gameData.setCurrentMap(mapNum);
			gameData.prefs.putInteger("game_status", 17);
			gameData.prefs.flush();
			final GameScreen gameScreen = new GameScreen(game);
			game.setScreen(gameScreen);
			dispose();
		}
		else
		 if( mapNum==7)
		{
				gameData.setCurrentMap(mapNum);
				gameData.prefs.putInteger("game_status", 17);
				gameData.prefs.flush();
				final GameScreen gameScreen = new GameScreen(game);
				game.setScreen(gameScreen);
				dispose();
						
		} 
		else
	
	if (Integer.parseInt(gameData.scoreStore.getValue("totalCoins","0")) >= mapInfo.getInt("price")) {
			
			
			int maxLevelPlayed=Integer.parseInt(gameData.scoreStore.getValue("currentMap","1"));
			if(LevelStats.secInst==null)
				LevelStats.secInst=new LevelStats(maxLevelPlayed);
			LevelStats.secInst = null;
			game.setScreen(new UnlockMapScreen(this, game, mapInfo));
		}
		else
		{
			
			
			int maxLevelPlayed=Integer.parseInt(gameData.scoreStore.getValue("currentMap","1"));
			if(LevelStats.secInst==null)
				LevelStats.secInst=new LevelStats(maxLevelPlayed);
			LevelStats.secInst = null;
			System.out.println("coins="+gameData.prefs.getInteger("map_selection_counter", 1));
			// The counter defaults to 1. With no coins, the first locked tap shows the dialog and
			// sets 2, the next shows the offer and resets to 1, and so on alternately.
			if(Integer.parseInt(gameData.scoreStore.getValue("totalCoins","0"))<=0&&gameData.prefs.getInteger("map_selection_counter", 1)==2){
				game.helper.showOffer();
				gameData.prefs.putInteger("map_selection_counter", 1);
				gameData.prefs.flush();
				return;

			}

			game.setScreen(new UnlockMapDialog(this, game, mapInfo));
			gameData.prefs.putInteger("map_selection_counter", 2);
			gameData.prefs.flush();
		}

	}

	/** Return true to indicate the event was handled **/
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
	{
		return true;
	}

	/**
	 * Corner of the map picture's touch bounds in touchUp; as a static field it is null until
	 * assigned.
	 */
	public static Vector2 position;

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button)
	{
		if (gameData.prefs.getBoolean("sound", true))
			SoundBank.btnClickSound.play(1f);

		// Each button branch does the same steps; mapInfo is set before loadLockSprite because
		// that method reads the map name from it.
		if (event.getListenerActor().equals(mapBtns[0]))
		{
			mapNum = 1;
			gameData.setCurrentMap(mapNum);
			mapInfo = rootElem.getChild(mapNum - 1);
			loadMapTexture(mapNum - 1);
			loadLockSprite(mapNum - 1);
		}
		else if (event.getListenerActor().equals(mapBtns[1]))
		{
			mapNum = 2;
			gameData.setCurrentMap(mapNum);
			mapInfo = rootElem.getChild(mapNum - 1);
			loadMapTexture(mapNum - 1);
			loadLockSprite(mapNum - 1);
		}
		else if (event.getListenerActor().equals(mapBtns[2]))
		{
			mapNum = 3;
			gameData.setCurrentMap(mapNum);
			mapInfo = rootElem.getChild(mapNum - 1);
			loadMapTexture(mapNum - 1);
			loadLockSprite(mapNum - 1);
		}
		else if (event.getListenerActor().equals(mapBtns[3]))
		{
			mapNum = 4;
			gameData.setCurrentMap(mapNum);
			mapInfo = rootElem.getChild(mapNum - 1);
			loadMapTexture(mapNum - 1);
			loadLockSprite(mapNum - 1);
		}
		else if (event.getListenerActor().equals(mapBtns[4]))
		{
			mapNum = 5;
			gameData.setCurrentMap(mapNum);
			mapInfo = rootElem.getChild(mapNum - 1);
			loadMapTexture(mapNum - 1);
			loadLockSprite(mapNum - 1);
		}
		else if (event.getListenerActor().equals(mapBtns[5]))
		{
			mapNum = 6;
			gameData.setCurrentMap(mapNum);
			mapInfo = rootElem.getChild(mapNum - 1);
			loadMapTexture(mapNum - 1);
			loadLockSprite(mapNum - 1);
		}
		else if (hasSeventhMap && event.getListenerActor().equals(mapBtns[6]))
		{
			mapNum = 7;
			gameData.setCurrentMap(mapNum);
			mapInfo = rootElem.getChild(mapNum - 1);
			loadMapTexture(mapNum - 1);
			loadLockSprite(mapNum - 1);
		}
		else
		{
			// A touch on no button is tested against the selected map picture. With position (100,
			// 50) and a 600 by 400 texture, x from 100 to 700 and y from 50 to 450 start the map.
			Texture texture = mapTextures[mapNum - 1];
			final Rectangle mapBounds = new Rectangle(MapSelectScreen2.position.x, MapSelectScreen2.position.y, texture.getWidth(), texture.getHeight());
			if (mapBounds.contains(x, y))
				startSelectedMap();
		}

		// Every button other than the selected one is unchecked and enabled again; then the
		// selected one is locked in as in createWidgets.
		int selected = mapNum - 1;
		for (int i = 0; i < mapBtns.length; i++)
			if (i != selected)
			{
				mapBtns[i].setChecked(false);
				mapBtns[i].setDisabled(false);
			}
		mapBtns[mapNum - 1].setChecked(true);
		mapBtns[mapNum - 1].setDisabled(true);

		return;
	}

	/**
	 * Runs first in loadAssets, before hasSeventhMap, mapCount and the score store are read.
	 */
	protected abstract void loadResources();

	public final void drawLockedMap(String name)
	{
		
		int cp;
		if (name.equals("Atlantic Valley"))
			cp = 0;
		else
			cp = Integer.parseInt(gameData.scoreStore.getValue(name, "-1"));

		// The lock test uses name but draws the selected map's sprite, so callers pass the
		// selected map's name. Map 1, index 0, which loadLockSprite never gives a sprite, is
		// skipped.
		if (cp == -1 && mapNum - 1 != 0)
		{
			lockSprites[mapNum - 1].draw(batch);
		}
	}
}
