package game;

import com.badlogic.gdx.Game;
import com.dalnotix.harborcontrol_43597887.MainActivity;

/**
 * Entry point for libGDX; the activity and helper are held for screens to use.
 */
public final class Game2 extends Game {
    public ActivityHelper assets;
    public MainActivity activity;

    public Game2(ActivityHelper assets2, MainActivity main) {
        this.assets = assets2;
        this.activity = main;
    }

    @Override
    public final void create() {
        // The camera is built before the first screen so it is set up when the screen loads.
        new GameCamera();
        setScreen(new SoundBank(this));
    }
}
