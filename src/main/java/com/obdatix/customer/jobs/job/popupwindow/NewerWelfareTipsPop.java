package com.obdatix.customer.jobs.job.popupwindow;

import android.widget.PopupWindow;

/** The new-user welfare tips popup. */
public class NewerWelfareTipsPop extends PopupWindow {
}
