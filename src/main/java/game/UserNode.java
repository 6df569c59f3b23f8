/*
 * Serializable pairing of a user and a score kept as a string.
 */
package game;

import java.io.Serializable;

public final class UserNode implements Serializable {
    private final String score;
    public final UserName user;

    public UserNode(UserName userName, String score) {
        this.user = userName;
        this.score = score;
    }

    @Override
    public final String toString() {
        // Includes the user's own toString output.
        return "[ UserNode: " + this.user + ", Score" + score + "]";
    }
}
