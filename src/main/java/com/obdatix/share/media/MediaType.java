/*
 * Immutable share content (title, description, link and image) plus a Default that names the
 * intended platform; ShareLauncher sends getShareText().
 */
package com.obdatix.share.media;

import com.obdatix.share.entity.SharePlatform;

import app.platform.image.model.QmImage;

/** Share content of a web page (title, text, link, image) and the platform it is meant for by default. */
public class MediaType {
    /** The default configuration: the platform this content goes to. */
    public static class Default {
        private final SharePlatform sharePlatform;

        public Default(SharePlatform sharePlatform) {
            this.sharePlatform = sharePlatform;
        }

        public SharePlatform getSharePlatform() {
            return sharePlatform;
        }
    }

    private final String title;
    private final String desc;
    private final String targetUrl;
    private final QmImage image;
    private final Default defaultConfig;

    /**
     * Any argument may be null, and getShareText() leaves null text parts out.
     */
    public MediaType(String title, String desc, String targetUrl, QmImage image, SharePlatform platform) {
        this.title = title;
        this.desc = desc;
        this.targetUrl = targetUrl;
        this.image = image;
        this.defaultConfig = new Default(platform);
    }

    public Default getDefault() {
        return defaultConfig;
    }

    /**
     * Returns the link alone, without the title or description.
     */
    public String getCopyLink() {
        return targetUrl;
    }

    /** The text a share sends: title, description and link. */
    public String getShareText() {
        StringBuilder text = new StringBuilder();
        // Null and empty parts are skipped and the rest are joined by newlines, so title T, a null
        // description and link u give "T\nu".
        for (String part : new String[]{title, desc, targetUrl}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        return text.toString();
    }

    public QmImage getImage() {
        return image;
    }
}
