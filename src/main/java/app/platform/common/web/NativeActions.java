/*
 * Static actions that bridge handlers call, each answering through JsSubscribe.reply. Pages
 * register their web views in a shared list, so notifyFromJs can fan one page's event out to all
 * of them as a JS event. The other actions read login data, navigate, store a single start event
 * in preferences, or open customer service.
 */
package app.platform.common.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.utils.MeiqiaHelper;
import com.obdatix.jsbridge.bean.CommonJumpBean;
import com.obdatix.jsbridge.bean.NotifyBean;
import com.obdatix.jsbridge.bean.StartEventBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.main.common.util.JsonUtil;
import app.platform.common.util.LoginUtils;
import app.platform.common.util.ActivityUtils;
import app.platform.common.util.GsonUtils;
import app.platform.common.web.handler.RouteHandler;
import app.platform.jsbridge.event.post.JsEventPoster;
import app.platform.jsbridge.subscribe.JsSubscribe;
import app.web.bridge.core.JsCallback;

/** Bridge actions shared by the web pages. */
public class NativeActions {
    /**
     * Weak references let a closed page's web view be collected; a cleared entry is dropped on the
     * next notify.
     */
    private static final List<WeakReference<WebView>> pages = new ArrayList<>();

    /** Registers a page for the notifications other pages send. */
    public static void addEventListener(Activity activity, Object page, WebView webView) {
        // Only the web view is kept; registering the same one twice makes it receive each event
        // twice.
        pages.add(new WeakReference<>(webView));
    }

    /** A page's notification goes to every registered page as a JS event of its name. */
    public static void notifyFromJs(NotifyBean entity) {
        // Iterating a copy lets cleared entries be removed from pages inside the loop without a
        // ConcurrentModificationException.
        for (WeakReference<WebView> ref : new ArrayList<>(pages)) {
            WebView webView = ref.get();
            if (webView == null) {
                pages.remove(ref);
            } else {
                // The sending page also receives the event if it registered itself.
                JsEventPoster.post(webView, entity.event, entity.data);
            }
        }
    }

    public static void getUserInfo(Activity activity, JsCallback jsCallback) {
        if (LoginUtils.isLogout(activity)) {
            // A logged-out user is answered with code 4002 and no data.
            JsSubscribe.reply(jsCallback, 4002, "未登录", null);
        } else {
            successLogin(activity, jsCallback);
        }
    }

    /** Answers code 0 with the logged-in user. */
    public static void successLogin(Activity activity, JsCallback jsCallback) {
        // userId, token and jwtToken are read from DBUtil on every call and are not cached.
        Map<String, Object> user = new HashMap<>();
        user.put("userId", DBUtil.getUserId(activity));
        user.put("token", DBUtil.getToken(activity));
        user.put("jwtToken", DBUtil.getJwt(activity));
        JsSubscribe.reply(jsCallback, 0, null, user);
    }

    /** A native route path, else a web URL opened in a new web page. */
    public static void commonJump(Activity activity, CommonJumpBean bean, JsCallback jsCallback) {
        // A non-empty path wins over url when both are set.
        if (bean != null && !TextUtils.isEmpty(bean.path)) {
            RouteHandler.navigate(bean);
        } else if (bean != null && !TextUtils.isEmpty(bean.url)) {
            Bundle bundle = new Bundle();
            bundle.putString("prdUrl", bean.url);
            bundle.putString("title", bean.title);
            ActivityUtils.startActivity(activity, BaseWebActivity.class, bundle);
        } else {
            // With neither path nor url, this answers code -1 with data false, and the early
            // return keeps the success reply from also being sent.
            JsSubscribe.reply(jsCallback, -1, "参数异常", false);
            return;
        }
        JsSubscribe.reply(jsCallback, 0, null, true);
    }

    public static void setStartEvent(Activity activity, StartEventBean bean, JsCallback jsCallback) {
        // Only one start event is kept: a new one overwrites the old one under startEvent.
        activity.getSharedPreferences("web_start_event", Context.MODE_PRIVATE).edit()
                .putString("startEvent", GsonUtils.GsonString(bean)).apply();
        JsSubscribe.reply(jsCallback, 0, null, true);
    }

    public static void getStartEvent(Activity activity, JsCallback jsCallback) {
        String json = activity.getSharedPreferences("web_start_event", Context.MODE_PRIVATE).getString("startEvent", null);
        // Before any setStartEvent, the answer is code 0 with null data.
        JsSubscribe.reply(jsCallback, 0, null, json == null ? null : JsonUtil.GsonToBean(json, StartEventBean.class));
    }

    public static void contactService(Activity activity, JsCallback jsCallback) {
        MeiqiaHelper.getInstance().toMeiqia(activity);
        // Answers true right after calling toMeiqia, without waiting for any result.
        JsSubscribe.reply(jsCallback, 0, null, true);
    }
}
