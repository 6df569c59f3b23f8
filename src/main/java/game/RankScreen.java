/*
 * Shows the player's current rank from the score store, with a label, explanatory text and two
 * separator lines, plus play and home buttons. The constructor registers the screen with the
 * helper and routes input through a multiplexer that tries this screen before the stage. Releasing
 * play opens map selection and home opens the main screen; both paths clear LevelStats.secInst and
 * dispose this screen after switching.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.flurry.android.FlurryAgent;

public final class RankScreen extends ChallengeScreen {

    private ImageButton playButton;
    
    private Vector2 rankLabelPosition = new Vector2(220, 570);
    private Vector2 rankValuePosition = new Vector2(850, 520);
    
    /**
     * Registers this screen as the activity helper's current one.
     */
    public RankScreen(Game2 game) {
        
        super(game, 110f);
        game.helper.setScreen(this);
        
        // InputMultiplexer passes each event to its processors in the order they were added until
        // one returns true, so this screen sees input before the stage does.
        inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }
    
    @Override
    public void layoutActors() {
        
        rankSprite.setPosition(850, 580);
        playButton.setPosition(800, 0);
        homeButton.setPosition(230, 0);
    }

    @Override
    public void addActors() {
        
    }
    
    @Override
    public void addListeners() {
        
        playButton.addListener(this);
        homeButton.addListener(this);
    }

    @Override
    public void render() {
        
        super.render();
        batch.setProjectionMatrix(GameCamera.camera.combined);
        batch.begin();
        
        scoreBackground.draw(batch);
        
        rankSprite.draw(batch);
        
        // The shared font keeps its colour and scale between draws, so each text sets both first:
        // scale 2 for the label, 0.7 for the rank value and 1 for the two explanation lines.
        carribeanFont.font.setColor(Color.valueOf("5e4736"));
        carribeanFont.font.getData().setScale(2, 2);
        carribeanFont.font.draw(batch, "Current Rank", rankLabelPosition.x, rankLabelPosition.y - carribeanFont.font.getDescent() + carribeanFont.font.getCapHeight());
        carribeanFont.font.setColor(Color.valueOf("655d55"));
        carribeanFont.font.getData().setScale(0.7f, 0.7f);
        // The rank text defaults to Trainee when none is stored.
        carribeanFont.font.draw(batch, gameData.scoreStore.getValue("rank", "Trainee"), rankValuePosition.x, rankValuePosition.y - carribeanFont.font.getDescent() + carribeanFont.font.getCapHeight());
        
        carribeanFont.font.setColor(Color.valueOf("655d55"));
        carribeanFont.font.getData().setScale(1, 1);
        carribeanFont.font.draw(batch, "Complete all the tasks to improve your current", 120, 450 - carribeanFont.font.getDescent() + carribeanFont.font.getCapHeight());
        carribeanFont.font.setColor(Color.valueOf("655d55"));
        carribeanFont.font.getData().setScale(1, 1);
        carribeanFont.font.draw(batch, "rank.", 120, 400 - carribeanFont.font.getDescent() + carribeanFont.font.getCapHeight());
        
        // The rank line texture loaded in loadAssets is drawn twice, at y 500 and at y 380.
        batch.draw(texture, 120, 500);
        batch.draw(texture, 120, 380);
        
        batch.end();

        //Render buttons to screen
        stage.draw();
    }
    
    @Override
    protected void update(float delta) {
        super.update(delta);
        
        stage.act();
    }
    
    @Override
    public void createWidgets() {
        
        super.createWidgets();
        
        playButton = new ImageButton(skin.getDrawable("play_non_focus"), skin.getDrawable("play_focus"));
        
        // A fresh table holds both buttons and is added to the stage here, which is why addActors
        // is empty.
        table = new Table();
        table.addActor(playButton);
        table.addActor(homeButton);
        stage.addActor(table);
    }
    
    @Override
    public void loadAssets() {
        
        super.loadAssets();
        
        // Sub rank line image.
        texture = new Texture(Gdx.files.internal("images/game_over_scr/rank_line.png"));
    }
    
    @Override
    public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
        
        // Returning true claims the touch, so scene2d delivers the matching touchUp to this
        // listener.
        return true;
    }
    
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        
        //Play click sound.
        if(gameData.prefs.getBoolean("sound", true)) SoundBank.btnClickSound.play(1f);
        
        if (event.getListenerActor().equals(playButton)) {
            
            // Log flurry event
            FlurryAgent.logEvent("home_tasks_play");
            // Cleared before leaving, on both the play path and the home path.
            LevelStats.secInst = null;

            //Switch to map select screen
            MapSelectScreen mapSelectScreen = new MapSelectScreen(game);
            game.setScreen(mapSelectScreen);
            // dispose runs after setScreen, once the map select screen has taken over.
            dispose();
            
        } else if (event.getListenerActor().equals(homeButton)) {
            
            LevelStats.secInst = null;

            //Switch to menu screen
            MainScreen menuScreen = new MainScreen(game);
            game.setScreen(menuScreen);
            dispose();
        }
    }
    
    @Override
    public void dispose() {
        
        super.dispose();
    }

    @Override
    public void onChallengesReady() {
        // The root table is made three base sprites wide and 60 units taller than one.
        rootTable.setSize(baseSprite.getWidth() * 3, baseSprite.getHeight() + 60);
    }
}
