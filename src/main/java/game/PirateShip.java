package game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * The pirate ship (kind 8) and the treasure (kind 9) it sails for. It comes in at the left edge,
 * halfway up, and crosses the screen to the right; the treasure lies on its way at (10, 4.8)
 * meters. A player ship that reaches the treasure first takes it, the pirate touching it takes it
 * away (playing is then set), and update removes it once taken or once the pirate is destroyed.
 */
public final class PirateShip extends HarborScene {
    public int levelNumber;
    public boolean movingRight;
    public boolean movingUp;
    public boolean movingDown;
    public boolean routeFinished;
    public float angle;
    public float speed;
    public boolean readyToDestroy;
    public boolean destroyed;
    public boolean playing;
    private Body treasure;

    public PirateShip(World world, int levelNumber) {
        super(world);
        this.levelNumber = levelNumber;
        this.sceneIndex = 8;
        this.speed = 0.02f;
        this.angle = 216;
        this.body = createBodyCopy(this.sceneIndex);

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(10f, 4.8f);
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.4f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.isSensor = true;
        this.treasure = world.createBody(bodyDef);
        this.treasure.setUserData(new ActorData(9));
        this.treasure.createFixture(fixtureDef);
        circleShape.dispose();
    }

    @Override
    protected final Vector2 getSpawnPosition() {
        return GameCamera.toMeters(new Vector2(-70, 384));
    }

    @Override
    protected final void registerBody(int index, Body body) {
        body.setUserData(new ActorData(index));
    }

    /**
     * The Pirate Town route: right, up, right, down, then right again until it is off screen.
     */
    public final void updateDirection() {
        float x = this.body.getPosition().x;
        movingRight = x < 2f || (x >= 4f && x < 6f) || (x >= 8f && x < 17f);
        movingUp = x >= 2f && x < 4f;
        movingDown = x >= 6f && x < 8f;
        routeFinished = x >= 17f;
    }

    /**
     * Straight across to the right; past the right edge it is ready to go.
     */
    public final void move() {
        this.body.setTransform(this.body.getPosition().add(this.speed, 0), (float) Math.toRadians(this.angle));
        if (this.body.getPosition().x >= 17f) {
            this.readyToDestroy = true;
        }
    }

    public final void update() {
        if ((this.playing || this.destroyed) && this.treasure != null) {
            this.physicsWorld.destroyBody(this.treasure);
            this.treasure = null;
        }
    }
}
