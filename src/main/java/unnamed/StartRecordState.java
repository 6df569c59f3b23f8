/*
 * Command state that sets up the command and starts the recorder on entry. Stop, a lost connection
 * and finishRecording fail with code 3, close fails with 5, and retry moves to RepeatableState.
 */
package unnamed;

import android.util.Log;

import game.LogMessages;

final class StartRecordState extends CommandState {
	public StartRecordState(Command command) {
		super(command);
	}

	@Override
	public final void stop() {
		fail(3);
	}

	@Override
	public final void enter() {
		try {
			// The order is initialize, then a fresh sequence id, prepare and startStream, and only
			// then the recorder. Any throw in these steps leads to StoppablePrompt with code 3.
			this.command.initialize();

			this.command.setSequenceId(this.command.nextSequenceId());

			this.command.prepare();

			this.command.startStream();
			
			Recording recording = this.command.recording;
			
			if (!recording.started) {
				// The flag is set before starting, so a recorder that throws still counts as
				// started, and a second entry reports error 4.
				recording.started = true;
				if (recording.recorder != null) {
					try {
						Log.i("SpeechKit", LogMessages.format(recording, "Starting recorder"));
						recording.recorder.start();
					} catch (Throwable e) { 
						Log.e("SpeechKit", LogMessages.format(recording, "Error starting recorder"), e);
						recording.owner.onError(4);
					}
				} else {
					recording.owner.onError(4);
				}
			} else {
				Log.e("SpeechKit", LogMessages.format(recording, "Recorder already started"));
				recording.owner.onError(4);
			}
		} catch (Throwable e) {
			Log.e("SpeechKit", LogMessages.format(this, "Error starting RecordStartingState"), e);
			Command co = this.command;
			co.setState(new StoppablePrompt(co, 3, null, null, false));
		}
	}

	@Override
	public final void connectionLost() {
		fail(3);
	}

	@Override
	public final void retry() {
		this.command.setState(new RepeatableState(this.command));
	}

	@Override
	public final void finishRecording() {
		fail(3);
	}

	@Override
	public final void close() {
		fail(5);
	}
}
