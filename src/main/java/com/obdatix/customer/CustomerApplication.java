/*
 * Runs once per process before any activity. It first initialises the web SDK, passing a debug
 * flag, then registers the jump routes and the web routes, and maps two ARouter paths to the
 * recommend-job dialog provider and the login screen.
 */
package com.obdatix.customer;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.ui.WebRoutes;
import com.obdatix.login.LoginActivity;

import app.WebSdk;
import app.main.jobs.job.provider.RecommendJobDialogProvider;
import app.route.UserJumpRoutes;
import jump.router.JumpRouter;

/** Sets up what the screens need before the first one opens. */
public class CustomerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The debug flag is true only when the installed app carries the debuggable bit.
        WebSdk.getInstance().init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        JumpRouter.register(new UserJumpRoutes());
        WebRoutes.register();
        ARouter.register("/job/recommend_job_dialog", RecommendJobDialogProvider.class);
        ARouter.register("/login/login", LoginActivity.class);
    }
}
