/*
 * Relays speaking events from the inner speech queue to the client's own listener. Each call is
 * posted through the client so it runs wherever the client's handler delivers, and the client, not
 * the inner speaker, is named as the source.
 */
package game;

final class DispatchingListener implements Speaker.SpeakingListener {
    final SpeechClient client;

    DispatchingListener(SpeechClient client1) {
        this.client = client1;
    }

    @Override
    public final void onSpeakingBegin(Speaker speaker, final String text, final Object payload) {
        this.client.post(new Runnable() {
            @Override
            public final void run() {
                // The listener is fetched when the task runs, not when the event arrives.
                client.getListener().onSpeakingBegin(client, text, payload);
            }
        });
    }

    @Override
    public final void onSpeakingDone(Speaker speaker, final String text, final RecognitionError error, final Object payload) {
        this.client.post(new Runnable() {
            @Override
            public final void run() {
                client.getListener().onSpeakingDone(client, text, error, payload);
            }
        });
    }
}
