/*
 * Speech output contract: speak takes text with an opaque payload, and the listener receives that
 * payload back in the begin and done callbacks, with done also carrying any error.
 */
package game;

public abstract interface Speaker {

    public abstract void speak(String text, Object payload);

    public static abstract interface SpeakingListener {

        public abstract void onSpeakingBegin(Speaker speaker, String text, Object payload);

        public abstract void onSpeakingDone(Speaker speaker, String text, RecognitionError error, Object payload);
    }
}
