/*
 * Immutable holder of one request's raw parameter string.
 */
package com.obdatix.jsbridge.message;

/**
 * One request from the page; params is a JSON string.
 */
public class RequestMessage {
    private final String params;

    public RequestMessage(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }
}
