/*
 * Shows a use-a-life popup with a countdown ring that fills over time. A tap on the popup button
 * before the ring is full spends one life, stores the session figures, flushes game_status 17 and
 * starts a new GameScreen. Once the ring reaches 360 degrees, update instead saves the best score,
 * adds the coins to the total, flushes game_status 16 and moves to the map screen. Coins and the
 * null-key value are read as text from scoreStore and parsed; the score comes from prefs.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class UseLifePopupScreen extends BaseScreen {
    private Sprite popupSprite;
    private Sprite timerSprite;
    private ImageButton button;
    private TextureAtlas atlas;
    private ShapeRenderer shapeRenderer = new ShapeRenderer();
    private Vector2 center;
    private LevelStats sessionStats;
    /**
     * Ring angle in degrees, from 0 to 360; at 360 the chance to continue is over.
     */
    private int sweepAngle;
    /**
     * Starts at 0, so the first render always steps the ring.
     */
    private long lastTickTime;

    public UseLifePopupScreen(GameScreen screen, Game2 game) {
        super(screen, game);
        shapeRenderer.setColor(Color.WHITE);
        center = new Vector2();
        // The ring centre comes from the timer sprite's bounds, so the sprite must already exist
        // at this point.
        timerSprite.getBoundingRectangle().getCenter(center);
        sessionStats = LevelStats.getInstance();
        Gdx.input.setInputProcessor(this.stage);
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
    }

    @Override
    public void loadAssets() {
        this.atlas = new TextureAtlas(Gdx.files.internal("images/use_life/use_life.atlas"));
        this.popupSprite = this.atlas.createSprite("popup_use_life");
        this.timerSprite = this.atlas.createSprite("timer");
    }

    @Override
    public void layoutActors() {
        popupSprite.setPosition(280, 280);
        timerSprite.setPosition(630, 410);
        this.button.setPosition(280, 280);
    }

    @Override
    public void createWidgets() {
        Skin skin = new Skin(this.atlas);
        this.table = new Table(skin);
        this.button = new ImageButton(skin.getDrawable("popup_use_life"));
    }

    @Override
    public void addActors() {
        this.table.addActor(this.button);
        this.stage.addActor(this.button);
    }

    @Override
    public void addListeners() {
        this.button.addListener(this);
    }

    @Override
    public void render() {
        super.render();
        this.batch.setProjectionMatrix(GameCamera.camera.combined);
        this.batch.begin();
        this.popupSprite.draw(this.batch);
        this.timerSprite.draw(this.batch);
        this.batch.end();
        this.shapeRenderer.setProjectionMatrix(GameCamera.camera.combined);
        this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // grow the countdown ring by 4 degrees at most every 10 ms
        if (System.currentTimeMillis() - lastTickTime >= 10 && sweepAngle < 360) {
            sweepAngle += 4;
            lastTickTime = System.currentTimeMillis();
        }

        // Filled arc of radius 50 that starts at 0 degrees and sweeps sweepAngle degrees.
        this.shapeRenderer.arc(center.x, center.y, 50, 0, this.sweepAngle);
        this.shapeRenderer.end();
        this.stage.draw();
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // The angle check stops a tap from continuing the game once the ring is full.
        if (event.getListenerActor().equals(this.button) && this.sweepAngle < 360) {
            sessionStats.useSaveMeCount++;
            GameState.levelReady = false;
            sessionStats.collectCoinCount = Integer.parseInt(this.gameData.scoreStore.getValue("current_coin", "0"));
            sessionStats.scoreCount = this.gameData.prefs.getInteger("current_score", 0);
            // Whole minutes since the game started, truncated by integer division; 150000 ms gives
            // 2.
            sessionStats.continuousPlayCount = (int) ((System.currentTimeMillis() - GameState.startTime) / (1000 * 60));
            sessionStats.advanceLevel();
            GameScreen resume = new GameScreen(this.game);
            this.game.setScreen(resume);
            dispose();
            this.gameData.prefs.putInteger("game_status", 17);
            this.gameData.prefs.flush();
            this.gameData.addTotalLife(-1);
            sessionStats.continuousPlayCount = 0;
            // Needs LevelSession.instance to be set while the popup is shown; if it is null, this
            // line throws.
            LevelSession.instance.enabled = true;
        }
        // The event is reported as handled whichever actor was touched.
        return true;
    }

    @Override
    protected void update(float deltaTime) {
        super.update(deltaTime);
        this.stage.act();

        // With the ring full, the run ends instead of continuing; the stored coins are added to
        // the total before status 16 is flushed.
        if (sweepAngle >= 360) {
            this.gameData.saveBestScore(Integer.parseInt(this.gameData.scoreStore.getValue(null, "1")),
                    this.gameData.prefs.getInteger("current_score", 0));
            this.gameData.addTotalCoins(Integer.parseInt(this.gameData.scoreStore.getValue("current_coin", "0")));
            this.gameData.prefs.putInteger("game_status", 16);
            this.gameData.prefs.flush();
            sessionStats.collectCoinCount = Integer.parseInt(this.gameData.scoreStore.getValue("current_coin", "0"));
            sessionStats.scoreCount = this.gameData.prefs.getInteger("current_score", 0);
            sessionStats.continuousPlayCount = (int) ((System.currentTimeMillis() - GameState.startTime) / (1000 * 60));

            // finishRound and advanceLevel are skipped when the null-key value parses to 7.
            if (Integer.parseInt(this.gameData.scoreStore.getValue(null, "1")) != 7) {
                sessionStats.finishRound(1);
                sessionStats.advanceLevel();
            }

            // Both session singletons are cleared before moving to the map, so nothing from this
            // run stays reachable through them.
            LevelSession.instance = null;
            LevelStats.secInst = null;
            Integer.parseInt(this.gameData.scoreStore.getValue(null, "1"));
            MapScreen intent = new MapScreen(this.game, true);
            this.game.setScreen(intent);
            dispose();
        }
    }
}
