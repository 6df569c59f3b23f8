/*
 * Runs a store screen with two tabs, each backed by a sub-screen with its own stage, drawn over a
 * background with coin and life counts and a sale sprite. The constructor creates both
 * sub-screens, routes input through a multiplexer of the main stage, the active sub-stage and this
 * screen, and starts the tag and sale tweens. The tab buttons flip storeSelected, which picks the
 * sub-stage that acts, draws and takes input, and the tag that slides in. Home and back go to a
 * new main screen and dispose this one, while touching the sale sprite during an offer opens the
 * purchase screen.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

public final class StoreScreen2 extends AbstractScreen implements TweenEventListener
{
    private TextureAtlas atlas;
    private Sprite background;
    private ImageButton earnButton;
    private ImageButton storeButton;
    private ImageButton homeButton;
    private BitmapText statsFont;
    private Sprite coinIcon;
    private Sprite lifeIcon;
    private Vector2 coinsPosition = new Vector2(140,700);
    private Vector2 lifePosition = new Vector2(585,700);
    private Sprite storeTag;
    private Sprite earnTag;
    private Sprite saleSprite;
    /**
     * Selects the active tab; render, update, switchInputProcessor, animateTabTag and onTweenEvent
     * all read it.
     */
    private boolean storeSelected = true;
    
    private StoreScreen storeStage;
    private InviteRewardScreen earnStage;
    private TweenManager tweenManager;
    private SpriteAccessor spriteAccessor;
    private InputMultiplexer inputMultiplexer;
    
    public StoreScreen2(Game2 game)
    {
        super(game);
        
        game.helper.setScreen(this);
        // stage and saleSprite are used below, so they must be ready once super(game) returns;
        // both sub-screens get the same atlas reference.
        storeStage = new StoreScreen(atlas, this, game);
        earnStage = new InviteRewardScreen(atlas, this, game);
        tweenManager = new TweenManager();
        spriteAccessor = new SpriteAccessor();
        
        inputMultiplexer = new InputMultiplexer();
        // Processors get events in the order added, so the main stage's buttons are tried first,
        // then the store stage, then this screen's raw touchDown.
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(storeStage.stage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        
        // Registered before any tween starts, because starting a tween on a Sprite needs this
        // accessor.
        Tween.registerAccessor(Sprite.class, spriteAccessor);

        animateTabTag();
        
        // configure offer tag sprite
        Tween.to(saleSprite, 2, 1.0f)
                .target(15.0f)
                .delay(0.2f)
                .start(tweenManager);
    }
    
    @Override
    public void show()
    {
        
    }

    @Override
    public void hide()
    {
        
    }

    @Override
    public void pause()
    {
        
    }

    @Override
    public void resume()
    {
        
    }
    
    @Override
    public void render()
    {
        super.render();
        
        // render background sprites
        batch.setProjectionMatrix(GameCamera.camera.combined);
        batch.begin();
        background.draw(batch);
        earnTag.draw(batch);
        storeTag.draw(batch);
        coinIcon.draw(batch);
        lifeIcon.draw(batch);
        // Counts are stored as strings and parsed on every frame; a missing key shows 0, and a
        // non-numeric value throws NumberFormatException. The y is raised from the stored position
        // by the cap height minus the descent.
        statsFont.font.draw(batch, "=  "+Integer.parseInt(gameData.scoreStore.getValue("totalCoins", "0")),
                coinsPosition.x, coinsPosition.y - statsFont.font.getDescent() + statsFont.font.getCapHeight());
        statsFont.font.draw(batch, "=  "+Integer.parseInt(gameData.scoreStore.getValue("totalLife", "0")),
                lifePosition.x, lifePosition.y - statsFont.font.getDescent() + statsFont.font.getCapHeight());

        // The sale sprite is only drawn while an offer is due, the same condition touchDown checks
        // before reacting to it.
        if(gameData.isOfferDue())
        {
            saleSprite.draw(batch);
        }
        
        batch.end();
        
        // Drawn after the batch ends, so the buttons sit over the background, and only the
        // selected tab's stage is drawn on top.
        stage.draw();
        
        if(storeSelected)
        {
            storeStage.stage.draw();
        }
        else
        {
            earnStage.stage.draw();
        }
    }

    @Override
    public void dispose()
    {
        storeStage.dispose();
        earnStage.dispose();
        stage.dispose();
        atlas.dispose();
        statsFont.font.dispose();
        // free memory in sprites
        background.getTexture().dispose();
        background = null;
        
        coinIcon.getTexture().dispose();
        coinIcon = null;
        lifeIcon.getTexture().dispose();
        lifeIcon = null;
        storeTag.getTexture().dispose();
        storeTag = null;
        earnTag.getTexture().dispose();
        earnTag = null;
        
        if(saleSprite != null)
        {
            saleSprite.getTexture().dispose();
            saleSprite = null;
        }
    }

    @Override
    public void loadAssets()
    {
        atlas = new TextureAtlas(Gdx.files.internal("images/store/store_img.atlas"));
        
        statsFont = new BitmapText();
        statsFont.font.getData().setScale(2,2);
        background = new Sprite(new Texture(Gdx.files.internal("images/store/bg_store.jpg")));
        storeTag = atlas.createSprite("tag_store");
        earnTag = atlas.createSprite("tag_earn");
        coinIcon = atlas.createSprite("icon_coins");
        lifeIcon = atlas.createSprite("icon_life");
        saleSprite = atlas.createSprite("sale");
        
        // Origin at the top centre, so the -15 degree rotation pivots about that point.
        saleSprite.setOrigin(saleSprite.getWidth() / 2, saleSprite.getHeight());
        saleSprite.setRotation(-15.0f);
    }

    @Override
    public void layoutActors()
    {
        background.setPosition(0, 0);
        coinIcon.setPosition(19, 690);
        lifeIcon.setPosition(481, 690);
        // Both tags start at x 1398, off to the right. animateTabTag slides the selected one to x
        // 898, and onTweenEvent parks the other back here.
        storeTag.setPosition(1398, 650);
        earnTag.setPosition(1398, 650);
        earnButton.setPosition(941, 0);
        storeButton.setPosition(770, 0);
        homeButton.setPosition(1112, 0);
        
        saleSprite.setPosition(1150,480);
    }

    @Override
    public void createWidgets()
    {
        Skin skin = new Skin(atlas);
        table = new Table(skin);
        table.setFillParent(true);
        
        earnButton = new ImageButton(skin.getDrawable("btn_earn_non_focus"),
                skin.getDrawable("btn_earn_focus"));
        storeButton = new ImageButton(skin.getDrawable("btn_store_non_focus"),
                skin.getDrawable("btn_store_focus"));
        homeButton = new ImageButton(skin.getDrawable("btn_home_non_focus"),
                skin.getDrawable("btn_home_focus"));
    }

    @Override
    public void addActors()
    {
        table.addActor(storeButton);
        table.addActor(earnButton);
        table.addActor(homeButton);
        stage.addActor(table);
    }

    @Override
    public void addListeners()
    {
        earnButton.addListener(this);
        storeButton.addListener(this);
        homeButton.addListener(this);
    }

    @Override
    public void resize(int width, int height)
    {
        super.resize(width, height);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // Returning true lets scene2d deliver the matching touchUp to this listener, where all
        // button handling happens.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        // play clicked sound
        if(gameData.prefs.getBoolean("sound", true))
        {
            SoundBank.btnClickSound.play(1.0f);
        }
        
        // After the switch this screen disposes itself, so nothing on it may be used afterward.
        if(event.getListenerActor().equals(homeButton))
        {
            MainScreen nextScreen = new MainScreen(game);
            game.setScreen(nextScreen);
            this.dispose();
        }
        else if(event.getListenerActor().equals(storeButton))
        {
            // Each tab sets storeSelected before switchInputProcessor and animateTabTag, since
            // both read it.
            storeSelected = true;
            switchInputProcessor();
            animateTabTag();
        }
        else if(event.getListenerActor().equals(earnButton))
        {
            storeSelected = false;
            switchInputProcessor();
            animateTabTag();
        }
        else if(storeStage.handleClick(event.getListenerActor()))
        {
            
        }
        else if(earnStage.handleClick(event.getListenerActor()))
        {
            
        }
    }
    
    /**
     * Swaps the sub-stage in the multiplexer, and the added stage goes to the end, after this
     * screen: starting from main, store, this, switching to earn gives main, this, earn.
     */
    private void switchInputProcessor()
    {
        if(!storeSelected)
        {
            inputMultiplexer.removeProcessor(storeStage.stage);
            inputMultiplexer.addProcessor(earnStage.stage);
        }
        else
        {

            inputMultiplexer.removeProcessor(earnStage.stage);
            inputMultiplexer.addProcessor(storeStage.stage);
        }
    }
    
    @Override
    protected void update(float delta)
    {
        super.update(delta);
        
        // Only the selected tab's stage acts, so the hidden tab's actions pause until it is
        // selected again.
        if(storeSelected)
        {
            storeStage.stage.act();
        }
        else
        {
            earnStage.stage.act();
        }
        
        // Advancing the manager here is what moves the tab tags and the sale sprite; without it
        // the tweens never progress.
        tweenManager.update(delta);
        stage.act();
    }
    
    /**
     * Slides the tag of the selected tab to x 898 over 1 second. The BEGIN callback makes
     * onTweenEvent(BEGIN) run, which moves the other tag off screen.
     */
    private void animateTabTag()
    {
        if(storeSelected)
        {
            Tween.to(storeTag, 0, 1.0f)
                    .target(898.0f)
                    .start(tweenManager)
                    .setCallback((type, source) -> onTweenEvent(type))
                    .setCallbackTriggers(TweenCallback.BEGIN);
        }
        else
        {
            Tween.to(earnTag, 0, 1.0f)
                    .target(898.0f)
                    .start(tweenManager)
                    .setCallback((type, source) -> onTweenEvent(type))
                    .setCallbackTriggers(TweenCallback.BEGIN);
        }
    }
    
    @Override
    public void onTweenEvent(int type)
    {
        // Example: tapping earn sets storeSelected false, the earn tag's tween begins, and this
        // parks the store tag back at 1398, 650.
        if(type == TweenCallback.BEGIN)
        {
            if(storeSelected)
            {
                earnTag.setPosition(1398, 650);
            }
            else
            {
                storeTag.setPosition(1398, 650);
            }
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        // Raw screen coordinates are unprojected through the shared game camera into the world
        // space the sale sprite is drawn in.
        Vector3 touchPoint = new Vector3(screenX, screenY, 0);
        GameCamera.camera.unproject(touchPoint);
        
        if(saleSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)
                && gameData.isOfferDue())
        {
            if(gameData.prefs.getBoolean("sound", true))
            {
                SoundBank.btnClickSound.play(1.0f);
            }
            
            // This screen is handed to the purchase screen and, unlike the home path, is not
            // disposed.
            PurchaseScreen nextScreen = new PurchaseScreen(this, game);
            game.setScreen(nextScreen);
        }
        // Returning false lets any processor after this one still receive the touch.
        return false;
    }
    
    @Override
    protected boolean handleBack()
    {
        // Same as the home button: switch to a new main screen and dispose this one, then return
        // whatever the base handler returns.
        MainScreen nextScreen = new MainScreen(game);
        game.setScreen(nextScreen);
        this.dispose();
        return super.handleBack();
    }
}
