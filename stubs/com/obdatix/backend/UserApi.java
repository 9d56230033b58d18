// Users of the backend stand-in (records in user.json, by user id): read the basic profile, save it
// (the gender may be changed once; a second change is refused) and store an uploaded avatar image.
package com.obdatix.backend;

import com.google.gson.JsonObject;

final class UserApi {
    static final int CODE_UN_LOGIN = 4001;
    static final int CODE_SEX_REFUSED = 4010;
    private static final String[] FIELDS = {"headImg", "name", "mobile", "sex", "profession", "birthday"};

    static void register() {
        BackendServer.route("user/info", UserApi::user);
        BackendServer.route("user/info/update", UserApi::update);
        BackendServer.route("user/image/upload", UserApi::upload);
    }

    private static JsonObject user(BackendServer.Request request) {
        JsonObject users = BackendServer.data("user");
        String id = request.param("userId");
        if (id == null || !users.has(id)) {
            throw new BackendServer.ApiError(CODE_UN_LOGIN, "请先登录");
        }
        return users.getAsJsonObject(id);
    }

    private static synchronized Object update(BackendServer.Request request) {
        JsonObject user = user(request);
        String sex = request.param("sex");
        boolean sexChanges = sex != null && user.has("sex") && !sex.equals(user.get("sex").getAsString());
        if (sexChanges && user.has("sexChanged")) {
            throw new BackendServer.ApiError(CODE_SEX_REFUSED, "性别只能修改一次，如需修改请联系客服");
        }
        for (String field : FIELDS) {
            String value = request.param(field);
            if (value == null) continue;
            if (field.equals("profession")) user.addProperty(field, Integer.parseInt(value));
            else user.addProperty(field, value);
        }
        if (sexChanges) user.addProperty("sexChanged", true);
        return user;
    }

    /** answers {imageMax: URL of the stored image}, or an empty record when no image came */
    private static Object upload(BackendServer.Request request) {
        BackendServer.Part image = request.files.get("image");
        JsonObject photo = new JsonObject();
        if (image != null && image.bytes.length > 0) {
            photo.addProperty("imageMax", BackendServer.store(image));
        }
        return photo;
    }
}
