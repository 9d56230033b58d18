// Stand-in for the media picker's device side (the camera and gallery screens): the "device"
// hands over the files the user would pick by queueing them in picks; with none queued the user
// is taken to have cancelled.
package com.app.base.util.media;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class MediaPicker {
    /** File paths of the next picks, one list per pick. */
    public static final Deque<List<String>> picks = new ArrayDeque<>();

    public static void takeCameraPicture(Activity activity, int type, MediaPickCallback callback) {
        deliver(activity, 1, callback);
    }

    public static void selectMultiPicture(Activity activity, int count, int type, MediaPickCallback callback) {
        deliver(activity, count, callback);
    }

    private static void deliver(Activity activity, int count, MediaPickCallback callback) {
        List<String> pick = picks.poll();
        activity.runOnUiThread(() -> {
            if (pick == null || pick.isEmpty()) {
                callback.cancel();
            } else {
                callback.success(new ArrayList<>(pick.subList(0, Math.min(count, pick.size()))));
            }
        });
    }
}
