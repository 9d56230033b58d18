/*
 * Scales sizes from a 375-wide design to the screen's pixel width.
 */
package app.main.common.ad.manager;

import android.content.Context;

import app.main.common.util.DensityUtil;

public class AdSizeUtil {
    /** A size in a 375-wide design layout, in px of this screen's width. */
    public static int get375RatioSize(Context context, int size) {
        // Example: 100 on a 1080 px screen gives 288.
        return Math.round(size * DensityUtil.getScreenWidth(context) / 375f);
    }
}
