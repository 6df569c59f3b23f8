package unnamed;

/**
 * Audio input that is opened by path, read into a buffer, asked for its length and deleted.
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
	boolean delete();
	long getLength();
}
