// Part of the backend stand-in (see Backend.java): transfer, operation and pool orders with their follow-ups, contacts, contracts, receivables and ads.
// State: "orders" (one record per order: kind "transfer"/"operation", pool flag, head/prev_head staff numbers, dict values,
// shop_category/area id paths, contacts with main_contact_id, contract totals, next follow, attachments), "agents"
// (staff_number, staff_name, org_id, staff_duty_name; company_staff itself is answered by Promotions), "follow_logs"
// (id, message_no, follow_user, follow_time, follow_content, follow_status). Uploaded images go to Mine's files.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class Orders {

    static final String TRANSFER = "transfer";
    static final String OPERATION = "operation";

    private Orders() {
    }

    static void register(Backend b) {
        b.signedIn("api/pxs/appbss/customer/all", r -> withNulls(list(b, r, o -> kind(o, TRANSFER) && !pool(o), true)));
        b.signedIn("api/pxs/appbss/customer/add", r -> {
            JsonObject o = create(b, r, TRANSFER, "ZR");
            o.addProperty("msg_type_allot", "转店客服部");
            return Backend.ok("新增客户成功", null);
        });
        b.signedIn("api/pxs/appbss/customer/detail", r -> {
            JsonObject o = find(b, r.get("message_no"));
            return o == null ? Backend.fail(1, "订单不存在") : Backend.ok(detail(b, o));
        });
        b.signedIn("api/pxs/appbss/customer/edit", r -> {
            JsonObject o = find(b, r.get("message_no"));
            if (o == null) {
                return Backend.fail(1, "订单不存在");
            }
            edit(o, r);
            return Backend.ok("修改成功", null);
        });
        b.signedIn("api/pxs/appbss/customer/trans", r -> trans(b, r));
        b.signedIn("api/pxs/appbss/customer/back", r -> back(b, r));
        b.signedIn("api/pxs/appbss/customer/delete", r -> {
            JsonObject q = json(r);
            for (JsonElement no : q.getAsJsonArray("message_no")) {
                JsonObject o = find(b, no.getAsString());
                if (o == null) {
                    return Backend.fail(1, "订单不存在");
                }
                if (!o.get("allot_user").isJsonNull()) {
                    return Backend.fail(1, "上游数据不可删除.");
                }
            }
            for (JsonElement no : q.getAsJsonArray("message_no")) {
                b.array("orders").remove(find(b, no.getAsString()));
            }
            return Backend.ok("删除成功", null);
        });
        b.signedIn("api/pxs/appbss/customer/app_trans_op_custom", r -> {
            JsonObject o = find(b, json(r).get("message_no").getAsString());
            if (o == null || !kind(o, TRANSFER)) {
                return Backend.fail(1, "订单不存在");
            }
            o.addProperty("kind", OPERATION);
            return Backend.ok("类型转换成功", null);
        });
        b.signedIn("api/pxs/appbss/customer/allot", r -> allot(b, r));
        b.signedIn("api/pxs/appbss/op_custom/allot", r -> allot(b, r));

        // follow-up records
        b.signedIn("api/pxs/business/msg/follow_log", r -> followLog(b, r));
        b.signedIn("api/pxs/business/msg/follow", r -> follow(b, r, null));
        b.signedIn("api/pxs/business/msg/follow_edit", r -> follow(b, r, findLog(b, r.get("id"))));
        b.signedIn("api/pxs/business/msg/follow_delete", r -> {
            JsonObject log = findLog(b, r.get("id"));
            if (log == null || !log.get("follow_user").getAsString().equals(me(r))) {
                return Backend.fail(1, "跟进记录不存在");
            }
            b.array("follow_logs").remove(log);
            return Backend.ok("删除成功", null);
        });
        b.signedIn("api/pxs/business/msg/follow_plan", r -> {
            JsonObject o = find(b, r.get("message_no"));
            if (o == null) {
                return Backend.fail(1, "订单不存在");
            }
            o.addProperty("next_follow_time", r.get("next_follow_time"));
            o.addProperty("next_follow_content", r.get("next_follow_content"));
            return Backend.ok("计划跟进已保存", null);
        });

        // order images (ads attachments)
        b.signedIn("api/pxs/appbss/customer/adAtta", r -> {
            JsonObject o = find(b, r.get("message_no"));
            if (o == null) {
                return Backend.fail(1, "订单不存在");
            }
            JsonObject d = new JsonObject();
            d.add("ad", o.has("ad") ? o.get("ad") : new JsonPrimitive(""));
            d.addProperty("image_num", 15);
            d.add("attachment", o.getAsJsonArray("attachments"));
            return Backend.ok(d);
        });
        b.signedIn("api/pxs/appbss/customer/upStorePic", r -> upload(b, r));
        b.signedIn("api/pxs/appbss/op_custom/upStorePic", r -> upload(b, r));
        b.signedIn("api/pxs/appbss/customer/deStorePic", r -> deleteImage(b, r));
        b.signedIn("api/pxs/appbss/op_custom/deStorePic", r -> deleteImage(b, r));
    }

    // ---- shared helpers ----

    static String me(Backend.Request r) {
        return r.account.getAsJsonObject("profile").get("staff_number").getAsString();
    }

    static JsonObject find(Backend b, String messageNo) {
        for (JsonElement e : b.array("orders")) {
            if (e.getAsJsonObject().get("message_no").getAsString().equals(messageNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean kind(JsonObject o, String kind) {
        return o.get("kind").getAsString().equals(kind);
    }

    static boolean pool(JsonObject o) {
        return o.get("pool").getAsBoolean();
    }

    static JsonObject agent(Backend b, String staffNumber) {
        for (JsonElement e : b.array("agents")) {
            if (e.getAsJsonObject().get("staff_number").getAsString().equals(staffNumber)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String agentName(Backend b, JsonElement staffNumber) {
        JsonObject a = staffNumber == null || staffNumber.isJsonNull() ? null : agent(b, staffNumber.getAsString());
        return a == null ? "" : a.get("staff_name").getAsString();
    }

    /** The raw body as JSON. */
    static JsonObject json(Backend.Request r) {
        return new JsonParser().parse(r.text()).getAsJsonObject();
    }

    /** Every value of a repeated form field (e.g. "area_path[]"), in order. */
    static List<String> formList(Backend.Request r, String key) {
        List<String> values = new ArrayList<>();
        if (!r.contentType.startsWith("application/x-www-form-urlencoded")) {
            return values;
        }
        for (String pair : r.text().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(key)) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** The answer with its JSON nulls kept (Backend drops them; the list converters tell null from missing). */
    static Object withNulls(JsonObject answer) {
        return Backend.raw(NULLS.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static final Gson NULLS = new GsonBuilder().serializeNulls().create();

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static int nextId(JsonArray records) {
        int max = 0;
        for (JsonElement e : records) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    static JsonObject labelValue(String label, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("value", value);
        return o;
    }

    /** The label of a dictionary value ("" when not set). */
    static String label(Backend b, String dict, JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        for (JsonElement e : b.object("dicts").getAsJsonArray(dict)) {
            if (e.getAsJsonObject().get("value").getAsString().equals(value.getAsString())) {
                return e.getAsJsonObject().get("label").getAsString();
            }
        }
        return "";
    }

    /** The labels of an id path in a flat {id,label} list ("area", "shop_category"), joined as the app's pickers show them. */
    static String pathText(Backend b, String list, JsonArray ids) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement id : ids) {
            for (JsonElement e : b.array(list)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                    sb.append(e.getAsJsonObject().get("label").getAsString());
                }
            }
        }
        return sb.toString();
    }

    static JsonObject mainContact(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("contacts")) {
            if (e.getAsJsonObject().get("id").getAsInt() == o.get("main_contact_id").getAsInt()) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Whether the order is in the list's data scope: "2" the head's team (same org), "3" all, else the caller's own. */
    static boolean inScope(Backend b, Backend.Request r, JsonObject o, String dataPermId) {
        if ("3".equals(dataPermId)) {
            return true;
        }
        if ("2".equals(dataPermId)) {
            JsonObject head = agent(b, str(o, "head"));
            return head != null && head.get("org_id").getAsString().equals(agent(b, me(r)).get("org_id").getAsString());
        }
        return str(o, "head").equals(me(r));
    }

    /** One "screening" item of the lists: ["cate",field,value], ["time",field,"today|week|month|y-m-d,y-m-d"], ["order",_,"field_desc|field_asc"]. */
    static boolean screened(JsonObject o, JsonArray item) {
        String what = item.get(0).getAsString();
        String field = item.get(1).getAsString();
        String value = item.get(2).getAsString();
        if (what.equals("cate")) {
            return str(o, field.equals("customer_type") ? "msg_type" : field).equals(value);
        }
        if (!what.equals("time")) {
            return true;
        }
        String at = str(o, field);
        if (at.length() < 10) {
            return false;
        }
        LocalDate day = LocalDate.parse(at.substring(0, 10));
        LocalDate today = LocalDate.now();
        switch (value) {
            case "today":
                return day.equals(today);
            case "week":
                return !day.isBefore(today.with(DayOfWeek.MONDAY)) && !day.isAfter(today);
            case "month":
                return day.getYear() == today.getYear() && day.getMonth() == today.getMonth();
            default:
                String[] range = value.split(",", -1);
                return (range[0].isEmpty() || !day.isBefore(date(range[0])))
                        && (range.length < 2 || range[1].isEmpty() || !day.isAfter(date(range[1])));
        }
    }

    /** "y-m-d" without zero padding, as the app's date pickers write it. */
    static LocalDate date(String ymd) {
        String[] p = ymd.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /**
     * A list request {page, page_size, screening, DataPermId, Search} (or {message_no} for one row) over the orders
     * that `which` admits (and, when scoped, that DataPermId admits), answered as {list:{total, data:[row]}}.
     */
    static JsonObject list(Backend b, Backend.Request r, Predicate<JsonObject> which, boolean scoped) {
        JsonObject q = json(r);
        String one = q.has("message_no") ? q.get("message_no").getAsString() : null;
        String search = q.has("Search") ? q.get("Search").getAsString().trim() : "";
        String scope = q.has("DataPermId") ? q.get("DataPermId").getAsString() : "";
        JsonArray screening = q.has("screening") ? q.getAsJsonArray("screening") : new JsonArray();
        String sort = "create_time";
        boolean asc = false;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!which.test(o) || (one != null ? !str(o, "message_no").equals(one) : scoped && !inScope(b, r, o, scope))) {
                continue;
            }
            boolean keep = search.isEmpty() || str(o, "title").contains(search) || str(o, "message_no").contains(search)
                    || str(mainContact(o), "name").contains(search) || str(mainContact(o), "mobile").contains(search);
            for (JsonElement s : screening) {
                keep &= screened(o, s.getAsJsonArray());
            }
            if (keep) {
                rows.add(o);
            }
        }
        for (JsonElement s : screening) {
            if (s.getAsJsonArray().get(0).getAsString().equals("order")) {
                String v = s.getAsJsonArray().get(2).getAsString();
                asc = v.endsWith("_asc");
                sort = v.replaceAll("_(asc|desc)$", "");
            }
        }
        String key = sort;
        Comparator<JsonObject> by = Comparator.comparing(o -> str(o, key));
        rows.sort(asc ? by : by.reversed());
        int page = q.has("page") ? q.get("page").getAsInt() : 1;
        int size = q.has("page_size") ? q.get("page_size").getAsInt() : 10;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(row(b, rows.get(i)));
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", rows.size());
        list.add("data", data);
        JsonObject d = new JsonObject();
        d.add("list", list);
        return Backend.ok(d);
    }

    /** A list row as the list converters read it. */
    static JsonObject row(Backend b, JsonObject o) {
        JsonObject c = mainContact(o);
        JsonObject w = new JsonObject();
        for (String k : new String[]{"message_no", "s_id", "signed_no", "msg_type_allot", "title", "square", "rent",
                "signed_money", "receipt_money", "total_refund_money", "total_reduction_money", "collect_money",
                "next_follow_content", "next_follow_time", "create_time"}) {
            w.addProperty(k, str(o, k));
        }
        w.addProperty("fs_no", str(o, "fs_no"));
        w.addProperty("shop_category", pathText(b, "shop_category", o.getAsJsonArray("shop_category")));
        w.addProperty("contact_mobile", str(c, "mobile"));
        w.addProperty("is_valid", label(b, "custom_state", o.get("custom_state")));
        w.addProperty("head", agentName(b, o.get("head")));
        w.addProperty("create_user", agentName(b, o.get("create_user")));
        w.addProperty("mobile", str(c, "mobile"));
        w.addProperty("name", str(c, "name"));
        w.addProperty("custom_state", label(b, "custom_state", o.get("custom_state")));
        w.add("allot_user", o.get("allot_user"));
        return w;
    }

    /** The detail as OrderOfTransferDetailResponseConverter reads it (format=text: labels, not values). */
    static JsonObject detail(Backend b, JsonObject o) {
        JsonObject c = mainContact(o);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"message_no", "title", "address", "square", "rent", "charge_money", "note",
                "invalid_reason", "allot_time", "create_time", "service_money", "invest_money"}) {
            d.addProperty(k, str(o, k));
        }
        d.addProperty("shop_category", pathText(b, "shop_category", o.getAsJsonArray("shop_category")));
        d.addProperty("area", pathText(b, "area", o.getAsJsonArray("area")));
        d.addProperty("head", agentName(b, o.get("head")));
        d.addProperty("mobile", str(c, "mobile"));
        d.addProperty("name", str(c, "name"));
        d.addProperty("custom_state", label(b, "custom_state", o.get("custom_state")));
        d.addProperty("cust_state", str(o, "custom_state"));
        d.addProperty("shop_star", label(b, "shop_star", o.get("shop_star")));
        d.addProperty("msg_type", label(b, "msg_type", o.get("msg_type")));
        d.addProperty("msg_source", label(b, "gw_msg_source_hand", o.get("msg_source")));
        d.addProperty("run_status", label(b, "run_status", o.get("run_status")));
        d.addProperty("nearby", label(b, "nearby", o.get("nearby")));
        d.addProperty("vip_drag", o.get("vip_drag").getAsInt());
        JsonObject allot = o.get("allot_user").isJsonNull() ? null : agent(b, o.get("allot_user").getAsString());
        d.addProperty("allot_staff_name", allot == null ? "" : allot.get("staff_name").getAsString());
        d.addProperty("allot_staff_duty", allot == null ? "" : allot.get("staff_duty_name").getAsString());
        d.addProperty("create_user", str(o, "create_user"));
        d.addProperty("create_user_name", agentName(b, o.get("create_user")));
        d.addProperty("money_log_img_num", 15);
        d.add("money_types", Receivables.moneyTypes(b));
        JsonArray areaIds = new JsonArray();
        for (JsonElement id : o.getAsJsonArray("area")) {
            JsonArray one = new JsonArray();
            one.add(id);
            JsonObject a = new JsonObject();
            a.addProperty("id", id.getAsString());
            a.addProperty("label", pathText(b, "area", one));
            areaIds.add(a);
        }
        d.add("area_ids", areaIds);
        return d;
    }

    private static final String[] EDITABLE = {"title", "shop_star", "custom_state", "msg_type", "msg_source",
            "invalid_reason", "run_status", "nearby", "address", "square", "rent", "charge_money", "service_money", "note",
            "invest_money", "vip_drag"};

    /** Sets the order fields the form sends (and the id paths when re-picked). */
    static void edit(JsonObject o, Backend.Request r) {
        for (String k : EDITABLE) {
            if (r.form.containsKey(k)) {
                if (k.equals("vip_drag")) {
                    o.addProperty(k, Integer.parseInt(r.get(k)));
                } else {
                    o.addProperty(k, r.get(k));
                }
            }
        }
        List<String> category = formList(r, "shop_category_path[]");
        if (!category.isEmpty()) {
            o.add("shop_category", ints(category));
        }
        List<String> area = formList(r, "area_path[]");
        if (!area.isEmpty()) {
            o.add("area", ints(area));
        }
    }

    private static JsonArray ints(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(Integer.parseInt(v));
        }
        return a;
    }

    /** A new order of the signed-in staff from the create form (name, mobile, sex, wechat, custom_id = its main contact). */
    static JsonObject create(Backend b, Backend.Request r, String kind, String prefix) {
        String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        int seq = 1;
        for (JsonElement e : b.array("orders")) {
            if (str(e.getAsJsonObject(), "message_no").startsWith(prefix + day)) {
                seq++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("message_no", String.format("%s%s%04d", prefix, day, seq));
        o.addProperty("kind", kind);
        o.addProperty("pool", false);
        o.addProperty("vip_drag", 0);
        o.add("shop_category", new JsonArray());
        o.add("area", new JsonArray());
        edit(o, r);
        o.addProperty("head", me(r));
        o.addProperty("prev_head", "");
        o.addProperty("create_user", me(r));
        o.addProperty("create_time", now());
        o.addProperty("update_time", now());
        o.add("allot_user", JsonNull.INSTANCE);
        for (String k : new String[]{"allot_time", "s_id", "signed_no", "next_follow_time", "next_follow_content"}) {
            o.addProperty(k, "");
        }
        for (String k : new String[]{"signed_money", "receipt_money", "total_refund_money", "total_reduction_money",
                "collect_money"}) {
            o.addProperty(k, "0");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", 1);
        for (String k : new String[]{"name", "mobile", "sex", "wechat", "custom_id"}) {
            c.addProperty(k, r.form.containsKey(k) ? r.get(k) : "");
        }
        JsonArray contacts = new JsonArray();
        contacts.add(c);
        o.add("contacts", contacts);
        o.addProperty("main_contact_id", 1);
        o.add("attachments", new JsonArray());
        b.array("orders").add(o);
        return o;
    }

    /** {message_no:[..], type:"user", staff_number} hands orders to a staff; type "pool" puts them in the resource pool. */
    static JsonObject trans(Backend b, Backend.Request r) {
        JsonObject q = json(r);
        boolean toPool = q.get("type").getAsString().equals("pool");
        String to = toPool ? "" : q.get("staff_number").getAsString();
        if (!toPool && agent(b, to) == null) {
            return Backend.fail(1, "职员不存在");
        }
        for (JsonElement no : q.getAsJsonArray("message_no")) {
            if (find(b, no.getAsString()) == null) {
                return Backend.fail(1, "订单不存在");
            }
        }
        for (JsonElement no : q.getAsJsonArray("message_no")) {
            JsonObject o = find(b, no.getAsString());
            o.addProperty("prev_head", str(o, "head"));
            o.addProperty("head", to);
            o.addProperty("pool", toPool);
        }
        return Backend.ok(toPool ? "已转至资源池" : "转交成功", null);
    }

    /** form message_no: the order goes back to its previous head. */
    static JsonObject back(Backend b, Backend.Request r) {
        JsonObject o = find(b, r.get("message_no"));
        if (o == null) {
            return Backend.fail(1, "订单不存在");
        }
        if (str(o, "prev_head").isEmpty()) {
            return Backend.fail(1, "该订单没有前负责人");
        }
        o.addProperty("head", str(o, "prev_head"));
        o.addProperty("prev_head", "");
        return Backend.ok("回退成功", null);
    }

    /** form message_no, bi_allot_remark: the order goes to its department (msg_type_allot) with the caller as allotter. */
    static JsonObject allot(Backend b, Backend.Request r) {
        JsonObject o = find(b, r.get("message_no"));
        if (o == null) {
            return Backend.fail(1, "订单不存在");
        }
        o.addProperty("allot_user", me(r));
        o.addProperty("allot_time", now());
        o.addProperty("allot_remark", r.get("bi_allot_remark"));
        o.addProperty("prev_head", str(o, "head"));
        o.addProperty("head", "");
        return Backend.ok("已转交至" + str(o, "msg_type_allot"), null);
    }

    static JsonObject findLog(Backend b, String id) {
        for (JsonElement e : b.array("follow_logs")) {
            if (String.valueOf(e.getAsJsonObject().get("id").getAsInt()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** form message_no, page, page_size, [follow_type = follow_status], [follow_user]. */
    static JsonObject followLog(Backend b, Backend.Request r) {
        String no = r.get("message_no");
        List<JsonObject> rows = new ArrayList<>();
        JsonArray users = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : b.array("follow_logs")) {
            JsonObject log = e.getAsJsonObject();
            if (!str(log, "message_no").equals(no)) {
                continue;
            }
            String user = str(log, "follow_user");
            if (!seen.contains(user)) {
                seen.add(user);
                users.add(labelValue(agentName(b, log.get("follow_user")), user));
            }
            if ((r.get("follow_type") == null || r.get("follow_type").equals(str(log, "follow_status")))
                    && (r.get("follow_user") == null || r.get("follow_user").equals(user))) {
                rows.add(log);
            }
        }
        rows.sort(Comparator.comparing((JsonObject l) -> str(l, "follow_time")).reversed());
        int page = Integer.parseInt(r.get("page"));
        int size = Integer.parseInt(r.get("page_size"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            JsonObject w = rows.get(i).deepCopy();
            w.addProperty("staff_name", agentName(b, w.get("follow_user")));
            w.addProperty("staff_picture", "");
            data.add(w);
        }
        JsonArray types = new JsonArray();
        types.add(labelValue("电话跟进", "0"));
        types.add(labelValue("上门拜访", "1"));
        types.add(labelValue("系统记录", "2"));
        JsonObject list = new JsonObject();
        list.add("data", data);
        JsonObject d = new JsonObject();
        d.add("follow_type", types);
        d.add("user_list", users);
        d.add("list", list);
        return Backend.ok(d);
    }

    /** Adds (log null) or edits a follow-up record; a next_follow_time given also plans the order's next follow-up. */
    static JsonObject follow(Backend b, Backend.Request r, JsonObject log) {
        JsonObject o = find(b, r.get("message_no"));
        if (o == null) {
            return Backend.fail(1, "订单不存在");
        }
        if (r.form.containsKey("id") && (log == null || !str(log, "follow_user").equals(me(r)))) {
            return Backend.fail(1, "跟进记录不存在");
        }
        if (log == null) {
            log = new JsonObject();
            log.addProperty("id", nextId(b.array("follow_logs")));
            log.addProperty("message_no", r.get("message_no"));
            log.addProperty("follow_user", me(r));
            log.addProperty("follow_time", now());
            b.array("follow_logs").add(log);
            o.addProperty("update_time", now());
        }
        log.addProperty("follow_content", r.get("follow_content"));
        log.addProperty("follow_status", Integer.parseInt(r.get("follow_status")));
        if (r.form.containsKey("next_follow_time")) {
            o.addProperty("next_follow_time", r.get("next_follow_time"));
        }
        return Backend.ok(r.form.containsKey("id") ? "修改成功" : "跟进成功", null);
    }

    /** multipart message_no + one file: kept with Mine's files (served from Mine.FILES) under a new obj id. */
    static JsonObject upload(Backend b, Backend.Request r) {
        JsonObject o = find(b, r.get("message_no"));
        if (o == null || r.files.isEmpty()) {
            return Backend.fail(1, o == null ? "订单不存在" : "没有文件");
        }
        JsonObject files = b.object("mine").getAsJsonObject("files");
        String obj = String.valueOf(files.size() + 1);
        JsonObject f = new JsonObject();
        f.addProperty("type", "image/jpeg");
        f.addProperty("data", Base64.getEncoder().encodeToString(r.files.values().iterator().next()));
        files.add("order_" + obj + ".jpg", f);
        JsonObject image = new JsonObject();
        image.addProperty("obj", obj);
        image.addProperty("url", Mine.FILES + "order_" + obj + ".jpg");
        o.getAsJsonArray("attachments").add(image);
        return Backend.ok("上传成功", image);
    }

    /** form message_no, obj. */
    static JsonObject deleteImage(Backend b, Backend.Request r) {
        JsonObject o = find(b, r.get("message_no"));
        if (o != null) {
            for (JsonElement e : o.getAsJsonArray("attachments")) {
                if (str(e.getAsJsonObject(), "obj").equals(r.get("obj"))) {
                    o.getAsJsonArray("attachments").remove(e);
                    return Backend.ok("删除成功", null);
                }
            }
        }
        return Backend.fail(1, "图片不存在");
    }
}
