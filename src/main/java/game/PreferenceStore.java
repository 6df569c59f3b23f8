/*
 * Keeps string pairs in a HashMap. The constructor fills the map from a serialized file when the
 * file exists and can be read, and each put writes the whole map back. getValue returns the given
 * default when a key is missing or holds a null value.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A named store of string values kept as a serialized map in a local file; every put is saved at
 * once.
 */
public final class PreferenceStore {
    public FileHandle storage;
    public HashMap<String, String> values = new HashMap<String, String>();

    @SuppressWarnings("unchecked")
    public PreferenceStore(String name) {
        storage = Gdx.files.local(name);
        if (storage.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(storage.read())) {
                // An unreadable file leaves the map empty, and the next put overwrites that file.
                values = (HashMap<String, String>) in.readObject();
            } catch (Exception e) {
                Gdx.app.error("PreferenceStore", "unreadable " + name, e);
            }
        }
    }

    public String getValue(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public void put(String key, String value) {
        values.put(key, value);
        save(storage, values);
    }

    /**
     * It writes a HashMap copy, so the file holds a HashMap, which the constructor's cast accepts,
     * whatever Map is passed in.
     */
    public static void save(FileHandle file, Map<String, String> values) {
        try (ObjectOutputStream out = new ObjectOutputStream(file.write(false))) {
            out.writeObject(new HashMap<String, String>(values));
        } catch (Exception e) {
            Gdx.app.error("PreferenceStore", "cannot save " + file.name(), e);
        }
    }
}
