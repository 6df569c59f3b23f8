/*
 * Command state in which audio is being recorded. Entry starts recording and reports onStarted,
 * and finishRecording finishes the output and moves to EndingState. A start error or a lost
 * connection fails with code 3, while close fails with 5.
 */
package unnamed;

import android.util.Log;

import game.LogMessages;

final class RecordingState extends CommandState {
	public RecordingState(Command command) {
		super(command);
	}

	@Override
	public final void stop() {
		Command co = command;
		if (co.recording != null) {
			co.recording.stop();
			// Clearing the field makes a second stop or stopListening skip the recorder.
			co.recording = null;
		}
	}

	@Override
	public final void enter() {
		try {
			command.startRecording();
			
			listener().onStarted(command);
			return;
		} catch (LoggedException ex) {
			Log.e("SpeechKit", LogMessages.format(this, "Error starting RecordingState"), ex);
			this.fail(3);
			return;
		}
	}

	@Override
	public final void stopListening() {
		Command co = command;
		if (co.recording != null) {
			co.recording.stop();
			co.recording = null;
		}

		listener().onStopped(this.command);
	}

	@Override
	public final void connectionLost() {
		fail(3);
	}

	@Override
	public final void finishRecording() {
		Command co = command;
		if (co.output != null) {
			co.output.finish();
		}

		command.setState(new EndingState(command));
	}

	@Override
	public final void close() {
		fail(5);
	}
}
