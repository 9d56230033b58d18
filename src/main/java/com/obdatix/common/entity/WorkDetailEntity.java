/*
 * Carries the matched job id and title of one job detail, exposed only through getters.
 */
package com.obdatix.common.entity;

/** The detail of one part-time job, as loaded for signing up. */
public class WorkDetailEntity {
    private String client_p_matchJobId;
    private String title;

    /** The id of the job this detail belongs to. */
    public String getClient_p_matchJobId() {
        return client_p_matchJobId;
    }

    public String getTitle() {
        return title;
    }
}
