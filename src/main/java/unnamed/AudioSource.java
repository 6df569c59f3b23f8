package unnamed;

/**
 * Audio input that is opened by path, read into a buffer and asked for its position.
 */
public interface AudioSource {
	final class NoOp {
        public static final NoOp INSTANCE = new NoOp();

        private NoOp() {
        }
    }

	boolean open(String path, NoOp mode);
	void close();
	int read(byte[] buffer, int offset);
	boolean isOpen();
	long getPosition();
}
