/*
 * Enemy built from scene entry 2 with speed 0.03.
 */
package game;

import com.badlogic.gdx.physics.box2d.World;

public final class SlowEnemy extends Enemy {
    public SlowEnemy(World world, RubeSceneObject pattern) {
        super(world, pattern);
        this.sceneIndex = 2;
        this.body = createBodyCopy(this.sceneIndex);
        this.speed = 0.03f;
        // Three sensor-removal passes come before the retreat.
        this.requiredHits = 3;
        this.updateEdgeFlags();
    }
}
