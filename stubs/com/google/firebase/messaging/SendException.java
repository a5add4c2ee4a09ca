// Stand-in for Firebase Messaging's SendException (com.google.firebase.messaging): why an upstream message was
// not sent.
package com.google.firebase.messaging;

public class SendException extends Exception {
    public static final int ERROR_INVALID_PARAMETERS = 1;
    /** The message is bigger than the push service takes. */
    public static final int ERROR_SIZE = 2;

    private final int errorCode;

    public SendException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
