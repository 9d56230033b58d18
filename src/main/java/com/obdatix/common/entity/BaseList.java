package com.obdatix.common.entity;

import java.util.List;

/** One page of results and whether it is the last. */
public class BaseList<T> {
    private List<T> results;
    private boolean isEnd;

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
