package game;

/**
 * User data of every body and fixture in the play world. kind is the body or fixture kind: 0 land,
 * 1 and 2 cargo ships, 3 the level body, 4 to 7 the docks red, blue, green and yellow, 8 pirate,
 * 9 treasure, 10 treasure boat, 11 bomb ship, 12 cyclone, 13 port police. hitKind is a ship's
 * container colour (4 to 7) and lastKind the dock it touched last.
 */
public final class ActorData {
    public int kind;
    public int hitKind;
    public int lastKind;
    public boolean alive;
    public boolean flagged;
    public boolean active;

    public ActorData(int kind) {
        this.kind = kind;
    }

    /**
     * A dock sensor of the given colour.
     */
    public ActorData(int kind, byte sensor) {
        // The sensor byte is not stored. Only kind is kept, and every flag starts false.
        this.kind = kind;
    }

    /**
     * The argument order is hitKind, kind, lastKind, which is not the order of the fields.
     */
    public ActorData(int hitKind, int kind, int lastKind) {
        this.hitKind = hitKind;
        this.kind = kind;
        this.lastKind = lastKind;
    }
}
