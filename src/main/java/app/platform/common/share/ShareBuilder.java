package app.platform.common.share;

import android.app.Activity;

import com.obdatix.share.entity.SharePlatform;
import com.obdatix.share.entity.ShareType;
import com.obdatix.share.media.MediaType;
import com.obdatix.share.ui.ShareBottomDialog;

import java.util.HashMap;

import app.platform.image.model.QmImage;

/** Builds the share sheet for a page's title, description, link and image. */
public class ShareBuilder {
    private static final SharePlatform[] ALLWEB = {SharePlatform.WEIXIN, SharePlatform.WEIXIN_CIRCLE,
            SharePlatform.QQ, SharePlatform.QZONE, SharePlatform.SINA};
    private String title;
    private String desc;
    private String targetUrl;
    private QmImage image;
    private ShareType type = ShareType.ALLWEB;
    private boolean addLink;
    private long trackerSecId;

    public static ShareBuilder getInstance() {
        return new ShareBuilder();
    }

    public ShareBuilder withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder withDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ShareBuilder withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareBuilder withQmImage(QmImage image) {
        this.image = image;
        return this;
    }

    public ShareBuilder withType(ShareType type) {
        this.type = type;
        return this;
    }

    public ShareBuilder withAddLink(boolean addLink) {
        this.addLink = addLink;
        return this;
    }

    public ShareBuilder withTrackerSecId(long trackerSecId) {
        this.trackerSecId = trackerSecId;
        return this;
    }

    /** Shows the sheet: one row per channel of the type, plus "copy link" when asked. */
    public ShareBottomDialog build(Activity activity) {
        HashMap<SharePlatform, MediaType> map = new HashMap<>();
        if (type == ShareType.ALLWEB) {
            for (SharePlatform platform : ALLWEB) {
                map.put(platform, new MediaType(title, desc, targetUrl, image, platform));
            }
        }
        if (addLink) {
            map.put(SharePlatform.COPY, new MediaType(title, desc, targetUrl, image, SharePlatform.COPY));
        }
        ShareBottomDialog dialog = new ShareBottomDialog(activity).withMediaTypeMap(map).addCopyLink(addLink);
        dialog.show();
        return dialog;
    }
}
