/*
 * Holds one job row: its id, title, salary text and algorithm strategy id, plus a public flag kept
 * on this device. Being Serializable, a row can be put whole into an Intent or Bundle; only the
 * job id and strategy id have setters.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/** One part-time job posting in a list. */
public class WorkEntity implements Serializable {
    private long partJobId;
    private String title;
    private String salary;
    private String algorithmStrategyId;
    /** Set on this device once the user has signed up for the job. */
    public boolean client_local_jobSigned;

    public long getPartJobId() {
        return partJobId;
    }

    public void setPartJobId(long partJobId) {
        this.partJobId = partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getAlgorithmStrategyId() {
        return algorithmStrategyId;
    }

    public void setAlgorithmStrategyId(String algorithmStrategyId) {
        this.algorithmStrategyId = algorithmStrategyId;
    }
}
