package unnamed;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

/**
 * Drawing helpers of the play screen.
 */
public final class Choice {

    /**
     * Alternates the two frames every half second (pirate and police ships, Christmas lights).
     */
    public static Sprite pick(Sprite a, Sprite b) {
        // This counts half-second steps of wall-clock time: even steps give a and odd steps give
        // b.
        return (System.currentTimeMillis() / 500) % 2 == 0 ? a : b;
    }

    /**
     * Overlap of two rectangles that hold their corners, x and y the near one and width and
     * height the far one, as HarborScene.getBounds makes them.
     */
    public static boolean overlaps(Rectangle a, Rectangle b) {
        // The comparisons are strict, so rectangles that only touch do not overlap.
        return a.x < b.width && b.x < a.width && a.y < b.height && b.y < a.height;
    }
}
