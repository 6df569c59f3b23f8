/*
 * Declares a dispatcher contract for opening by name and id, optionally with items, and for
 * sending byte payloads and cancelling or releasing by context. It also defines three listener
 * callback shapes. Outcomes are ResultCode instances, a closed set of three constants compared by
 * identity. EmptyMarker is a single-instance token passed to send.
 */
package unnamed;

import java.util.Vector;

public interface MessageDispatcher {
	public interface SimpleListener {
		void onNotify(
			MessageDispatcher.ResultCode resultCode,
			Object context
		);
	}

	public interface ByteResultListener {
		public void onByteResult(
			MessageDispatcher.ResultCode resultCode,
			Object context,
			byte[] data,
			int offset,
			int length,
			Object tag
		);
	}

	public interface ResultListener {
		public void onResult(
			MessageDispatcher.ResultCode resultCode,
			Object context,
			int code,
			int detail,
			Object tag
		);
	}

	/**
	 * The private constructor limits values to the three constants below, so callers compare them
	 * with ==.
	 */
	public static final class ResultCode {

		public static final MessageDispatcher.ResultCode FIRST =
			new MessageDispatcher.ResultCode();
		public static final MessageDispatcher.ResultCode SECOND =
			new MessageDispatcher.ResultCode();
		public static final MessageDispatcher.ResultCode THIRD =
			new MessageDispatcher.ResultCode();

		private ResultCode() {
		}
	}

	/**
	 * Only INSTANCE can ever exist, so the marker carries no data beyond its type.
	 */
	public static final class EmptyMarker {

		public static final MessageDispatcher.EmptyMarker INSTANCE =
			new MessageDispatcher.EmptyMarker();

		private EmptyMarker() {
		}
	}

	void cancel(
		Object context
	);

	void release(
		Object context
	);

	void openWithItems(
		String name,
		int id,
		Vector items,
		TweenBuilder first,
		TweenBuilder second
	);

	MessageDispatcher.ResultCode send(
		Object context,
		MessageDispatcher.EmptyMarker marker,
		byte[] data,
		int length,
		TweenBuilder builder,
		String name
	);

	MessageDispatcher.ResultCode sendBytes(
		Object context,
		byte[] data,
		int length,
		TweenBuilder builder,
		TweenBuilder.Result result
	);

	void open(
		String name,
		int id,
		TweenBuilder first,
		TweenBuilder second
	);
}
