/*
 * Adds to the BaseList page of WorkEntity rows a callback token and an isEnd alias for the
 * inherited end flag.
 */
package com.obdatix.common.entity;

/** One page of jobs, with the server's token for the next page. */
public class WorkListEntity extends BaseList<WorkEntity> {
    private String callbackToken;

    public String getCallbackToken() {
        return callbackToken;
    }

    public boolean isEnd() {
        return isIsEnd();
    }
}
