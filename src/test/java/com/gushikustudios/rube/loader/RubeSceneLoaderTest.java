/*
 * Writes a small RUBE JSON scene to a temporary file, loads it with RubeSceneLoader and checks the
 * resulting Box2D world. It checks gravity, the body count, each body's type, position and angle,
 * and the fixtures' shapes, material values and sensor flags. It also checks which custom
 * properties getCustom returns.
 */
package com.gushikustudios.rube.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.gushikustudios.rube.RubeScene;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** The RUBE scene loader reads bodies, polygon and circle fixtures and int custom properties. */
public class RubeSceneLoaderTest {

    @Test
    public void readsBodiesShapesAndCustomProperties() throws Exception {
        // Loads the Box2D native library; the loader's world and shapes need it.
        Box2D.init();
        File file = File.createTempFile("scene", ".json");
        file.deleteOnExit();
        // Body type 2 becomes a dynamic body and type 0 a static one. The bare 0 given for a
        // position and for a circle centre must load as the zero vector, as the checks on dock and
        // land show. The polygon's vertices come as parallel x and y arrays.
        Files.write(file.toPath(), ("{\"gravity\": {\"x\": 0, \"y\": -10}, \"allowSleep\": false, \"body\": ["
                + "{\"type\": 2, \"position\": {\"x\": 1, \"y\": 2}, \"angle\": 0.5,"
                + " \"customProperties\": [{\"name\": \"body_id\", \"int\": 7}], \"fixture\": ["
                + "  {\"density\": 2, \"friction\": 0.3, \"restitution\": 0.1,"
                + "   \"polygon\": {\"vertices\": {\"x\": [-0.5, 0.5, 0.5, -0.5], \"y\": [-1, -1, 1, 1]}},"
                + "   \"customProperties\": [{\"name\": \"fixture_id\", \"int\": 4}]},"
                + "  {\"sensor\": true, \"circle\": {\"center\": 0, \"radius\": 0.6},"
                + "   \"customProperties\": [{\"name\": \"fixture_id\", \"int\": 545}, {\"name\": \"label\", \"string\": \"dock\"}]}]},"
                + "{\"type\": 0, \"position\": 0, \"fixture\": [{\"circle\": {\"center\": {\"x\": 3, \"y\": 0}, \"radius\": 1}}]}]}")
                .getBytes("UTF-8"));

        RubeScene scene = new RubeSceneLoader().loadScene(new FileHandle(file));

        assertEquals(new Vector2(0, -10), scene.getWorld().getGravity());
        assertEquals(2, scene.getWorld().getBodyCount());
        Body ship = scene.getBodies().get(0);
        assertEquals(BodyDef.BodyType.DynamicBody, ship.getType());
        assertEquals(new Vector2(1, 2), ship.getPosition());
        assertEquals(0.5f, ship.getAngle(), 1e-6f);
        assertEquals(7, scene.getCustom(ship, "body_id"));
        Fixture hull = ship.getFixtureList().get(0);
        // Four x values paired with four y values give four vertices.
        assertEquals(4, ((PolygonShape) hull.getShape()).getVertexCount());
        assertEquals(2, hull.getDensity(), 1e-6f);
        assertEquals(0.3f, hull.getFriction(), 1e-6f);
        assertEquals(0.1f, hull.getRestitution(), 1e-6f);
        assertFalse(hull.isSensor());
        assertEquals(4, scene.getCustom(hull, "fixture_id"));
        Fixture dock = ship.getFixtureList().get(1);
        assertTrue(dock.isSensor());
        assertEquals(0.6f, dock.getShape().getRadius(), 1e-6f);
        assertEquals(new Vector2(), ((CircleShape) dock.getShape()).getPosition());
        assertEquals(545, scene.getCustom(dock, "fixture_id"));
        // A property stored with "string" rather than "int" is not returned, even though the same
        // fixture's int property is.
        assertNull(scene.getCustom(dock, "label"));

        Body land = scene.getBodies().get(1);
        assertEquals(BodyDef.BodyType.StaticBody, land.getType());
        assertEquals(new Vector2(), land.getPosition());
        assertEquals(new Vector2(3, 0), ((CircleShape) land.getFixtureList().get(0).getShape()).getPosition());
        // A name the body never declared gives null.
        assertNull(scene.getCustom(land, "body_id"));
    }
}
