/*
 * Keeps the on-disk layout and persisted state of offline web packages. Paths are built from the
 * internal app data path, then offline_web, then the business name, with the live package in cur.
 * Per-business state lives in WebSdk's shared preferences under prefixed keys: current and pending
 * version numbers, an enable switch, and per-URL white-screen counts tied to the current version.
 * A global enable switch and a config string live in a separate preference file. A static
 * in-memory flag records whether a downloaded package is still waiting to be swapped in.
 */
package app.offline;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.webkit.WebViewCompat;

import app.WebSdk;
import app.log.AdLogger;
import common.prefs.PreferenceHelper;

import java.io.File;

public class OfflinePackageUtil{
    public static final String TAG = "OfflinePackageUtil";

    /**
     * Names the separate preference file used by the global switch and config methods; the
     * per-business methods use WebSdk's shared preferences instead.
     */
    public static final String CUR_CONFIG_SP_NAME = "cur_off_web_config";

    /**
     * @return 某个业务下的离线包根目录
     */
    public static String getBisDir(String bisName) {
        // For bisName "shop" this gives the internal data path followed by /offline_web/shop.
        return getResDir() + File.separator + bisName;
    }

    /**
     * @return 获取离线包资源根目录
     */
    public static String getResDir() {
        return FileUtils.getInternalAppDataPath() + File.separator + OfflineConstants.OFFLINE_DIR;
    }

    /**
     * @return 某个业务下的离线包是否存在
     */
    public static boolean hasValidFile(String bisName) {
        try {
            // A package counts as present only if cur/index.html exists; any exception while
            // building the path or checking it yields false.
            String indexRoot = getBisDir(bisName) + File.separator + OfflineConstants.CUR_DIR + File.separator + OfflineConstants.INDEX_HTML;
            File indexFile = new File(indexRoot);
            return indexFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param isOn true：启用离线包;  false:禁用离线包
     */
    public static boolean setOffEnable(Context context, boolean isOn) {
        PreferenceHelper helper = PreferenceHelper.getInstance(context, CUR_CONFIG_SP_NAME);
        return helper.setBoolean("enableOff", isOn);
    }

    public static boolean enableOff(Context context) {
        PreferenceHelper helper = PreferenceHelper.getInstance(context, CUR_CONFIG_SP_NAME);
        // Defaults to true, so offline packages stay enabled until setOffEnable(context, false) is
        // stored.
        boolean enableOff = helper.getBoolean("enableOff", true);
        if (!enableOff) {
            AdLogger.d(TAG, "本地离线包开关关闭");
        }
        return enableOff;
    }

    public static String getCurConfig(Context context) {
        PreferenceHelper helper = PreferenceHelper.getInstance(context, CUR_CONFIG_SP_NAME);
        return helper.getString("config", "");
    }

    public static void setCurConfig(Context context, String config) {
        PreferenceHelper helper = PreferenceHelper.getInstance(context, CUR_CONFIG_SP_NAME);
        helper.setString("config", config);
    }

    /**
     * 获取当前WebView内核版本
     */
    public static String getChromiumVersion(Context context) {
        PackageInfo packageInfo = WebViewCompat.getCurrentWebViewPackage(context);
        if (packageInfo == null) {
            // Null when no WebView package is found, so callers must handle a null version.
            return null;
        } else {
            return packageInfo.versionName;
        }
    }


    /**
     * 当前离线包版本号---生效版本
     */
    public static final String CUR_VERSION_PREFIX = "cur_version_";
    /**
     * 新版本离线包-版本号
     */
    public static final String NEW_VERSION_PREFIX = "new_version_";
    /**
     * 控制当前项目离线包是否打开
     */
    public static final String OFF_ENABLE_PREFIX = "off_enable_";
    /**
     * 白屏标记
     */
    public static final String WHITE_SCREEN_PREFIX = "white_screen_";
    /**
     * 是否处理过内置包
     */
    public static final String HAS_PROCESS_INTERNAL_PKG_KEY = "has_process_internal_pkg";

    public static void cleanOfflinePackage() {
        // Clears every key in WebSdk's shared preferences, including versions, switches,
        // white-screen marks and the internal-package marker for all businesses.
        WebSdk.getInstance().getSharedPreferences().edit().clear().apply();
    }

    /**
     * 是否已经处理过内置包
     */
    public static boolean hasProcessInternalPkg(int interCurVersion) {
        // True only when the stored marker equals this version; the -1 default means nothing has
        // been marked, and a different built-in version is reported as unprocessed.
        return interCurVersion == WebSdk.getInstance().getSharedPreferences().getInt(HAS_PROCESS_INTERNAL_PKG_KEY, -1);
    }

    /**
     * 标记已经处理 内置包
     */
    public static void markInternalPkgProcessStatus(int interCurVersion) {
        WebSdk.getInstance().getSharedPreferences().edit().putInt(HAS_PROCESS_INTERNAL_PKG_KEY, interCurVersion).apply();
    }


    /**
     * 设置对应离线包是否启用
     */
    public static void setOffProjectEnable(String bisName, boolean isOn) {
        String key = OFF_ENABLE_PREFIX + bisName;
        WebSdk.getInstance().getSharedPreferences().edit().putBoolean(key, isOn).apply();
    }

    /**
     * 设置当前离线包版本号
     */
    public static void setCurOffVersion(String bisName, int version) {
        String key = CUR_VERSION_PREFIX + bisName;
        WebSdk.getInstance().getSharedPreferences().edit().putInt(key, version).apply();
    }

    /**
     * 获取当前离线包版本号
     */
    public static int getCurOffVersion(String bisName) {
        String key = CUR_VERSION_PREFIX + bisName;
        // Defaults to 0 when no current version has been stored.
        return WebSdk.getInstance().getSharedPreferences().getInt(key, 0);
    }

    /**
     * 设置所下载的新的离线包版本号
     */
    public static void setNewOffVersion(String bisName, int version) {
        AdLogger.d("OfflineVersion", "setNewOffVersion:" + version);
        String key = NEW_VERSION_PREFIX + bisName;
        WebSdk.getInstance().getSharedPreferences().edit().putInt(key, version).apply();
    }

    /**
     * 获取所下载的新的离线包版本号
     */
    public static int getNewOffVersion(String bisName) {
        String key = NEW_VERSION_PREFIX + bisName;
        // Defaults to -1, so with nothing pending any remote version of 0 or more passes the
        // newVersion test in isCurVersionExist.
        return WebSdk.getInstance().getSharedPreferences().getInt(key, -1);
    }

    /**
     * 移除key为new_version_的value
     */
    public static void removeNewOffVersion(String bisName) {
        AdLogger.d("OfflineVersion", "removeNewOffVersion");
        String key = NEW_VERSION_PREFIX + bisName;
        WebSdk.getInstance().getSharedPreferences().edit().remove(key).apply();
    }

    /**
     * @return cur目录或sp中记录离线包版本存在
     */
    public static boolean isCurVersionExist(String bisName, int version) {
        //当前生效的离线包版本号
        int curVersion = getCurOffVersion(bisName);
        //已下载待替换的离线包版本号
        int newVersion = getNewOffVersion(bisName);

        AdLogger.i(TAG, "checkPackage:" + bisName + " curVersion：" + curVersion
                + " newVersion:" + newVersion + " remoteVersion:" + version);

        //远程版本比当前版本和新版本都高，则说明该版本离线包不存在
        if (version > curVersion && version > newVersion) {
            return false;
        } else {
            AdLogger.d(TAG, bisName + " " + version + "版本离线包已存在");
            return true;
        }
    }

    /**
     * 获取当前项目离线包开关
     */
    public static boolean isOffEnable(String bisName, boolean defaultOff) {
        String key = OFF_ENABLE_PREFIX + bisName;
        // Returns defaultOff until setOffProjectEnable has stored a value for this business.
        return WebSdk.getInstance().getSharedPreferences().getBoolean(key, defaultOff);
    }


    /**
     * 保存白屏标记
     */
    public static void offlineWhiteScreen(String bisName, String url) {
        int curVersion = getCurOffVersion(bisName);
        String key = keyWhiteScreen(url);
        String value = WebSdk.getInstance().getSharedPreferences().getString(key, null);
        // Marks are stored as "version:count". With current version 5, the first call writes 5:1
        // and the next 5:2; after version 6 becomes current, the count restarts at 6:1.
        if (TextUtils.isEmpty(value)) {
            // 第一次白屏
            WebSdk.getInstance().getSharedPreferences().edit().putString(key, curVersion + ":1").apply();
            AdLogger.d(TAG, "白屏一次 url:" + url);
        } else {
            try {
                // A value that fails to parse lands in the empty catch below, leaving the old mark
                // unchanged.
                String[] splits = value.split(":");
                if (curVersion == Integer.parseInt(splits[0])) {
                    //已经白屏过, 和当前离线包的版本号一致
                    int whiteScreenCount = Integer.parseInt(splits[1]);
                    whiteScreenCount++;
                    WebSdk.getInstance().getSharedPreferences().edit().putString(key, curVersion + ":" + whiteScreenCount).apply();
                    AdLogger.i(TAG, "白屏" + whiteScreenCount + "次 url:" + url);
                } else {
                    // 新的离线包基础上第一次白屏
                    WebSdk.getInstance().getSharedPreferences().edit().putString(key, curVersion + ":" + 1).apply();
                    AdLogger.i(TAG, "新版离线包，白屏重新累计 url:" + url);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The key depends on the URL alone; the business name only chooses which current version the
     * mark is compared with.
     */
    public static String keyWhiteScreen(String url) {
        return WHITE_SCREEN_PREFIX + url;
    }

    /**
     * Drops the URL's mark whatever version it was recorded for.
     */
    public static void clearWhiteScreenMark(String url) {
        String key = keyWhiteScreen(url);
        String value = WebSdk.getInstance().getSharedPreferences().getString(key, null);
        if (!TextUtils.isEmpty(value)) {
            WebSdk.getInstance().getSharedPreferences().edit().remove(key).apply();
        }
    }

    public static int whiteScreenCount(String bisName, String url) {
        int curVersion = getCurOffVersion(bisName);
        return whiteScreenCount(url, curVersion);
    }

    public static boolean whiteScreenCountOver(String bisName, String url) {
        int count = whiteScreenCount(bisName, url);
        // Over means three or more white screens recorded against the current version.
        return count > 2;
    }

    public static int whiteScreenCount(String url, int currentOffVersion) {
        String key = keyWhiteScreen(url);
        String value = WebSdk.getInstance().getSharedPreferences().getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            try {
                String[] splits = value.split(":");
                // A mark from another version counts as 0, as does a value that cannot be split
                // and parsed.
                if (currentOffVersion == Integer.parseInt(splits[0])) {
                    //已经白屏过, 和当前离线包的版本号一致
                    return Integer.parseInt(splits[1]);
                }
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }


    /**
     * true: 当前有新的离线包的文件需要被替换
     */
    public static boolean newOffFileReplacePending;

    public static void markNewOffFileVersionToReplace() {
        newOffFileReplacePending = true;
    }

    public static void markOffFileHasReplace() {
        newOffFileReplacePending = false;
    }

    /**
     * true: 当前有新的离线包的文件需要被替换
     */
    public static boolean hasNewOffPackageFileReplace() {
        return newOffFileReplacePending;
    }

}
