package com.obdatix.common.entity;

import java.util.List;

/** One page of jobs, with the server's token for the next page and whether this page is the last. */
public class WorkListEntity {
    private List<WorkEntity> results;
    private String callbackToken;
    private boolean isEnd;

    public List<WorkEntity> getResults() {
        return results;
    }

    public String getCallbackToken() {
        return callbackToken;
    }

    public boolean isEnd() {
        return isEnd;
    }
}
