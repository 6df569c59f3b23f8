/*
 * Creates the boat's physics body from scene entry 11 when constructed, places it by a
 * screen-based spawn point, tags its body with an ActorData index, and reports a square pixel
 * rectangle around its current position for overlap checks.
 */
package game;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public final class BoatBody extends HarborScene {
    public boolean active;
    private float radius;
    public long lastSpawnTime;
    private final long  timeoutMs = 30000;

    public BoatBody(World world) {
        super(world);
        this.sceneIndex = 11;
        this.gapY = 0.012f;
        this.body = createBodyCopy(this.sceneIndex);
        lastSpawnTime = System.currentTimeMillis();
    }

    @Override
    protected final Vector2 getSpawnPosition() {
        // The screen sizes are converted to meters, with screenHeight as x and half of screenWidth
        // as y.
        return GameCamera.toMeters(new Vector2(screenHeight, this.screenWidth / 2));
    }

    @Override
    protected final void registerBody(int index, Body body) {
        body.setUserData(new ActorData(index));
    }
    public final Rectangle getBounds2() {
        Vector2 center = new Vector2();
        Rectangle bounds = new Rectangle();
        center.set(GameCamera.toPixels(getPosition()));
        // The 1.2-meter radius is converted to pixels, so the rectangle is a square of side 2r
        // centred on the body's pixel position.
        this.radius = GameCamera.toPixels(1.2f);
        float r = this.radius;
        bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
        bounds.x = center.x - r;
        bounds.y = center.y - r;
        bounds.width = 2.0f * r;
        bounds.height = 2.0f * r;
        return bounds;
    }
}
