// Stand-in for the ARouter library's launcher. The library finds its routes by scanning the app's
// dex files, which the Robolectric host does not have, so routes are registered in code here:
// register(path, Activity class) for screens, register(path, IProvider class or instance) for services.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private final Map<String, Object> routes = new ConcurrentHashMap<>();
    private final Map<String, IProvider> providers = new ConcurrentHashMap<>();

    /**
     * This never throws, while ARouter's getInstance throws an InitException until
     * ARouter.init(application) has run.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** target: an Activity class, an IProvider class or an IProvider instance. */
    public static void register(String path, Object target) {
        INSTANCE.routes.put(path, target);
        INSTANCE.providers.remove(path);
    }

    /**
     * Any path is accepted here, while ARouter's build throws a HandlerException for an empty path
     * or one not starting with a slash.
     */
    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Starts the routed Activity with the extras (for a result when requestCode >= 0 and context is an
     *  Activity), or returns the routed provider; null when no route matches the path. */
    public Object navigation(Context context, Postcard postcard, int requestCode) {
        String path = postcard.getPath();
        Object target = routes.get(path);
        if (target == null) {
            return null;
        }
        Context ctx = context != null ? context : android.app.ActivityThread.currentApplication();
        if (target instanceof Class && Activity.class.isAssignableFrom((Class<?>) target)) {
            Intent intent = new Intent(ctx, (Class<?>) target).putExtras(postcard.getExtras());
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } else if (requestCode >= 0) {
                ((Activity) ctx).startActivityForResult(intent, requestCode);
            } else {
                ctx.startActivity(intent);
            }
            return null;
        }
        IProvider provider = providers.get(path);
        if (provider == null) {
            try {
                provider = target instanceof IProvider ? (IProvider) target
                        : (IProvider) ((Class<?>) target).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create provider for " + path, e);
            }
            provider.init(ctx);
            providers.put(path, provider);
        }
        return provider;
    }
}
