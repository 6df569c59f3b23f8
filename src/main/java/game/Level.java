/*
 * Registers itself as the contact listener on the GameState's physics world and sorts each new
 * contact by the kind codes stored in body and fixture user data. Bodies are only recorded into
 * the public lists, while coin, audio and alive flags are set directly. These lists are never
 * cleared in this class, and one body can be added more than once.
 */
package game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public final class Level implements ContactListener {
    public OrthographicCamera camera;
    public World world;
    public GameState state;
    /**
     * Bodies that hit a non-sensor kind-3 fixture.
     */
    public ArrayList<Body> hitBodies;
    public ArrayList<Body> sensorBodies;
    /**
     * Bodies that entered a kind-3 sensor of another kind; their lastKind holds that sensor's
     * kind.
     */
    public ArrayList<Body> movingBodies;
    /**
     * Both bodies of a pair of moving kinds, or only the kind-8 body of an 8–13 pair.
     */
    public ArrayList<Body> collidedBodies;
    /**
     * Kind 1, 2 or 10 bodies that touched kind 12; each is also marked not alive.
     */
    public ArrayList<Body> doneBodies;

    public Level() {
        // libGDX 1.x loads the Box2D natives only on request.
        Box2D.init();
        camera = new OrthographicCamera();
        // 16 by 9.6 world units, with y pointing up.
        camera.setToOrtho(false, 16, 9.6f);
        world = new World(new Vector2(0, 0), false);
        state = new GameState();
        // Contacts in the GameState's world are what feed the lists below.
        world = state.physicsWorld;
        world.setContactListener(this);
        hitBodies = new ArrayList<Body>();
        sensorBodies = new ArrayList<Body>();
        movingBodies = new ArrayList<>();
        collidedBodies = new ArrayList<>();
        doneBodies = new ArrayList<>();
    }

    /**
     * Box2D calls this mid-step with the world locked, so bodies are only queued here. The first
     * matching branch of the main chain wins.
     */
    @Override
    public final void beginContact(Contact contact) {
        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();
        // Box2D reports a pair in either order (a circle always comes second), so the level body
        // is taken as A whichever fixture it is.
        if (((ActorData) fb.getBody().getUserData()).kind == 3) {
            fa = contact.getFixtureB();
            fb = contact.getFixtureA();
        }
        ActorData dataA = (ActorData) fa.getBody().getUserData();
        ActorData dataB = (ActorData) fb.getBody().getUserData();
        ActorData aff = (ActorData)fa.getUserData();
        ActorData bff = (ActorData)fb.getUserData();
        // fixtures tagged 554 take no part in contact handling
        if ((aff != null && aff.kind == 554)
                || (bff != null && bff.kind == 554)) {
            return;
        }
        // Example: a kind-10 body with hitKind 7 entering a kind-5 sensor gets hitKind 5 and goes
        // to sensorBodies; a kind-1 body would keep hitKind 7, get lastKind 5 and go to
        // movingBodies.
        if (dataA.kind == 3
                && (dataB.kind == 1 || dataB.kind == 2 || dataB.kind == 10 || dataB.kind == 13)
                && fa.isSensor()
                && aff.kind != 554) {
            // A matching hitKind goes straight to sensorBodies. Kind 10 takes the sensor's kind
            // instead. Any other kind is queued in movingBodies.
            if (dataB.hitKind == aff.kind) {
                sensorBodies.add(fb.getBody());
            } else if (dataB.kind == 10) {
                dataB.hitKind = aff.kind;
                dataB.lastKind = aff.kind;
                sensorBodies.add(fb.getBody());
            } else {
                dataB.lastKind = aff.kind;
                movingBodies.add(fb.getBody());
            }
        } else if (dataA.kind == 3
                && (dataB.kind == 1 || dataB.kind == 2 || dataB.kind == 10 || dataB.kind == 13)
                && !(fa.isSensor())) {
            hitBodies.add(fb.getBody());
        } else if ((dataA.kind == 8 || dataA.kind == 1 || dataA.kind == 2
                    || dataA.kind == 10 || dataA.kind == 11)
                && (dataB.kind == 1 || dataB.kind == 2 || dataB.kind == 8
                        || dataB.kind == 10 || dataB.kind == 11)) {
            collidedBodies.add(fa.getBody());
            collidedBodies.add(fb.getBody());
        } else if ((dataA.kind == 1 || dataA.kind == 2 || dataA.kind == 10
                    || dataA.kind == 13)
                && (dataB.kind == 1 || dataB.kind == 2 || dataB.kind == 10
                        || dataB.kind == 13)) {
            collidedBodies.add(fa.getBody());
            collidedBodies.add(fb.getBody());
        } else if (dataA.kind == 8 && dataB.kind == 13) {
            collidedBodies.add(fa.getBody());
            state.collectCoin(13);
        } else if (dataA.kind == 13 && dataB.kind == 8) {
            collidedBodies.add(fb.getBody());
            state.collectCoin(13);
        }  else if ((dataA.kind == 9 && dataB.kind == 8)
                || (dataB.kind == 9 && dataA.kind == 8)) {
            state.audio.playing = true;
        } else if ((dataA.kind == 9
                        && (dataB.kind == 2 || dataB.kind == 1 || dataB.kind == 13))
                        || dataB.kind == 9
                        && (dataA.kind == 2 || dataA.kind == 1 || dataA.kind == 13)) {
            state.audio.playing = true;
            state.collectCoin(9);
        }
        // Runs apart from the chain, so even after a matched branch; only the 554 early return
        // skips it.
        if (dataA.kind == 12
                && (dataB.kind == 2 || dataB.kind == 1 || dataB.kind == 10)) {
            doneBodies.add(fb.getBody());
            dataB.alive = false;
        } else if (dataB.kind == 12
                && (dataA.kind == 2 || dataA.kind == 1 || dataA.kind == 10)) {
            doneBodies.add(fa.getBody());
            dataA.alive = false;
        }
    }

    /**
     * Only contact starts are handled.
     */
    @Override
    public final void endContact(Contact contact) {
    }

    @Override
    public final void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public final void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
