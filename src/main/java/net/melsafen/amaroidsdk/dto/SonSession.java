package net.melsafen.amaroidsdk.dto;

/**
 * The server's answer to a new session: its id, or a non-zero error code.
 */
public class SonSession {
    private Long id;
    private Integer errorCode;

    public Long getId() {
        return id;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
