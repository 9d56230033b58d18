/*
 * Base of most bridge methods. It answers one name, turns the request's params into a bean of its
 * type, and passes the bean with the reply channel to a callback the host sets later.
 * CallbackSubscribe and BeanOnlySubscribe adapt simpler callbacks to that one. reply builds the
 * response every handler sends, and field reads one value out of params.
 */
package app.platform.jsbridge.subscribe;

import android.text.TextUtils;

import com.app.bridge.handler.BridgeHandler;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import org.json.JSONObject;

import app.main.common.util.JsonUtil;
import app.platform.common.bridge.call.MessageDispatcher;
import app.platform.common.util.GsonUtils;
import app.web.bridge.core.JsCallback;

/**
 * A bridge method under one name whose params (JSON) become a bean for the callback the page's
 * host sets. With no callback set it answers {code:-1, msg:"方法未实现"}.
 */
public class JsSubscribe<T> implements BridgeHandler {
    public interface BeanCallback<T> {
        void onCall(T bean, JsCallback jsCallback);
    }

    public interface Callback {
        void onCall(JsCallback jsCallback);
    }

    public interface BeanOnlyCallback<T> {
        void onCall(T bean);
    }

    private final String name;
    /**
     * Null means the callback always gets a null bean.
     */
    private final Class<T> beanType;
    /**
     * Null until setCallback is called; calls before that are answered as not implemented.
     */
    private BeanCallback<T> callback;

    public JsSubscribe(String name, Class<T> beanType) {
        this.name = name;
        this.beanType = beanType;
    }

    @Override
    public String subscribe() {
        return name;
    }

    public void setCallback(BeanCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onCall(RequestMessage message, JsCallback jsCallback) {
        if (callback == null) {
            MessageDispatcher.notImplemented(jsCallback);
            return;
        }
        // A null message is treated as empty params.
        callback.onCall(parse(message == null ? null : message.getParams()), jsCallback);
    }

    /** Answers the page with a ResponseMessage {code, msg, data}. */
    public static void reply(JsCallback jsCallback, int code, String msg, Object data) {
        // With no reply channel, the answer is dropped.
        if (jsCallback != null) {
            ResponseMessage<Object> response = new ResponseMessage<>();
            response.setCode(code);
            response.setMsg(msg);
            response.setData(data);
            // Gson serializes data as an object, so a Map or bean arrives as nested JSON, not as a
            // string.
            jsCallback.onCallBack(GsonUtils.GsonString(response));
        }
    }

    /** The value under key of params {key: value}; params that are no JSON object are the value themselves. */
    protected static String field(String params, String key) {
        try {
            // For key a, {"a":"1"} gives 1, {"b":"1"} gives the whole params, and abc gives abc.
            return new JSONObject(params).optString(key, params);
        } catch (Exception e) {
            return params;
        }
    }

    protected T parse(String params) {
        // Empty or null params give a null bean, so callbacks must accept null.
        if (beanType == null || TextUtils.isEmpty(params)) {
            return null;
        }
        if (beanType == String.class) {
            // The String type skips Gson and hands over the raw JSON text.
            return beanType.cast(params);
        }
        return JsonUtil.GsonToBean(params, beanType);
    }

    /** A method whose callback takes only the reply channel. */
    public static class CallbackSubscribe extends JsSubscribe<Object> {
        public CallbackSubscribe(String name) {
            super(name, null);
        }

        public void setCallback(Callback callback) {
            setCallback((bean, jsCallback) -> callback.onCall(jsCallback));
        }
    }

    /** A method whose callback takes only the bean and sends no reply. */
    public static class BeanOnlySubscribe<T> extends JsSubscribe<T> {
        public BeanOnlySubscribe(String name, Class<T> beanType) {
            super(name, beanType);
        }

        public void setCallback(BeanOnlyCallback<T> callback) {
            setCallback((bean, jsCallback) -> {
                // A null bean is skipped, and no reply is ever sent, so the page's callback is not
                // called.
                if (bean != null) {
                    callback.onCall(bean);
                }
            });
        }
    }
}
