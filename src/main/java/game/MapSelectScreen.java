/*
 * Shows the map selection screen: a column of map buttons, the chosen map's thumbnail, its name,
 * the coin total and a badge counting stored requests whose message names the current map. It
 * overrides the asset, widget, layout, listener, update and render hooks of MapSelectScreen2 to
 * add its own textures, buttons and drawing. Tweens started in the constructor animate the
 * first-play arrow and the request badge, and update advances them. Touching the badge opens a
 * challenge screen with the loaded requests, play starts the selected map, and home switches to
 * the main screen and disposes this one.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import java.util.ArrayList;

/**
 * 地图/港口选择界面
 */
public final class MapSelectScreen extends MapSelectScreen2 {

    //Position of the selected map thumbnail
    private static final Vector2 thumbPosition = new Vector2(321, 125);

    //Background and menu bar textures
    private Texture backgroundTexture;
    private Texture mapBarTexture;
    private Texture leftShadowTexture;
    /**
     * Hint arrow shown only while the stored play counter equals 1; it is drawn last in render, so
     * it sits above everything else in the batch.
     */
    private Sprite arrowSprite;
    
    // request sprites
    private Sprite requestSprite1;
    /**
     * Drawn beneath requestSprite1 at the same position; a touch on either one opens the challenge
     * screen.
     */
    private Sprite requestSprite2;
    
    //Coin icon position
    private Vector2 coinsPosition = new Vector2(1000, 700);
    
    // ui bts
    private ImageButton playButton;
    private ImageButton homeButton;
    
    //Tween used for animations
    private TweenManager tweenManager = new TweenManager();
    /**
     * Registered in the constructor as the tween accessor for the Sprite class, so it interprets
     * the numeric tween types passed to Tween.to.
     */
    private SpriteAccessor spriteAccessor = new SpriteAccessor();
    
    // my storage
    private PlayerStore<BeatenPlayer> requestStore;
    /**
     * Loaded once in the constructor; the same list is counted for the badge and handed to the
     * challenge screen.
     */
    private ArrayList<BeatenPlayer> requests;
    
    // count of total request with current map
    private int matchCount = 0;
    
    /**
     * matchCount is still 0 when countCurrentMap runs here, which that method relies on because it
     * only adds to the count.
     */
    public MapSelectScreen(Game2 game) {
        super(game);
        Tween.registerAccessor(Sprite.class, spriteAccessor);
        
        // get my order list
        // count current map in orders
        requestStore = gameData.facebookRequests;
        requests = requestStore.load();

        // The counter defaults to "1" when absent, so a first run shows the arrow; a non-numeric
        // stored value makes parseInt throw.
        int gameShowTimes = Integer.parseInt(gameData.scoreStore.getValue("game_play_counter", "1"));

        if (gameShowTimes == 1) {
            // Tween type 1 on the arrow runs for one second towards 250 and starts with no delay.
            Tween.to(arrowSprite, 1, 1f).target(250).delay(0f).start(tweenManager);
        }
        
        // The badge tween waits one second, then runs for two seconds towards 0.8.
        Tween.to(requestSprite1, 3, 2f).target(0.8f).delay(1f).start(tweenManager);
        
        countCurrentMap();
        
        // Uses the same coordinates as thumbPosition, where render draws the selected map's
        // thumbnail.
        position = new Vector2(321, 125);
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
        
        // Each owned resource is released and its field nulled, so a second call skips what is
        // already gone; sprites built around inline textures are freed through getTexture().
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
        
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
        
        if (skin != null) {
            skin.dispose();
            skin = null;
        }
        
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
            backgroundTexture = null;
        }
        
        if (mapBarTexture != null) {
            mapBarTexture.dispose();
            mapBarTexture = null;
        }
        
        if (leftShadowTexture != null) {
            leftShadowTexture.dispose();
            leftShadowTexture = null;
        }
        
        if(coinIcon.getTexture() != null) {
            coinIcon.getTexture().dispose();
            coinIcon = null;
        }
        
        if (fontHolder != null) {
            fontHolder.font.dispose();
            fontHolder = null;
        }
        
        if (arrowSprite != null) {
            arrowSprite.getTexture().dispose();
            arrowSprite = null;
        }
        
        for (int i = 0; i < mapCount - 1; ++i) {
            if (lockSprites[i] != null) {
                lockSprites[i].getTexture().dispose();
                lockSprites[i] = null;
            }
        }
        
        for (int i = 0; i < mapCount; ++i) {
            if (mapTextures[i] != null) {
                mapTextures[i].dispose();
                mapTextures[i] = null;
            }
        }
    }

    @Override
    public void loadAssets() {
        
        // The superclass loads its assets first, then this screen loads the textures it owns and
        // releases in dispose.
        super.loadAssets();
        
        // loadbackground and menu bar textures
        backgroundTexture = new Texture(Gdx.files.internal("images/map_selection/bg_game_screen.jpg"));
        mapBarTexture = new Texture(Gdx.files.internal("images/map_selection/map_bar.jpg"));
        leftShadowTexture = new Texture(Gdx.files.internal("images/map_selection/left_slider_shadow.png"));
        
        // These sprites wrap textures created inline, so those textures can later be reached only
        // through getTexture().
        arrowSprite = new Sprite(new Texture(Gdx.files.internal("images/map_selection/arrow.png")));
        
        // new Orders
        requestSprite1 = new Sprite(new Texture(Gdx.files.internal("images/map_selection/btn_total_request_1.png")));
        requestSprite2 = new Sprite(new Texture(Gdx.files.internal("images/map_selection/btn_total_request_2.png")));
    }

    @Override
    public void render() {

        // The superclass renders first, so everything drawn in this batch lands on top of it.
        super.render();
        batch.setProjectionMatrix(GameCamera.camera.combined);
        batch.begin();
        
        //Draw background and menu bar
        batch.draw(backgroundTexture, 0, 0, 1280, 768);
        // The background is stretched to 1280x768, while the bar and the shadow are drawn at their
        // own texture size.
        batch.draw(mapBarTexture, 0, 0);
        batch.draw(leftShadowTexture, 246, 0);
        
        //Draw currently selected level
        batch.draw(mapTextures[mapNum - 1], thumbPosition.x, thumbPosition.y);
        
        //Draw coin icon
        coinIcon.draw(batch);
        
        // draw request list
        requestSprite2.draw(batch);
        // requestSprite1 is drawn after requestSprite2 at the same spot, so it appears over it.
        requestSprite1.draw(batch);
        
        // The scale is stored on the font data and persists, so it is set on every frame before
        // drawing.
        fontHolder.font.getData().setScale(1.2f, 1.2f);
        
        // Subtracting the descent (negative in libGDX) and adding the cap height raises the text,
        // so the given y lies near the text's bottom edge instead of its top.
        fontHolder.font.draw(batch, mapInfo.get("name"), 350, 700f - fontHolder.font.getDescent() + fontHolder.font.getCapHeight());
        // The coin total is parsed from the store on every frame, defaulting to 0.
        fontHolder.font.draw(batch, "x " + Integer.parseInt(gameData.scoreStore.getValue("totalCoins", "0")), coinsPosition.x, coinsPosition.y - fontHolder.font.getDescent() + fontHolder.font.getCapHeight());
        // draw how many request is my order(quantity of map)
        fontHolder.font.draw(batch, matchCount + "", 1205f, 575f - fontHolder.font.getDescent() + fontHolder.font.getCapHeight());
        
        drawLockedMap(mapInfo.get("name"));
        
        // Re-read on every frame, so the arrow stops drawing as soon as the stored counter is no
        // longer 1.
        int gameShowTimes = Integer.parseInt(gameData.scoreStore.getValue("game_play_counter", "1"));

        if (gameShowTimes == 1) {
            arrowSprite.draw(batch);
        }

        batch.end();

        //Render buttons to screen
        stage.draw();
    }

    /**
     * Update the position of labels
     */
    @Override
    public void layoutActors() {
        
        // The first six buttons step down 90 units from 470 to 20, and the seventh map's button is
        // placed above them at 560.
        mapBtns[0].setPosition(8, 470);
        mapBtns[1].setPosition(8, 380);
        mapBtns[2].setPosition(8, 290);
        mapBtns[3].setPosition(8, 200);
        mapBtns[4].setPosition(8, 110);
        mapBtns[5].setPosition(8, 20);
        mapBtns[6].setPosition(8, 560);
        
        coinIcon.setPosition(900, 690);
        playButton.setPosition(970, 0);
        homeButton.setPosition(325, 0);
        
        arrowSprite.setPosition(1050, 120);
        
        // Both request sprites share one position, which is also where touchDown tests touches.
        requestSprite1.setPosition(1150, 520);
        requestSprite2.setPosition(1150, 520);
    }
    
    /**
     * Create button, label, etc.
     */
    @Override
    public void createWidgets() {
        
        super.createWidgets();
        
        playButton = new ImageButton(skin.getDrawable("play_non_focus"), skin.getDrawable("play_focus"));
        
        homeButton = new ImageButton(skin.getDrawable("home_non_focus"), skin.getDrawable("home_focus"));
        
        // mapNum is 1-based; the current map's button is checked and disabled so it cannot be
        // clicked.
        mapBtns[mapNum - 1].setChecked(true);
        mapBtns[mapNum - 1].setDisabled(true);
    }
    
    /**
     * Add buttons to the stage
     */
    @Override
    public void addActors() {
        
        super.addActors();
        
        table.addActor(homeButton);
        table.addActor(playButton);
    }
    
    /**
     * Add listeners to stage and the listener object
     */
    @Override
    public void addListeners() {
        
        homeButton.addListener(this);
        playButton.addListener(this);
        for (int i = 0; i < mapBtns.length; ++i) {
            mapBtns[i].addListener(this);
        }
        
        // The stage itself is listened to as well, so touches anywhere on it reach this screen's
        // handlers.
        stage.addListener(this);
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        
        return super.touchDown(event, x, y, pointer, button);
    }
    
    @Override
    public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
        
        super.touchUp(event, x, y, pointer, button);
        
        // Buttons are told apart by the actor the firing listener is attached to.
        if (event.getListenerActor().equals(playButton)) {
            startSelectedMap();
        } else if (event.getListenerActor().equals(homeButton)) {
            MainScreen menuScreen = new MainScreen(game);
            game.setScreen(menuScreen);
            // dispose runs after setScreen, once the main screen is in place.
            dispose();
        }
        
        // The count is cleared first because countCurrentMap only adds; it is recomputed after
        // every release, since the stored current map may have changed.
        matchCount = 0;
        countCurrentMap();
    }
    
    @Override
    protected void update(float delta) {
        
        super.update(delta);
        stage.act();
        // Advancing the tween manager here is what moves the arrow and badge animations; without
        // this call they stay at their start values.
        tweenManager.update(delta);
    }
    
    @Override
    public boolean touchDown (int x, int y, int pointer, int button) {
        
        // Raw screen coordinates are unprojected through the camera into world coordinates before
        // the sprite bounds are tested.
        Vector3 testPoint = new Vector3(x, y, 0);
        GameCamera.camera.unproject(testPoint);
        
        if (requestSprite1.getBoundingRectangle().contains(testPoint.x, testPoint.y) || requestSprite2.getBoundingRectangle().contains(testPoint.x, testPoint.y)) {
                        
            //Create new challenge screen and show it to the screen
            ChallengeScreen2 challengeScreen = new ChallengeScreen2(this, game, requests);
            // The challenge screen receives this screen and the loaded request list, and the touch
            // is still passed on to the superclass afterwards.
            game.setScreen(challengeScreen);
        }
        
        return super.touchDown(x, y, pointer, button);
    }
    
    @Override
    protected void loadResources() {
        // Seven maps, matching the seven buttons that layoutActors places.
        mapCount = 7;
        hasSeventhMap = true;
    }

    /**
     * Counts the requests whose msg_ equals the name of the map stored under currentMap (default
     * 1); for example, three such requests add 3 to matchCount, which is never reset here.
     */
    private void countCurrentMap() {
        
        for (int i = 0; i < requests.size(); i++) {
            
            if(requests.get(i).msg_.equals(GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1"))))) {
                matchCount++;
            }
        }
    }
}
