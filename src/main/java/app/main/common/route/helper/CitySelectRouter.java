/*
 * Starts the city picker so its result returns to the given activity's onActivityResult with
 * requestCode.
 */
package app.main.common.route.helper;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.customer.CitySelectActivity;

/** Opens the city picker for a result. */
public class CitySelectRouter {
    public static void routeToSelectCity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CitySelectActivity.class), requestCode);
    }
}
