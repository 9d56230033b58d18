/*
 * Upload response body: the URL at which the uploaded file is stored.
 */
package com.obdatix.offline.info;

/** The stored upload's URL. */
public class UploadImageResp {
    public String url;
}
