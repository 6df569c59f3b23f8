/*
 * Stand-in for the Facebook Android SDK 3.x: runs its Graph requests against the stand-in Graph
 * (see Request) and then tells its callbacks.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {
    public interface Callback {
        void onBatchCompleted(RequestBatch batch);
    }

    private final Request[] requests;
    private final List<Callback> callbacks = new ArrayList<Callback>();

    public RequestBatch(Request... requests) {
        this.requests = requests;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * The SDK returns a RequestAsyncTask; this stub returns nothing.
     */
    public void executeAsync() {
        Session.later(new Runnable() {
            @Override
            public void run() {
                for (Request request : requests) {
                    Response response = request.execute();
                    if (request.callback != null) {
                        request.callback.onCompleted(response);
                    }
                }
                for (Callback callback : callbacks) {
                    callback.onBatchCompleted(RequestBatch.this);
                }
            }
        });
    }
}
