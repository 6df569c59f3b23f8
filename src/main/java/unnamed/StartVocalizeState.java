/*
 * Initial vocalize state: start logs and moves the TTS transaction to PlayingState, while stop
 * does nothing.
 */
package unnamed;

import android.util.Log;

import game.LogMessages;

final class StartVocalizeState extends EventSourceBase {
	public StartVocalizeState(TtsTransaction ttsTransaction) {
		super(ttsTransaction);
	}

	@Override
	public final void start() {
		Log.i("SpeechKit", LogMessages.format(this, "Starting vocalize transaction"));
		owner.setState(new PlayingState(owner));
	}

	@Override
	public final void stop() {
	}
}
