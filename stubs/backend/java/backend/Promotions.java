// Part of the backend stand-in (see Backend.java): promotions and position changes.
// State: promotions{levels, departments, staff, applications (status 0 pending, 1 passed, 2 refused), adjustments}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class Promotions {

    private static final String[] RESULTS = {"审核中", "审核通过", "未通过"};

    private Promotions() {
    }

    static void register(Backend b) {
        // The signed-in staff member's next level and history (applications auto 1, adjustments auto 0)
        b.signedIn("api/pxs/appbss/group_level/levelAll", r -> {
            JsonObject me = me(b, r);
            if (me == null) {
                return Backend.fail(1, "没有该员工的级别信息");
            }
            JsonObject level = byId(b, "levels", me.get("level_id").getAsLong());
            JsonObject up = next(b, level);
            boolean pending = !where(b, "applications", a -> a.get("staff_number").equals(me.get("staff_number"))
                    && a.get("status").getAsInt() == 0).isEmpty();
            JsonObject next = new JsonObject();
            next.addProperty("level_new", (up == null ? level : up).get("name").getAsString());
            next.addProperty("state", pending ? "晋升申请审核中" : up == null ? "已是最高级别" : "可申请晋升");
            next.addProperty("info", up == null ? "" : up.get("info").getAsString());
            next.addProperty("apply_status", up != null && !pending ? 1 : 0);
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject a : where(b, "applications", a -> a.get("staff_number").equals(me.get("staff_number")))) {
                int status = a.get("status").getAsInt();
                records.add(record(a, 1, levelName(b, a.get("level_id_new")), a.get("create_time").getAsString().substring(0, 10),
                        RESULTS[status], status));
            }
            for (JsonObject a : where(b, "adjustments", a -> a.get("staff_number").equals(me.get("staff_number")))) {
                records.add(record(a, 0, levelName(b, a.get("level_id_new")), a.get("start_time").getAsString(), "级别调整", 1));
            }
            records.sort(Comparator.comparing((JsonObject o) -> o.get("created").getAsString()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject o : records) {
                o.remove("created");
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("next", next);
            d.add("list", list);
            return Backend.ok(d);
        });
        // The current level and the one to apply for; then the application
        b.signedIn("api/pxs/appbss/group_level/getLevel", r -> {
            JsonObject me = me(b, r);
            JsonObject level = me == null ? null : byId(b, "levels", me.get("level_id").getAsLong());
            JsonObject up = next(b, level);
            if (up == null) {
                return Backend.fail(1, "已是最高级别");
            }
            JsonObject old = new JsonObject();
            old.addProperty("level_id_old", level.get("id").getAsLong());
            old.addProperty("level_old", level.get("name").getAsString());
            JsonObject nu = new JsonObject();
            nu.addProperty("level_id_new", up.get("id").getAsLong());
            nu.addProperty("level_new", up.get("name").getAsString());
            JsonObject d = new JsonObject();
            d.add("old", old);
            d.add("new", nu);
            return Backend.ok(d);
        });
        b.signedIn("api/pxs/appbss/group_level/levelUpAdd", r -> {
            JsonObject me = me(b, r);
            JsonObject up = me == null ? null : next(b, byId(b, "levels", me.get("level_id").getAsLong()));
            if (up == null || !me.get("level_id").getAsString().equals(r.get("level_id_old"))
                    || !up.get("id").getAsString().equals(r.get("level_id_new"))) {
                return Backend.fail(1, "晋升级别有误");
            }
            if (!where(b, "applications", a -> a.get("staff_number").equals(me.get("staff_number"))
                    && a.get("status").getAsInt() == 0).isEmpty()) {
                return Backend.fail(1, "已有待审核的晋升申请");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId(b, "applications"));
            a.add("staff_number", me.get("staff_number"));
            a.add("level_id_old", me.get("level_id"));
            a.add("level_id_new", up.get("id"));
            a.addProperty("remark", r.get("remark") == null ? "" : r.get("remark"));
            a.addProperty("create_time", now());
            a.addProperty("status", 0);
            a.addProperty("start_time", "");
            a.addProperty("reason", "");
            a.addProperty("check_user", "");
            a.addProperty("update_time", "");
            list(b, "applications").add(a);
            return Backend.ok("晋升申请已提交", null);
        });
        // One of the signed-in staff member's applications
        b.signedIn("api/pxs/appbss/group_level/levelDetail", r -> {
            JsonObject me = me(b, r);
            JsonObject a = byId(b, "applications", parse(r.get("id")));
            if (a == null || me == null || !a.get("staff_number").equals(me.get("staff_number"))) {
                return Backend.fail(1, "晋升申请不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("level_old", levelName(b, a.get("level_id_old")));
            d.addProperty("level_new", levelName(b, a.get("level_id_new")));
            for (String k : new String[]{"remark", "check_user", "reason", "status"}) {
                d.add(k, a.get(k));
            }
            d.add("update_time", a.get("start_time")); // the app reads the effective date picked on passing as update_time
            return Backend.ok(d);
        });
        // Pending (type 0) or audited (type 1) applications, newest first, searched by name or number, paged
        b.signedIn("api/pxs/appbss/group_level/getLevelList", r -> {
            boolean audited = "1".equals(r.get("type"));
            String search = r.get("search") == null ? "" : r.get("search");
            JsonArray rows = new JsonArray();
            for (JsonObject a : page(r, where(b, "applications", a -> (a.get("status").getAsInt() != 0) == audited
                    && matches(b, a, search)))) {
                JsonObject s = staff(b, a.get("staff_number").getAsString());
                JsonObject o = new JsonObject();
                o.add("id", a.get("id"));
                o.addProperty("level_old", levelName(b, a.get("level_id_old")));
                o.addProperty("level_new", levelName(b, a.get("level_id_new")));
                for (String k : new String[]{"remark", "create_time", "start_time", "check_user", "status", "reason", "staff_number"}) {
                    o.add(k, a.get(k));
                }
                o.add("staff_name", s.get("staff_name"));
                o.addProperty("org_name", orgName(b, s.get("org_id")));
                rows.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("data", rows);
            return Backend.ok(d);
        });
        // Pass (1) or refuse (2) a pending application; passing moves the staff member to the new level
        b.signedIn("api/pxs/appbss/group_level/levelCheck", r -> {
            JsonObject a = byId(b, "applications", parse(r.get("id")));
            int status = (int) parse(r.get("status"));
            if (a == null || a.get("status").getAsInt() != 0) {
                return Backend.fail(1, "该申请不存在或已审核");
            }
            if (status != 1 && status != 2) {
                return Backend.fail(1, "审核结果有误");
            }
            a.addProperty("status", status);
            a.addProperty("start_time", r.get("start_time") == null ? "" : r.get("start_time"));
            a.addProperty("reason", r.get("reason"));
            a.add("check_user", r.account.getAsJsonObject("profile").get("staff_name"));
            a.addProperty("update_time", now());
            if (status == 1) {
                staff(b, a.get("staff_number").getAsString()).add("level_id", a.get("level_id_new"));
            }
            return Backend.ok("审核完成", null);
        });
        // Departments, levels, a department's staff, and the adjustment itself
        b.signedIn("api/sys/asset/get/company", r -> Backend.ok(list(b, "departments")));
        b.signedIn("api/sys/asset/get/level", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list(b, "levels")) {
                JsonObject o = new JsonObject();
                o.add("label", e.getAsJsonObject().get("name"));
                o.addProperty("value", e.getAsJsonObject().get("id").getAsString());
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.signedIn("api/sys/asset/company_staff", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : where(b, "staff", s -> s.get("org_id").getAsString().equals(r.get("org_id")))) {
                JsonObject o = new JsonObject();
                o.add("label", s.get("staff_name"));
                o.add("value", s.get("staff_number"));
                o.add("level_id", s.get("level_id"));
                o.addProperty("level_name", levelName(b, s.get("level_id")));
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.signedIn("api/pxs/appbss/group_level/levelAdd", r -> {
            JsonObject s = staff(b, r.get("staff_number"));
            JsonObject level = byId(b, "levels", parse(r.get("level_id_new")));
            if (s == null || level == null) {
                return Backend.fail(1, s == null ? "员工不存在" : "级别不存在");
            }
            if (r.get("start_time") == null || r.get("start_time").isEmpty()) {
                return Backend.fail(1, "生效日期不能为空");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId(b, "adjustments"));
            a.add("staff_number", s.get("staff_number"));
            a.add("level_id_old", s.get("level_id"));
            a.add("level_id_new", level.get("id"));
            a.addProperty("start_time", r.get("start_time"));
            a.addProperty("remark", r.get("remark") == null ? "" : r.get("remark"));
            a.addProperty("create_time", now());
            list(b, "adjustments").add(a);
            s.add("level_id", level.get("id"));
            return Backend.ok("级别调整成功", null);
        });
        // Adjustment records, newest first, searched by name or number, paged
        b.signedIn("api/pxs/appbss/group_level/levelList", r -> {
            String search = r.get("search") == null ? "" : r.get("search");
            JsonArray rows = new JsonArray();
            for (JsonObject a : page(r, where(b, "adjustments", a -> matches(b, a, search)))) {
                JsonObject s = staff(b, a.get("staff_number").getAsString());
                JsonObject o = new JsonObject();
                o.add("id", a.get("id"));
                o.addProperty("level_old", levelName(b, a.get("level_id_old")));
                o.addProperty("level_new", levelName(b, a.get("level_id_new")));
                o.add("staff_name", s.get("staff_name"));
                o.addProperty("org_name", orgName(b, s.get("org_id")));
                o.add("start_time", a.get("start_time"));
                o.add("reason", a.get("remark"));
                rows.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("data", rows);
            return Backend.ok(d);
        });
    }

    private static JsonArray list(Backend b, String name) {
        return b.object("promotions").getAsJsonArray(name);
    }

    /** The records of a list that match, newest (highest id) first, else in list order. */
    private static List<JsonObject> where(Backend b, String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(b, name)) {
            if (p.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> o.has("id") ? o.get("id").getAsLong() : 0).reversed());
        return out;
    }

    private static List<JsonObject> page(Backend.Request r, List<JsonObject> all) {
        int size = (int) Math.max(1, parse(r.get("page_size")));
        int from = (int) Math.max(0, (parse(r.get("page")) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static boolean matches(Backend b, JsonObject a, String search) {
        JsonObject s = staff(b, a.get("staff_number").getAsString());
        return s.get("staff_name").getAsString().contains(search) || s.get("staff_number").getAsString().contains(search);
    }

    private static JsonObject byId(Backend b, String name, long id) {
        for (JsonElement e : list(b, name)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The level after the given one in the levels list, or null at the top. */
    private static JsonObject next(Backend b, JsonObject level) {
        JsonArray levels = list(b, "levels");
        for (int i = 0; level != null && i < levels.size() - 1; i++) {
            if (levels.get(i).equals(level)) {
                return levels.get(i + 1).getAsJsonObject();
            }
        }
        return null;
    }

    private static String levelName(Backend b, JsonElement id) {
        JsonObject level = byId(b, "levels", id.getAsLong());
        return level == null ? "" : level.get("name").getAsString();
    }

    private static String orgName(Backend b, JsonElement id) {
        for (JsonElement e : list(b, "departments")) {
            if (e.getAsJsonObject().get("value").getAsString().equals(id.getAsString())) {
                return e.getAsJsonObject().get("label").getAsString();
            }
        }
        return "";
    }

    private static JsonObject staff(Backend b, String number) {
        for (JsonElement e : list(b, "staff")) {
            if (e.getAsJsonObject().get("staff_number").getAsString().equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject me(Backend b, Backend.Request r) {
        return staff(b, r.account.getAsJsonObject("profile").get("staff_number").getAsString());
    }

    private static JsonObject record(JsonObject from, int auto, String info, String date, String statusInfo, int status) {
        JsonObject o = new JsonObject();
        o.add("id", from.get("id"));
        o.addProperty("auto", auto);
        o.addProperty("info", info);
        o.addProperty("start_time", date);
        o.addProperty("status_info", statusInfo);
        o.addProperty("status", status);
        o.add("created", from.get("create_time"));
        return o;
    }

    private static long nextId(Backend b, String name) {
        long max = 0;
        for (JsonElement e : list(b, name)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
