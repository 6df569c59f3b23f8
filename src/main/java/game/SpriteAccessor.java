/*
 * Reads and writes five Sprite properties for the tween engine, chosen by the element index.
 * getValues fills out and returns how many floats it wrote, and setValues reads the same number of
 * floats from in. Scale is the only two-value element, so a scale tween needs arrays of at least
 * two floats.
 */
package game;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tweens a Sprite: 0 = x, 1 = y, 2 = rotation, 3 = scale x and y, 4 = alpha.
 */
public final class SpriteAccessor implements TweenAccessor<Sprite> {
    @Override
    public final int getValues(Sprite sprite, int element, float[] out) {
        switch (element) {
            case 0:
                out[0] = sprite.getX();
                return 1;
            case 1:
                out[0] = sprite.getY();
                return 1;
            case 2:
                out[0] = sprite.getRotation();
                return 1;
            case 3:
                out[0] = sprite.getScaleX();
                out[1] = sprite.getScaleY();
                return 2;
            case 4:
                out[0] = sprite.getColor().a;
                return 1;
            default:
                // getValues rejects an unknown element, while setValues ignores it.
                throw new IllegalArgumentException("animation " + element + " not found");
        }
    }
    @Override
    public final void setValues(Sprite sprite, int element, float[] in) {
        switch (element) {
            case 0:
                sprite.setX(in[0]);
                return;
            case 1:
                sprite.setY(in[0]);
                return;
            case 2:
                sprite.setRotation(in[0]);
                return;
            case 3:
                // Both scale values come from in[0] and in[1], matching the count of 2 that
                // getValues returns for scale.
                sprite.setScale(in[0], in[1]);
                return;
            case 4:
                sprite.setAlpha(in[0]);
                return;
        }
    }
}
