/*
 * Stand-in for the Millennial Media ad SDK (see MMSDK): an ad object handed to the listener.
 */
package com.millennialmedia.android;

public interface MMAd {
}
