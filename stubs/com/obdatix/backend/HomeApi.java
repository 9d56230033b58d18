// Stand-in for the app's backend, home feed area: home info, jobs by label paged with a callback token
// per page, the cash-subsidy campaign, the activity popup, recommended jobs, job detail and sign-up.
// Records come from home.json (job details also from featured.json); sign-ups are kept in memory. Image paths are served as solid PNGs.
package com.obdatix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class HomeApi {
    static final int PAGE_SIZE = 4;
    /** token -> "labelId/page" the token opens */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Set<String> SIGNED = ConcurrentHashMap.newKeySet();

    static void register() {
        BackendServer.route("home/info", request -> withImages(request, home().get("info")));
        BackendServer.route("home/jobs", HomeApi::jobs);
        BackendServer.route("home/subsidy", request -> withImages(request, home().get("subsidy")));
        BackendServer.route("home/activityPop", request -> withImages(request, home().get("activityPop")));
        BackendServer.route("home/recommendJobs", request -> home().get("recommendJobs"));
        BackendServer.route("homeimg/", HomeApi::image);
        BackendServer.route("jobs/detail", HomeApi::detail);
        BackendServer.route("jobs/apply", request -> {
            JsonObject job = detail(request);
            SIGNED.add(job.get("partJobId").getAsString());
            job.addProperty("signed", true);
            return job;
        });
    }

    private static JsonObject home() {
        return BackendServer.data("home");
    }

    private static Object jobs(BackendServer.Request request) {
        String label = request.param("labelId");
        int pageNum = request.intParam("pageNum", 1);
        if (pageNum > 1 && !(label + "/" + pageNum).equals(TOKENS.remove(String.valueOf(request.param("callbackToken"))))) {
            throw new BackendServer.ApiError(400, "bad callbackToken for page " + pageNum);
        }
        JsonElement all = home().getAsJsonObject("jobs").get(label);
        JsonArray jobs = all == null ? new JsonArray() : all.getAsJsonArray();
        JsonObject page = new JsonObject();
        page.add("results", BackendServer.page(jobs, pageNum, PAGE_SIZE));
        boolean end = pageNum * PAGE_SIZE >= jobs.size();
        page.addProperty("isEnd", end);
        if (!end) {
            String token = UUID.randomUUID().toString();
            TOKENS.put(token, label + "/" + (pageNum + 1));
            page.addProperty("callbackToken", token);
        }
        return page;
    }

    private static JsonObject detail(BackendServer.Request request) {
        String id = request.param("partJobId");
        JsonArray jobs = BackendServer.data("featured").getAsJsonArray("jobs").deepCopy();
        for (Map.Entry<String, JsonElement> list : home().getAsJsonObject("jobs").entrySet()) {
            jobs.addAll(list.getValue().getAsJsonArray());
        }
        for (JsonElement job : jobs) {
            if (job.getAsJsonObject().get("partJobId").getAsString().equals(id)) {
                JsonObject detail = job.getAsJsonObject().deepCopy();
                detail.addProperty("client_p_matchJobId", id);
                detail.addProperty("signed", SIGNED.contains(id));
                return detail;
            }
        }
        throw new BackendServer.ApiError(404, "no job " + id);
    }

    /** a copy where every "image"/"popUpImg" path becomes an absolute URL of this server */
    private static JsonElement withImages(BackendServer.Request request, JsonElement records) {
        if (records == null || records.isJsonNull()) {
            return records;
        }
        String base = "http://" + request.headers.get("host") + "/homeimg/";
        String json = records.toString().replaceAll("\"(image|popUpImg)\":\"([^\"]+)\"", "\"$1\":\"" + base + "$2\"");
        return com.google.gson.JsonParser.parseString(json);
    }

    /** a solid PNG whose colour follows the file name */
    private static Object image(BackendServer.Request request) throws Exception {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((request.path.hashCode() & 0xff) / 255f, 0.6f, 0.9f)));
        g.fillRect(0, 0, 120, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new BackendServer.Part("image.png", "image/png", out.toByteArray());
    }
}
