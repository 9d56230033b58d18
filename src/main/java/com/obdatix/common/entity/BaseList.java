/*
 * Has no constructor or setters, so results stays null and isEnd false unless the fields are
 * written from outside.
 */
package com.obdatix.common.entity;

import java.util.List;

/** One page of results and whether it is the last. */
public class BaseList<T> {
    private List<T> results;
    private boolean isEnd;

    public List<T> getResults() {
        return results;
    }

    public boolean isIsEnd() {
        return isEnd;
    }
}
