/*
 * Enemy built from scene entry 13 with speed 0.022 and no sensor-removal phase, so move turns
 * straight from the inward run to the retreat.
 */
package game;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public final class FastEnemy extends Enemy {
    public FastEnemy(World world, RubeSceneObject pattern) {
        super(world, pattern);
        this.sceneIndex = 13;
        this.body = createBodyCopy(this.sceneIndex);
        this.speed = 0.022f;
        this.requiredHits = 0;
        this.updateEdgeFlags();
    }

    @Override
    protected final void registerBody(int index, Body body) {
        // Overrides the random shape choice and tags the body with its index only.
        body.setUserData(new ActorData(index));
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }
}
