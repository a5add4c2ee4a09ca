// Stand-in for HMS Push Kit's SendException (com.huawei.hms.push): why an upstream message was not sent.
package com.huawei.hms.push;

public class SendException extends Exception {
    /** The message is bigger than the push service takes. */
    public static final int ERROR_SIZE = 907122041;

    private final int errorCode;

    public SendException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
