/*
 * Builds an explicit intent for the target class from the given activity and starts it.
 */
package app.platform.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Starts an activity with extras. */
public class ActivityUtils {
    public static void startActivity(Activity activity, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        // Null extras start the activity with none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
