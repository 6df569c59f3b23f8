/*
 * Sets up one level scene on top of RubeSceneObject. initialize names the scene file and loads
 * starting-location ranges. setState and applyToBody turn a state code from 4 to 7 into an offset
 * and speed, or into a body shift. getTarget picks a random point off one screen edge and records
 * the matching notification bounds. Each onHitType method appends a short straight path from its
 * sensor to the caller's list.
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

public class AtlanticValleyLevel
  extends RubeSceneObject
{
  public AtlanticValleyLevel(OrthographicCamera paramOrthographicCamera)
  {
    super(paramOrthographicCamera);
  }
  
  @Override
  protected void initialize()
  {
    this.sceneFile = "Levels/AtlanticValley.json";
    this.state = 1;
    // state starts at 1, so getChild(0) selects the first entry of starting_loc.xml; children 0 to
    // 3 of that entry hold the min/max ranges getTarget draws from.
    this.element = new XmlReader().parse(Gdx.files.internal("files/starting_loc.xml")).getChild(this.state - 1);
  }
  
  @Override
  public final void setState(int paramInt)
  {
    // Only codes 4 to 7 change anything; any other value keeps the previous position offset and
    // speed.
    switch (paramInt)
    {
    case 7: 
      this.position.x = 0.02F;
      this.position.y = 0.0F;
      this.speed = 180.0F;
      break;
    case 5: 
      this.position.x = -0.02F;
      this.position.y = 0.0F;
      this.speed = 0.0F;
      break;
    case 4: 
      this.position.x = 0.02F;
      this.position.y = -0.02F;
      this.speed = 142.0F;
      break;
    case 6: 
      this.position.x = -0.01F;
      this.position.y = 0.02F;
      this.speed = -50.0F;
    }
  }
  
  @Override
  public final void applyToBody(int state, Body body)
  {
    Vector2 pos = new Vector2();
    // Moves the body by 0.04 world units per shifted axis and keeps its angle; codes outside 4 to
    // 7 leave it where it is.
    switch (state)
    {
    case 5: 
      pos = body.getPosition();
      pos.add(new Vector2(0.04F, 0.0F));
      body.setTransform(pos, body.getAngle());
      break;
    case 7: 
      pos = body.getPosition();
      pos.add(new Vector2(-0.04F, 0.0F));
      body.setTransform(pos, body.getAngle());
      break;
    case 6: 
      pos = body.getPosition();
      pos.add(new Vector2(0.04F, -0.04F));
      body.setTransform(pos, body.getAngle());
      break;
    case 4: 
      pos = body.getPosition();
      pos.add(new Vector2(-0.04F, 0.04F));
      body.setTransform(pos, body.getAngle());
    }
  }
  
  @Override
  public final Vector2 getTarget()
  {
    Vector2 target = new Vector2();
    // nextInt(4) yields 0 to 3, one edge each: 0 puts x at 1360, 1 puts x at -70, 2 puts y at -70
    // and 3 puts y at 848, all in pixel units before toMeters.
    int random = new Random().nextInt(4);
    switch (random)
    {
    case 1: 
      target.x = -70.0F;
      // The free coordinate is min plus a random fraction of (max - min), truncated, so it lies in
      // [min, max); with min 100, max 300 and a draw of 0.5 it is 200.
      target.y = (this.element.getChild(0).getInt("min") + (int)(Math.random() * (this.element.getChild(0).getInt("max") - this.element.getChild(0).getInt("min"))));
      // bounds is the notification sprite rectangle pulled inward from the off-screen target, here
      // by 80, so a target x of -70 gives x 10; the other edges pull in by 160, 80 and 148. bounds
      // stays in pixels, and only the returned point is converted to meters.
      this.bounds.set(target.x + 80.0F, target.y, target.x + 80.0F + GameScreen.notificationSprite.getWidth(), target.y + GameScreen.notificationSprite.getHeight());
      break;
    case 0: 
      target.x = 1360.0F;
      target.y = (this.element.getChild(1).getInt("min") + (int)(Math.random() * (this.element.getChild(1).getInt("max") - this.element.getChild(1).getInt("min"))));
      this.bounds.set(target.x - 160.0F, target.y, target.x - 160.0F + GameScreen.notificationSprite.getWidth(), target.y + GameScreen.notificationSprite.getHeight());
      break;
    case 2: 
      target.x = (this.element.getChild(2).getInt("min") + (int)(Math.random() * (this.element.getChild(2).getInt("max") - this.element.getChild(2).getInt("min"))));
      target.y = -70.0F;
      this.bounds.set(target.x, target.y + 80.0F, target.x + GameScreen.notificationSprite.getWidth(), target.y + 80.0F + GameScreen.notificationSprite.getHeight());
      break;
    case 3: 
      target.x = (this.element.getChild(3).getInt("min") + (int)(Math.random() * (this.element.getChild(3).getInt("max") - this.element.getChild(3).getInt("min"))));
      target.y = 848.0F;
      this.bounds.set(target.x, target.y - 148.0F, target.x + GameScreen.notificationSprite.getWidth(), target.y - 148.0F + GameScreen.notificationSprite.getHeight());
    }
    target = GameCamera.toMeters(target);
    return target;
  }
  
  @Override
  protected final void onHitType5(ArrayList<Vector2> path)
  {
    // Converts the sensor circle's local centre to a world point with the body's current
    // transform, then appends points 0.1 apart, about one unit long, heading along -x.
    Vector2 sensorPosition = ((CircleShape)this.sensorFixture5.getShape()).getPosition();
    Vector2 sensorPoint = this.body.getWorldPoint(sensorPosition);
    float f = 0.0F;
    while (f < 1.0F) {
      f += 0.1F;
      path.add(new Vector2(sensorPoint.x - f, sensorPoint.y));
    }
  }
  
  @Override
  protected final void onHitType6(ArrayList<Vector2> path)
  {
    // Same walk as onHitType5, but diagonal: -x and +y by equal steps.
    Vector2 sensorPosition = ((CircleShape)this.sensorFixture6.getShape()).getPosition();
    Vector2 sensorPoint = this.body.getWorldPoint(sensorPosition);
    float f = 0.0F;
    while (f < 1.0F) {
      f += 0.1F;
      path.add(new Vector2(sensorPoint.x - f, sensorPoint.y + f));
    }
  }
  
  @Override
  protected final void onHitType4(ArrayList<Vector2> path)
  {
    // Steps go +x and -y together.
    Vector2 sensorPosition = ((CircleShape)this.sensorFixture4.getShape()).getPosition();
    Vector2 sensorPoint = this.body.getWorldPoint(sensorPosition);
    float f = 0.0F;
    while (f < 1.0F) {
      f += 0.1F;
      path.add(new Vector2(sensorPoint.x + f, sensorPoint.y - f));
    }
  }
  
  @Override
  protected final void onHitType7(ArrayList<Vector2> path)
  {
    // Steps go straight along +x.
    Vector2 sensorPosition = ((CircleShape)this.sensorFixture7.getShape()).getPosition();
    Vector2 sensorPoint = this.body.getWorldPoint(sensorPosition);
    float f = 0.0F;
    while (f < 1.0F) {
      f += 0.1F;
      path.add(new Vector2(sensorPoint.x + f, sensorPoint.y));
    }
  }
}
