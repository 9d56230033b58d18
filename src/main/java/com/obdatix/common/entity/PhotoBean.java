/*
 * Has only a getter, so imageMax is null unless written from outside.
 */
package com.obdatix.common.entity;

/** An uploaded image: the URL of its full-size copy. */
public class PhotoBean {
    private String imageMax;

    public String getImageMax() {
        return imageMax;
    }
}
