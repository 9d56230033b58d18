/*
 * Receives whether a share to a given platform started or failed, with a message on failure.
 */
package com.obdatix.share.base;

import com.obdatix.share.entity.SharePlatform;

/** The result of a share. */
public interface IShareListener {
    void onSuccess(SharePlatform platform);

    void onError(SharePlatform platform, String msg);
}
