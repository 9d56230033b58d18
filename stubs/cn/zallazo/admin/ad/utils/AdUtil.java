/* Stand-in (ad network SDK core): renders the placeholder ads (a solid block with the word 广告). */
package cn.zallazo.admin.ad.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zallazo.admin.ad.bean.NativeAdInfo;
import cn.zallazo.admin.ad.listener.NativeAdListener;

public class AdUtil {
    private static boolean bottomCloseView;

    public static void setIsViewBottomCloseView(boolean bottom) {
        bottomCloseView = bottom;
    }

    /** Shows the ad over the activity as an interstitial dialog with a close view. */
    public static void showNativeAdConvenient(Activity activity, NativeAdInfo info, boolean unused, NativeAdListener listener) {
        Dialog dialog = new Dialog(activity);
        FrameLayout view = adView(activity, 0xFFFB8C00, v -> listener.onAdClick(info), v -> {
            dialog.dismiss();
            listener.onAdClose(info);
        }, "关闭");
        if (bottomCloseView) {
            ((FrameLayout.LayoutParams) view.getChildAt(1).getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 300)));
        dialog.show();
        listener.onAdExpose(info);
    }

    /** Renders an express native ad into the container; it is exposed once it shows. */
    public static void showNaiveAd(ViewGroup container, NativeAdInfo info) {
        NativeAdListener listener = info.listener;
        container.addView(adView(container.getContext(), 0xFF8E24AA, v -> listener.onAdClick(info),
                v -> listener.onAdClose(info), "关闭"));
        container.post(() -> listener.onAdExpose(info));
    }

    /** The placeholder: a coloured block with 广告 on it, and a close view at its top end if closing is given. */
    public static FrameLayout adView(Context context, int color, View.OnClickListener click, View.OnClickListener close, String closeText) {
        FrameLayout root = new FrameLayout(context);
        root.setMinimumHeight(dp(context, 50));
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(18);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(color);
        ad.setOnClickListener(click);
        root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (close != null) {
            TextView closeView = new TextView(context);
            closeView.setText(closeText);
            closeView.setTextColor(Color.WHITE);
            closeView.setBackgroundColor(0x99000000);
            closeView.setPadding(dp(context, 8), dp(context, 4), dp(context, 8), dp(context, 4));
            closeView.setOnClickListener(close);
            root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
        return root;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
