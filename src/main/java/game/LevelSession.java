/*
 * Draws one level frame in two passes. First it draws the remaining path of each enemy actor as
 * joined line segments. Then it draws a sprite for every physics body, chosen by the kind in the
 * body's ActorData. The level supplies the world, the camera and the actor state; the
 * BodySpriteRenderer supplies the batch, the sprite sizes and a reused body array that is emptied
 * after each frame. The use-life popup reads and clears the static instance.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import unnamed.Choice;

public final class LevelSession {
    public static LevelSession instance;
    private final float timeStep = 0.016666668F;
    private final int velocityIterations = 8;
    private final int positionIterations = 3;
    public boolean enabled = true;
    private Box2DDebugRenderer debugRenderer;
    private ShapeRenderer shapeRenderer;
    private BodySpriteRenderer bodyRenderer;
    private boolean debugDrawEnabled;
    public Level level;

    public LevelSession(BodySpriteRenderer renderer, Level levelData) {
        level = levelData;
        bodyRenderer = renderer;
        this.debugDrawEnabled = false;
        this.debugRenderer = new Box2DDebugRenderer();
        this.shapeRenderer = new ShapeRenderer();
        // Sets the GL line width for the path lines drawn below.
        Gdx.gl20.glLineWidth(3);
        shapeRenderer.setColor(255f, 255f, 255f, 80f);
    }

    public void render() {
        // remaining path of every actor
        for (int i = 0; i < level.state.actors.size(); i++) {
            Enemy actor = level.state.actors.get(i);
            float oldX = 0;
            float oldY = 0;
            int phase = actor.phase;
            ArrayList<Vector2> path = actor.path;

            // An actor whose phase has reached the end of its path has nothing left to draw; this
            // also skips empty paths.
            if (phase >= path.size()) {
                continue;
            }

            // Lines start at the waypoint for the current phase, so waypoints already passed are
            // not drawn. For example, a 5-point path at phase 2 draws segments 2-3 and 3-4.
            oldX = path.get(phase).x;
            oldY = path.get(phase).y;
            float newX = 0;
            float newY = 0;
            // Begin and end wrap each actor on its own, so an actor with only one point left opens
            // and closes a batch that draws nothing.
            shapeRenderer.setProjectionMatrix(level.camera.combined);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

            for (int j = phase + 1; j < path.size(); j++) {
                newX = path.get(j).x;
                newY = path.get(j).y;
                shapeRenderer.line(oldX, oldY, newX, newY);
                oldX = path.get(j).x;
                oldY = path.get(j).y;
            }

            shapeRenderer.end();
        }

        // sprites of all bodies in the world, chosen by body type
        BodySpriteRenderer renderer = bodyRenderer;
        World world = level.world;
        OrthographicCamera camera = level.camera;
        // Fills the renderer's reused array with the world's bodies for this frame.
        world.getBodies(renderer.bodies);
        renderer.batch.setProjectionMatrix(camera.combined);
        renderer.batch.begin();

        for (int i = 0; i < renderer.bodies.size; i++) {
            Body body = renderer.bodies.get(i);
            // Every body must carry ActorData user data, or this cast fails with a null pointer.
            ActorData userData = (ActorData) body.getUserData();

            // Kinds 1 and 2 share the small-ship drawing; any kind not listed draws nothing.
            switch (userData.kind) {
                case 1:
                case 2:
                    // The fixture list is kept on the renderer. Each sensor fixture gets an
                    // overlay sprite at its centre, chosen from hitKind and turned with the ship.
                    renderer.fixtures = body.getFixtureList();
                    // The body angle is converted from radians to degrees and offset by kind: -90
                    // here, -130, -135 and -125 for other kinds, and none for the cyclone. For
                    // example, an angle of pi/2 gives 90 - 90 = 0.
                    renderer.drawSprite(body.getPosition(), renderer.sprite1Width, renderer.sprite1Height, GameScreen.smallShipSprite,
                            (float) Math.toDegrees(body.getAngle()) - 90.0F);

                    for (int j = 0; j < renderer.fixtures.size; j++) {
                        if (renderer.fixtures.get(j).isSensor()) {
                            renderer.drawSprite(renderer.getFixtureCenter(renderer.fixtures.get(j)), renderer.sprite2Width,
                                    renderer.sprite2Height, BodySpriteRenderer.getSpriteByIndex(userData.hitKind),
                                    (float) Math.toDegrees(body.getAngle()) - 90.0F);
                        }
                    }
                    break;
                case 8:
                    // Choice.pick chooses one of the two pirate sprites again on every frame.
                    renderer.drawSprite(body.getPosition(), renderer.sprite5Width, renderer.sprite5Height,
                            Choice.pick(GameScreen.pirateShipASprite, GameScreen.pirateShipBSprite),
                            (float) Math.toDegrees(body.getAngle()) - 130.0F);
                    break;
                case 9:
                    renderer.drawSprite(body.getPosition(), renderer.sprite4Width, renderer.sprite4Height, GameScreen.treasureSprite,
                            (float) Math.toDegrees(body.getAngle()) - 135.0F);
                    // The animation is drawn over the treasure sprite using the plain body angle,
                    // with no offset.
                    renderer.drawAnimation(body.getPosition(), renderer.sprite4Width, renderer.sprite4Height,
                            (float) Math.toDegrees(body.getAngle()));
                    break;
                case 10: {
                    // Kind 10 uses a local fixture list, whereas kinds 1 and 2 store theirs on the
                    // renderer.
                    Array<Fixture> fixtureList = body.getFixtureList();
                    renderer.drawSprite(body.getPosition(), renderer.sprite1Width, renderer.sprite1Height, GameScreen.treasureBoatSprite,
                            (float) Math.toDegrees(body.getAngle()) - 90.0F);

                    for (int j = 0; j < fixtureList.size; j++) {
                        if (fixtureList.get(j).isSensor()) {
                            renderer.drawSprite(renderer.getFixtureCenter(fixtureList.get(j)), renderer.sprite3Width,
                                    renderer.sprite3Height, GameScreen.treasureContainerSprite,
                                    (float) Math.toDegrees(body.getAngle()) - 90.0F);
                        }
                    }

                    renderer.drawAnimation(body.getPosition(), renderer.sprite1Height, renderer.sprite1Width,
                            (float) Math.toDegrees(body.getAngle()));
                    break;
                }
                case 11:
                    renderer.drawSprite(body.getPosition(), renderer.sprite6Width, renderer.sprite6Height, GameScreen.bombShipSprite,
                            (float) Math.toDegrees(body.getAngle()) - 125.0F);
                    break;
                case 12:
                    renderer.drawSprite(body.getPosition(), renderer.sprite7Width, renderer.sprite7Height, GameScreen.cycloneSprite,
                            (float) Math.toDegrees(body.getAngle()));
                    break;
                case 13:
                    renderer.drawSprite(body.getPosition(), renderer.sprite8Width, renderer.sprite8Height,
                            Choice.pick(GameScreen.portPoliceASprite, GameScreen.portPoliceBSprite),
                            (float) Math.toDegrees(body.getAngle()) - 90.0F);
                    break;
                default:
                    break;
            }
        }

        // Clearing the array drops the body references so the next frame starts empty.
        renderer.batch.end();
        renderer.bodies.clear();
    }
}
