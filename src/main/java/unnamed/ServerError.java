/*
 * A tagged string built with tag 5 that also holds a payload passed in alongside it.
 */
package unnamed;

public final class ServerError extends TaggedString implements RecognizerControl.Marker {
    PayloadBase payload;

    public ServerError(String data, PayloadBase payload) {
        super(data, (byte) 5);
        this.payload = payload;
    }
}
