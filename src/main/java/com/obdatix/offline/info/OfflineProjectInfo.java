/*
 * Describes one offline H5 project by its name, version and URL.
 */
package com.obdatix.offline.info;

import java.util.Objects;

/** One offline H5 project; two entries are the same project when their names match. */
public class OfflineProjectInfo {
    public String projectName;
    public int version;
    public String url;

    /**
     * Only projectName counts, so collections merge entries of different versions or URLs under
     * one name, and two null names are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof OfflineProjectInfo && Objects.equals(projectName, ((OfflineProjectInfo) o).projectName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(projectName);
    }
}
