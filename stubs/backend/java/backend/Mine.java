// Part of the backend stand-in (see Backend.java): my profile, avatar, invitations.
// State: mine{files: {name: {type, data (base64)}}, invites: [{inviter (staff_number), phone, create_time, login_count}]}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class Mine {

    /** Where the app's hosts reach the stand-in; the files it keeps are served from here. */
    static final String FILES = "https://api.example/files?name=";

    private Mine() {
    }

    static void register(Backend b) {
        // multipart part "file": kept as a new file; its URL becomes my picture and is the answer's data
        b.signedIn("api/pxs/appbss/centre/uploadPhoto", r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                return Backend.fail(1, "请选择图片");
            }
            JsonObject files = b.object("mine").getAsJsonObject("files");
            boolean png = file.length > 3 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
            String name = "photo_" + (files.size() + 1) + (png ? ".png" : ".jpg");
            JsonObject f = new JsonObject();
            f.addProperty("type", png ? "image/png" : "image/jpeg");
            f.addProperty("data", Base64.getEncoder().encodeToString(file));
            files.add(name, f);
            String url = FILES + name;
            r.account.getAsJsonObject("profile").addProperty("staff_picture", url);
            return Backend.ok("上传成功", new JsonPrimitive(url));
        });
        // GET files?name=...: a kept file (avatars, QR codes), as the images load it
        b.open("files", r -> {
            JsonElement f = b.object("mine").getAsJsonObject("files").get(String.valueOf(r.get("name")));
            if (f == null) {
                return Backend.fail(1, "文件不存在");
            }
            return Backend.raw(Base64.getDecoder().decode(f.getAsJsonObject().get("data").getAsString()),
                    f.getAsJsonObject().get("type").getAsString());
        });
        // form page, page_size, search (part of the phone): the people I invited, newest first
        b.signedIn("api/pxs/appbss/centre/Invita_list", r -> {
            String me = r.account.getAsJsonObject("profile").get("staff_number").getAsString();
            String search = r.get("search") == null ? "" : r.get("search").trim();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : b.object("mine").getAsJsonArray("invites")) {
                JsonObject i = e.getAsJsonObject();
                if (me.equals(i.get("inviter").getAsString()) && i.get("phone").getAsString().contains(search)) {
                    mine.add(i);
                }
            }
            mine.sort(Comparator.comparing((JsonObject i) -> i.get("create_time").getAsString()).reversed());
            int page = Math.max(1, Integer.parseInt(r.get("page") == null ? "1" : r.get("page")));
            int size = Math.max(1, Integer.parseInt(r.get("page_size") == null ? "20" : r.get("page_size")));
            JsonArray rows = new JsonArray();
            for (int k = (page - 1) * size; k < Math.min(mine.size(), page * size); k++) {
                JsonObject row = new JsonObject();
                row.add("phone", mine.get(k).get("phone"));
                row.add("create_time", mine.get(k).get("create_time"));
                row.addProperty("login_count", mine.get(k).get("login_count").getAsString());
                rows.add(row);
            }
            JsonObject d = new JsonObject();
            d.addProperty("total", String.valueOf(mine.size()));
            d.add("data", rows);
            return Backend.ok(d);
        });
    }
}
