/*
 * Parses the "transcription" bytes of a response into the RecognitionContext it was given, which
 * getResult then returns. handle casts the message to Params and delegates to parseResults. On
 * success, parseResults fills the transcriptions, texts, confidences and prompt and returns true.
 * On any failure it logs the error, sets empty arrays and a null prompt, and returns false.
 */
package game;

import android.util.Log;

import java.util.ArrayList;

public final class RecognitionResultProvider implements unnamed.ResultProvider {
    private RecognitionContext context;

    RecognitionResultProvider(RecognitionContext recognitionContext) {
        context = recognitionContext;
    }

    @Override
    public final boolean handle(unnamed.ResponseMessage responseMessage) {
        return parseResults((unnamed.Params) responseMessage);
    }

    @Override
    public final Object getResult() {
        return context;
    }

    private boolean parseResults(unnamed.Params results) {
        try {
            byte[] transcriptionData = results.getBytes("transcription");
            RecognitionContext recognitionContext = context;
            // Missing data or fewer than 4 bytes is rejected before decoding, and this ends up in
            // the failure branch.
            if (transcriptionData == null || transcriptionData.length < 4) {
                throw new IllegalArgumentException("Cannot parse results: The buffer length is too small to be containing any results.");
            }
            int n;
            int i;
            unnamed.ValueSource valueSource = unnamed.ValueSourceReader.read(transcriptionData);
            ArrayList arrayList = new ArrayList();
            for (n = 0; n < valueSource.count(); n++) {
                // Each measurement is wrapped in a DoubleWrapper. The loop below casts every
                // element to ScoredText, and a failed cast also falls into the catch.
                arrayList.add(new DoubleWrapper(valueSource.getMeasurement(n)));
            }
            recognitionContext.transcriptions = arrayList;
            String prompt = null;
            n = context.transcriptions.size();
            String[] texts = new String[n];
            n = context.transcriptions.size();
            int[] confidences = new int[n];
            // The prompt is optional: any error while reading it leaves it null without failing
            // the parse.
            try {
                prompt = results.getString("prompt");
            } catch (Throwable ignored) {
            }
            n = 0;
            while (true) {
                i = n;
                if (i >= context.transcriptions.size()) {
                    break;
                }
                texts[i] = ((ScoredText) context.transcriptions.get(i)).toString();
                // The int cast drops any fractional part of the confidence.
                confidences[i] = (int) ((ScoredText) context.transcriptions.get(i)).getConfidence();
                n = i + 1;
            }
            // texts, confidences and prompt are assigned only after the loop completes.
            // transcriptions was already set above, and the failure branch does not reset it.
            recognitionContext.texts = texts;
            recognitionContext.confidences = confidences;
            recognitionContext.prompt = prompt;
            return true;
        } catch (Throwable e) {
            // On any failure the arrays become empty rather than null, so callers can still take
            // their length.
            Log.e("SpeechKit", LogMessages.format(this, "Unable to extract transcriptions from result"), e);
            context.texts = new String[0];
            context.confidences = new int[0];
            context.prompt = null;
            return false;
        }
    }
}
