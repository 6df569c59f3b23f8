package game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

/**
 * Routes Box2D contacts into lists and game-state effects. Every body must carry ActorData user
 * data, because beginContact casts it without a null check.
 */
public final class Level implements ContactListener {
    public OrthographicCamera camera;
    public World world;
    public GameState level;
    public ArrayList<Body> solidContacts;
    public ArrayList<Body> sensorContacts;
    public ArrayList<Body> pendingTouches;
    public ArrayList<Body> destroyed;
    public ArrayList<Body> collectibles;

    public Level() {
        camera = new OrthographicCamera();
        // Y points up. The view is 16 by 9.6 world units.
        camera.setToOrtho(false, 16, 9.6f);
        world = new World(new Vector2(0, 0), false);
        level = new GameState();
        // The listener is attached to the GameState's world, so contacts in that world reach
        // beginContact.
        world = level.physicsWorld;
        world.setContactListener(this);
        solidContacts = new ArrayList<Body>();
        sensorContacts = new ArrayList<Body>();
        pendingTouches = new ArrayList<>();
        destroyed = new ArrayList<>();
        collectibles = new ArrayList<>();
    }

    @Override
    public final void beginContact(Contact contact) {
        ActorData dataA = (ActorData) contact.getFixtureA().getBody().getUserData();
        ActorData dataB = (ActorData) contact.getFixtureB().getBody().getUserData();
        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();
        ActorData aff = (ActorData)fa.getUserData();
        ActorData bff = (ActorData)fb.getUserData();
        // fixtures tagged 554 take no part in contact handling
        if ((aff != null && aff.kind == 554)
                || (bff != null && bff.kind == 554)) {
            return;
        }
        // This branch only matches when the kind-3 body is fixture A. The reverse order falls
        // through to the later checks.
        if (dataA.kind == 3
                && (dataB.kind == 1 || dataB.kind == 2 || dataB.kind == 10 || dataB.kind == 13)
                && ((Fixture) contact.getFixtureA()).isSensor()
                && aff.kind != 554) {
            // A matching hitKind goes straight to sensorContacts. Kind 10 takes the sensor's kind
            // instead. Any other kind is queued in pendingTouches.
            if (dataB.hitKind == aff.kind) {
                sensorContacts.add(contact.getFixtureB().getBody());
            } else if (dataB.kind == 10) {
                dataB.hitKind = aff.kind;
                dataB.lastKind = aff.kind;
                sensorContacts.add(contact.getFixtureB().getBody());
            } else {
                dataB.lastKind = aff.kind;
                pendingTouches.add(contact.getFixtureB().getBody());
            }
        } else if (dataA.kind == 3
                && (dataB.kind == 1 || dataB.kind == 2 || dataB.kind == 10 || dataB.kind == 13)
                && !(((Fixture) contact.getFixtureA()).isSensor())) {
            solidContacts.add(contact.getFixtureB().getBody());
        } else if ((dataA.kind == 8 || dataA.kind == 1 || dataA.kind == 2
                    || dataA.kind == 10 || dataA.kind == 11)
                && (dataB.kind == 1 || dataB.kind == 2 || dataB.kind == 8
                        || dataB.kind == 10 || dataB.kind == 11)) {
            destroyed.add(contact.getFixtureA().getBody());
            destroyed.add(contact.getFixtureB().getBody());
        } else if ((dataA.kind == 1 || dataA.kind == 2 || dataA.kind == 10
                    || dataA.kind == 13)
                && (dataB.kind == 1 || dataB.kind == 2 || dataB.kind == 10
                        || dataB.kind == 13)) {
            destroyed.add(contact.getFixtureA().getBody());
            destroyed.add(contact.getFixtureB().getBody());
        } else if (dataA.kind == 8 && dataB.kind == 13) {
            destroyed.add(contact.getFixtureA().getBody());
            level.collectCoin(13);
        } else if (dataA.kind == 13 && dataB.kind == 8) {
            destroyed.add(contact.getFixtureB().getBody());
            level.collectCoin(13);
        }  else if ((dataA.kind == 9 && dataB.kind == 8)
                || (dataB.kind == 9 && dataA.kind == 8)) {
            level.audio.playing = true;
        } else if ((dataA.kind == 9
                        && (dataB.kind == 2 || dataB.kind == 1 || dataB.kind == 13))
                        || dataB.kind == 9
                        && (dataA.kind == 2 || dataA.kind == 1 || dataA.kind == 13)) {
            level.audio.playing = true;
            level.collectCoin(9);
        }
        // This check is separate from the chain above, so a kind-12 contact can also trigger one
        // of those branches.
        if (dataA.kind == 12
                && (dataB.kind == 2 || dataB.kind == 1 || dataB.kind == 10)) {
            collectibles.add(contact.getFixtureB().getBody());
            dataB.alive = false;
        } else if (dataB.kind == 12
                && (dataA.kind == 2 || dataA.kind == 1 || dataA.kind == 10)) {
            collectibles.add(contact.getFixtureA().getBody());
            dataA.alive = false;
        }
    }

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
