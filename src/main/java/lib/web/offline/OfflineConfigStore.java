/*
 * Holds the offline-package configuration as a JSON string in the offline preferences through
 * OfflinePackageUtil, converts it to and from OfflineConfigResp with Gson, and refreshes it from
 * the offline/config endpoint. requestConfig skips the network when a config is already stored,
 * unless it is forced. The clean methods delete package files or blank the stored string, and a
 * static callback holds the open log panel's sink.
 */
package lib.web.offline;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.http.ServiceFactory;
import com.obdatix.offline.info.OfflineConfigResp;
import com.obdatix.offline.widget.OfflineLogCallback;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;

import app.WebSdk;
import app.log.AdLogger;
import app.offline.FileUtils;
import app.offline.OfflinePackageUtil;

/**
 * The current offline-package configuration, kept as JSON in the offline preferences.
 */
public class OfflineConfigStore {
    private static OfflineLogCallback logger;

    public interface ConfigApi {
        @GET("offline/config")
        Observable<BaseResponse<OfflineConfigResp>> getOfflineConfig();
    }

    public static String getCurConfigStr() {
        return OfflinePackageUtil.getCurConfig(WebSdk.getInstance().getContext());
    }

    public static OfflineConfigResp getCurConfig() {
        String json = getCurConfigStr();
        // An empty or missing string gives null, which requestConfig takes to mean that nothing is
        // stored.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, OfflineConfigResp.class);
    }

    public static void resetCurConfig(OfflineConfigResp newConfig) {
        OfflinePackageUtil.setCurConfig(WebSdk.getInstance().getContext(), new Gson().toJson(newConfig));
    }

    /** Deletes every downloaded package and the stored versions, switches and marks. */
    public static void cleanOffPkg() {
        FileUtils.deleteDir(new File(OfflinePackageUtil.getResDir()));
        OfflinePackageUtil.cleanOfflinePackage();
    }

    /** Drops the stored configuration. */
    public static void cleanACM() {
        // After this, getCurConfig returns null, so the next unforced requestConfig fetches again.
        OfflinePackageUtil.setCurConfig(WebSdk.getInstance().getContext(), "");
    }

    /** Deletes one project's package files. */
    public static void cleanH5Res(String projectName) {
        FileUtils.deleteDir(new File(OfflinePackageUtil.getBisDir(projectName)));
    }

    /** Fetches the configuration from the server and stores it; without force only when none is stored. */
    public static void requestConfig(boolean force) {
        if (!force && getCurConfig() != null) {
            return;
        }
        // The request runs on the io scheduler, so requestConfig returns before anything is
        // stored; a reply whose success is not true or whose data is null leaves the stored config
        // unchanged and logs nothing.
        ServiceFactory.create(ConfigApi.class).getOfflineConfig().subscribeOn(Schedulers.io()).subscribe(response -> {
            if (Boolean.TRUE.equals(response.getSuccess()) && response.getData() != null) {
                resetCurConfig(response.getData());
                AdLogger.i("off_web_config", "config fetched: " + getCurConfigStr());
            }
        }, e -> AdLogger.e("off_web_config", "config request failed: " + e));
    }

    /** The log sink of the open log panel (null: none). */
    public static void setLogger(OfflineLogCallback callback) {
        logger = callback;
    }

    public static OfflineLogCallback getLogger() {
        return logger;
    }
}
