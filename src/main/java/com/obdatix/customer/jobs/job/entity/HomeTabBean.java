/*
 * A data holder whose one field, angle, is only read through its getter.
 */
package com.obdatix.customer.jobs.job.entity;

/** An older tab model; angle is the text of its corner badge. */
public class HomeTabBean {
    private String angle;

    public String getAngle() {
        return angle;
    }
}
