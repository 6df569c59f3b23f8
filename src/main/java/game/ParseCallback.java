package game;

import com.parse.ParseObject;

/**
 * Generic callback interface for handling Parse results.
 */
public interface ParseCallback<T extends ParseObject> {
    /**
     * Called with the result of a Parse operation.
     *
     * @param results The result of the Parse operation.
     */
    public void done(final T results);
}
