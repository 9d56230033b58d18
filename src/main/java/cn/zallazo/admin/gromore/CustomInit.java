/*
 * Initialization adapter for the mediation SDK's custom network. initializeADN takes the app id
 * from the config, and "init_url" and the optional "wx_appid" from localExtra, on a new background
 * thread. It pushes those values into the AdSdk singleton, runs its init, and calls
 * callInitSuccess only when the init callback reports success. The volatile initRunning flag is
 * set before the thread starts and cleared on the missing-parameter exit and on every init result.
 */
package cn.zallazo.admin.gromore;

import android.content.Context;
import android.text.TextUtils;

import cn.zallazo.admin.AdSdk;
import cn.zallazo.admin.util.ALog;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public class CustomInit extends MediationCustomInitLoader {
  private volatile boolean initRunning;

  @Override
  public String getNetworkSdkVersion() {
    return AdSdk.getSdkVersion();
  }

  @Override
  public void initializeADN(Context context, MediationCustomInitConfig config,
      Map<String, Object> localExtra) {

    // Return early once initialized or while an init runs, so repeated initializeADN calls don't
    // start another thread or run init twice.
    if (isInit() || initRunning) {
      return;
    }
    initRunning = true;
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Defaults are empty strings, so a missing config or missing map entries all end in the
        // emptiness check below.
        String appId = "";
        String initUrl = "";
        String wxAppId = "";
        try {
          if (config != null) {
            appId = config.getAppId();
          }

          if (localExtra != null) {
            initUrl = (String) localExtra.get("init_url");
            wxAppId = (String) localExtra.get("wx_appid");
          }
        } catch (Throwable e) {}

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(initUrl)) {
          ALog.e("", "init fail,appid or baseurl is null");
          // Cleared before returning so that a later initializeADN call can try again with
          // corrected parameters.
          initRunning = false;
          return;
        }

        if (!TextUtils.isEmpty(wxAppId)) {
          AdSdk.getInstance().setWxAppId(wxAppId);
        }
        AdSdk.getInstance().setBaseHttp(initUrl);

        AdSdk.getInstance().init(context, appId, new AdSdk.InitCallback() {
          @Override
          public void onInitResult(boolean success) {
            if (success) {
              callInitSuccess();
            }
            // Reset on failure as well as success, so a failed init does not leave later
            // initializeADN calls blocked by the guard.
            initRunning = false;
          }
        });
      }
    }).start();

  }
}
