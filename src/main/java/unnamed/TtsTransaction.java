/*
 * Text-to-speech channel that owns an AudioPlayer and begins in StartVocalizeState. Player
 * outcomes come back through an inner ResultSink that posts a Runnable, and the Runnable casts the
 * current state to Lifecycle. Reject calls end, complete calls dispose, and accept logs and then
 * calls begin. Because state is read when the Runnable runs, the call reaches whichever state is
 * current at that time.
 */
package unnamed;

import android.util.Log;

import game.LogMessages;

public final class TtsTransaction extends Channel implements Recognizer {
	AudioPlayer player;
    final String text;
    final String textType;
    private final String voice;
    private final ResultSink listener;

	public TtsTransaction(Session session, Request source,
			String text, String voice, String language,
			ChannelListener listener) {
		super(session, source, language, listener);

		this.text = text;
		this.textType = "text";
		this.voice = voice;

		this.listener = new ResultSink() {
			@Override
			public final void reject(Object object) {
				Dispatcher.post(new Runnable() {
					@Override
					public final void run() {
						((Lifecycle) state).end();
					}
				});
			}

			@Override
			public final void complete(Object object) {
				Dispatcher.post(new Runnable() {
					@Override
					public final void run() {
						((Lifecycle) state).dispose();
					}
				});
			}

			@Override
			public final void accept(Object object) {
				Log.e("SpeechKit", LogMessages.format(TtsTransaction.this,
						"Player error"));
				Dispatcher.post(new Runnable() {
					@Override
					public final void run() {
						((Lifecycle) state).begin();
					}
				});
			}
		};

		this.player = new AudioPlayer(this.playerContext, this,
				source.audioSettings, this.listener);

		this.state = new StartVocalizeState(this);
	}

	protected final String getLanguage() {
		return this.settings.language;
	}

	@Override
	protected final void addParams(Params request) {
		// A voice takes precedence, so only one of tts_voice or tts_language is ever sent.
		if (voice != null) {
			request.put("tts_voice", voice);
			return;
		}
		request.put("tts_language", this.ttsLanguage);
	}
}
