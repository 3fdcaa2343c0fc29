// Part of the backend stand-in (see Backend.java): the contacts and contracts of transfer and operation orders.
// Contacts live on Orders' order records ("contacts" [{id, name, mobile, sex 0/1/2, wechat, custom_id}], "main_contact_id").
// State "contracts": [{id, kind, message_no, signed_no, signed_money, service_money, collect_money, is_reduction,
// reduction_money, reduction_no, signed_remark, operate_start, operate_end, create_user, create_time} + transfer: charge_money,
// vip_drag, is_refund, refund_proportion, refund_date; operation: operate_way, operate_plat (values), operate_sys, operate_qr,
// type_rule, checked (approved: changed only through signed_change)]; the order keeps s_id (= contract id), signed_no,
// signed_money, collect_money and its drafted number "draft_signed_no". "op_pricing": the cooperation ways of the quote
// {value, label, price per period} with is_show_rule/is_multiple, and the price of each KA type (type_rule value).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

final class Contracts {

    private Contracts() {
    }

    static void register(Backend b) {
        for (String p : new String[]{"api/pxs/business/msg/", "api/pxs/appbss/op_custom/"}) {
            b.signedIn(p + "contact", r -> contacts(b, r));
            b.signedIn(p + "contact_add", r -> saveContact(b, r, false));
            b.signedIn(p + "contact_edit", r -> saveContact(b, r, true));
            b.signedIn(p + "contact_delete", r -> {
                JsonObject o = Orders.find(b, r.get("message_no"));
                JsonObject c = o == null ? null : contact(o, r.get("id"));
                if (c == null) {
                    return Backend.fail(1, "联系人不存在");
                }
                if (c.get("id").getAsInt() == o.get("main_contact_id").getAsInt()) {
                    return Backend.fail(1, "不能删除主要联系人.");
                }
                o.getAsJsonArray("contacts").remove(c);
                return Backend.ok("删除成功", null);
            });
            b.signedIn(p + "contact_set_main", r -> {
                JsonObject o = Orders.find(b, r.get("message_no"));
                JsonObject c = o == null ? null : contact(o, r.get("id"));
                if (c == null) {
                    return Backend.fail(1, "联系人不存在");
                }
                o.add("main_contact_id", c.get("id"));
                return Backend.ok("设置成功", null);
            });
        }

        // transfer contracts
        b.signedIn("api/pxs/appbss/customer/customer_signed_detail", r -> detail(b, r));
        b.signedIn("api/pxs/appbss/customer/signed_no", r -> number(b, r));
        b.signedIn("api/pxs/appbss/customer/customer_signed_add", r -> {
            JsonObject o = Orders.find(b, r.get("message_no"));
            JsonObject refused = refuseAdd(b, o, r);
            return refused != null ? refused : saveTransfer(b, o, newContract(b, o, r, Orders.TRANSFER), r, "新增合同成功");
        });
        b.signedIn("api/pxs/appbss/customer/customer_signed_edit", r -> {
            JsonObject c = contract(b, r.get("message_no"));
            if (c != null && checkedMoney(b, r.get("message_no"))[0] > 0) {
                return Backend.fail(1, "合同已有审核通过的收款，不可修改.");
            }
            return c == null ? Backend.fail(1, "合同不存在") : saveTransfer(b, Orders.find(b, r.get("message_no")), c, r, "修改合同成功");
        });
        b.signedIn("api/pxs/appbss/customer/customer_signed_change", r -> {
            JsonObject c = contract(b, r.get("message_no"));
            if (!r.account.getAsJsonArray("permission").contains(new JsonPrimitive("api/pxs/appbss/customer/customer_signed_change"))) {
                return Backend.fail(1, "没有变更合同的权限");
            }
            return c == null ? Backend.fail(1, "合同不存在") : saveTransfer(b, Orders.find(b, r.get("message_no")), c, r, "变更合同成功");
        });

        // operation contracts
        b.signedIn("api/pxs/appbss/op_custom/op_signed_detail", r -> detail(b, r));
        b.signedIn("api/pxs/appbss/op_custom/signed_no", r -> number(b, r));
        b.signedIn("api/pxs/appbss/op_custom/op_signed_add", r -> {
            JsonObject o = Orders.find(b, r.get("message_no"));
            JsonObject refused = refuseAdd(b, o, r);
            if (refused != null) {
                return refused;
            }
            JsonObject c = newContract(b, o, r, Orders.OPERATION);
            c.addProperty("checked", false);
            saveOperation(b, o, c, toJson(r));
            return Backend.ok("新增合同成功", null);
        });
        b.signedIn("api/pxs/appbss/op_custom/op_signed_edit", r -> {
            JsonObject c = contract(b, r.get("message_no"));
            if (c == null || !Orders.str(c, "id").equals(r.get("id"))) {
                return Backend.fail(1, "合同不存在");
            }
            if (c.get("checked").getAsBoolean()) {
                return Backend.fail(1, "合同已审核，请变更合同.");
            }
            saveOperation(b, Orders.find(b, r.get("message_no")), c, toJson(r));
            return Backend.ok("修改合同成功", null);
        });
        b.signedIn("api/pxs/appbss/op_custom/signed_money_qr", r -> {
            long money = quote(b, r.get("op_way"), r.get("op_sys"), r.get("op_plat"), r.get("type_rule"));
            if (money <= 0) {
                return Backend.fail(1, "无法计算合同金额，请检查合作方式、周期和运管平台.");
            }
            JsonObject d = new JsonObject();
            d.addProperty("signed_money", money);
            d.addProperty("collect_money", money);
            return Backend.ok(d);
        });
        b.signedIn("api/pxs/appbss/op_custom/log_signed_money", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("receipt_money", String.valueOf(checkedMoney(b, r.get("message_no"))[0]));
            return Backend.ok(d);
        });
        b.signedIn("api/pxs/appbss/op_custom/signed_change", r -> {
            JsonObject q = Orders.json(r);
            JsonObject data = q.getAsJsonObject("signed_data");
            JsonObject log = q.getAsJsonObject("money_log");
            String no = q.get("message_no").getAsString();
            JsonObject c = contract(b, no);
            if (c == null || !Orders.str(c, "id").equals(Orders.str(data, "id"))) {
                return Backend.fail(1, "合同不存在");
            }
            if (!c.get("checked").getAsBoolean()) {
                return Backend.fail(1, "合同未审核，请直接修改合同.");
            }
            if (log.getAsJsonArray("money_array").size() == 0) {
                return Backend.fail(1, "至少需要一项收款");
            }
            saveOperation(b, Orders.find(b, no), c, data);
            JsonObject m = new JsonObject();
            m.addProperty("id", Orders.nextId(b.array("receivables")));
            m.addProperty("message_no", no);
            m.addProperty("money_user", Orders.me(r));
            for (String k : new String[]{"s_id", "money_type", "money_time", "money_remark", "end_pay_date"}) {
                m.addProperty(k, Orders.str(log, k));
            }
            m.addProperty("minus_money", money(Orders.str(log, "minus_money")));
            m.add("money_array", log.getAsJsonArray("money_array"));
            m.add("money_log_img", new JsonArray());
            m.addProperty("status", 0);
            m.addProperty("check_remark", "");
            m.addProperty("update_time", Orders.now());
            b.array("receivables").add(m);
            return Backend.ok("合同变更成功", null);
        });
        b.signedIn("api/sys/asset/get/get_new_way_type", r -> {
            JsonObject p = b.object("op_pricing");
            JsonObject d = new JsonObject();
            d.add("way_list", p.getAsJsonArray("ways"));
            d.add("is_show_rule", p.get("is_show_rule"));
            d.add("is_multiple", p.get("is_multiple"));
            return Backend.ok(d);
        });
    }

    // ---- contacts ----

    static JsonObject contact(JsonObject o, String id) {
        for (JsonElement e : o.getAsJsonArray("contacts")) {
            if (String.valueOf(e.getAsJsonObject().get("id").getAsInt()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** form message_no: data [{id, name, sex (text), mobile, custom_id (text), wechat, main_contact_id}]. */
    static JsonObject contacts(Backend b, Backend.Request r) {
        JsonObject o = Orders.find(b, r.get("message_no"));
        if (o == null) {
            return Backend.fail(1, "订单不存在");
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
    }

    /** form message_no, name, mobile, sex, wechat, custom_id? (and id when editing). */
    static JsonObject saveContact(Backend b, Backend.Request r, boolean edit) {
        JsonObject o = Orders.find(b, r.get("message_no"));
        if (o == null) {
            return Backend.fail(1, "订单不存在");
        }
        return saveContact(o, r, edit, "修改联系人成功", "添加联系人成功");
    }

    /** Adds or edits (by form id) a contact of the record o (an order or a find-shop client). */
    static JsonObject saveContact(JsonObject o, Backend.Request r, boolean edit, String edited, String added) {
        JsonObject c = edit ? contact(o, r.get("id")) : new JsonObject();
        if (c == null) {
            return Backend.fail(1, "联系人不存在");
        }
        if (!edit) {
            c.addProperty("id", Orders.nextId(o.getAsJsonArray("contacts")));
            c.addProperty("custom_id", "");
            o.getAsJsonArray("contacts").add(c);
        }
        for (String k : new String[]{"name", "mobile", "sex", "wechat", "custom_id"}) {
            if (r.form.containsKey(k)) {
                c.addProperty(k, r.get(k));
            }
        }
        return Backend.ok(edit ? edited : added, null);
    }

    /** The form fields as a JSON object (the operation saves read the form and signed_change's signed_data alike). */
    private static JsonObject toJson(Backend.Request r) {
        JsonObject q = new JsonObject();
        r.form.forEach(q::addProperty);
        return q;
    }

    // ---- contracts ----

    /** The order's transfer or operation contract (renewals are contracts of their own kind, see Renewals). */
    static JsonObject contract(Backend b, String messageNo) {
        for (JsonElement e : b.array("contracts")) {
            JsonObject c = e.getAsJsonObject();
            if (Orders.str(c, "message_no").equals(messageNo)
                    && (Orders.str(c, "kind").equals(Orders.TRANSFER) || Orders.str(c, "kind").equals(Orders.OPERATION))) {
                return c;
            }
        }
        return null;
    }

    /** The sums of the order's checked receivables: {money, minus_money}. */
    static long[] checkedMoney(Backend b, String messageNo) {
        long[] sums = new long[2];
        for (JsonElement e : b.array("receivables")) {
            JsonObject m = e.getAsJsonObject();
            if (Orders.str(m, "message_no").equals(messageNo) && m.get("status").getAsInt() == 1) {
                sums[0] += Receivables.money(m);
                sums[1] += m.get("minus_money").getAsLong();
            }
        }
        return sums;
    }

    static long money(String s) {
        return s == null || s.trim().isEmpty() ? 0 : Long.parseLong(s.replace(",", "").trim());
    }

    /** form message_no: the order's contract as ContractOfTransferResponseConverter reads it (code 1: none yet). */
    static JsonObject detail(Backend b, Backend.Request r) {
        JsonObject c = contract(b, r.get("message_no"));
        if (c == null) {
            return Backend.fail(1, Orders.find(b, r.get("message_no")) == null ? "订单不存在" : "暂无合同");
        }
        JsonObject d = c.deepCopy();
        d.remove("checked");
        d.addProperty("s_id", Orders.str(c, "id"));
        long[] checked = checkedMoney(b, r.get("message_no"));
        d.addProperty("check_money", checked[0]);
        d.addProperty("receipt_reduction_money", checked[1]);
        if (Orders.str(c, "kind").equals(Orders.OPERATION)) {
            d.addProperty("operate_plat_id", Orders.str(c, "operate_plat"));
            d.addProperty("operate_plat", Orders.label(b, "op_plat", c.get("operate_plat")));
            d.addProperty("operate_way_id", Orders.str(c, "operate_way"));
            JsonObject way = way(b, Orders.str(c, "operate_way"));
            d.addProperty("operate_way", way == null ? "" : way.get("label").getAsString());
            d.add("is_show_rule", b.object("op_pricing").get("is_show_rule"));
            d.addProperty("signed_button", c.get("checked").getAsBoolean() ? "2" : "1");
        }
        return Backend.ok(d);
    }

    /** form message_no, type: 0 the order's drafted number (drafted now if none), 1 a new one. */
    static JsonObject number(Backend b, Backend.Request r) {
        JsonObject o = Orders.find(b, r.get("message_no"));
        if (o == null) {
            return Backend.fail(1, "订单不存在");
        }
        if (contract(b, r.get("message_no")) != null) {
            return Backend.fail(1, "该订单已签署合同");
        }
        if (!"1".equals(r.get("type")) && !Orders.str(o, "draft_signed_no").isEmpty()) {
            return Backend.ok("success", new JsonPrimitive(Orders.str(o, "draft_signed_no")));
        }
        String prefix = "HT" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        int seq = 0;
        for (JsonElement e : b.array("orders")) {
            seq = Math.max(seq, seq(prefix, Orders.str(e.getAsJsonObject(), "draft_signed_no")));
        }
        for (JsonElement e : b.array("contracts")) {
            seq = Math.max(seq, seq(prefix, Orders.str(e.getAsJsonObject(), "signed_no")));
        }
        String no = String.format("%s%04d", prefix, seq + 1);
        o.addProperty("draft_signed_no", no);
        return Backend.ok("success", new JsonPrimitive(no));
    }

    private static int seq(String prefix, String no) {
        return no.startsWith(prefix) ? Integer.parseInt(no.substring(prefix.length())) : 0;
    }

    /** Why a new contract is refused (null when it may be added). */
    private static JsonObject refuseAdd(Backend b, JsonObject o, Backend.Request r) {
        if (o == null) {
            return Backend.fail(1, "订单不存在");
        }
        if (contract(b, r.get("message_no")) != null) {
            return Backend.fail(1, "该订单已签署合同");
        }
        if (Orders.str(o, "draft_signed_no").isEmpty() || !Orders.str(o, "draft_signed_no").equals(r.get("signed_no"))) {
            return Backend.fail(1, "无效的合同编号，请重新点击获取合同编号。");
        }
        return null;
    }

    private static JsonObject newContract(Backend b, JsonObject o, Backend.Request r, String kind) {
        JsonObject c = new JsonObject();
        c.addProperty("id", Orders.nextId(b.array("contracts")));
        c.addProperty("kind", kind);
        c.addProperty("message_no", r.get("message_no"));
        c.addProperty("signed_no", r.get("signed_no"));
        c.addProperty("create_user", Orders.me(r));
        c.addProperty("create_time", Orders.now());
        o.remove("draft_signed_no");
        return c;
    }

    /**
     * The transfer form: vip_drag (sent for 店铺转让 only, whose fee charge_money prices the service charge from ts_money),
     * else the fee as charge_money or signed_money; operate_start/end, is_reduction + reduction_money/no, is_refund +
     * refund_proportion/date, signed_remark. Adds the contract (new) or changes it, and sets the order's contract totals.
     */
    private static JsonObject saveTransfer(Backend b, JsonObject o, JsonObject c, Backend.Request r, String done) {
        boolean makeOver = r.form.containsKey("vip_drag");
        String fee = r.form.containsKey("charge_money") ? r.get("charge_money") : r.get("signed_money");
        long signed = money(fee);
        if (makeOver) {
            signed = 0;
            for (JsonElement e : b.array("ts_money")) {
                if (e.getAsJsonObject().get("key").getAsLong() <= money(fee)) {
                    signed = e.getAsJsonObject().get("value").getAsLong();
                }
            }
        }
        boolean reduced = "1".equals(r.get("is_reduction"));
        long reduction = reduced ? money(r.get("reduction_money")) : 0;
        if (signed <= 0) {
            return Backend.fail(1, "无效的服务费，请重新设置。");
        }
        if (reduction > signed) {
            return Backend.fail(1, "优惠金额不能大于服务费");
        }
        boolean refund = "1".equals(r.get("is_refund"));
        c.addProperty("charge_money", r.form.containsKey("charge_money") ? fee : "");
        c.addProperty("signed_money", String.valueOf(signed));
        c.addProperty("service_money", String.valueOf(signed));
        c.addProperty("collect_money", String.valueOf(signed - reduction));
        c.addProperty("vip_drag", makeOver ? Integer.parseInt(r.get("vip_drag")) : 0);
        c.addProperty("is_reduction", reduced ? 1 : 0);
        c.addProperty("reduction_money", reduced ? String.valueOf(reduction) : "");
        c.addProperty("reduction_no", reduced && r.get("reduction_no") != null ? r.get("reduction_no") : "");
        c.addProperty("is_refund", refund ? 1 : 0);
        c.addProperty("refund_proportion", refund && r.get("refund_proportion") != null ? r.get("refund_proportion") : "");
        c.addProperty("refund_date", refund && r.get("refund_date") != null ? r.get("refund_date") : "");
        for (String k : new String[]{"operate_start", "operate_end", "signed_remark"}) {
            c.addProperty(k, r.get(k) == null ? "" : r.get(k));
        }
        if (!b.array("contracts").contains(c)) {
            b.array("contracts").add(c);
        }
        if (makeOver) {
            o.addProperty("vip_drag", c.get("vip_drag").getAsInt());
        }
        totals(o, c);
        return Backend.ok(done, null);
    }

    private static void totals(JsonObject o, JsonObject c) {
        o.addProperty("s_id", Orders.str(c, "id"));
        o.addProperty("signed_no", Orders.str(c, "signed_no"));
        o.addProperty("signed_money", Orders.str(c, "signed_money"));
        o.addProperty("collect_money", Orders.str(c, "collect_money"));
    }

    /**
     * The operation fields (form of op_signed_add/edit, or signed_change's signed_data): operate_way, operate_sys,
     * operate_start/end, operate_qr, type_rule, operate_plat, signed_money, is_reduction + reduction_money, signed_remark.
     */
    private static void saveOperation(Backend b, JsonObject o, JsonObject c, JsonObject q) {
        for (String k : new String[]{"operate_way", "operate_sys", "operate_start", "operate_end", "operate_plat",
                "signed_remark"}) {
            c.addProperty(k, Orders.str(q, k));
        }
        c.addProperty("operate_qr", q.has("operate_qr") ? Orders.str(q, "operate_qr") : "0");
        c.addProperty("type_rule", q.has("type_rule") ? Orders.str(q, "type_rule") : "0");
        long signed = money(Orders.str(q, "signed_money"));
        boolean reduced = "1".equals(Orders.str(q, "is_reduction"));
        long reduction = reduced ? money(Orders.str(q, "reduction_money")) : 0;
        c.addProperty("signed_money", String.valueOf(signed));
        c.addProperty("service_money", String.valueOf(signed));
        c.addProperty("is_reduction", reduced ? 1 : 0);
        c.addProperty("reduction_money", reduced ? String.valueOf(reduction) : "");
        c.addProperty("collect_money", String.valueOf(signed - reduction));
        if (!b.array("contracts").contains(c)) {
            b.array("contracts").add(c);
        }
        totals(o, c);
    }

    static JsonObject way(Backend b, String value) {
        for (JsonElement e : b.object("op_pricing").getAsJsonArray("ways")) {
            if (e.getAsJsonObject().get("value").getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The quote: the way's price per period times the period, plus the chosen KA types of a yearly way (0: can't price). */
    static long quote(Backend b, String wayValue, String period, String plat, String typeRule) {
        JsonObject way = way(b, String.valueOf(wayValue));
        if (way == null || Orders.label(b, "op_plat", plat == null ? null : new JsonPrimitive(plat)).isEmpty()
                || period == null || !period.trim().matches("[0-9]+")) {
            return 0;
        }
        long money = way.get("price").getAsLong() * Long.parseLong(period.trim());
        JsonObject ka = b.object("op_pricing").getAsJsonObject("type_rule");
        if (way.get("label").getAsString().contains("年") && typeRule != null) {
            for (String t : typeRule.split(",")) {
                if (ka.has(t.trim())) {
                    money += ka.get(t.trim()).getAsLong();
                }
            }
        }
        return money;
    }
}
