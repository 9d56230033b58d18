/*
 * Tracking callbacks that the share sheet fires when it is shown and when each share target is
 * tapped.
 */
package com.obdatix.lib.share.interfaces;

/** Tracking hooks of the share sheet: one per target tapped and one for the sheet shown. */
public interface ITrackerRecord {
    void ClickWx();

    void ClickPYQ();

    void ClickQQ();

    void ClickQZONE();

    void ClickSINA();

    void ClickCOPY();

    void sheetShow();
}
