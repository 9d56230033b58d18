/*
 * Reports a pick as cancelled, as failed with a message, or as the chosen file paths.
 */
package com.app.base.util.media;

import java.util.List;

/** The result of the camera or the album picker. */
public interface MediaPickCallback {
    void cancel();

    void error(String msg);

    void success(List<String> filePaths);
}
