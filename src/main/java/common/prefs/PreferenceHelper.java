/*
 * Wraps one private SharedPreferences file with typed getters and setters that write through
 * commit.
 */
package common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file (the platform keeps one instance per file). */
public class PreferenceHelper {
    private final SharedPreferences sp;

    private PreferenceHelper(SharedPreferences sp) {
        this.sp = sp;
    }

    public static PreferenceHelper getInstance(Context context, String spName) {
        // Makes a new wrapper on every call, while the platform keeps a single SharedPreferences
        // instance per name.
        return new PreferenceHelper(context.getSharedPreferences(spName, Context.MODE_PRIVATE));
    }

    public boolean setBoolean(String key, boolean value) {
        // commit writes synchronously and returns whether it succeeded.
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
