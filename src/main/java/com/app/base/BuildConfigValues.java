/*
 * Mutable static app values; apiBaseDomain reads its system property once when the class loads, so
 * later changes to the property are not seen.
 */
package com.app.base;

/** Build-time values of the app. apiBaseDomain is a setting: the system property "apiBaseDomain",
 *  or what the backend stand-in sets when it starts. */
public class BuildConfigValues {
    public static String appKey = "customer-android";
    public static String versionName = "0.1.0";
    public static int versionCode = 1;
    public static String trackPort = "0";
    public static String apiBaseDomain = System.getProperty("apiBaseDomain", "http://localhost/");
    public static String wechatAppid = "";
}
