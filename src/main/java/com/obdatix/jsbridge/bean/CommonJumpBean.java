/*
 * Plain public fields with no logic; params holds the string pairs that go with path.
 */
package com.obdatix.jsbridge.bean;

import java.util.Map;

/** JS payload of a navigation request: a native route path, or a web URL. */
public class CommonJumpBean {
    public String path;
    public String url;
    public String title;
    public Map<String, String> params;
}
