/*
 * Lets the tween engine read and write a Vector2 by element code: 0 for x, 1 for y, 2 for both.
 */
package game;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

public final class VectorAccessor implements TweenAccessor<Vector2> {
    @Override
    public final int getValues(Vector2 vector2, int element, float[] out) {
        // The return value tells the engine how many slots of out were filled; an unknown code
        // throws.
        switch (element) {
            case 0:
                out[0] = vector2.x;
                return 1;
            case 1:
                out[0] = vector2.y;
                return 1;
            case 2:
                out[0] = vector2.x;
                out[1] = vector2.y;
                return 2;
            default:
                throw new IllegalArgumentException("animation " + element + " not found");
        }
    }
    @Override
    public final void setValues(Vector2 vector2, int element, float[] in) {
        // Codes match getValues; any other code leaves the vector unchanged instead of throwing.
        switch (element) {
            case 0:
                vector2.set(in[0], vector2.y);
                return;
            case 1:
                vector2.set(vector2.x, in[0]);
                return;
            case 2:
                vector2.set(in[0], in[1]);
                return;
        }
    }
}
