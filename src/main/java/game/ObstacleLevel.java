/*
 * Sets up one physics-scene level and gives it level-specific geometry. initialize picks the scene
 * file and state 6, then loads the matching element of starting_loc.xml, whose children hold the
 * min/max ranges that getTarget draws from. setState sets a position offset and speed for states 4
 * to 7. applyToBody shifts a body diagonally by 0.04 for types 4 to 7. getTarget picks one of four
 * edges at random, updates bounds for the notification sprite and returns a point in meters. The
 * onHitType handlers add points along a diagonal that starts at the matching sensor's world
 * centre.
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

public final class ObstacleLevel extends RubeSceneObject {

  @Override
  protected final void initialize() {
        sceneFile = "Levels/IslesOfWar.json";
        state = 6;

        // getChild is zero-based, so state 6 reads the sixth child; the XML must have at least
        // that many children, or the lookup fails.
        element = new XmlReader().parse(Gdx.files.internal("files/starting_loc.xml"))
                .getChild(state - 1);
    }

    @Override
    public final void setState(int state) {
        // States outside 4 to 7 leave position and speed unchanged.
        switch (state) {
            case 4:
                position.x = -0.01f;
                position.y = 0.02f;
                speed = -41;
                break;
            case 5:
                position.x = -0.02f;
                position.y = 0.02f;
                speed = -50;
                break;
            case 6:
                position.x = 0.02f;
                position.y = -0.02f;
                speed = -224;
                break;
            case 7:
                position.x = 0.02f;
                position.y = -0.02f;
                speed = -231;
                break;
        }
    }

    @Override
    public final void applyToBody(int type, Body body) {
        Vector2 movementVec = new Vector2();

        // Types 4 and 5 move the body by (+0.04, -0.04) and types 6 and 7 by (-0.04, +0.04), and
        // the angle is kept. Other types do nothing.
        switch (type) {
            case 4:
                movementVec.x = 0.04f;
                movementVec.y = -0.04f;

                movementVec = body.getPosition().add(movementVec);

                body.setTransform(movementVec, body.getAngle());
                break;
            case 5:
                movementVec.x = 0.04f;
                movementVec.y = -0.04f;

                movementVec = body.getPosition().add(movementVec);

                body.setTransform(movementVec, body.getAngle());
                break;
            case 6:
                movementVec.x = -0.04f;
                movementVec.y = 0.04f;

                movementVec = body.getPosition().add(movementVec);

                body.setTransform(movementVec, body.getAngle());
                break;
            case 7:
                movementVec.x = -0.04f;
                movementVec.y = 0.04f;

                movementVec = body.getPosition().add(movementVec);

                body.setTransform(movementVec, body.getAngle());
                break;
        }
    }

    @Override
    public final Vector2 getTarget() {
        // The index decides which coordinate is fixed and which XML child gives the range for the
        // other: 0 fixes x=1360 and draws y from child 1, 1 fixes y=-70 with child 3, 2 fixes
        // x=-70 with child 0, and 3 fixes y=848 with child 2.
        int index = new Random().nextInt(4);

        float x = 0f;
        float y = 0f;

        switch (index) {
            case 0:
                x = 1360;

                // Math.random lies in [0, 1), so with min 100 and max 300 the product truncates to
                // 0..199 and y falls in 100..299, never reaching max.
                y = element.getChild(1).getInt("min") + (int) (Math.random() * (element.getChild(1).getInt("max") - element.getChild(1).getInt("min")));

                // The sprite bounds start 160 to the left of the target x and span the
                // notification sprite's size.
                bounds.set(x - 160, y, x - 160 + GameScreen.notificationSprite.getWidth(), y + GameScreen.notificationSprite.getHeight());
                break;
            case 1:
                y = -70;

                x = element.getChild(3).getInt("min") + (int) (Math.random() * (element.getChild(3).getInt("max") - element.getChild(3).getInt("min")));

                // Here the bounds sit 80 above the target y instead of at it.
                bounds.set(x, y + 80, x + GameScreen.notificationSprite.getWidth(), y + 80 + GameScreen.notificationSprite.getHeight());
                break;
            case 2:
                x = -70;

                y = element.getChild(0).getInt("min") + (int) (Math.random() * (element.getChild(0).getInt("max") - element.getChild(0).getInt("min")));

                bounds.set(x + 80, y, x + 80 + GameScreen.notificationSprite.getWidth(), y + GameScreen.notificationSprite.getHeight());
                break;
            case 3:
                x = element.getChild(2).getInt("min") + (int) (Math.random() * (element.getChild(2).getInt("max") - element.getChild(2).getInt("min")));

                y = 848;

                // The bounds use a fixed y of 700 rather than one taken from the target y of 848.
                bounds.set(x, 700f, x + GameScreen.notificationSprite.getWidth(), GameScreen.notificationSprite.getHeight() + 700f);
                break;
        }

        // The target is built in pixels and converted to meters for the physics world.
        return GameCamera.toMeters(new Vector2(x, y));
    }

    public ObstacleLevel(OrthographicCamera camera) {
        super(camera);
    }

    @Override
    protected final void onHitType4(ArrayList<Vector2> points) {
        CircleShape shape = (CircleShape) sensorFixture4.getShape();

        // The sensor's local centre is mapped to world coordinates, so the points follow the
        // body's current position and rotation.
        Vector2 pos = shape.getPosition();
        pos = body.getWorldPoint(pos);

        float dist = 0f;

        // dist grows by 0.1 per step until it reaches 1, giving about ten points. Float rounding
        // decides whether the last step still runs.
        while (dist < 1) {
            dist += 0.1f;
            // Types 4 and 5 step toward (-x, +y), the opposite of the direction applyToBody moves
            // those types.
            points.add(new Vector2(pos.x - dist, pos.y + dist));
        }
    }

    @Override
    protected final void onHitType6(ArrayList<Vector2> points) {
        CircleShape shape = (CircleShape) sensorFixture6.getShape();

        Vector2 pos = shape.getPosition();
        pos = body.getWorldPoint(pos);

        float dist = 0f;

        while (dist < 1) {
            dist += 0.1f;
            // Types 6 and 7 step toward (+x, -y), mirroring types 4 and 5.
            points.add(new Vector2(pos.x + dist, pos.y - dist));
        }
    }

    @Override
    protected final void onHitType7(ArrayList<Vector2> points) {
        CircleShape shape = (CircleShape) sensorFixture7.getShape();

        Vector2 pos = shape.getPosition();
        pos = body.getWorldPoint(pos);

        float dist = 0f;

        while (dist < 1) {
            dist += 0.1f;
            points.add(new Vector2(pos.x + dist, pos.y - dist));
        }
    }

    @Override
    protected final void onHitType5(ArrayList<Vector2> points) {
        CircleShape shape = (CircleShape) sensorFixture5.getShape();

        Vector2 pos = shape.getPosition();
        pos = body.getWorldPoint(pos);

        float dist = 0f;

        while (dist < 1) {
            dist += 0.1f;
            points.add(new Vector2(pos.x - dist, pos.y + dist));
        }
    }
}
