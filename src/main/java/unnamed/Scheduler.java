/*
 * Scheduler that owns a thread, dispatches callbacks with a context to a given thread, runs tasks
 * after a delay, cancels them and shuts down.
 */
package unnamed;

public interface Scheduler {
	Thread getThread();
	void dispatch(Object context, Callback callback, Thread thread);

	void scheduleAfter(RunnableTask task, long delay);
	boolean cancel(RunnableTask task);

	void shutdown();

	public interface Callback {
		void call(Object object, Object parameter);
	}

	final class TaskEntry {
		public byte type;
		public Object payload;

		public TaskEntry(byte type, Object payload) {
			this.type = type;
			this.payload = payload;
		}
	}
}
