/*
 * Plain bean of the page's ad-slot request; the sizes are Integer, so either may be null.
 */
package com.obdatix.ad.entity;

/** An ad slot as the web page sends it: the mediation position id and the size in px. */
public class AdConfigEntity {
    private String positionId;
    private Integer adWidth;
    private Integer adHeight;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public Integer getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(Integer adWidth) {
        this.adWidth = adWidth;
    }

    public Integer getAdHeight() {
        return adHeight;
    }

    public void setAdHeight(Integer adHeight) {
        this.adHeight = adHeight;
    }
}
