/*
 * An immutable event carrying only whether the flow succeeded; the flag is fixed at construction.
 */
package com.obdatix.common.event;

/** Posted when an apply flow finishes. */
public class ApplyFinishEvent {
    private final boolean success;

    public ApplyFinishEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
