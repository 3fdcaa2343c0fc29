// Part of the backend stand-in (see Backend.java): find-shop clients (new_find_shop). Seeded under "find_shops" and joined
// to Orders' "orders" on the first find-shop call, as records of kind "findshop" whose fs_no equals their message_no, so
// hand over, pool and send back (customer/trans, customer/back, keyed by message_no) work on them as on transfer orders.
// "area" holds the expected areas (area_ids).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class FindShop {

    static final String FINDSHOP = "findshop";

    private FindShop() {
    }

    static void register(Backend b) {
        fs(b, "api/pxs/appbss/new_find_shop/all", r -> {
            JsonObject q = Orders.json(r);
            if (q.has("fs_no")) {
                JsonObject one = new JsonObject();
                one.add("message_no", q.get("fs_no"));
                byte[] body = one.toString().getBytes(StandardCharsets.UTF_8);
                r = new Backend.Request(r.path, r.form, r.files, body, r.contentType, r.account, r.query);
            }
            JsonObject answer = Orders.list(b, r, o -> Orders.kind(o, FINDSHOP) && !Orders.pool(o), true);
            for (JsonElement e : answer.getAsJsonObject("data").getAsJsonObject("list").getAsJsonArray("data")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject o = find(b, row.get("fs_no").getAsString());
                row.addProperty("square", Orders.label(b, "square", o.get("square")));
                row.addProperty("rent", Orders.label(b, "rent", o.get("rent")));
            }
            return Orders.withNulls(answer);
        });
        fs(b, "api/pxs/appbss/new_find_shop/add", r -> {
            JsonObject o = Orders.create(b, r, FINDSHOP, "FS");
            o.addProperty("fs_no", Orders.str(o, "message_no"));
            o.addProperty("msg_type_allot", "");
            o.addProperty("custom_state", "1"); // a new client is 有效客户
            o.add("area", ids(r.get("area_ids")));
            JsonObject answer = Backend.ok("新增找店客户成功", o.get("fs_no"));
            answer.addProperty("code", 300);
            return answer;
        });
        fs(b, "api/pxs/appbss/new_find_shop/upload_fs_pic", r -> {
            Map<String, String> form = new HashMap<>(r.form);
            form.put("message_no", String.valueOf(r.get("fs_no")));
            return Orders.upload(b, new Backend.Request(r.path, form, r.files, r.body, r.contentType, r.account, r.query));
        });
        fs(b, "api/pxs/appbss/new_find_shop/detail", r -> {
            JsonObject o = find(b, r.get("fs_no"));
            if (o == null) {
                return Backend.fail(1, "找店客户不存在");
            }
            JsonObject d = Orders.detail(b, o);
            d.addProperty("square", Orders.label(b, "square", o.get("square")));
            d.addProperty("rent", Orders.label(b, "rent", o.get("rent")));
            d.addProperty("cust_state", Orders.label(b, "custom_state", o.get("custom_state")));
            return Backend.ok(d);
        });
        fs(b, "api/pxs/appbss/new_find_shop/edit", r -> {
            JsonObject o = find(b, r.get("fs_no"));
            if (o == null) {
                return Backend.fail(1, "找店客户不存在");
            }
            Orders.edit(o, r);
            if (r.form.containsKey("area_ids")) {
                o.add("area", ids(r.get("area_ids")));
            }
            return Backend.ok("修改成功", null);
        });
        fs(b, "api/pxs/appbss/new_find_shop/delete", r -> {
            JsonObject o = find(b, Orders.json(r).get("fs_no").getAsString());
            if (o == null) {
                return Backend.fail(1, "找店客户不存在");
            }
            b.array("orders").remove(o);
            return Backend.ok("删除成功", null);
        });

        // contacts: data [{id, name, sex (text), mobile, custom_id (text), wechat, main_contact_id}]
        fs(b, "api/pxs/appbss/new_find_shop/contact_list", r -> {
            JsonObject o = find(b, r.get("fs_no"));
            if (o == null) {
                return Backend.fail(1, "找店客户不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("contacts")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                String sex = Orders.str(c, "sex");
                c.addProperty("sex", sex.equals("1") ? "男" : sex.equals("2") ? "女" : "");
                c.addProperty("custom_id", Orders.label(b, "custom_id", c.get("custom_id")));
                c.add("main_contact_id", o.get("main_contact_id"));
                out.add(c);
            }
            return Backend.ok(out);
        });
        fs(b, "api/pxs/appbss/new_find_shop/contact_add", r -> saveContact(b, r, false));
        fs(b, "api/pxs/appbss/new_find_shop/contact_edit", r -> saveContact(b, r, true));
        fs(b, "api/pxs/appbss/new_find_shop/contact_delete", r -> {
            JsonObject o = find(b, r.get("fs_no"));
            JsonObject c = o == null ? null : Contracts.contact(o, r.get("id"));
            if (c == null) {
                return Backend.fail(1, "联系人不存在");
            }
            if (c.get("id").getAsInt() == o.get("main_contact_id").getAsInt()) {
                return Backend.fail(1, "不能删除主要联系人.");
            }
            o.getAsJsonArray("contacts").remove(c);
            return Backend.ok("删除成功", null);
        });
        fs(b, "api/pxs/appbss/new_find_shop/contact_set_main", r -> {
            JsonObject o = find(b, r.get("fs_no"));
            JsonObject c = o == null ? null : Contracts.contact(o, r.get("id"));
            if (c == null) {
                return Backend.fail(1, "联系人不存在");
            }
            o.add("main_contact_id", c.get("id"));
            return Backend.ok("设置成功", null);
        });
    }

    /** An endpoint that first joins the find-shop seeds to the shared records. */
    private static void fs(Backend b, String path, Backend.Handler h) {
        b.signedIn(path, r -> {
            if (b.state.has("find_shops")) {
                b.array("orders").addAll(b.state.remove("find_shops").getAsJsonArray());
            }
            return h.handle(r);
        });
    }

    static JsonObject find(Backend b, String fsNo) {
        for (JsonElement e : b.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (Orders.kind(o, FINDSHOP) && Orders.str(o, "fs_no").equals(fsNo)) {
                return o;
            }
        }
        return null;
    }

    /** "3,4" as [3,4]. */
    private static JsonArray ids(String csv) {
        JsonArray a = new JsonArray();
        for (String s : String.valueOf(csv).split(",")) {
            if (!s.trim().isEmpty() && !s.equals("null")) {
                a.add(Integer.parseInt(s.trim()));
            }
        }
        return a;
    }

    /** form fs_no, name, mobile, sex, wechat, custom_id? (and id when editing). */
    private static JsonObject saveContact(Backend b, Backend.Request r, boolean edit) {
        JsonObject o = find(b, r.get("fs_no"));
        if (o == null) {
            return Backend.fail(1, "找店客户不存在");
        }
        return Contracts.saveContact(o, r, edit, "修改成功", "添加成功");
    }
}
