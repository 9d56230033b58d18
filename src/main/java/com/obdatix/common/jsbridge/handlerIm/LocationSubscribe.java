/*
 * Serves the getLocation call by refreshing the stored coordinates from the system, then replying
 * with whatever is stored. The callback first asks lastKnownLocation, which needs fine or coarse
 * permission and prefers the GPS fix over the network one. A non-null fix is written to SPUtil as
 * strings, and both values are then read back from SPUtil. Without permission or a fix, the page
 * therefore gets the last saved pair, or empty strings if none was ever saved.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.SystemPermissionUtil;

import java.util.HashMap;
import java.util.Map;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "getLocation": stores the device's last known location when a location permission is granted,
 *  and answers the stored latitude and longitude. */
public class LocationSubscribe extends JsSubscribe<Object> {
    public LocationSubscribe(Activity activity) {
        super("getLocation", null);
        setCallback((bean, jsCallback) -> {
            Location location = lastKnownLocation(activity);
            if (location != null) {
                SPUtil.setLocation(activity, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
            Map<String, Object> data = new HashMap<>();
            data.put("latitude", SPUtil.getLatitude(activity));
            data.put("longitude", SPUtil.getLongitude(activity));
            // Code 0 is sent even when no location has ever been stored.
            reply(jsCallback, 0, null, data);
        });
    }

    private static Location lastKnownLocation(Context context) {
        if (!SystemPermissionUtil.checkSystemPermissionStatus(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !SystemPermissionUtil.checkSystemPermissionStatus(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // The network provider is asked only when GPS has no last fix; both can be null.
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
