/*
 * Creates a dynamic circular Box2D body whose start point and velocity depend on the kind passed
 * in. The start point is kept in pixels and converted to meters; the body ignores gravity and
 * never sleeps, so it moves only by what the caller applies to it, and velocity is kept for the
 * caller to use.
 */
package game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public final class ProjectileBody {
    public Vector2 velocity;
    public Body body;
    private World world;
    private Vector2 spawnOffset;

    public ProjectileBody(World gameWorld, int kind) {
        this.world = gameWorld;

        // Kinds 5 and 7 share the same start point and velocity; kind 4 starts at the origin with
        // a diagonal velocity.
        switch (kind){
            case 4:
                this.spawnOffset = new Vector2(0.0f, 0.0f);
                this.velocity = new Vector2(0.007f, 0.005f);
                break;
            case 5:
                this.spawnOffset = new Vector2(0.0f, 384.0f);
                this.velocity = new Vector2(0.007f, 0.0000f);
                break;
            case 6:
                break;
            case 7:
                this.spawnOffset = new Vector2(0.0f, 384.0f);
                this.velocity = new Vector2(0.007f, 0.000f);
                break;
        }


        BodyDef bodyDef = new BodyDef();
        // The pixel offset is converted to meters before it becomes the body position.
        Vector2 spawnPos = GameCamera.toMeters(this.spawnOffset);
        bodyDef.position.set(spawnPos);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        Body newBody = this.world.createBody(bodyDef);
        // The body is tagged with ActorData index 12.
        newBody.setUserData(new ActorData(12));
        newBody.setGravityScale(0.0f);
        newBody.createFixture(fixtureDef);
        // The shape can be disposed here because Box2D copies it into the fixture.
        circleShape.dispose();
        // Keeping the body awake means it is always simulated, even when at rest.
        newBody.setSleepingAllowed(false);
        this.body = newBody;
    }
}
