package app.constants;

import com.app.base.BuildConfigValues;

/** App-wide settings. */
public class AppConstants {
    /** Base URL of the H5 pages, ending in "/"; the environment sets it (the backend stand-in does). */
    public static String H5_BASE_URL = BuildConfigValues.apiBaseDomain + "h5/";
    /** Distribution channel. */
    public static String CHANNEL = "official";
}
