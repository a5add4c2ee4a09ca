package net.melsafen.amaroidsdk.dto;

/**
 * The server's answer to a report; error codes 100 and 101 mean the session is unknown.
 */
public class SonSuccess {
    private Integer errorCode;

    public Integer getErrorCode() {
        return errorCode;
    }
}
