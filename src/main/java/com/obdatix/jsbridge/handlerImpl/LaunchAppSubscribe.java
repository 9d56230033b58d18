/*
 * Turns the packageName value into the package manager's launch intent, which is null when the
 * package is not installed or has no launcher activity.
 */
package com.obdatix.jsbridge.handlerImpl;

import android.app.Activity;

import app.platform.jsbridge.subscribe.IntentSubscribe;

/** "launchApp": {"packageName": ...} launches the installed app of that package. */
public class LaunchAppSubscribe extends IntentSubscribe {
    public LaunchAppSubscribe(Activity activity) {
        super(activity, "launchApp", "packageName", value -> activity.getPackageManager().getLaunchIntentForPackage(value));
    }
}
