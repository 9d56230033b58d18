/*
 * Converts between dp and px using the display density, rounding to the nearest pixel, and reads
 * the screen size in px.
 */
package app.main.common.util;

import android.content.Context;

/** dp/px conversion and screen size in px. */
public class DensityUtil {
    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        // Example: 16 dp at density 2.75 gives 44 px, and px2dp turns 44 back into 16.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
