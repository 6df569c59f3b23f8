/*
 * Base class for a game object whose physics comes from a RUBE scene file. The constructor calls
 * the subclass's initialize, loads the file named by sceneFile, takes the first body of the
 * scene's world and tags it with ActorData. assignFixtures, which the constructor does not call,
 * reads each fixture's fixture_id custom property and attaches a matching ActorData.
 * checkSensorHit then tests a point against the body's fixtures and, for an accepting sensor,
 * dispatches to one of four abstract onHitType handlers with the enemy's path.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.RubeSceneLoader;

import java.util.ArrayList;

public abstract class RubeSceneObject
{
    /**
     * Must be set by the subclass's initialize, since the constructor loads this path right after
     * that call.
     */
    protected String sceneFile;
    public World world;
    protected Body body;
    protected XmlReader.Element element;
    protected float speed;
    protected int state;
    
    protected Vector2 position;
    protected Rectangle bounds;
    private OrthographicCamera camera;
    
    private XmlReader xmlLoader;

    private RubeSceneLoader sceneLoader;
    private RubeScene scene;
    private Array<Body> bodies;
    private Array<Fixture> bodyFixtures;
    
    private String minKey;
    private String maxKey;
    
    private int dimensions;
    
    private Fixture fixture4;
    private Fixture fixture5;
    private Fixture fixture6;
    private Fixture fixture7;
    
    protected Fixture sensorFixture4;
    protected Fixture sensorFixture5;
    protected Fixture sensorFixture6;
    protected Fixture sensorFixture7;
    
    public RubeSceneObject(OrthographicCamera camera)
    {
        minKey = "min";
        maxKey = "max";
        
        dimensions = 2;
        
        xmlLoader = new XmlReader();
        sceneLoader = new RubeSceneLoader();
        
        // initialize runs inside this constructor, before the subclass constructor body and its
        // field initializers, so it can only rely on what it sets itself.
        initialize();
        
        // load the scene
        scene = sceneLoader.loadScene(Gdx.files.internal(sceneFile));
        
        // get all bodies in that scene
        bodies = new Array<Body>();
        world = scene.getWorld();
        world.getBodies(bodies);

        // The scene's world must hold at least one body; the first in the world's list becomes
        // this object's body.
        body = bodies.get(0);
        body.setUserData(new ActorData(3));
        
        // get all fixtures in that body
        bodyFixtures = body.getFixtureList();
        
        // position
        position = new Vector2();
        
        // assign camera
        this.camera = camera;
        
        // bounds
        bounds = new Rectangle();
    }
    
    /**
     * Must be called after construction for the fixture and sensor fields to be set; until then
     * the sensor fields stay null.
     */
    public final void assignFixtures()
    {
        for(int i = 0; i < bodyFixtures.size; i++)
        {
            // get that fixtures custom property
            int id = (Integer) scene.getCustom(bodyFixtures.get(i), "fixture_id");
            
            // check id and assign it appropriately
            switch(id)
            {
                case 4:
                    fixture4 = bodyFixtures.get(i);
                    fixture4.setUserData(new ActorData(4));
                    break;
                    
                case 5:
                    fixture5 = bodyFixtures.get(i);
                    fixture5.setUserData(new ActorData(5));
                    break;
                    
                case 6:
                    fixture6 = bodyFixtures.get(i);
                    fixture6.setUserData(new ActorData(6));
                    break;
                    
                case 7:
                    fixture7 = bodyFixtures.get(i);
                    fixture7.setUserData(new ActorData(7));
                    break;   
                    
                // Sensor ids do not map in order: 545 gives kind 4, 546 kind 6, 547 kind 7 and 548
                // kind 5.
                case 545: // sensors
                    sensorFixture4 = bodyFixtures.get(i);
                    sensorFixture4.setUserData(new ActorData(4, (byte) 0));
                    break;
                    
                case 546: // sensors
                    sensorFixture6 = bodyFixtures.get(i);
                    sensorFixture6.setUserData(new ActorData(6, (byte) 0));
                    break;    
                    
                case 547: // sensors
                    sensorFixture7 = bodyFixtures.get(i);
                    sensorFixture7.setUserData(new ActorData(7, (byte) 0));
                    break;    
                    
                case 548: // sensors
                    sensorFixture5 = bodyFixtures.get(i);
                    sensorFixture5.setUserData(new ActorData(5, (byte) 0));
                    break;    
                    
                default:
                    // if id is not defined its treated as a generic fixture
                    bodyFixtures.get(i).setUserData(new ActorData(0));
                    break;
            }
        }
    }
    
    protected abstract void initialize();
    public abstract Vector2 getTarget();
    public abstract void setState(int state);
        
    public abstract void applyToBody(int event, Body body);
    
    protected abstract void onHitType4(ArrayList<Vector2> path);
    protected abstract void onHitType5(ArrayList<Vector2> path);
    protected abstract void onHitType6(ArrayList<Vector2> path);
    protected abstract void onHitType7(ArrayList<Vector2> path);
    
    /**
     * Returns true as soon as the point lies in a solid fixture, or in a sensor that accepts the
     * enemy and fires its handler; sensors are passed over while the enemy is alive, and the loop
     * goes on past fixtures the point misses.
     */
    public final boolean checkSensorHit(Vector2 point, Enemy enemy)
    {
        Array<Fixture> fixtures = this.body.getFixtureList();
        
        for(int i = 0; i < fixtures.size; i++)
        {
            // perform a detailed check on all the fixtures
            Fixture fix = fixtures.get(i);
            if(fix.testPoint(point) && !fix.isSensor())
            {
                return true;
            }
            if(fix.testPoint(point) && fix.isSensor() && !enemy.alive)
            {
                ActorData aData = (ActorData) fix.getUserData();
                ActorData enData = (ActorData) enemy.body.getUserData();
                
                // the sensor needs user data, and its type has to match the
                // enemy's type unless the enemy's category is 10
                if(aData == null || (enData.kind != 10 &&
                        aData.kind != enData.hitKind))
                {
                    // A rejected sensor ends the search with false at once, without testing the
                    // remaining fixtures.
                    return false;
                }
                
                // act according to its type
                switch(aData.kind)
                {
                    case 4:
                        onHitType4(enemy.path); // execute events for type 4
                        break;
                        
                    case 5:
                        onHitType5(enemy.path); // execute events for type 5
                        break;
                        
                    case 6:
                        onHitType6(enemy.path); // execute events for type 6
                        break;
                        
                    case 7:
                        onHitType7(enemy.path); // execute events for type 7
                        break;
                }
                return true;
            }
        }
        return false;
    }
    
    public final float getSpeed()
    {
        return speed;
    }
    
    /**
     * Returns the field itself, so changes made by the caller move this object's position.
     */
    public final Vector2 getPosition2()
    {
        return position;
    }
    
    /**
     * Reports the protected state field.
     */
    public final int getLevelNumber()
    {
        return state;
    }
    
    public final Rectangle getBounds()
    {
        return bounds;
    }
}
