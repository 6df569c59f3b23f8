/*
 * Loads and saves one list as a single Java-serialized ArrayList in a local file named at
 * construction. load returns an empty list when the file is missing or unreadable, and logs the
 * error when it is unreadable. save overwrites the whole file with a copy of the given list.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * A named list of serializable items kept in a local file.
 */
public final class PlayerStore<T> {
    private final FileHandle file;

    public PlayerStore(String name) {
        file = Gdx.files.local(name);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<T> load() {
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(file.read())) {
                // The cast is unchecked, so elements of another type only fail where they are used
                // as T.
                return (ArrayList<T>) in.readObject();
            } catch (Exception e) {
                Gdx.app.error("PlayerStore", "unreadable " + file.name(), e);
            }
        }
        return new ArrayList<T>();
    }

    public void save(ArrayList<T> items) {
        try (ObjectOutputStream out = new ObjectOutputStream(file.write(false))) {
            out.writeObject(new ArrayList<T>(items));
        } catch (Exception e) {
            Gdx.app.error("PlayerStore", "cannot save " + file.name(), e);
        }
    }
}
