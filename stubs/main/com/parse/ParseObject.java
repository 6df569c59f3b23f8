/*
 * Stand-in for the Parse Android SDK (a game's server that can't be had here): a saved object is
 * kept in memory in this process under its class name, and ParseQuery answers from those objects.
 * As with the real SDK, work "in background" reports back later on the main thread.
 */
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseObject {
    /** The saved objects of each class name. */
    static final Map<String, List<ParseObject>> saved = new HashMap<String, List<ParseObject>>();
    private static int lastId;

    private final String className;
    private final HashMap<String, Object> values = new HashMap<String, Object>();
    private String objectId;
    private Date createdAt;
    private Date updatedAt;

    public ParseObject() {
        ParseClassName name = getClass().getAnnotation(ParseClassName.class);
        className = name != null ? name.value() : getClass().getSimpleName();
    }

    /** Saved objects are kept as the instances saved, so a subclass needs no lookup here. */
    public static void registerSubclass(Class<? extends ParseObject> subclass) {
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void saveInBackground(final SaveCallback callback) {
        later(new Runnable() {
            @Override
            public void run() {
                Date now = new Date();
                if (objectId == null) {
                    // Ids come from a counter here ("obj1", "obj2"), not the random ids the Parse
                    // server hands out.
                    objectId = "obj" + (++lastId);
                    createdAt = now;
                    List<ParseObject> list = saved.get(className);
                    if (list == null) {
                        list = new ArrayList<ParseObject>();
                        saved.put(className, list);
                    }
                    // The instance itself is kept, so later puts show in queries before any new
                    // save, unlike on the Parse server.
                    list.add(ParseObject.this);
                }
                updatedAt = now;
                if (callback != null) {
                    callback.done(null);
                }
            }
        });
    }

    /** The value a query compares: the stored field, or one of the object's own columns. */
    Object valueOf(String key) {
        if ("objectId".equals(key)) {
            return objectId;
        } else if ("createdAt".equals(key)) {
            return createdAt;
        } else if ("updatedAt".equals(key)) {
            return updatedAt;
        }
        return values.get(key);
    }

    String objectId() {
        return objectId;
    }

    static void later(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }
}
