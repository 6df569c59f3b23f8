// Small working replacement for the RUBE loader for libGDX (see the class comment).
package com.gushikustudios.rube.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.gushikustudios.rube.RubeScene;

/**
 * Small working replacement for the scene loader of the RUBE loader for libGDX
 * (com.gushikustudios.rube), written from this game's calls. It reads a RUBE JSON scene into a new
 * Box2D World: the gravity, each body (type, position, angle) with its polygon and circle fixtures
 * (density, friction, restitution, sensor flag), and the "int" custom properties of bodies and
 * fixtures. A zero vector may be written as the number 0, as RUBE does.
 */
public class RubeSceneLoader {

    public RubeScene loadScene(FileHandle file) {
        JsonValue root = new JsonReader().parse(file);
        RubeScene scene = new RubeScene();
        World world = new World(vector(root.get("gravity")), root.getBoolean("allowSleep", true));
        scene.setWorld(world);
        // Only bodies are read here. Joints and other top-level entries of the scene file are left
        // out, unlike the RUBE loader, which also creates the scene's joints.
        for (JsonValue jsonBody = root.getChild("body"); jsonBody != null; jsonBody = jsonBody.next) {
            BodyDef bodyDef = new BodyDef();
            switch (jsonBody.getInt("type", 0)) {
                case 1:
                    bodyDef.type = BodyDef.BodyType.KinematicBody;
                    break;
                case 2:
                    bodyDef.type = BodyDef.BodyType.DynamicBody;
                    break;
                default:
                    bodyDef.type = BodyDef.BodyType.StaticBody;
                    break;
            }
            bodyDef.position.set(vector(jsonBody.get("position")));
            bodyDef.angle = jsonBody.getFloat("angle", 0);
            Body body = world.createBody(bodyDef);
            scene.getBodies().add(body);
            readCustom(scene, body, jsonBody);
            for (JsonValue jsonFixture = jsonBody.getChild("fixture"); jsonFixture != null; jsonFixture = jsonFixture.next) {
                Shape shape;
                if (jsonFixture.has("circle")) {
                    CircleShape circle = new CircleShape();
                    circle.setRadius(jsonFixture.get("circle").getFloat("radius"));
                    circle.setPosition(vector(jsonFixture.get("circle").get("center")));
                    shape = circle;
                } else if (jsonFixture.has("polygon")) {
                    JsonValue vertices = jsonFixture.get("polygon").get("vertices");
                    float[] xs = vertices.get("x").asFloatArray();
                    float[] ys = vertices.get("y").asFloatArray();
                    float[] points = new float[xs.length * 2];
                    for (int i = 0; i < xs.length; i++) {
                        points[2 * i] = xs[i];
                        points[2 * i + 1] = ys[i];
                    }
                    PolygonShape polygon = new PolygonShape();
                    polygon.set(points);
                    shape = polygon;
                } else {
                    // A chain or edge fixture is skipped here, while the RUBE loader builds those
                    // shapes as well.
                    continue;
                }
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = shape;
                fixtureDef.density = jsonFixture.getFloat("density", 0);
                fixtureDef.friction = jsonFixture.getFloat("friction", 0);
                fixtureDef.restitution = jsonFixture.getFloat("restitution", 0);
                fixtureDef.isSensor = jsonFixture.getBoolean("sensor", false);
                Fixture fixture = body.createFixture(fixtureDef);
                shape.dispose();
                readCustom(scene, fixture, jsonFixture);
            }
        }
        return scene;
    }

    private static Vector2 vector(JsonValue value) {
        if (value == null || !value.isObject()) {
            return new Vector2();
        }
        return new Vector2(value.getFloat("x", 0), value.getFloat("y", 0));
    }

    private static void readCustom(RubeScene scene, Object target, JsonValue json) {
        for (JsonValue property = json.getChild("customProperties"); property != null; property = property.next) {
            if (property.has("int")) {
                scene.setCustom(target, property.getString("name"), Integer.valueOf(property.getInt("int")));
            }
        }
    }
}
