/*
 * Inflates the popup layout, limits the picker to dates up to now, and sets its starting date from
 * the given string. The string is split on runs of non-digits, so any separator works between the
 * three number groups. The caller wires the cancel and confirm buttons, then reads the picked date
 * with getDateString.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.R;

import java.util.Locale;

/**
 * Bottom date picker popup with a title, cancel and confirm. It starts at the given date
 * ("yyyy-MM-dd"; 2000-01-01 when there is none) and gives the picked one in the same form.
 */
public class SelectDayPop extends PopupWindow {
    private final View root;
    private final DatePicker picker;

    public SelectDayPop(Context context, String date) {
        // The popup is as wide as its parent and as tall as its content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root = LayoutInflater.from(context).inflate(R.layout.common_pop_select_day, null);
        setContentView(root);
        setFocusable(true);
        setOutsideTouchable(true);
        // A focusable popup with a background drawable set is dismissed by a touch outside it or
        // by the back key.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        picker = root.findViewById(R.id.pop_day_picker);
        picker.setMaxDate(System.currentTimeMillis());
        int[] ymd = {2000, 1, 1};
        // A null string gives no parts, and any count other than three, such as only two groups,
        // keeps the default.
        String[] parts = date == null ? new String[0] : date.trim().split("\\D+");
        if (parts.length == 3) {
            try {
                for (int i = 0; i < 3; i++) {
                    ymd[i] = Integer.parseInt(parts[i]);
                }
            } catch (NumberFormatException e) {
                ymd = new int[]{2000, 1, 1};
            }
        }
        // DatePicker months are zero-based, so the parsed month 3 becomes 2 here, and
        // getDateString adds the one back.
        picker.updateDate(ymd[0], ymd[1] - 1, ymd[2]);
    }

    public void setTitleContent(String title) {
        ((TextView) root.findViewById(R.id.pop_day_title)).setText(title);
    }

    public void setClickListener(View.OnClickListener cancel, View.OnClickListener confirm) {
        root.findViewById(R.id.pop_day_cancel).setOnClickListener(cancel);
        root.findViewById(R.id.pop_day_confirm).setOnClickListener(confirm);
    }

    public String getDateString() {
        // Locale.US keeps ASCII digits, and the widths pad each field. For example, month index 2
        // with day 5 gives "-03-05".
        return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
