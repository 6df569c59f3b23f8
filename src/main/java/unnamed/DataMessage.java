/*
 * Wraps a chunk of audio bytes as a message of type 1026 whose "data" field is tagged 4.
 */
package unnamed;

public final class DataMessage extends PdxMessage {
    public DataMessage(byte[] audio) {
        super((short) 1026);
        super.put("data", audio, (short) 4);
    }
}
