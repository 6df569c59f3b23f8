/*
 * libGDX entry point holding the activity helpers; on create it builds the camera and opens the
 * first screen.
 */
package game;

import com.badlogic.gdx.Game;
import com.dalnotix.harborcontrol_43597887.MainActivity;

public final class Game2 extends Game {
    public ActivityHelper helper;
    public MainActivity activity;

    public Game2(ActivityHelper helper, MainActivity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void create() {
        // The camera is created for its side effects only; no reference to it is kept.
        new GameCamera();
        setScreen(new SoundBank(this));
    }
}
