/*
 * Stand-in for the Facebook Android SDK 3.x web dialogs. A dialog needs a person's choice, which
 * the stand-in never gets: a requests dialog completes with nobody chosen (no request id, no
 * recipients, no error), and a page dialog shows nothing.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private OnCompleteListener listener;

    public WebDialog(Context context, String url) {
    }

    public void show() {
        final OnCompleteListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(new Bundle(), null);
                }
            });
        }
    }

    public static class RequestsDialogBuilder {
        private final Context context;
        private OnCompleteListener listener;

        /**
         * The session and parameters are ignored here; the real builder builds the dialog's
         * request from them.
         */
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            WebDialog dialog = new WebDialog(context, null);
            dialog.listener = listener;
            return dialog;
        }
    }
}
