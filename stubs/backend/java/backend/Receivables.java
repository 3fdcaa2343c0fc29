// Part of the backend stand-in (see Backend.java): the receivables of transfer and operation orders, their photos, and the
// ad text and attachments of an order.
// State: "receivables" [{id, message_no, s_id, money_type (a money_types value), money_time, end_pay_date, minus_money,
// money_remark, money_array [{pay_type (a dicts.pay_type value), money}], money_log_img [obj], money_user (staff number),
// status (0 waiting for check, 1 checked, -1 sent back), check_remark, update_time}], "money_types" [{id, parent_id, label,
// value[, refund]}] (those without refund are the types a new receivable may take), "money_log_files" {obj: {type, data
// (base64), message_no[, deleted]}} (the kept photos, served from GET money_log_img?obj=). Records with a signed_id are
// a renewal's (Renewals.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;

final class Receivables {

    private static final String[] STATUS = {"已退回", "待审核", "已审核"};

    private Receivables() {
    }

    static void register(Backend b) {
        b.signedIn("api/pxs/appbss/customer/cust_money_log_all", r -> list(b, r));
        b.signedIn("api/pxs/appbss/op_custom/op_money_log_all", r -> list(b, r));
        b.signedIn("api/pxs/appbss/customer/cust_money_log_add", r -> save(b, r, false));
        b.signedIn("api/pxs/appbss/op_custom/op_money_log_add", r -> save(b, r, false));
        b.signedIn("api/pxs/appbss/customer/cust_money_log_edit", r -> save(b, r, true));
        b.signedIn("api/pxs/appbss/op_custom/op_money_log_edit", r -> save(b, r, true));
        b.signedIn("api/pxs/appbss/customer/cust_money_log_delete", r -> delete(b, r));
        b.signedIn("api/pxs/appbss/op_custom/op_money_log_delete", r -> delete(b, r));
        b.signedIn("api/pxs/appbss/customer/upload_money_log_img", r -> upload(b, r));
        b.signedIn("api/pxs/appbss/customer/del_money_log_img", r -> deleteImage(b, r));
        b.open("money_log_img", r -> {
            JsonObject f = b.object("money_log_files").getAsJsonObject(String.valueOf(r.get("obj")));
            return f == null ? Backend.fail(1, "文件不存在")
                    : Backend.raw(Base64.getDecoder().decode(f.get("data").getAsString()), f.get("type").getAsString());
        });

        // ad text and attachments (customer/adAtta, upStorePic and deStorePic are Orders')
        b.signedIn("api/pxs/appbss/customer/addAdAtta", r -> {
            JsonObject o = Orders.find(b, r.get("message_no"));
            if (o == null) {
                return Backend.fail(1, "订单不存在");
            }
            o.addProperty("ad", r.form.containsKey("ad") ? r.get("ad") : "");
            return Backend.ok("广告词已保存", null);
        });
        b.signedIn("api/pxs/appbss/op_custom/adAtta", r -> {
            JsonObject o = Orders.find(b, r.get("message_no"));
            if (o == null) {
                return Backend.fail(1, "订单不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("ad", Orders.str(o, "ad"));
            d.addProperty("image_num", 15);
            d.add("attachment", o.getAsJsonArray("attachments"));
            return Backend.ok(d);
        });
    }

    /** The types a new receivable may take, as the order details answer them in "money_types". */
    static JsonArray moneyTypes(Backend b) {
        JsonArray a = new JsonArray();
        for (JsonElement e : b.array("money_types")) {
            if (!e.getAsJsonObject().has("refund")) {
                a.add(e);
            }
        }
        return a;
    }

    static JsonObject find(Backend b, String messageNo, String id) {
        for (JsonElement e : b.array("receivables")) {
            JsonObject m = e.getAsJsonObject();
            if (Orders.str(m, "message_no").equals(messageNo) && Orders.str(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    static long money(JsonObject m) {
        long sum = 0;
        for (JsonElement e : m.getAsJsonArray("money_array")) {
            sum += e.getAsJsonObject().get("money").getAsLong();
        }
        return sum;
    }

    private static String typeLabel(Backend b, String value) {
        for (JsonElement e : b.array("money_types")) {
            if (Orders.str(e.getAsJsonObject(), "value").equals(value)) {
                return e.getAsJsonObject().get("label").getAsString();
            }
        }
        return "";
    }

    private static String url(String obj) {
        return "https://api.example/money_log_img?obj=" + obj;
    }

    /** form message_no: the order's own receivables, newest first, with the totals of the checked ones. */
    static JsonObject list(Backend b, Backend.Request r) {
        JsonObject o = Orders.find(b, r.get("message_no"));
        if (o == null) {
            return Backend.fail(1, "订单不存在");
        }
        JsonArray list = new JsonArray();
        long received = 0;
        long reduced = 0;
        for (JsonElement e : b.array("receivables")) {
            JsonObject m = e.getAsJsonObject();
            if (!Orders.str(m, "message_no").equals(r.get("message_no")) || !Orders.str(m, "signed_id").isEmpty()) {
                continue; // a renewal's receivables are listed with the renewal
            }
            int status = m.get("status").getAsInt();
            if (status == 1) {
                received += money(m);
                reduced += m.get("minus_money").getAsLong();
            }
            JsonObject w = new JsonObject();
            w.addProperty("id", m.get("id").getAsInt());
            w.addProperty("money_is_check_origin", status);
            w.addProperty("money_is_check", STATUS[status + 1]);
            w.addProperty("money", String.valueOf(money(m)));
            w.addProperty("money_type", typeLabel(b, Orders.str(m, "money_type")));
            w.addProperty("money_user", Orders.agentName(b, m.get("money_user")));
            for (String k : new String[]{"update_time", "money_remark", "check_remark", "minus_money", "money_time",
                    "end_pay_date"}) {
                w.addProperty(k, Orders.str(m, k));
            }
            JsonArray items = new JsonArray();
            for (JsonElement i : m.getAsJsonArray("money_array")) {
                JsonObject item = new JsonObject();
                item.addProperty("pay_type", Orders.label(b, "pay_type", i.getAsJsonObject().get("pay_type")));
                item.add("money", i.getAsJsonObject().get("money"));
                items.add(item);
            }
            w.add("money_array", items);
            JsonArray images = new JsonArray();
            for (JsonElement obj : m.getAsJsonArray("money_log_img")) {
                JsonObject image = new JsonObject();
                image.add("obj", obj);
                image.addProperty("url", url(obj.getAsString()));
                images.add(image);
            }
            w.add("money_log_img", images);
            list.add(w);
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newest.add(list.get(i));
        }
        long signed = Long.parseLong(Orders.str(o, "signed_money").isEmpty() ? "0" : Orders.str(o, "signed_money"));
        JsonObject d = new JsonObject();
        d.addProperty("signed_money", String.valueOf(signed));
        d.addProperty("receipt_money", String.valueOf(received));
        d.addProperty("total_reduction_money", String.valueOf(reduced));
        d.addProperty("pay_off", signed > 0 && received + reduced >= signed ? 1 : 0);
        d.addProperty("collect_money", Orders.str(o, "collect_money"));
        d.add("list", newest);
        return Backend.ok(d);
    }

    /** JSON {message_no, money_array, money_remark, money_type, money_time, minus_money, money_log_img[, end_pay_date][, s_id][, id]}. */
    static JsonObject save(Backend b, Backend.Request r, boolean edit) {
        JsonObject q = Orders.json(r);
        String no = q.get("message_no").getAsString();
        if (Orders.find(b, no) == null) {
            return Backend.fail(1, "订单不存在");
        }
        if (q.getAsJsonArray("money_array").size() == 0) {
            return Backend.fail(1, "至少需要一项收款");
        }
        String minus = q.get("minus_money").getAsString();
        long minusMoney = minus.isEmpty() ? 0 : Long.parseLong(minus);
        JsonObject m;
        if (edit) {
            m = find(b, no, q.get("id").getAsString());
            if (m == null || m.get("status").getAsInt() == 1) {
                return Backend.fail(1, m == null ? "收款不存在" : "已审核的收款不可修改");
            }
        } else {
            m = new JsonObject();
            m.addProperty("id", Orders.nextId(b.array("receivables")));
            m.addProperty("message_no", no);
            m.addProperty("money_user", Orders.me(r));
            b.array("receivables").add(m);
        }
        for (String k : new String[]{"money_type", "money_time", "money_remark", "end_pay_date", "s_id"}) {
            if (q.has(k) || !edit) {
                m.addProperty(k, q.has(k) ? q.get(k).getAsString() : "");
            }
        }
        m.addProperty("minus_money", minusMoney);
        m.add("money_array", q.getAsJsonArray("money_array"));
        JsonArray images = new JsonArray();
        for (JsonElement obj : q.getAsJsonArray("money_log_img")) {
            JsonObject f = b.object("money_log_files").getAsJsonObject(obj.getAsString());
            if (f != null && !f.has("deleted") && f.get("message_no").getAsString().equals(no)) {
                images.add(obj);
            }
        }
        m.add("money_log_img", images);
        m.addProperty("status", 0);
        m.addProperty("check_remark", "");
        m.addProperty("update_time", Orders.now());
        return Backend.ok(edit ? "修改收款成功" : "新增收款成功", null);
    }

    /** form message_no, id: a receivable not yet checked. */
    static JsonObject delete(Backend b, Backend.Request r) {
        JsonObject m = find(b, r.get("message_no"), r.get("id"));
        if (m == null || m.get("status").getAsInt() == 1) {
            return Backend.fail(1, m == null ? "收款不存在" : "已审核的收款不可删除");
        }
        b.array("receivables").remove(m);
        return Backend.ok("删除成功", null);
    }

    /** multipart message_no + one file: kept under a new obj. */
    static Object upload(Backend b, Backend.Request r) {
        if (Orders.find(b, r.get("message_no")) == null || r.files.isEmpty()) {
            return Backend.fail(1, r.files.isEmpty() ? "没有文件" : "订单不存在");
        }
        byte[] file = r.files.values().iterator().next();
        JsonObject files = b.object("money_log_files");
        String obj = String.valueOf(files.size() + 1);
        JsonObject f = new JsonObject();
        f.addProperty("type", file.length > 3 && file[1] == 'P' && file[2] == 'N' ? "image/png" : "image/jpeg");
        f.addProperty("data", Base64.getEncoder().encodeToString(file));
        f.addProperty("message_no", r.get("message_no"));
        files.add(obj, f);
        JsonObject image = new JsonObject();
        image.addProperty("obj", obj);
        image.addProperty("url", url(obj));
        return Backend.ok("上传成功", image);
    }

    /** form message_no, obj: the photo leaves its receivable and is kept no more. */
    static JsonObject deleteImage(Backend b, Backend.Request r) {
        JsonObject f = b.object("money_log_files").getAsJsonObject(String.valueOf(r.get("obj")));
        if (f == null || f.has("deleted") || !f.get("message_no").getAsString().equals(r.get("message_no"))) {
            return Backend.fail(1, "图片不存在");
        }
        f.addProperty("deleted", true);
        for (JsonElement e : b.array("receivables")) {
            e.getAsJsonObject().getAsJsonArray("money_log_img").remove(new JsonPrimitive(r.get("obj")));
        }
        return Backend.ok("删除成功", null);
    }
}
