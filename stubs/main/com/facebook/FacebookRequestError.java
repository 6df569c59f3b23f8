/*
 * Stand-in for the Facebook Android SDK 3.x: the error of a Graph request the stand-in Graph
 * could not answer.
 */
package com.facebook;

/**
 * The SDK's getters, such as getErrorMessage, are absent here.
 */
public final class FacebookRequestError {
    private final int errorCode;
    private final String errorType;
    private final String errorMessage;

    FacebookRequestError(int errorCode, String errorType, String errorMessage) {
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "{errorCode: " + errorCode + ", errorType: " + errorType + ", errorMessage: " + errorMessage + "}";
    }
}
