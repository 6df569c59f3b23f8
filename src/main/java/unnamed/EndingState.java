/*
 * Command state that ends the command on entry and waits for the closing response. A handled
 * response notifies onEnded and then moves to RecognizerCancel. An error while ending, a lost
 * connection or an unhandled response fails with code 3, and close fails with 5.
 */
package unnamed;

import android.util.Log;

import game.LogMessages;

final class EndingState extends CommandState {
	public EndingState(Command command) {
		super(command);
	}

	@Override
	public final void enter() {
		try {
			command.end();
			return;
		} catch (LoggedException ex) {
			Log.e("SpeechKit", LogMessages.format(this, "Error ending command"),
					ex);
			this.fail(3);
			return;
		}
	}

	@Override
	public final void connectionLost() {
		this.fail(3);
	}

	@Override
	public final void handleResponse(ResponseMessage msg) {
		if (command.responseHandler.handle(msg)) {
			Command co = this.command;
			listener().onEnded(co);
			co.setState(new RecognizerCancel(co));
			return;
		}
		this.fail(3);
	}

	@Override
	public final void close() {
		fail(5);
	}
}
