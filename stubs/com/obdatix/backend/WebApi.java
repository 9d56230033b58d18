// Stand-in for the app's backend (part of BackendServer): the web container's endpoints: the
// image upload of the page's image picker, the Alipay auth info and the web pages of web.json.
package com.obdatix.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public final class WebApi {
    public static void register() {
        BackendServer.route("common/upload/image", request -> {
            BackendServer.Part image = request.files.get("image");
            if (image == null || image.bytes.length == 0) {
                throw new BackendServer.ApiError(1, "没有图片");
            }
            return Collections.singletonMap("imageMax", BackendServer.store(image));
        });
        // a new signed request per call; the app hands it to the Alipay SDK
        BackendServer.route("pay/alipay/authInfo", request -> "apiname=com.alipay.account.auth&auth_type=AUTHACCOUNT"
                + "&scope=kuaijie&target_id=" + UUID.randomUUID() + "&sign_type=RSA2");
        BackendServer.route("pages/", request -> {
            JsonObject page = BackendServer.data("web").getAsJsonObject("pages").getAsJsonObject(request.path.substring("pages/".length()));
            if (page == null) {
                throw new BackendServer.ApiError(404, "no page " + request.path);
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString() + "</title></head><body>"
                    + page.get("body").getAsString() + "</body></html>";
            return new BackendServer.Part(null, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }
}
