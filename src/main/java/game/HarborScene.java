/*
 * Base for a ship in the harbor physics scene. The constructor loads a RUBE scene file whose
 * bodies serve as templates. createBodyCopy clones a template, found by its "body_id" custom
 * property, into a new dynamic body at the subclass's spawn position, then hands it to the
 * subclass's registerBody. The body field is the ship read by updateEdgeFlags, getPosition and
 * getBounds, so it must be set first; createBodyCopy returns the new body but never assigns it.
 * Screen size is fixed at 768 by 1280.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.RubeSceneLoader;

public abstract class HarborScene {
	
	 public int sceneIndex; 
	 public boolean atLeftEdge;
	 public boolean atTopEdge;
	 public boolean atRightEdge;
	 public boolean atBottomEdge;
	 private RubeScene scene;
	 public World physicsWorld;
	 public float gapX;
	 public float gapY;
	 private Array<Body> bodies;
	 private float halfSize;
	 public float screenWidth;
	 public float screenHeight;
	 public Body body;
	 public boolean pending; 
	 private RubeSceneLoader sceneLoader;


	 public HarborScene(World world) {
      
      physicsWorld = world;
      
      sceneLoader = new RubeSceneLoader();
      this.screenWidth = 768.0F;
      this.screenHeight = 1280.0F;
      this.scene = sceneLoader.loadScene( Gdx.files.internal("Levels/harbor_ships.json") );

      this.bodies = this.scene.getBodies();
   }
   
   /**
    * Linear search over the template bodies that returns null when no id matches; each body's
    * "body_id" value is cast to Integer and unboxed.
    */
   public final Body findBodyById(int bodyId) {
      for(int i = 0; i < this.bodies.size; ++i) {
         Integer id = (Integer)this.scene.getCustom(this.bodies.get(i), "body_id");
         if(id.intValue() == bodyId) {
            return this.bodies.get(i);
         }
      }
      
      return null;
   }
   
   public final Body createBodyCopy(int bodyId) {
	   
      // An unknown id yields null here, and the fixture loop below then throws
      // NullPointerException.
      Body body = this.findBodyById(bodyId);
      Vector2 worldPos = this.getSpawnPosition();
      BodyDef bodyDef = new BodyDef();
      bodyDef.position.set(worldPos);
      bodyDef.type = BodyDef.BodyType.DynamicBody;
      Body newBody = this.physicsWorld.createBody(bodyDef);
      // Zero gravity scale, and sleeping turned off further down, keep the copy floating and
      // simulated on every step.
      newBody.setGravityScale(0.0F);
      newBody.setActive(true);
      Array<Fixture> fixtures = body.getFixtureList();
      
      for(int i = 0; i < fixtures.size; ++i) {
         Fixture fixture = fixtures.get(i);
         // Each template fixture must be a polygon or this cast fails. Box2D copies the shape into
         // the new fixture with density 0.1; the sensor flag carries over, while friction,
         // restitution and filters do not.
         PolygonShape shape = (PolygonShape)fixture.getShape();
         Fixture fix;
         if(fixture.isSensor()) {
            fix = newBody.createFixture(shape, 0.1F);
            fix.setSensor(true);
         } else {
            newBody.createFixture(shape, 0.1F);
         }
      }
      
      this.registerBody(bodyId, newBody);
      newBody.setSleepingAllowed(false);
      return newBody;
   }
   
   protected abstract Vector2 getSpawnPosition();
   
   /**
    * This method only sets flags and never clears them; x of exactly 0 counts as left and y of 0
    * as bottom, so each axis sets one flag per call.
    */
   public void updateEdgeFlags() {
      if(this.body.getPosition().x <= 0.0F) {
         this.atLeftEdge = true;
      } else if(this.body.getPosition().x > 0.0F) {
         this.atRightEdge = true;
      }
      
      if(this.body.getPosition().y <= 0.0F) {
         this.atBottomEdge = true;
      } else if(this.body.getPosition().y > 0.0F) {
         this.atTopEdge = true;
      }
      
   }
   
   protected abstract void registerBody(int bodyId, Body body);
   
   
   
   public Vector2 getPosition() {
      return this.body.getPosition();
   }
   
   /**
    * Builds a square of half-size toPixels(0.8) around the body's pixel position, with width and
    * height holding the far corner rather than sizes. For example, position (100, 200) with
    * half-size 20 gives x=80, y=180, width=120, height=220.
    */
   public final Rectangle getBounds() {
      Vector2 position = new Vector2();
      Rectangle bounds = new Rectangle();
      position.set(GameCamera.toPixels(this.getPosition()));
      this.halfSize = GameCamera.toPixels(0.8F);
      float shipHalfSize = this.halfSize;
      bounds.set(0.0F, 0.0F, 0.0F, 0.0F);
      bounds.x = position.x - shipHalfSize;
      bounds.y = position.y - shipHalfSize;
      bounds.width = position.x + shipHalfSize;
      bounds.height = position.y + shipHalfSize;
      return bounds;
   }
   
  
}
