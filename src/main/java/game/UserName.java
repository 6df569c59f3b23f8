/*
 * Serializable pair of a user's id and name.
 */
package game;

import java.io.Serializable;

public final class UserName implements Serializable {
    public final String userId;
    public final String userName;
    public UserName(String id, String name) {
        this.userId = id;
        this.userName = name;
    }
    @Override
    public final String toString() {
        // Prints name first, then id.
        return "[ UserName: " + this.userName + ", UserId: " + this.userId + "]";
    }
}
