package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.flurry.android.FlurryAgent;

public final class MainScreen extends ActionListener implements DialogCallback {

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
    private Sprite[] playButtonSprites;

    private boolean forward = true;
    private boolean backward;
    private long lastFrameTime;
    private int frameIndex;

    private Texture backgroundTexture;

    private Sprite firstAnimSprite;

    /**
     * Main menu screen: draws the background, a looping four-frame play button and two shutters
     * that slide apart on entry, and routes button taps to other screens. Assets are loaded
     * through the base class, which is assumed to call loadAssets, createButtons and layoutActors
     * before the constructor body runs, since the tweens below use leftShutter, rightShutter and
     * firstAnimSprite.
     */
    public MainScreen(final Game2 gameShutter) {
        super(gameShutter);

        gameShutter.assets.registerScreen(this);

        // tween
        spriteAccessor = new SpriteAccessor();
        actorAccessor = new ActorAccessor();
        lastFrameTime = System.currentTimeMillis();
        tweenManager = new TweenManager();
        TweenBuilder.registerAccessor(Sprite.class, spriteAccessor);
        TweenBuilder.registerAccessor(ImageButton.class, actorAccessor);

        // input controller
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);

        // animate
        TweenCallback leftShutterTween = TweenBuilder.create(leftShutter, 0, 1f);
        // Both shutters wait an extra 0.8 seconds before sliding, so the screen is visible closed
        // for a moment first.
        leftShutterTween.delay += 0.8f;
        TweenBuilder leftShutterBuilder = (TweenBuilder) leftShutterTween;
        // Left shutter starts at x 0 and moves to -640, fully off the left edge of the 1280 wide
        // view.
        leftShutterBuilder.targets[0] = -640;
        leftShutterBuilder.start(tweenManager);

        TweenCallback rightShutterTween = TweenBuilder.create(rightShutter, 0, 1f);
        rightShutterTween.delay += 0.8f;
        TweenBuilder rightShutterBuilder = (TweenBuilder) rightShutterTween;
        // Right shutter starts at x 640 and moves to 1280, fully off the right edge.
        rightShutterBuilder.targets[0] = 1280;
        rightShutterBuilder.start(tweenManager);

        // The first-play overlay only appears while the stored counter reads 1; a missing key also
        // counts as 1. A non-numeric stored value throws NumberFormatException here.
        int play = Integer.parseInt(gameData.dataStore.getValue("game_play_counter", "1"));
        if (play == 1) {
            // Blending must be on for the alpha fade of the overlay to show.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            firstAnimSprite.setAlpha(0);
            TweenBuilder firstAnimTween = TweenBuilder.create(firstAnimSprite, 4, 5f);
            firstAnimTween.targets[0] = 1.0f;
            // This screen is the listener so it is told when the 5 second fade ends.
            firstAnimTween.start(tweenManager).listener = this;
        }
    }

    @Override
    protected final void update(float delta) {
        // All slide and fade animations advance only through this call, so they freeze if update
        // stops being called.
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

        // Each resource is disposed once and its field nulled, so a second dispose call skips it
        // instead of freeing it twice.
        if (mainAtlas != null) {
            mainAtlas.dispose();
            mainAtlas = null;
        }

        // These sprites come from mainAtlas, so getTexture returns a page texture that
        // mainAtlas.dispose above has already released.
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

        // The shutter sprites wrap leftShutterTexture and rightShutterTexture, so those textures
        // are released here before their own blocks below are reached.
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
        // playAtlas and backgroundTexture are not released here.
        for (int i = 0; i < playButtonSprites.length; i++) {
            if (playButtonSprites[i] != null) {
                playButtonSprites[i].getTexture().dispose();
                playButtonSprites[i] = null;
            }
        }
    }

    @Override
    public final void loadAssets() {
        mainAtlas = new TextureAtlas(Gdx.files.internal("images/mainscreen/main_scr.atlas"));
        playAtlas = new TextureAtlas(Gdx.files.internal("images/mainscreen/play_anim.atlas"));

        backgroundTexture = new Texture(Gdx.files.internal("images/mainscreen/bg_main_screen.jpg"));

        leftShutterTexture = new Texture(Gdx.files.internal("images/mainscreen/left_shutter.jpg"));
        rightShutterTexture = new Texture(Gdx.files.internal("images/mainscreen/right_shutter.jpg"));

        leftShutter = new Sprite(leftShutterTexture);
        rightShutter = new Sprite(rightShutterTexture);

        storeAlertSprite = mainAtlas.createSprite("store_alert");
        bottomButtonSprite = mainAtlas.createSprite("bace_bottom_button");
        topButtonSprite = mainAtlas.createSprite("bace_top_button");

        // The play button has exactly four frames. render steps through them and touchDown tests
        // all four by index, so all three places must agree on the count.
        playButtonSprites = new Sprite[4];
        playButtonSprites[0] = playAtlas.createSprite("btn_play1");
        playButtonSprites[1] = playAtlas.createSprite("btn_play2");
        playButtonSprites[2] = playAtlas.createSprite("btn_play3");
        playButtonSprites[3] = playAtlas.createSprite("btn_play4");

        firstAnimSprite = new Sprite(new Texture(Gdx.files.internal("images/mainscreen/anim_first.png")));
        // The overlay starts invisible and is only faded in on the first play.
        firstAnimSprite.setAlpha(0);
    }

    @Override
    public final void render() {

        // The base class renders first, then the background, buttons and play frames, then the
        // stage actors, and the shutters last so they cover everything until they slide away.
        super.render();

        spriteBatch.setProjectionMatrix(GameCamera.camera.combined);
        spriteBatch.begin();
        // The background is stretched to a fixed 1280 by 768 virtual area, whatever the texture
        // size.
        spriteBatch.draw(backgroundTexture, 0, 0, 1280, 768);
        bottomButtonSprite.draw(spriteBatch);
        topButtonSprite.draw(spriteBatch);

        // if offer to buy something from store is pending, then display alert
        if (gameData.isOfferDue()) {
            storeAlertSprite.draw(spriteBatch);
        }

        SpriteBatch bat = spriteBatch;
        long now = System.currentTimeMillis();

        // The play button ping-pongs through its frames, one step every 250 ms. With four frames
        // the sequence is 0,1,2,3,3,2,1,0,0,1... because the tick that flips direction does not
        // move the index, so each end frame is held for two ticks.
        if (now - lastFrameTime >= 250) {
            if (forward) {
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

            // The clock is reset after a step, not advanced by 250, so slow frames stretch the
            // cycle rather than skipping frames.
            lastFrameTime = System.currentTimeMillis();
        }

        playButtonSprites[frameIndex].draw(bat);

        // This reads and parses the counter on every frame, using the same rule as the
        // constructor.
        int play = Integer.parseInt(gameData.dataStore.getValue("game_play_counter", "1"));
        if (play == 1) {
            firstAnimSprite.draw(spriteBatch);
        }

        // The batch is ended before the stage draws, because Stage uses its own batch.
        spriteBatch.end();
        stage.act();
        stage.draw();

        spriteBatch.begin();
        rightShutter.draw(spriteBatch);
        leftShutter.draw(spriteBatch);
        spriteBatch.end();
    }

    @Override
    public final void layoutActors() {
        leftShutter.setPosition(0, 0);
        // The shutters meet at the center of the 1280 wide view, 640 pixels each.
        rightShutter.setPosition(640, 0);

        bottomButtonSprite.setPosition(770, 0);
        topButtonSprite.setPosition(1133, 680);

        storeAlertSprite.setPosition(815, 22);

        storeButton.setPosition(935, 10);
        taskButton.setPosition(1055, 10);
        // helpButton and creditsButton start past x 1280, outside the view, until a settings tap
        // slides them in.
        helpButton.setPosition(1590, 690);
        scoreButton.setPosition(1175, 10);
        giftButton.setPosition(815, 10);

        creditsButton.setPosition(1490, 690);
        // Only one of the two sound buttons is visible at a time, so both share one spot.
        soundOffButton.setPosition(1290, 690);
        soundOnButton.setPosition(1290, 690);
        facebookButton.setPosition(1190, 690);
        shareButton.setPosition(1390, 690);
        // Facebook and settings share a slot. Facebook stays hidden until settings is tapped, and
        // onSelect with id 4 swaps them back.
        settingsButton.setPosition(1190, 690);

        for (int i = 0; i < playButtonSprites.length; i++) {
            playButtonSprites[i].setPosition(667, 125);
        }
    }

    @Override
    public final void createButtons() {
        skin = new Skin(mainAtlas);

        buttonTable = new Table(skin);
        buttonTable.setFillParent(true);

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

        // This must run after both sound buttons exist, since it sets their visibility from the
        // stored preference.
        updateSoundButtons();

        facebookButton.setVisible(false);
        facebookButton.setDisabled(true);
    }

    @Override
    public final void addButtonsToStage() {
        buttonTable.addActor(creditsButton);
        buttonTable.addActor(facebookButton);
        buttonTable.addActor(giftButton);
        buttonTable.addActor(helpButton);
        buttonTable.addActor(scoreButton);
        buttonTable.addActor(settingsButton);
        buttonTable.addActor(shareButton);
        buttonTable.addActor(soundOffButton);
        buttonTable.addActor(soundOnButton);
        buttonTable.addActor(storeButton);
        buttonTable.addActor(taskButton);

        stage.addActor(buttonTable);
    }

    @Override
    public final void addListeners() {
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
        // Sound defaults to on when the preference has never been saved.
        boolean sound = gameData.preferences.getBoolean("sound", true);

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
        // Screen coordinates are converted to world space so they can be compared with the sprite
        // bounds.
        Vector3 touch = new Vector3(x, y, 0);
        GameCamera.camera.unproject(touch);

        // All four frames share one position, so this is a hit test on the play button whatever
        // frame is showing.
        if (playButtonSprites[0].getBoundingRectangle().contains(touch.x, touch.y) || playButtonSprites[1].getBoundingRectangle().contains(touch.x, touch.y) || playButtonSprites[2].getBoundingRectangle().contains(touch.x, touch.y) || playButtonSprites[3].getBoundingRectangle().contains(touch.x, touch.y)) {
            FlurryAgent.logEvent("home_play");
            boolean showHelp = gameData.preferences.getBoolean("show_help_startup", true);

            if (showHelp) {
                HelpScreen helpScreen = new HelpScreen(game);
                game.setScreen(helpScreen);
                // dispose runs after setScreen, so this screen's resources are freed while the
                // method keeps running. The tweens below still run on the disposed screen.
                dispose();

                // The help screen is shown only on the first play tap. After that the flag is
                // stored as false and taps go straight to the map.
                gameData.preferences.putBoolean("show_help_startup", false);
                gameData.preferences.flush();
            }

            else {
                MapScreen2 mapScreen = new MapScreen2(game);
                game.setScreen(mapScreen);
                dispose();
            }
        }

        if (released) {
            released = false;
        }

        // Any touch not consumed by the stage slides the top-row buttons back to their resting x
        // positions, which closes an open settings row.
        TweenBuilder creditsTween = TweenBuilder.create(creditsButton, 0, 1f);
        creditsTween.targets[0] = 1490;
        creditsTween.start(tweenManager);

        TweenBuilder shareTween = TweenBuilder.create(shareButton, 0, 1f);
        shareTween.targets[0] = 1390;
        shareTween.start(tweenManager);

        TweenBuilder soundOffTween = TweenBuilder.create(soundOffButton, 0, 1f);
        soundOffTween.targets[0] = 1290;
        soundOffTween.start(tweenManager);

        TweenBuilder soundOnTween = TweenBuilder.create(soundOnButton, 0, 1f);
        soundOnTween.targets[0] = 1290;
        soundOnTween.start(tweenManager);

        TweenBuilder facebookTween = TweenBuilder.create(facebookButton, 0, 1f);
        facebookTween.targets[0] = 1190;
        facebookTween.start(tweenManager);

        TweenBuilder topTween = TweenBuilder.create(topButtonSprite, 0, 1f);
        topTween.targets[0] = 1133;
        TweenCallback startedTopTween = topTween.start(tweenManager);
        startedTopTween.listener = this;
        ((TweenBuilder) startedTopTween).callbackTriggers = 4;

        TweenBuilder helpTween = TweenBuilder.create(helpButton, 0, 1f);
        helpTween.targets[0] = 1590;
        helpTween.start(tweenManager);

        return true;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // This flag is cleared by the next screen-level touchDown.
        released = true;

        boolean sound = gameData.preferences.getBoolean("sound", true);
        if (sound) {
            SoundBank.btnClickSound.play(1.0f);
        }

        if (event.getListenerActor().equals(settingsButton)) {
            settingsButton.setVisible(false);
            settingsButton.setDisabled(true);

            // When settings opens, each top-row button slides about 408 pixels left, for example
            // credits from 1490 to 1082, to lay out the expanded row.
            TweenBuilder creditsTween = TweenBuilder.create(creditsButton, 0, 1f);
            creditsTween.targets[0] = 1082;
            creditsTween.start(tweenManager);

            TweenBuilder shareTween = TweenBuilder.create(shareButton, 0, 1f);
            shareTween.targets[0] = 982;
            shareTween.start(tweenManager);

            TweenBuilder soundOffTween = TweenBuilder.create(soundOffButton, 0, 1f);
            soundOffTween.targets[0] = 882;
            soundOffTween.start(tweenManager);

            TweenBuilder soundOnTween = TweenBuilder.create(soundOnButton, 0, 1f);
            soundOnTween.targets[0] = 882;
            soundOnTween.start(tweenManager);

            TweenBuilder facebookTween = TweenBuilder.create(facebookButton, 0, 1f);
            facebookTween.targets[0] = 782;
            facebookTween.start(tweenManager);

            TweenBuilder topTween = TweenBuilder.create(topButtonSprite, 0, 1f);
            topTween.targets[0] = 725;
            topTween.start(tweenManager);

            TweenBuilder helpTween = TweenBuilder.create(helpButton, 0, 1f);
            helpTween.targets[0] = 1182;
            helpTween.start(tweenManager);

            facebookButton.setVisible(true);
            facebookButton.setDisabled(false);
        }

        else if (event.getListenerActor().equals(soundOnButton)) {
            FlurryAgent.logEvent("home_sound");
            // The visible button shows the current state, so tapping "on" turns sound off and
            // updateSoundButtons swaps which button shows.
            gameData.preferences.putBoolean("sound", false);
            gameData.preferences.flush();
            updateSoundButtons();
        }

        else if (event.getListenerActor().equals(soundOffButton)) {
            FlurryAgent.logEvent("home_sound");
            gameData.preferences.putBoolean("sound", true);
            gameData.preferences.flush();
            updateSoundButtons();
        }

        else if (event.getListenerActor().equals(facebookButton)) {
            FlurryAgent.logEvent("home_facebook");
            MessageDialog msgBox = game.assets.getMessageDialog();

            // A null key asks the data store for its default, read as an int.
            int scoreKey = Integer.parseInt(gameData.dataStore.getValue(null, "1"));
            Integer.parseInt(gameData.dataStore.getValue(String.valueOf(scoreKey), "0"));
            msgBox.onStateChanged(-1);
        }

        else if (event.getListenerActor().equals(helpButton)) {
            FlurryAgent.logEvent("home_help");
            HelpScreen helpScreen = new HelpScreen(game);
            game.setScreen(helpScreen);
            dispose();
        }

        else if (event.getListenerActor().equals(creditsButton)) {
            FlurryAgent.logEvent("home_credits");
            // Credits gets this screen as its parent and this screen is not disposed, so the
            // credits screen can come back to it.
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
            StoreScreen storeScreen = new StoreScreen(game);
            game.setScreen(storeScreen);
            dispose();
        }

        else if (event.getListenerActor().equals(taskButton)) {
            FlurryAgent.logEvent("home_tasks");
            Integer.parseInt(gameData.dataStore.getValue(null, "1"));

            RankScreen rankScreen = new RankScreen(game);
            game.setScreen(rankScreen);
            dispose();
        }

        else if (event.getListenerActor().equals(shareButton)) {
            game.assets.shareGame();
        }

        else if (event.getListenerActor().equals(giftButton)) {
            game.assets.showGift();
        }
    }

    @Override
    protected final boolean handlesBack() {
        return true;
    }

    /**
     * id 4 folds the settings row back: facebook is hidden again and settings is shown in the same
     * slot.
     */
    @Override
    public final void onSelect(int id) {
        switch (id) {
            case 4:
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
