package app.main.common.ad.manager;

import android.content.Context;

public class AdSizeUtil {
    /** A size in a 375-wide design layout, in px of this screen's width. */
    public static int get375RatioSize(Context context, int size) {
        return Math.round(size * context.getResources().getDisplayMetrics().widthPixels / 375f);
    }
}
