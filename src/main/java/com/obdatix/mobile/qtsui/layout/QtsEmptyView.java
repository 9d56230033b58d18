/*
 * Centered vertical empty-state view whose four children start hidden. Each setter fills one child
 * and shows or hides it, so only the parts a caller sets appear.
 */
package com.obdatix.mobile.qtsui.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty/error state: an image, a title, a content line and a button. A tap on the button is a tap
 * on this view, so setOnClickListener gets it. Texts left empty are not shown.
 */
public class QtsEmptyView extends LinearLayout {
    private final ImageView image;
    private final TextView title;
    private final TextView content;
    private final Button button;

    public QtsEmptyView(Context context) {
        this(context, null);
    }

    public QtsEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QtsEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#111E38"));
        // setTextSize(float) reads the value as sp.
        title.setTextSize(16);
        content = new TextView(context);
        content.setTextColor(Color.parseColor("#808999"));
        button = new Button(context);
        button.setOnClickListener(v -> performClick());
        // Each child wraps its content and is stacked in this order, image above title above
        // content above button; all stay GONE until a setter reveals them.
        for (View child : new View[]{image, title, content, button}) {
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            child.setVisibility(GONE);
        }
    }

    /**
     * The image has no empty case: any call shows it.
     */
    public void setImage(int drawableRes) {
        image.setImageResource(drawableRes);
        image.setVisibility(VISIBLE);
    }

    public void setTitle(String text) {
        show(title, text);
    }

    public void setContent(String text) {
        show(content, text);
    }

    public void setButtonText(String text) {
        show(button, text);
    }

    /**
     * Shared by the three text setters, since Button is a TextView. Null or empty text hides the
     * view, so setButtonText("") makes the button GONE again after an earlier text showed it.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
