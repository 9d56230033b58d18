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

    public void setResults(List<WorkEntity> results) {
        this.results = results;
    }

    public String getCallbackToken() {
        return callbackToken;
    }

    public void setCallbackToken(String callbackToken) {
        this.callbackToken = callbackToken;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }
}
