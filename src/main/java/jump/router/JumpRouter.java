/*
 * Keeps one static map from jump key to a '|'-joined target string; register passes that live map
 * to an initializer to fill or overwrite, getRoutes exposes it uncopied, and getTargets splits one
 * key's value.
 */
package jump.router;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a server- or push-supplied jump key into its targets: route paths and activity class
 * names, in the order they are tried.
 */
public class JumpRouter {
    private static final Map<String, String> ROUTES = new HashMap<>();

    public interface RouteInitializer {
        void initJump(Map<String, String> bzSettingRoute);
    }

    public static void register(RouteInitializer initializer) {
        initializer.initJump(ROUTES);
    }

    public static Map<String, String> getRoutes() {
        return ROUTES;
    }

    /** The '|'-separated targets of a key, in order; empty for an unknown key. */
    public static List<String> getTargets(String jumpKey) {
        List<String> targets = new ArrayList<>();
        String value = ROUTES.get(jumpKey);
        if (!TextUtils.isEmpty(value)) {
            // split already drops trailing empty pieces and the check below drops inner ones, so
            // "a||b|" gives [a, b].
            for (String target : value.split("\\|")) {
                if (!target.isEmpty()) {
                    targets.add(target);
                }
            }
        }
        return targets;
    }
}
