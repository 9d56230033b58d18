/* Stand-in (ad network SDK core): the layout a self-rendered ad is bound to. */
package cn.zallazo.admin;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedADContainer extends FrameLayout {
    public UnifiedADContainer(Context context) {
        super(context);
    }
}
