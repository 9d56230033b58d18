/*
 * A plain Dialog subclass with only the context constructor. It adds no views or behaviour of its
 * own.
 */
package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog for a denied permission; the web container only declares a field of it. */
public class PermissionDenyDialog extends Dialog {
    public PermissionDenyDialog(Context context) {
        super(context);
    }
}
