/*
 * Initial recognize state: start logs and hands the command to StartRecordState, while stop does
 * nothing.
 */
package unnamed;

import android.util.Log;

import game.LogMessages;

final class StartRecognizeState extends BaseCallback {
	public StartRecognizeState(Command context) {
		super(context);
	}

	@Override
	public final void start() {
		Log.i("SpeechKit", LogMessages.format(this, "Starting recognize transaction"));
		host.setState(new StartRecordState(host));
	}

	@Override
	public final void stop() {
	}
}
