package cn.zallazo.admin.ad.bean;

/** Stand-in (ad network SDK core): one loaded ad. */
public class AdInfo {
    public final String adId;

    public AdInfo(String adId) {
        this.adId = adId;
    }
}
