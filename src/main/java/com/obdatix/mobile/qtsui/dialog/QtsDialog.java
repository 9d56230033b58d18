/*
 * Builds and shows an AppCompat alert dialog. The Builder collects the title, the content and the
 * button texts, and show() creates the dialog, shows it, then replaces each button's click
 * handling. Both buttons always dismiss the dialog. Only the negative button runs a caller
 * listener first, and that listener gets the dialog while it is still showing.
 */
package com.obdatix.mobile.qtsui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Alert dialog with a title, content, a positive button that closes it and a negative one that runs its listener and closes it. */
public class QtsDialog {

    public interface OnDialogClickListener {
        void onClick(View view, AlertDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private String positive;
        private String negative;
        private OnDialogClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withContent(String content) {
            this.content = content;
            return this;
        }

        public Builder withPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder withNegative(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder withOnNegativeClickListener(OnDialogClickListener listener) {
            negativeListener = listener;
            return this;
        }

        /**
         * A button is added only when its text is set, and a null title or content shows neither.
         * The handlers are bound after builder.show() because the dialog's buttons exist only once
         * it is shown, and the null listeners passed to the builder are then replaced.
         */
        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
            if (positive != null) {
                builder.setPositiveButton(positive, null);
            }
            if (negative != null) {
                builder.setNegativeButton(negative, null);
            }
            AlertDialog dialog = builder.show();
            bind(dialog, DialogInterface.BUTTON_POSITIVE, null);
            bind(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener);
            return dialog;
        }

        /**
         * Does nothing when the dialog has no such button; otherwise the listener, if there is
         * one, runs before dismiss().
         */
        private static void bind(AlertDialog dialog, int which, OnDialogClickListener listener) {
            View button = dialog.getButton(which);
            if (button != null) {
                button.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(v, dialog);
                    }
                    dialog.dismiss();
                });
            }
        }
    }
}
