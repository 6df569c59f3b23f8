/*
 * Configures the ThunderBay scene: its scene file, its starting-location data, per-state offsets
 * and speeds, random targets placed at fixed coordinates, and trails of points for sensor hits.
 * initialize fixes the state at 4 and stores the matching child of starting_loc.xml in element,
 * which getTarget later reads for its min/max ranges. setState and applyToBody both key on states
 * 4 to 7; one sets position and speed, the other shifts a body's transform.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.Random;

public final class ThunderBayLevel extends RubeSceneObject {

  public ThunderBayLevel(OrthographicCamera pcamera)
  {
    super(pcamera);
  }

  @Override
  protected void initialize() {
    this.sceneFile = "Levels/ThunderBay.json";

    this.state = 4;
    // getChild is zero-based, so state 4 selects child index 3.
    this.element = new XmlReader().parse( Gdx.files.internal("files/starting_loc.xml")).getChild(this.state-1);

  }
  @Override
  public void setState(int newState) {
    // States 4 and 6 share the same offset and speed; states outside 4 to 7 leave position and
    // speed as they were.
    switch (newState){
      case 4:
        this.position.x=0.01f;
        this.position.y=-0.02f;

        this.speed=129f;
        break;


      case 5:
        this.position.x=-.01f;
        this.position.y=0.02f;
        this.speed=-59f;
        break;
      case 6:
        this.position.x=0.01f;
        this.position.y=-0.02f;
        this.speed=129f;
        break;
      case 7:
        this.position.x=-0.02f;
        this.position.y=0.02f;
        this.speed=-46f;
        break;
    }
  }

  @Override
  public void applyToBody(int newState, Body body) {
    Vector2 vector=new Vector2();
    // States 4 and 6 shift the body by (-0.04, 0.04), and states 5 and 7 by (0, -0.04); other
    // states leave it in place. The body's angle is kept.
    switch (newState){
      case 5:
        body.setTransform(body.getPosition().add(vector.set(0f, -0.04f)), body.getAngle());
        break;

      case 4:
        body.setTransform(body.getPosition().add(vector.set(-0.04f, 0.04f)), body.getAngle());
        break;

      case 7:
        body.setTransform(body.getPosition().add(vector.set(0f, -0.04f)), body.getAngle());
        break;
      case 6:
        body.setTransform(body.getPosition().add(vector.set(-0.04f, 0.04f)), body.getAngle());
        break;
      default:
        break;
    }
  }

  @Override
  public Vector2 getTarget() {
     Vector2 target=new Vector2();
    target.set(0,0);
    Random random = new Random();
    int tmp=0;
    // One of four cases is picked at random, and each reads its min/max pair from a different
    // child of element. The cast truncates, so min 100 and max 300 give a coordinate from 100 to
    // 299.
    switch(random.nextInt(4)){

      case 0:
        target.x=1360;

        tmp = this.element.getChild(1).getInt("min");
        tmp += (int) (Math.random() * (this.element.getChild(1).getInt("max") - this.element.getChild(1).getInt("min")));

        target.y=tmp;
        // bounds is filled from the notification sprite's size near the chosen point, in the same
        // pixel units as target before conversion.
        bounds.set(1360-160,tmp,GameScreen.notificationSprite.getWidth()+target.x-160,
                target.y+GameScreen.notificationSprite.getHeight());
        break;

      case 1:
        tmp = this.element.getChild(3).getInt("min");
        tmp += (int) (Math.random() * (this.element.getChild(3).getInt("max") - this.element.getChild(3).getInt("min")));

        target.x=tmp;
        target.y=-70;
        bounds.set(target.x,10,target.x+GameScreen.notificationSprite.getWidth(),
                10+GameScreen.notificationSprite.getHeight());
        break;

      case 2:
        target.x=-70;

        tmp = this.element.getChild(0).getInt("min");
        tmp += (int) (Math.random() * (this.element.getChild(0).getInt("max") - this.element.getChild(0).getInt("min")));

        target.y=tmp;
        bounds.set(10,tmp,10+GameScreen.notificationSprite.getWidth(),
                tmp+GameScreen.notificationSprite.getHeight());
        break;

      case 3:
        tmp = this.element.getChild(2).getInt("min");
        tmp += (int) (Math.random() * (this.element.getChild(2).getInt("max") - this.element.getChild(2).getInt("min")));

        target.x=tmp;
        target.y=848;
        bounds.set(target.x,700,target.x+GameScreen.notificationSprite.getWidth(),
                700+GameScreen.notificationSprite.getHeight());
        break;

    }
    // Only the returned target is converted to meters; bounds stays in the units set above.
    target= GameCamera.toMeters(target);
    return target;
  }


  @Override
  protected void onHitType4(ArrayList<Vector2> list) {
    // The sensor circle's local centre is turned into world coordinates, so the trail starts at
    // the sensor on the body.
    CircleShape shape=(CircleShape) sensorFixture4.getShape();
    Vector2 position=shape.getPosition();
    position=body.getWorldPoint(position);
    float i=0f;
    // i is increased before use, so the first point is already 0.1 from the sensor; the points
    // step 0.1 along +x and -y up to about 1 unit.
    while (i<1f) {
      i+=0.1f;
      Vector2 vector=new Vector2();
      vector.set(position.x + i, position.y - i);
      list.add(vector);
    }
    return;
  }
  @Override
  protected void onHitType6(ArrayList<Vector2> list) {
    CircleShape shape=(CircleShape) sensorFixture6.getShape();
    Vector2 position=shape.getPosition();
    position=body.getWorldPoint(position);
    float i=0f;
    while (i<1f) {
      i+=0.1f;
      Vector2 vector=new Vector2();
      vector.set(position.x + i,position.y - i);
      list.add(vector);
    }
    return;
  }
  @Override
  protected void onHitType7(ArrayList<Vector2> list) {
    CircleShape shape = (CircleShape) sensorFixture7.getShape();
    Vector2 position=shape.getPosition();
    position=body.getWorldPoint(position);

    float i=0f;
    while (i<1f) {
      i+=0.1f;
      Vector2 vector=new Vector2();
      // The same trail, mirrored toward -x and +y.
      vector.set(position.x - i,position.y +i);
      list.add(vector);
    }
    return;
  }
  @Override
  protected void onHitType5(ArrayList<Vector2> list) {
    CircleShape shape = (CircleShape) sensorFixture5.getShape();
    Vector2 position=shape.getPosition();
    position=body.getWorldPoint(position);

    float i=0f;
    while (i<1f) {
      i+=0.1f;
      Vector2 vector=new Vector2();
      // Here x moves at half the rate of y.
      vector.set(position.x - i/2,position.y +i);
      list.add(vector);
    }
    return;
  }


}
