/*
 * Contract for a voice recognizer that moves between states, holds VoiceListeners and reports
 * whether it is active, ready or stopped. It also declares the small callback interfaces and
 * integer enums it works with.
 */
package unnamed;

public interface RecognizerControl {
	void transition(VoiceOptions endState);

	void setListener(VoiceListener listener);

	boolean isActive();

	boolean canTransition(RecognizerControl.State requestedState, VoiceOptions startState, VoiceOptions endState);
	
	boolean configure(RecognizerControl.Result result, boolean flag, VoiceListener first, VoiceListener second, VoiceListener third, VoiceListener fourth, VoiceListener fifth, VoiceListener sixth, VoiceListener seventh);

	void addListener(VoiceListener listener);

	boolean isReady();

	void removeListener(VoiceListener listener);

	boolean isStopped();

	public static interface Finishable {
		public abstract void finish();
	}

	public static interface Action {
		public abstract void perform();
	}

	public static interface Startable {
		public abstract void start();
	}

	public static interface Marker {
	}

	public static interface Resettable {
		public abstract void reset();
	}

	public static interface Stoppable {
		public abstract void stop();
	}

	/**
	 * Recognizer states numbered 0 to 4, from IDLE through ERROR.
	 */
	public final class State extends IntEnum {
		public static State IDLE, STARTING, RECORDING, ENDING, ERROR;
		static {
			IDLE = new State(0);
			STARTING = new State(1);
			RECORDING = new State(2);
			ENDING = new State(3);
			ERROR = new State(4);
		}

		private State(int state) {
			super(state);
		}
	}

	public static interface Consumer {
		public abstract void accept(Flag flag);
	}

	public static interface BiConsumer {
		public abstract void acceptWith(Flag flag, Object value);
	}

	public static interface Receiver {
		/**
		 * The Counter arguments are mutable int holders, so a receiver can read or change the
		 * start and end values in place.
		 */
		public abstract void onAudio(byte[] data, Object tag, Counter start, Counter end, Float level);
	}

	/**
	 * Holder for one int whose public value field anyone with the reference can change.
	 */
	final class Counter {
		public int value;

		public Counter(int value) {
			this.value = value;
		}
	}

	/**
	 * Two-value flag, OFF as 0 and ON as 1, taken by Consumer and BiConsumer.
	 */
	final class Flag extends IntEnum {
		public static final Flag OFF = new Flag(0);
		public static final Flag ON = new Flag(1);

		private Flag(int i) {
			super(i);
		}
	}

	/**
	 * Outcome codes numbered 0 to 3, from SUCCESS through FAILED.
	 */
	final class Result extends IntEnum {
		public static Result SUCCESS;
		public static Result PARTIAL;
		public static Result EMPTY;
		public static Result FAILED;
		static {
			SUCCESS = new Result(0);
			PARTIAL = new Result(1);
			EMPTY = new Result(2);
			FAILED = new Result(3);
		}

		private Result(int i) {
			super(i);
		}
	}
}
