/*
 * Holds the parsed transcription list, parallel text and confidence arrays, and prompt; all stay
 * null until they are filled.
 */
package game;

import java.util.ArrayList;

final class RecognitionContext implements RecognitionResult {
    ArrayList transcriptions;
    String[] texts = null;
    int[] confidences = null;
    String prompt = null;

    public RecognitionContext() {}

    @Override
    public final ArrayList getTranscriptions() {
        return transcriptions;
    }
}
