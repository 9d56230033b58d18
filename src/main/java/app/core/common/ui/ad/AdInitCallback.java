/*
 * Reports ad SDK start-up: success, or failure with an optional code and message.
 */
package app.core.common.ui.ad;

import androidx.annotation.Nullable;

/** Result of starting the ad SDK. */
public interface AdInitCallback {
    void onInitFailed(@Nullable Integer errorCode, @Nullable String errorMsg);

    void onInitSuccess();
}
