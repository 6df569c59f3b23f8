/*
 * Stops a prompt by starting and clearing the state's listener, then asking a started loader to
 * halt its audio once. It then runs the base stop and starts the state's starter unless phase is
 * 5. Its StateContext callbacks do nothing.
 */
package unnamed;

import android.util.Log;

import game.LogMessages;

final class StoppablePrompt extends PromptBase implements StateContext {
	private final RecognitionState state;

	public StoppablePrompt(
		RecognitionState s,
		int result,
		String errorMsg,
		String errorCode,
		boolean hasPre
	) {
		super(s, result, errorMsg, errorCode, hasPre);
		state = s;
	}

	@Override
	public final void stop() {
		if (state.listener != null) {
			state.listener.start();
			state.listener = null;
		}
		if (state.loader != null) {
			PromptLoader loader = state.loader;
			if (loader.started) {
				// The lock and the stopRequested check together make the logging and audio stop
				// happen at most once per loader.
				synchronized (loader.lock) {
					if (!loader.stopRequested) {
						Log.i("SpeechKit", LogMessages.format(loader, "Stopping prompt"));
						loader.stopRequested = true;
						loader.audio.stop();
					}
				}
			}
		}
		super.stop();
		if (phase != 5) {
			if (state.starter != null)
				state.starter.start();
		}
	}

	@Override
	public final void start() {
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onError() {
	}

	@Override
	public final void onDone() {
	}

	@Override
	public final void onRelease() {
	}

	@Override
	public final void onReset() {
	}
}
