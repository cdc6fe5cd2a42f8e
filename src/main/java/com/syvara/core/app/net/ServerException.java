package com.syvara.core.app.net;

/**
 * An error the server reported in its response envelope (a code other than success), with the
 * server's code and message.
 */
public class ServerException extends RuntimeException {

    private final int code;

    public ServerException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
