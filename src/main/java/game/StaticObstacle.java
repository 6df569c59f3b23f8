/*
 * Enemy variant built from scene body index 1, with speed 0.033 and requiredHits set to 2, all set
 * before updateEdgeFlags runs.
 */
package game;

import com.badlogic.gdx.physics.box2d.World;

public final class StaticObstacle extends Enemy {
    public StaticObstacle(World world, RubeSceneObject sceneObject) {
        super(world, sceneObject);
        sceneIndex = 1;
        body = createBodyCopy(sceneIndex);
        speed = 0.033f;
        requiredHits = 2;
        updateEdgeFlags();
    }
}
