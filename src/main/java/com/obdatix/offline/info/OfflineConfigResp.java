/*
 * Plain data holder with public fields for the offline configuration; EnhOfflineWebView reads
 * checkWhiteScreenDelay and falls back to 2000 ms when the value is not positive.
 */
package com.obdatix.offline.info;

import java.util.List;

/** The offline-package configuration: the projects, the white-screen check delay, the gray ratio. */
public class OfflineConfigResp {
    public List<OfflineProjectInfo> offlineProjects;
    /** Delay in ms before a finished page is checked for a white screen. */
    public long checkWhiteScreenDelay;
    public int grayScaleRatio;
}
