/*
 * Stand-in for the ad mediation SDK's entry point, with the host's part of a custom network: init
 * reads the mediation console (mediation-console.json beside this class: app id, the custom
 * network's adapter class names, the slots), creates the network's init adapter by class name and
 * hands it the config's localExtra. Loads wait until that adapter reports its init.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class TTAdSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Runnable> waiting = new ArrayList<>();
    private static JSONObject console;
    private static MediationCustomInitLoader network;
    public static int initCount;
    public static boolean logEnabled;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (console != null) {
            callback.success();
            return;
        }
        initCount++;
        // The mediation config is read here from a bundled resource, while the real SDK fetches
        // its config from the mediation platform's servers.
        try (InputStream in = TTAdSdk.class.getResourceAsStream("mediation-console.json")) {
            JSONObject read = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            if (!read.getString("appId").equals(config.getAppId())) {
                callback.fail(40001, "appId not found: " + config.getAppId());
                return;
            }
            JSONObject custom = read.getJSONObject("customNetwork");
            network = (MediationCustomInitLoader) Class.forName(custom.getString("init")).getDeclaredConstructor().newInstance();
            network.onInit = () -> MAIN.post(TTAdSdk::runWaiting);
            Map<String, Object> extra = config.getMediationConfig() == null ? null : config.getMediationConfig().getLocalExtra();
            network.initializeADN(context.getApplicationContext(), new MediationCustomInitConfig(custom.getString("appId")), extra);
            console = read;
        } catch (Exception e) {
            callback.fail(40000, "init fail: " + e);
            return;
        }
        callback.success();
    }

    public static boolean isInitSuccess() {
        return console != null;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Forgets the init, as a new process would. */
    public static void reset() {
        console = null;
        network = null;
        waiting.clear();
        initCount = 0;
    }

    /** The console entry of a slot (code id), or null. */
    static JSONObject slot(String codeId) {
        return console == null ? null : console.optJSONObject("slots").optJSONObject(codeId);
    }

    static String adapterClass(String type) {
        return console.optJSONObject("customNetwork").optString(type);
    }

    /** Runs the load now (main thread) if the custom network is ready, else once it is. */
    static void whenNetworkReady(Runnable load) {
        if (network.isInit()) {
            load.run();
        } else {
            waiting.add(load);
        }
    }

    private static void runWaiting() {
        List<Runnable> loads = new ArrayList<>(waiting);
        waiting.clear();
        for (Runnable load : loads) {
            load.run();
        }
    }
}
