/*
 * Runs the game's main menu. It loads atlases and textures and builds eleven image buttons. Each
 * frame it draws the background, a ping-pong play-button animation, an optional store alert and a
 * first-play hint, then the button stage, and last two shutter sprites that slide apart on entry.
 * A TweenManager advanced in update drives the shutters, the hint fade and the sliding settings
 * row. Button taps arrive through this screen acting as the listener in touchUp, while the
 * screen-level touchDown catches taps on the play sprite and folds the settings row back. Most
 * taps switch to another screen and then dispose this one.
 */
package game;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.flurry.android.FlurryAgent;

public final class MainScreen extends AbstractScreen implements TweenEventListener {

    private TextureAtlas mainAtlas;
    private Skin skin;

    private ImageButton creditsButton;
    private ImageButton facebookButton;
    private ImageButton giftButton;
    private ImageButton helpButton;
    private ImageButton scoreButton;
    private ImageButton settingsButton;
    private ImageButton shareButton;
    private ImageButton soundOffButton;
    private ImageButton soundOnButton;
    private ImageButton storeButton;
    private ImageButton taskButton;

    /**
     * Set on every button release and cleared by the next screen-level touchDown; nothing else
     * reads it.
     */
    private boolean released;

    private Sprite bottomButtonSprite;
    private Sprite topButtonSprite;
    private Sprite storeAlertSprite;

    private TweenManager tweenManager;
    private SpriteAccessor spriteAccessor;
    private ActorAccessor actorAccessor;

    private Sprite leftShutter;
    private Sprite rightShutter;
    private Texture leftShutterTexture;
    private Texture rightShutterTexture;

    private TextureAtlas playAtlas;
    /**
     * Four frames of the play button, all placed at one spot; render draws only the one at
     * frameIndex.
     */
    private Sprite[] playButtonSprites;

    /**
     * Ping-pong direction for the play animation; forward and backward are flipped together, so
     * exactly one of them is true at any time.
     */
    private boolean forward = true;
    private boolean backward;
    /**
     * Wall-clock time in milliseconds of the last frame step, used by render's 250 ms gate.
     */
    private long lastFrameTime;
    private int frameIndex;

    private Texture backgroundTexture;

    /**
     * Hint overlay that is faded in and drawn only while game_play_counter reads 1.
     */
    private Sprite firstAnimSprite;

    /**
     * Main menu screen: draws the background, a looping four-frame play button and two shutters
     * that slide apart on entry, and routes button taps to other screens. Assets are loaded
     * through the base class, which calls loadAssets, createWidgets and layoutActors
     * before the constructor body runs, since the tweens below use leftShutter, rightShutter and
     * firstAnimSprite.
     */
    public MainScreen(final Game2 game) {
        super(game);

        game.helper.setScreen(this);

        // tween
        spriteAccessor = new SpriteAccessor();
        actorAccessor = new ActorAccessor();
        lastFrameTime = System.currentTimeMillis();
        tweenManager = new TweenManager();
        // Accessors are registered per class and globally, so every Sprite and ImageButton tweened
        // here goes through these instances.
        Tween.registerAccessor(Sprite.class, spriteAccessor);
        Tween.registerAccessor(ImageButton.class, actorAccessor);

        // input controller
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);

        // animate
        Tween leftShutterTween = Tween.to(leftShutter, 0, 1f);
        leftShutterTween.delay(0.8f);
        leftShutterTween.target(-640);
        leftShutterTween.start(tweenManager);

        Tween rightShutterTween = Tween.to(rightShutter, 0, 1f);
        rightShutterTween.delay(0.8f);
        rightShutterTween.target(1280);
        rightShutterTween.start(tweenManager);

        // The counter defaults to "1" when missing, so a fresh install shows the hint; a
        // non-numeric stored value makes parseInt throw NumberFormatException here.
        int play = Integer.parseInt(gameData.scoreStore.getValue("game_play_counter", "1"));
        if (play == 1) {
            // Blending must be on for the hint's alpha fade to show.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            firstAnimSprite.setAlpha(0);
            // Type 4 is driven from the alpha of 0 set just above toward 1.0 over 5 s, and the
            // callback forwards event types to onTweenEvent.
            Tween firstAnimTween = Tween.to(firstAnimSprite, 4, 5f);
            firstAnimTween.target(1.0f);
            firstAnimTween.start(tweenManager).setCallback((type, source) -> onTweenEvent(type));
        }
    }

    @Override
    protected final void update(float delta) {
        // Every tween started in this class moves only because of this call; without it the
        // shutters never open.
        tweenManager.update(delta);
    }

    @Override
    public final void show() {

    }

    @Override
    public final void hide() {

    }

    @Override
    public final void pause() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void dispose() {

        // Each resource is checked, disposed and its field nulled, so a repeated dispose call
        // skips what is already released.
        if (mainAtlas != null) {
            mainAtlas.dispose();
            mainAtlas = null;
        }

        if (bottomButtonSprite != null) {
            bottomButtonSprite.getTexture().dispose();
            bottomButtonSprite = null;
        }

        if (topButtonSprite != null) {
            topButtonSprite.getTexture().dispose();
            topButtonSprite = null;
        }

        if (stage != null) {
            stage.dispose();
            stage = null;
        }

        if (skin != null) {
            skin.dispose();
            skin = null;
        }

        if (rightShutter != null) {
            rightShutter.getTexture().dispose();
            rightShutter = null;
        }

        if (leftShutter != null) {
            leftShutter.getTexture().dispose();
            leftShutter = null;
        }

        if (leftShutterTexture != null) {
            leftShutterTexture.dispose();
            leftShutterTexture = null;
        }

        if (rightShutterTexture != null) {
            rightShutterTexture.dispose();
            rightShutterTexture = null;
        }

        if (firstAnimSprite != null) {
            firstAnimSprite.getTexture().dispose();
            firstAnimSprite = null;
        }

        // playButtonSprites has no null check, so dispose throws if loadAssets never ran.
        // playAtlas is not released here.
        for (int i = 0; i < playButtonSprites.length; i++) {
            if (playButtonSprites[i] != null) {
                playButtonSprites[i].getTexture().dispose();
                playButtonSprites[i] = null;
            }
        }

        if (backgroundTexture != null) {
            backgroundTexture.dispose();
            backgroundTexture = null;
        }
    }

    @Override
    public final void loadAssets() {
        mainAtlas = new TextureAtlas(Gdx.files.internal("images/mainscreen/main_scr.atlas"));
        // The play_anim atlas supplies the four play-button frames.
        playAtlas = new TextureAtlas(Gdx.files.internal("images/mainscreen/play_anim.atlas"));

        backgroundTexture = new Texture(Gdx.files.internal("images/mainscreen/bg_main_screen.jpg"));

        leftShutterTexture = new Texture(Gdx.files.internal("images/mainscreen/left_shutter.jpg"));
        rightShutterTexture = new Texture(Gdx.files.internal("images/mainscreen/right_shutter.jpg"));

        leftShutter = new Sprite(leftShutterTexture);
        rightShutter = new Sprite(rightShutterTexture);

        storeAlertSprite = mainAtlas.createSprite("store_alert");
        bottomButtonSprite = mainAtlas.createSprite("bace_bottom_button");
        topButtonSprite = mainAtlas.createSprite("bace_top_button");

        playButtonSprites = new Sprite[4];
        playButtonSprites[0] = playAtlas.createSprite("btn_play1");
        playButtonSprites[1] = playAtlas.createSprite("btn_play2");
        playButtonSprites[2] = playAtlas.createSprite("btn_play3");
        playButtonSprites[3] = playAtlas.createSprite("btn_play4");

        // The hint texture is reachable only through the sprite, which is why dispose frees it via
        // getTexture.
        firstAnimSprite = new Sprite(new Texture(Gdx.files.internal("images/mainscreen/anim_first.png")));
        firstAnimSprite.setAlpha(0);
    }

    @Override
    public final void render() {

        super.render();

        // Drawing uses the shared GameCamera projection, the same camera touchDown unprojects
        // through, so sprite bounds and touch points share coordinates.
        batch.setProjectionMatrix(GameCamera.camera.combined);
        batch.begin();
        batch.draw(backgroundTexture, 0, 0, 1280, 768);
        bottomButtonSprite.draw(batch);
        topButtonSprite.draw(batch);

        // if offer to buy something from store is pending, then display alert
        if (gameData.isOfferDue()) {
            storeAlertSprite.draw(batch);
        }

        long now = System.currentTimeMillis();

        // Steps are timed by the wall clock rather than by delta, and lastFrameTime is reset to
        // now, so any time beyond 250 ms is dropped, not carried over.
        if (now - lastFrameTime >= 250) {
            if (forward) {
                // Trace from frame 0 going forward: 1, 2, 3, then a tick that only flips direction
                // while 3 stays, then 2, 1, 0 and another flip tick, so the end frames show for
                // 500 ms and a full cycle is 8 ticks, 2 s.
                if (frameIndex < playButtonSprites.length - 1) {
                    frameIndex++;
                }

                else {
                    backward = true;
                    forward = false;
                }
            }

            else if (backward) {
                if (frameIndex > 0) {
                    frameIndex--;
                }

                else {
                    backward = false;
                    forward = true;
                }
            }

            lastFrameTime = System.currentTimeMillis();
        }

        playButtonSprites[frameIndex].draw(batch);

        // The counter is read again every frame, so the hint stops drawing as soon as the stored
        // value changes.
        int play = Integer.parseInt(gameData.scoreStore.getValue("game_play_counter", "1"));
        if (play == 1) {
            firstAnimSprite.draw(batch);
        }

        // The batch is ended before the stage draws and begun again after it, which layers buttons
        // over the background and the shutters over everything until their tweens move them out.
        batch.end();
        stage.act();
        stage.draw();

        batch.begin();
        rightShutter.draw(batch);
        leftShutter.draw(batch);
        batch.end();
    }

    @Override
    public final void layoutActors() {
        // The shutters start side by side at x 0 and 640, the start values of the constructor's
        // opening tweens.
        leftShutter.setPosition(0, 0);
        rightShutter.setPosition(640, 0);

        bottomButtonSprite.setPosition(770, 0);
        topButtonSprite.setPosition(1133, 680);

        storeAlertSprite.setPosition(815, 22);

        // The bottom row sits at y 10 beside bottomButtonSprite, the top row at y 690 beside
        // topButtonSprite.
        storeButton.setPosition(935, 10);
        taskButton.setPosition(1055, 10);
        helpButton.setPosition(1590, 690);
        scoreButton.setPosition(1175, 10);
        giftButton.setPosition(815, 10);

        // These top-row x values are the folded positions: touchUp on settings moves the row 408
        // units left, and touchDown tweens it back to exactly these numbers.
        creditsButton.setPosition(1490, 690);
        soundOffButton.setPosition(1290, 690);
        // Both sound buttons share one slot; updateSoundButtons keeps only one of them visible and
        // enabled.
        soundOnButton.setPosition(1290, 690);
        facebookButton.setPosition(1190, 690);
        shareButton.setPosition(1390, 690);
        // Facebook and settings share a slot. Facebook stays hidden until settings is tapped, and
        // onTweenEvent with TweenCallback.END swaps them back.
        settingsButton.setPosition(1190, 690);

        // Giving every frame the same position means switching frameIndex changes only the image.
        for (int i = 0; i < playButtonSprites.length; i++) {
            playButtonSprites[i].setPosition(667, 125);
        }
    }

    @Override
    public final void createWidgets() {
        // The skin wraps mainAtlas so drawables are looked up by region name; each ImageButton
        // gets an up drawable and a down drawable.
        skin = new Skin(mainAtlas);

        table = new Table(skin);
        table.setFillParent(true);

        creditsButton = new ImageButton(skin.getDrawable("credit_non_focus"), skin.getDrawable("credit_focus"));
        facebookButton = new ImageButton(skin.getDrawable("btn_fb_share_non_focus"), skin.getDrawable("btn_fb_share_focus"));
        giftButton = new ImageButton(skin.getDrawable("btn_gift_non_focus"), skin.getDrawable("btn_gift_focus"));
        helpButton = new ImageButton(skin.getDrawable("btn_help_non_focus"), skin.getDrawable("btn_help_focus"));
        scoreButton = new ImageButton(skin.getDrawable("btn_score_non_focus"), skin.getDrawable("btn_score_focus"));
        settingsButton = new ImageButton(skin.getDrawable("btn_setting_non_focus"), skin.getDrawable("btn_setting_focus"));
        shareButton = new ImageButton(skin.getDrawable("btn_share_non_focus"), skin.getDrawable("btn_share_focus"));
        soundOffButton = new ImageButton(skin.getDrawable("btn_sound_off_non_focus"), skin.getDrawable("btn_sound_off_focus"));
        soundOnButton = new ImageButton(skin.getDrawable("btn_sound_on_non_focus"), skin.getDrawable("btn_sound_on_focus"));
        storeButton = new ImageButton(skin.getDrawable("store_non_focus"), skin.getDrawable("store_focus"));
        taskButton = new ImageButton(skin.getDrawable("btn_task_non_focus"), skin.getDrawable("btn_task_focus"));

        // This must run after both sound buttons exist, since it sets the state of both.
        updateSoundButtons();

        // Facebook starts hidden and disabled and appears only while the settings row is unfolded.
        facebookButton.setVisible(false);
        facebookButton.setDisabled(true);
    }

    @Override
    public final void addActors() {
        // Buttons are added as plain children rather than table cells, so table layout leaves the
        // positions from layoutActors alone.
        table.addActor(creditsButton);
        table.addActor(facebookButton);
        table.addActor(giftButton);
        table.addActor(helpButton);
        table.addActor(scoreButton);
        table.addActor(settingsButton);
        table.addActor(shareButton);
        table.addActor(soundOffButton);
        table.addActor(soundOnButton);
        table.addActor(storeButton);
        table.addActor(taskButton);

        stage.addActor(table);
    }

    @Override
    public final void addListeners() {
        // One listener serves all eleven buttons; touchUp tells them apart by
        // event.getListenerActor().
        creditsButton.addListener(this);
        facebookButton.addListener(this);
        giftButton.addListener(this);
        helpButton.addListener(this);
        scoreButton.addListener(this);
        settingsButton.addListener(this);
        shareButton.addListener(this);
        soundOffButton.addListener(this);
        soundOnButton.addListener(this);
        storeButton.addListener(this);
        taskButton.addListener(this);
    }

    private void updateSoundButtons() {
        // "sound" defaults to true; soundOn shows while sound is on and soundOff while it is off,
        // so tapping the visible button flips the preference.
        boolean sound = gameData.prefs.getBoolean("sound", true);

        if (sound) {
            soundOnButton.setVisible(true);
            soundOnButton.setDisabled(false);

            soundOffButton.setVisible(false);
            soundOffButton.setDisabled(true);
        }

        else {
            soundOffButton.setVisible(true);
            soundOffButton.setDisabled(false);

            soundOnButton.setVisible(false);
            soundOnButton.setDisabled(true);
        }
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {
        // Raw screen coordinates, with y pointing down, are unprojected through the game camera
        // into world units before hit testing.
        Vector3 touch = new Vector3(x, y, 0);
        GameCamera.camera.unproject(touch);

        // A hit on any of the four frames' bounds counts, since the frames share a position but
        // are checked one by one.
        if (playButtonSprites[0].getBoundingRectangle().contains(touch.x, touch.y) || playButtonSprites[1].getBoundingRectangle().contains(touch.x, touch.y) || playButtonSprites[2].getBoundingRectangle().contains(touch.x, touch.y) || playButtonSprites[3].getBoundingRectangle().contains(touch.x, touch.y)) {
            FlurryAgent.logEvent("home_play");
            // show_help_startup defaults to true, so the first play tap opens HelpScreen and
            // stores false; later taps go straight to MapSelectScreen.
            boolean showHelp = gameData.prefs.getBoolean("show_help_startup", true);

            if (showHelp) {
                HelpScreen helpScreen = new HelpScreen(game);
                game.setScreen(helpScreen);
                // The new screen is set first, and only then does this screen release its own
                // resources.
                dispose();

                gameData.prefs.putBoolean("show_help_startup", false);
                gameData.prefs.flush();
            }

            else {
                MapSelectScreen mapScreen = new MapSelectScreen(game);
                game.setScreen(mapScreen);
                dispose();
            }
        }

        if (released) {
            released = false;
        }

        // Wherever the touch lands, the settings row tweens back to its folded x positions
        // (credits 1490, share 1390, sound 1290, facebook 1190, help 1590); if it is already
        // folded these tweens change nothing.
        Tween creditsTween = Tween.to(creditsButton, 0, 1f);
        creditsTween.target(1490);
        creditsTween.start(tweenManager);

        Tween shareTween = Tween.to(shareButton, 0, 1f);
        shareTween.target(1390);
        shareTween.start(tweenManager);

        Tween soundOffTween = Tween.to(soundOffButton, 0, 1f);
        soundOffTween.target(1290);
        soundOffTween.start(tweenManager);

        Tween soundOnTween = Tween.to(soundOnButton, 0, 1f);
        soundOnTween.target(1290);
        soundOnTween.start(tweenManager);

        Tween facebookTween = Tween.to(facebookButton, 0, 1f);
        facebookTween.target(1190);
        facebookTween.start(tweenManager);

        // Only the top base tween gets a callback, limited to END, so settings replaces facebook
        // once this 1 s slide finishes.
        Tween topTween = Tween.to(topButtonSprite, 0, 1f);
        topTween.target(1133);
        Tween startedTopTween = topTween.start(tweenManager);
        startedTopTween.setCallback((type, source) -> onTweenEvent(type));
        startedTopTween.setCallbackTriggers(TweenCallback.END);

        Tween helpTween = Tween.to(helpButton, 0, 1f);
        helpTween.target(1590);
        helpTween.start(tweenManager);

        // Returning true tells the multiplexer this screen consumed the touch.
        return true;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        released = true;

        // The click sound follows the same "sound" preference the sound buttons toggle, read fresh
        // on each release.
        boolean sound = gameData.prefs.getBoolean("sound", true);
        if (sound) {
            SoundBank.btnClickSound.play(1.0f);
        }

        // Settings hides itself and unfolds the row: each item and the top base move 408 units
        // left, for example credits from 1490 to 1082 and the top base from 1133 to 725, and
        // facebook appears in the slot settings vacated.
        if (event.getListenerActor().equals(settingsButton)) {
            settingsButton.setVisible(false);
            settingsButton.setDisabled(true);

            Tween creditsTween = Tween.to(creditsButton, 0, 1f);
            creditsTween.target(1082);
            creditsTween.start(tweenManager);

            Tween shareTween = Tween.to(shareButton, 0, 1f);
            shareTween.target(982);
            shareTween.start(tweenManager);

            Tween soundOffTween = Tween.to(soundOffButton, 0, 1f);
            soundOffTween.target(882);
            soundOffTween.start(tweenManager);

            Tween soundOnTween = Tween.to(soundOnButton, 0, 1f);
            soundOnTween.target(882);
            soundOnTween.start(tweenManager);

            Tween facebookTween = Tween.to(facebookButton, 0, 1f);
            facebookTween.target(782);
            facebookTween.start(tweenManager);

            Tween topTween = Tween.to(topButtonSprite, 0, 1f);
            topTween.target(725);
            topTween.start(tweenManager);

            Tween helpTween = Tween.to(helpButton, 0, 1f);
            helpTween.target(1182);
            helpTween.start(tweenManager);

            facebookButton.setVisible(true);
            facebookButton.setDisabled(false);
        }

        else if (event.getListenerActor().equals(soundOnButton)) {
            FlurryAgent.logEvent("home_sound");
            gameData.prefs.putBoolean("sound", false);
            gameData.prefs.flush();
            updateSoundButtons();
        }

        else if (event.getListenerActor().equals(soundOffButton)) {
            FlurryAgent.logEvent("home_sound");
            gameData.prefs.putBoolean("sound", true);
            gameData.prefs.flush();
            updateSoundButtons();
        }

        else if (event.getListenerActor().equals(facebookButton)) {
            FlurryAgent.logEvent("home_facebook");
            FacebookManager facebookManager = game.helper.getFacebookManager();

            // share runs only if both stored values parse as integers; otherwise parseInt throws
            // NumberFormatException first.
            int scoreKey = Integer.parseInt(gameData.scoreStore.getValue(null, "1"));
            Integer.parseInt(gameData.scoreStore.getValue(String.valueOf(scoreKey), "0"));
            facebookManager.share(-1);
        }

        else if (event.getListenerActor().equals(helpButton)) {
            FlurryAgent.logEvent("home_help");
            HelpScreen helpScreen = new HelpScreen(game);
            game.setScreen(helpScreen);
            dispose();
        }

        else if (event.getListenerActor().equals(creditsButton)) {
            // Credits is the only screen-switching branch that does not dispose this screen, which
            // it hands to CreditScreen.
            FlurryAgent.logEvent("home_credits");
            CreditScreen credits = new CreditScreen(this, game);
            game.setScreen(credits);
        }

        else if (event.getListenerActor().equals(scoreButton)) {
            FlurryAgent.logEvent("home_score");
            ScoreScreen scoreScreen = new ScoreScreen(game);
            game.setScreen(scoreScreen);
            dispose();
        }

        else if (event.getListenerActor().equals(storeButton)) {
            FlurryAgent.logEvent("home_store");
            StoreScreen2 storeScreen = new StoreScreen2(game);
            game.setScreen(storeScreen);
            dispose();
        }

        else if (event.getListenerActor().equals(taskButton)) {
            FlurryAgent.logEvent("home_tasks");
            Integer.parseInt(gameData.scoreStore.getValue(null, "1"));

            RankScreen rankScreen = new RankScreen(game);
            game.setScreen(rankScreen);
            dispose();
        }

        else if (event.getListenerActor().equals(shareButton)) {
            // Share and gift stay on this screen and delegate to game.helper.
            game.helper.shareGame();
        }

        else if (event.getListenerActor().equals(giftButton)) {
            game.helper.showOffer();
        }
    }

    @Override
    protected final boolean handleBack() {
        // Returns true without switching screens or disposing anything.
        return true;
    }

    /**
     * END folds the settings row back: facebook is hidden again and settings is shown in the same
     * slot.
     */
    @Override
    public final void onTweenEvent(int type) {
        // The first-play hint fade also reports here, and any type other than END is ignored.
        switch (type) {
            case TweenCallback.END:
                facebookButton.setVisible(false);
                facebookButton.setDisabled(true);

                settingsButton.setVisible(true);
                settingsButton.setDisabled(false);

                break;
            default:
                break;
        }
    }
}
