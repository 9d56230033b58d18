/*
 * Promotes a downloaded offline package by renaming directories under a business directory: new
 * becomes cur, and any previous cur moves to old and is deleted afterwards. On success it stores
 * the current version, drops the pending version and re-enables the business. replaceOrMark
 * records the version as pending when the swap cannot happen. refreshConfig merges updated project
 * entries into the stored offline config.
 */
package app.offline;

import com.obdatix.offline.info.OfflineConfigResp;
import com.obdatix.offline.info.OfflineProjectInfo;

import lib.web.offline.OfflineConfigStore;
import app.WebSdk;
import app.log.AdLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 替换离线包资源
 */
public class ReplaceResUtils {

    public static final String TAG = "ReplaceResUtils";

    /**
     * Storing the version as new makes isCurVersionExist treat it as already present, so it is not
     * fetched again while it waits.
     */
    public static boolean replaceOrMark(String bisName, File bisDir, int version) {
        boolean isReplaceSuccess = replace(bisName, bisDir, version);
        if (!isReplaceSuccess) {
            OfflinePackageUtil.markNewOffFileVersionToReplace();
            AdLogger.i(TAG, bisName + "离线包存在或正在使用，未替换");
            //记录待替换的新版本号
            OfflinePackageUtil.setNewOffVersion(bisName, version);
        }
        return isReplaceSuccess;
    }

    public static boolean replace(String bisName, File bisDir, int version) {
        AdLogger.d(TAG, "离线包替换生效检测:" + bisName);
        File newFile = new File(bisDir, OfflineConstants.NEW_DIR);
        File curFile = new File(bisDir, OfflineConstants.CUR_DIR);
        boolean isSuccess = false;
        //new和cur都存在，项目未在使用时将new转正
        if (newFile.exists() && curFile.exists()) {

            // The in-use check runs only when a live cur exists; if the business is in use,
            // nothing is renamed and the caller gets false.
            if (WebSdk.getInstance().getPageManager().isInUse(bisName)) {
                AdLogger.i(TAG, "离线包项目正在打开使用中:" + bisName + "  未替换");
                return false;
            }

            // Order matters: cur must give up the cur name before new can take it.
            FileUtils.rename(curFile, OfflineConstants.OLD_DIR);
            FileUtils.rename(newFile, OfflineConstants.CUR_DIR);
            // A version of 0 or less leaves the stored current version as it was.
            if (version > 0) {
                OfflinePackageUtil.setCurOffVersion(bisName, version);
            }
            // 移除new_version， 否则更新离线包后，白屏判断会出问题
            OfflinePackageUtil.removeNewOffVersion(bisName);
            // 重新开启本地离线包开关
            OfflinePackageUtil.setOffProjectEnable(bisName, true);

            AdLogger.i(TAG, bisName + "离线包项目当前没有页面打开使用，替换成功");
            isSuccess = true;

        }
        //cur目录不存在，则将new转正
        else if (newFile.exists()) {
            // With no cur, new is promoted without the in-use check.
            FileUtils.rename(newFile, OfflineConstants.CUR_DIR);
            //更新当前离线包版本信息
            if (version > 0) {
                OfflinePackageUtil.setCurOffVersion(bisName, version);
            }
            // 移除new_version， 否则更新离线包后，白屏判断会出问题
            OfflinePackageUtil.removeNewOffVersion(bisName);
            // 重新开启本地离线包开关
            OfflinePackageUtil.setOffProjectEnable(bisName, true);
            AdLogger.i(TAG, bisName + "离线包不存在，替换成功");
            isSuccess = true;
        }

        //离线包替换成功，删除老的离线包文件
        if (isSuccess) {
            //标记待替换的新离线包已替换
            OfflinePackageUtil.markOffFileHasReplace();

            // Any leftover old directory is deleted after a successful swap in either branch.
            File oldBis = new File(bisDir, OfflineConstants.OLD_DIR);
            //替换成功,开始文件清理
            if (oldBis.exists()) {
                AdLogger.i(TAG, bisName + ": del old offline package start");
                //删除旧的文件
                FileUtils.deleteDir(oldBis);
                AdLogger.i(TAG, bisName + ": del old offline package done");
            }
        }

        // False when there is no new directory or the business is in use.
        return isSuccess;
    }

    /**
     * 更新单个项目的配置
     * 更新OfflineConfigResp中的一个元素
     */
    public static void refreshConfig(OfflineConfigResp newConfig, OfflineProjectInfo newOffProject) {
        List<OfflineProjectInfo> modifiedOffProjectInfos = new ArrayList<>();
        modifiedOffProjectInfos.add(newOffProject);
        refreshConfig(newConfig, modifiedOffProjectInfos);
    }

    /**
     * 更新多个项目的配置
     * 更新OfflineConfigResp中的一个或多个元素
     */
    public static void refreshConfig(OfflineConfigResp newConfig, List<OfflineProjectInfo> newOffProjects) {

        // If no config is stored yet, newConfig is written as it is.
        OfflineConfigResp curConfig = OfflineConfigStore.getCurConfig();
        //项目的配置信息
        if (null != curConfig) {
            List<OfflineProjectInfo> curOffProjects = curConfig.offlineProjects;
            if (curOffProjects != null) {
                // List.remove(Object) uses equals, so the old entry is dropped only if it equals
                // the new one; the new entry is always appended at the end.
                for (OfflineProjectInfo newOffProject : newOffProjects) {
                    //更新旧的离线包配置信息
                    //移除旧的配置
                    curOffProjects.remove(newOffProject);
                    //增加新的离线包配置
                    curOffProjects.add(newOffProject);
                }
            } else {
                curConfig.offlineProjects = newConfig.offlineProjects;
            }
            //其它信息更新
            curConfig.checkWhiteScreenDelay = newConfig.checkWhiteScreenDelay;
            curConfig.grayScaleRatio = newConfig.grayScaleRatio;
            // Only the projects, white-screen delay and gray-scale ratio come from newConfig; the
            // stored config, updated in place, is what gets written back.
            newConfig = curConfig;
        }
        //新旧配置进行交换
        if (null != newConfig) {
            OfflineConfigStore.resetCurConfig(newConfig);
            AdLogger.d("InternalPkgManager", "新离线包配置信息替换成功");
        }
    }
}
