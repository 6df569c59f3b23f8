/*
 * Base behaviour for ship enemies, which are Box2D bodies moved directly with setTransform rather
 * than by forces. A subclass constructor first sets sceneIndex, builds the body, sets speed and
 * requiredHits, and then calls updateEdgeFlags, which reads the body position. move is called once
 * per update: it runs a fixed number of inward steps, then a timed phase of sensor removal, then
 * an equal-speed retreat, and sets the finished flag at the end. The move helpers shift the body
 * by speed along one axis per call, and updateBounds keeps a rectangle in step with the body.
 */
package game;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Random;

/**
 * Base for ship enemies; subclasses set sceneIndex, body, speed and requiredHits in their
 * constructors.
 */
public class Enemy extends HarborScene {
    /**
     * Set by move once the retreat is over; FastEnemy can also set it directly.
     */
    protected boolean finished;
    protected float speed;
    public int shape;
    public int step;
    public float distanceLeft;
    public Rectangle bounds;

    /**
     * Number of cooldown-spaced sensor-removal passes move makes before retreating; zero skips
     * that phase.
     */
    protected int requiredHits;
    public boolean hit;
    public boolean wallHit;
    public boolean stopped;
    public boolean reversed;
    public long spawnTime;
    public boolean paused;
    public int phase;
    private int sensorBreaks;
    public boolean alive;
    private final float jumpHeight = 1.5f;
    private long lastActionTime;
    private long cooldownMs;
    public boolean routed;
    public boolean removed;
    public int handleCount;
    public ArrayList<Vector2> path;
    public RubeSceneObject pattern;
    /**
     * Starts at step 0 with a 1000 ms cooldown between sensor-removal passes, and records the
     * spawn time in milliseconds.
     */
    public Enemy(World world, RubeSceneObject pattern) {
        super(world);
        step = 0;
        cooldownMs = 1000;
        bounds = new Rectangle();
        this.pattern = pattern;
        spawnTime = System.currentTimeMillis();
        path = new ArrayList<Vector2>();
    }

    @Override
    protected final Vector2 getSpawnPosition() {
        // The spawn point comes from the pattern passed to the constructor.
        return this.pattern.getTarget();
    }

    public final void updateBounds() {
        // A 1.5 by 1.5 square centred on the body, so a body at (3, 2) gives x 2.25, y 1.25.
        this.bounds.set(body.getPosition().x - 0.75f, this.body.getPosition().y - 0.75f, 1.5f, 1.5f);
    }

    @Override
    public final void updateEdgeFlags() {
        // Splits at x 8.0 and y 4.8, so each call sets exactly one horizontal and one vertical
        // flag; flags are only set to true here and never cleared.
        if (this.body.getPosition().x <= 8.0f) {
            this.atLeftEdge = true;
        } else if (this.body.getPosition().x > 8.0f) {
            this.atRightEdge = true;
        }

        if (this.body.getPosition().y <= 4.8f) {
            this.atBottomEdge = true;
        } else if (this.body.getPosition().y > 4.8f) {
            this.atTopEdge = true;
        }
    }

    // Moves in for 40 steps, strips sensor fixtures after each cooldown, then backs out until step 95.
    public final void move(float angle, Vector2 inverseDir) {
        if (step < 40) {
            // Each inward step adds inverseDir to the position and turns the body to angle, given
            // in degrees and converted to radians.
            this.body.setTransform(this.body.getPosition().add(inverseDir), (float) Math.toRadians(angle));
            this.step = this.step + 1;
            this.lastActionTime = System.currentTimeMillis();
        } else if ((System.currentTimeMillis() - this.lastActionTime) >= this.cooldownMs && this.sensorBreaks < this.requiredHits) {
            Array<Fixture> fixtures = this.body.getFixtureList();
            for (int i = 0; i < fixtures.size; ++i) {
                if (fixtures.get(i).isSensor()) {
                    this.body.destroyFixture(fixtures.get(i));
                }
            }
            this.sensorBreaks = this.sensorBreaks + 1;
            this.lastActionTime = System.currentTimeMillis();
        } else if (this.sensorBreaks >= this.requiredHits && step < 95) {
            this.body.setTransform(this.body.getPosition().sub(inverseDir), (float) Math.toRadians(180 + angle));
            this.step = this.step + 1;
        } else if (this.sensorBreaks >= this.requiredHits && this.step >= 95) {
            // Resets step to 0 so a later call to move begins a fresh inward run.
            this.finished = true;
            this.step = 0;
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }

    @Override
    public final Vector2 getPosition() {
        return this.body.getPosition();
    }

    @Override
    protected void registerBody(int index, Body body) {
        // Picks one of the shapes 4, 5, 6 or 7 at random and stores it in the body's ActorData
        // together with the body index.
        switch (new Random().nextInt(4)) {
            case 0:
                this.shape = 4;
                break;
            case 1:
                this.shape = 6;
                break;
            case 2:
                this.shape = 7;
                break;
            default:
                this.shape = 5;
                break;
        }

        body.setUserData(new ActorData(this.shape, index, this.shape));
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final void moveLeft() {
        // Each call shifts the body by speed on one axis and sets its angle from gapX in degrees;
        // the other three move methods differ only in axis and sign.
        this.body.setTransform(this.body.getPosition().add(-this.speed, 0.0f), (float) Math.toRadians(this.gapX));
    }

    public final void moveRight() {
        this.body.setTransform(this.body.getPosition().add(this.speed, 0.0f), (float) Math.toRadians(this.gapX));
    }

    public final void moveUp() {
        this.body.setTransform(this.body.getPosition().add(0.0f, this.speed), (float) Math.toRadians(this.gapX));
    }

    public final void moveDown() {
        this.body.setTransform(this.body.getPosition().add(0.0f, -this.speed), (float) Math.toRadians(this.gapX));
    }
}
