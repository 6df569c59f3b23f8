/*
 * Stand-in for the Millennial Media ad SDK (see MMSDK): the error a failed request reports.
 */
package com.millennialmedia.android;

public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}
