/*
 * Stand-in for the ad network SDK core (cn.zallazo.admin): no ad server. init accepts the app id
 * of its config file ad-config.json (beside this class, in place of the server's answer) and
 * fills placeholder ads only for the slot ids listed there, bidding the price given for each.
 */
package cn.zallazo.admin;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class AdSdk {
    private static AdSdk instance = new AdSdk();
    public String wxAppId;
    public String baseHttp;
    public boolean inited;
    /** Slot id to bid price: the slots that fill. */
    public final Map<String, Double> slots = new HashMap<>();

    public static AdSdk getInstance() {
        return instance;
    }

    /** Forgets every setting, as a new process would. */
    public static void reset() {
        instance = new AdSdk();
    }

    public static String getSdkVersion() {
        return "1.0.0";
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setBaseHttp(String baseHttp) {
        this.baseHttp = baseHttp;
    }

    public void init(Context context, String appId, InitCallback callback) {
        boolean ok = false;
        try (InputStream in = AdSdk.class.getResourceAsStream("ad-config.json")) {
            JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            ok = !TextUtils.isEmpty(baseHttp) && config.getString("appId").equals(appId);
            JSONObject prices = config.getJSONObject("slots");
            for (Iterator<String> it = prices.keys(); ok && it.hasNext(); ) {
                String slot = it.next();
                slots.put(slot, prices.getDouble(slot));
            }
        } catch (Exception e) {
            ok = false;
        }
        inited = ok;
        callback.onInitResult(ok);
    }

    public interface InitCallback {
        void onInitResult(boolean success);
    }
}
