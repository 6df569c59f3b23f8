// Small working replacement for the RUBE loader for libGDX (see the class comment).
package com.gushikustudios.rube;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

/**
 * Small working replacement for the RUBE scene of the RUBE loader for libGDX
 * (com.gushikustudios.rube), written from this game's calls: the Box2D World a scene file was
 * read into, its bodies in file order, and the custom properties of its bodies and fixtures.
 */
public class RubeScene {
    private World world;
    private final Array<Body> bodies = new Array<Body>();
    private final HashMap<Object, HashMap<String, Object>> customs = new HashMap<Object, HashMap<String, Object>>();

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public Array<Body> getBodies() {
        return bodies;
    }

    /** The value of a body's or fixture's custom property (an Integer for an "int" one), or null. */
    public Object getCustom(Object target, String key) {
        HashMap<String, Object> values = customs.get(target);
        return values == null ? null : values.get(key);
    }

    public void setCustom(Object target, String key, Object value) {
        HashMap<String, Object> values = customs.get(target);
        if (values == null) {
            values = new HashMap<String, Object>();
            customs.put(target, values);
        }
        values.put(key, value);
    }
}
