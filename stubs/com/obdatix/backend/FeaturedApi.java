// Featured jobs of the backend stand-in: pages of the list in featured.json as jump cards to the job
// detail, with the banners on page 1 and isEnd on the last page.
package com.obdatix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class FeaturedApi {
    static void register() {
        BackendServer.route("featured/jobs", FeaturedApi::jobs);
    }

    private static Object jobs(BackendServer.Request request) {
        JsonObject data = BackendServer.data("featured");
        JsonArray all = data.getAsJsonArray("jobs");
        int pageNum = request.intParam("pageNum", 1), pageSize = request.intParam("pageSize", 20);
        JsonArray results = new JsonArray();
        for (JsonElement job : BackendServer.page(all, pageNum, pageSize)) {
            JsonObject card = job.getAsJsonObject().deepCopy();
            card.addProperty("jumpKey", "USER_PART_JOB_DETAIL_PAGE");
            card.addProperty("param", "{\"partJobId\":\"" + card.get("partJobId").getAsString() + "\"}");
            results.add(card);
        }
        JsonObject jobs = new JsonObject();
        jobs.add("results", results);
        jobs.addProperty("isEnd", pageNum * pageSize >= all.size());
        JsonObject page = new JsonObject();
        page.add("jobs", jobs);
        if (pageNum == 1) {
            page.add("banners", data.get("banners"));
        }
        return page;
    }
}
