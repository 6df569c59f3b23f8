/*
 * Acts as a loading screen. It loads seven shared sound effects into static fields, then on render
 * chooses where to go next. The first launch shows the credits. Later launches go to the main
 * screen, or they show the offers dialog when at least a day has passed since the stored
 * "daily_reward" time. Every render also raises "game_counter" and keeps "installation_time" in
 * the preferences.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.Calendar;

public final class SoundBank extends BaseScreen {
    public static Sound btnClickSound;
    public static Sound explosionSound;
    public static Sound helpNotifySound;
    public static Sound obstacleAlertSound;
    public static Sound pirateAlertSound;
    public static Sound policeSound;
    public static Sound shipAlertSound;
    /**
     * The calendar is captured at construction, so every time comparison in render uses that same
     * instant.
     */
    private Calendar calendar = Calendar.getInstance();

    public SoundBank(Game2 game) {
        super(game);
        // Each null check loads a sound only once per process, so later SoundBank instances reuse
        // the static ones.
        if (helpNotifySound == null) {
            helpNotifySound = Gdx.audio.newSound(Gdx.files.internal("Sounds/help_notify.wav"));
        }
        if (policeSound == null) {
            policeSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/police.mp3"));
        }
        if (explosionSound == null) {
            explosionSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/explosion.ogg"));
        }
        if (shipAlertSound == null) {
            shipAlertSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/ship_alert.mp3"));
        }
        if (btnClickSound == null) {
            btnClickSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/btn_click.mp3"));
        }
        if (pirateAlertSound == null) {
            pirateAlertSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/pirate_alert.mp3"));
        }
        if (obstacleAlertSound == null) {
            obstacleAlertSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/obstacle_alert.mp3"));
        }
    }

    @Override
    public final void show() {
    }

    @Override
    public final void layoutActors() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void dispose() {
        super.dispose();
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
        // The first run shows the credits, with the MainScreen they lead back to as their parent.
        if (gameData.prefs.getInteger("game_counter", 1) == 1) {
            this.game.setScreen(new CreditScreen(new MainScreen(this.game), this.game));
            dispose();
        } else if (gameData.prefs.getInteger("game_counter", 1) < 2 || this.calendar.getTimeInMillis() - Long.parseLong(gameData.scoreStore.getValue("daily_reward", "0")) < 86400000) {
            this.game.setScreen(new MainScreen(this.game));
            dispose();
        } else {
            // This branch keeps the screen in place. Because the stamp written next equals the
            // captured calendar time, the next render finds a difference of 0 and moves on to
            // MainScreen.
            this.game.activity.showOffersDialog();
            gameData.scoreStore.put("daily_reward", String.valueOf(this.calendar.getTimeInMillis()));
        }
        // These lines run on every render call, so the counter goes up each frame until the screen
        // changes; installation_time keeps the value the first run stored.
        int counter = gameData.prefs.getInteger("game_counter", 1);
        gameData.prefs.putInteger("game_counter", counter + 1);
        gameData.prefs.flush();
        gameData.prefs.putLong("installation_time", gameData.prefs.getLong("installation_time", System.currentTimeMillis()));
        gameData.prefs.flush();
    }
}
