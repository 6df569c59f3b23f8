/*
 * Tags text with 127 and copies the context's audio id into both this entry and the owner payload
 * under audio_id.
 */
package unnamed;

public final class AudioEntry extends TaggedString implements RecognizerControl.Marker {

	VoiceOptions source;

	PayloadBase owner;

	int audioId;

	public AudioEntry(String text, AudioContext env, PayloadBase field,
			VoiceOptions source) {
		super(text, (byte) 127);
		this.owner = field;
		this.source = source;
		this.audioId = env.getAudioId();

		field.put("audio_id", audioId);
	}

}
