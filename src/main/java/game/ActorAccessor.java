/*
 * Lets the tween engine read and write one coordinate of an actor, chosen by the tween type; each
 * type moves a single value.
 */
package game;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tweens an Actor (the screens register it for ImageButton): 0 = x, 1 = y.
 */
public final class ActorAccessor implements TweenAccessor<Actor> {
    @Override
    public final int getValues(Actor actor, int element, float[] out) {
        // Returns 1, the count of values written into out; any other type throws.
        switch (element) {
            case 0:
                out[0] = actor.getX();
                return 1;
            case 1:
                out[0] = actor.getY();
                return 1;
            default:
                throw new IllegalArgumentException("animation " + element + " not found");
        }
    }
    @Override
    public final void setValues(Actor actor, int element, float[] in) {
        switch (element) {
            case 0:
                // in[0] holds the value the engine computed for this step.
                actor.setX(in[0]);
                return;
            case 1:
                actor.setY(in[0]);
                return;
        }
    }
}
