/*
 * Holds the shared string constants of the offline-package code. These include key names,
 * directory names such as cur, new and old that make up each business's package tree, and the file
 * names and suffixes looked up inside it.
 */
package app.offline;

/**
 * Interface fields are implicitly public static final, so each one is a compile-time constant
 * usable without an instance.
 */
public interface OfflineConstants {
    /**
     * 业务标识
     */
    String BIS_NAME_KEY = "bisName";
    /**
     * 离线包目录名称
     */
    String OFFWEB_NAME = "offweb";

    String OFF_WEB_NAME = "off_web";
    /**
     * webview 默认 html 名字
     */
    String INDEX_HTML = "index.html";
    /**
     * 当前正在生效的离线包目录名
     */
    String CUR_DIR = "cur";
    /**
     * 旧离线包目录名
     */
    String OLD_DIR = "old";

    /**
     * 新离线包目录名
     */
    String NEW_DIR = "new";

    /**
     * 暂存目录名
     */
    String TEMP_DIR = "temp";

    String OFFWEB_HOST_KEY = "offweb_host";

    String IS_OFF_WEB_KEY = "isOffWeb";

    String OFFLINE_ZIP_VER_KEY = "offlineZipVer";
    String ENV_KEY = "env";

    String CLIENT_VERSION_KEY = "clientVersion";
    String OS_KEY = "os";
    /**
     * 离线包协议
     */
    String FILE_SCHEME = "file://";

    /**
     * 离线包下载后压缩包后缀名
     */
    String ZIP_SUFFIX = ".zip";

    /**
     * 离线包资源根目录名
     */
    String OFFLINE_DIR = "offline_web";

    /**
     * 离线包index文件
     */
    String INDEX_JSON = "index.json";

    /**
     * 离线包相关信息保存的文件名
     */
    String PACKAGE_INFO_FILE = "offline_package_info";
}
