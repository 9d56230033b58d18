// Stand-in endpoints of the offline-web SDK on the backend stand-in: the offline-package config,
// the white-screen screenshot upload (stores the bytes, answers their URL) and the pre-fetch data,
// from offline.json of this package.
package com.obdatix.backend;

import com.google.gson.JsonElement;
import com.obdatix.offline.utils.BlankMonitorRunnable;

import java.util.Collections;

public final class OfflineApi {
    static final String UPLOAD_PATH = "uploadCenter/oss/update/file";

    public static void register() {
        BackendServer.route("offline/config", request -> BackendServer.data("offline").get("config"));
        BackendServer.route(UPLOAD_PATH, request -> {
            BackendServer.Part file = request.files.get("file");
            if (file == null) {
                throw new BackendServer.ApiError(1, "no file");
            }
            return Collections.singletonMap("url", BackendServer.store(file));
        });
        BackendServer.route("prefetch/", request -> {
            JsonElement data = BackendServer.data("offline").getAsJsonObject("prefetch").get(request.path.substring("prefetch/".length()));
            if (data == null) {
                throw new BackendServer.ApiError(404, "no pre-fetch data " + request.path);
            }
            return data;
        });
    }

    /** Points the SDK's upload URL setting at the started server. */
    static void onStart(String baseUrl) {
        BlankMonitorRunnable.Companion.setUploadUrl(baseUrl + UPLOAD_PATH);
    }
}
