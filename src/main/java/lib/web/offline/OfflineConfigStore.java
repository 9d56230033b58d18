package lib.web.offline;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdatix.offline.info.OfflineConfigResp;

import java.io.File;

import app.WebSdk;
import app.offline.FileUtils;
import app.offline.OfflinePackageUtil;

/**
 * The current offline-package configuration, kept as JSON in the offline preferences.
 */
public class OfflineConfigStore {

    public static String getCurConfigStr() {
        return OfflinePackageUtil.getCurConfig(WebSdk.getInstance().getContext());
    }

    public static OfflineConfigResp getCurConfig() {
        String json = getCurConfigStr();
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
        OfflinePackageUtil.setCurConfig(WebSdk.getInstance().getContext(), "");
    }

    /** Deletes one project's package files. */
    public static void cleanH5Res(String projectName) {
        FileUtils.deleteDir(new File(OfflinePackageUtil.getBisDir(projectName)));
    }
}
