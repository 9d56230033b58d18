/*
 * A closed set of share targets: the constructor is private, so only these six instances exist and
 * they can be compared by reference.
 */
package com.obdatix.share.entity;

/** The share targets (constant instances, with the package of the app that receives a share). */
public final class SharePlatform {
    public static final SharePlatform WEIXIN = new SharePlatform("WEIXIN", "com.tencent.mm");
    /**
     * Has the same package as WEIXIN, so ShareLauncher sends both to the same app.
     */
    public static final SharePlatform WEIXIN_CIRCLE = new SharePlatform("WEIXIN_CIRCLE", "com.tencent.mm");
    public static final SharePlatform QQ = new SharePlatform("QQ", "com.tencent.mobileqq");
    public static final SharePlatform QZONE = new SharePlatform("QZONE", "com.qzone");
    public static final SharePlatform SINA = new SharePlatform("SINA", "com.sina.weibo");
    /**
     * Has no package, so ShareLauncher always reports an error for it.
     */
    public static final SharePlatform COPY = new SharePlatform("COPY", null);

    private final String name;
    private final String packageName;

    private SharePlatform(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return name;
    }
}
