/*
 * Carries the job id as a mutable public String that receivers read directly.
 */
package com.obdatix.common.event;

/** Posted on the app bus when signing up for part-time job partJobId succeeds. */
public class SignSuccessEvent {
    public String partJobId;

    public SignSuccessEvent(String partJobId) {
        this.partJobId = partJobId;
    }
}
