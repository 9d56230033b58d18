/* Stand-in (ad network SDK core): one loaded ad. */
package cn.zallazo.admin.ad.bean;

public class AdInfo {
    public final String adId;

    public AdInfo(String adId) {
        this.adId = adId;
    }
}
