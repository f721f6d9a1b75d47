package com.quadator.vsfootball.net;

/**
 * Thrown when a request could not reach the server or its answer could not be read.
 */
public class NetException extends Exception {

    private static final long serialVersionUID = 1L;

    public NetException(String message) {
        super(message);
    }

    public NetException(String message, Throwable cause) {
        super(message, cause);
    }
}
