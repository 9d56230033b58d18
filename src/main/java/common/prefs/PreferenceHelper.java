package common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** One instance per named SharedPreferences file. */
public class PreferenceHelper {
    private static final Map<String, PreferenceHelper> INSTANCES = new HashMap<>();
    private final SharedPreferences sp;

    private PreferenceHelper(SharedPreferences sp) {
        this.sp = sp;
    }

    public static synchronized PreferenceHelper getInstance(Context context, String spName) {
        PreferenceHelper helper = INSTANCES.get(spName);
        if (helper == null || helper.sp != context.getSharedPreferences(spName, Context.MODE_PRIVATE)) {
            helper = new PreferenceHelper(context.getSharedPreferences(spName, Context.MODE_PRIVATE));
            INSTANCES.put(spName, helper);
        }
        return helper;
    }

    public boolean setBoolean(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean setString(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }
}
