// Part of the backend stand-in (see Backend.java): renewals of operation orders. A renew customer is an operation
// order with a signed operation contract (its base, ren 0, in Contracts' "contracts"); each renewal is a record there
// too: {id, kind "renewal", message_no, base (base id), ren (1, 2, ...), signed_no "XF…", the operation contract
// fields}. A renewal's receivables are Receivables' records with signed_id (the renewal id); the others are the base's.
// The renewal screens name their money types by "ren_money_types" (全款 1, 定金 2, 尾款 3), not by money_types.
// Seeds "ren_orders", "ren_contracts", "ren_receivables" (and Operation's) join the shared records on a call here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class Renewals {

    private static final String RENEWAL = "renewal";
    private static final String[] STATUS = {"已退回", "待审核", "已审核"};
    private static final String[][] SEEDS = {{"op_orders", "orders"}, {"op_follow_logs", "follow_logs"},
            {"ren_orders", "orders"}, {"ren_contracts", "contracts"}, {"ren_receivables", "receivables"}};
    private static final String P = "api/pxs/appbss/renewal/";

    private Renewals() {
    }

    static void register(Backend b) {
        ren(b, P + "renewalList", r -> {
            // dataPermId 0/1/2 (我的/团队/所有) are Orders' scopes 1/2/3
            String scope = String.valueOf(Integer.parseInt(r.get("dataPermId")) + 1);
            String one = r.get("message_no") == null ? "" : r.get("message_no");
            List<JsonObject> rows = customers(b, r.get("search"),
                    o -> one.isEmpty() ? Orders.inScope(b, r, o, scope) : Orders.str(o, "message_no").equals(one));
            JsonObject d = new JsonObject();
            d.add("list", page(b, rows, Integer.parseInt(r.get("page")), 10));
            return Backend.ok(d);
        });
        ren(b, P + "mobileSearchRenewalUser", r -> Backend.ok(page(b, customers(b, r.get("search"), o -> true),
                Integer.parseInt(r.get("page")), Integer.parseInt(r.get("page_size")))));
        ren(b, P + "ren_charge_money", r -> {
            // the renewal fee of each cooperation way: {id: way, value: price per period, text: way label}
            JsonArray a = new JsonArray();
            for (JsonElement e : b.object("op_pricing").getAsJsonArray("ways")) {
                JsonObject m = new JsonObject();
                m.add("id", e.getAsJsonObject().get("value"));
                m.add("value", e.getAsJsonObject().get("price"));
                m.add("text", e.getAsJsonObject().get("label"));
                a.add(m);
            }
            return Backend.ok(a);
        });
        ren(b, P + "ren_detail", r -> {
            JsonObject o = Orders.find(b, r.get("message_no"));
            String ren = r.get("ren_id") == null ? "" : r.get("ren_id");
            if (o == null || base(b, r.get("message_no")) == null
                    || !ren.isEmpty() && contract(b, r.get("message_no"), ren) == null) {
                return Backend.fail(1, "续费客户不存在");
            }
            JsonObject d = Orders.detail(b, o);
            d.addProperty("msg_type", Orders.label(b, "op_msg_type", o.get("msg_type")));
            return Backend.ok(d);
        });
        ren(b, P + "ren_signed_all", r -> {
            if (Orders.find(b, r.get("message_no")) == null) {
                return Backend.fail(1, "订单不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonObject c : chain(b, r.get("message_no"))) {
                out.add(message(b, c));
            }
            return Backend.ok(out);
        });
        ren(b, "api/pxs/appbss/op_custom/renewal_signed_no", r -> {
            JsonObject o = Orders.find(b, r.get("message_no"));
            JsonObject base = base(b, r.get("message_no"));
            if (o == null || base == null || !Orders.str(base, "id").equals(r.get("signed_no"))) {
                return Backend.fail(1, "合同不存在");
            }
            String prefix = "XF" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
            int seq = 0;
            for (JsonElement e : b.array("contracts")) {
                seq = Math.max(seq, seq(prefix, Orders.str(e.getAsJsonObject(), "signed_no")));
            }
            for (JsonElement e : b.array("orders")) {
                seq = Math.max(seq, seq(prefix, Orders.str(e.getAsJsonObject(), "draft_ren_no")));
            }
            o.addProperty("draft_ren_no", String.format("%s%04d", prefix, seq + 1));
            return Backend.ok("success", o.get("draft_ren_no"));
        });
        ren(b, P + "ren_signed_detail", r -> {
            JsonObject c = contract(b, r.get("message_no"), r.get("signed_id"));
            return c == null ? Backend.fail(1, "合同不存在") : Backend.ok(detail(b, c));
        });
        ren(b, P + "ren_signed_add", r -> save(b, r, false));
        ren(b, P + "ren_signed_edit", r -> save(b, r, true));
        ren(b, P + "ren_signed_delete", r -> {
            JsonObject c = contract(b, r.get("message_no"), r.get("signed_id"));
            if (c == null || !Orders.str(c, "kind").equals(RENEWAL)) {
                return Backend.fail(1, c == null ? "续费合同不存在" : "原合同不可删除");
            }
            if (paid(b, c)[0] > 0) {
                return Backend.fail(1, "已有审核通过的收款，不可删除");
            }
            b.array("contracts").remove(c);
            for (JsonObject m : logs(b, c)) {
                b.array("receivables").remove(m);
            }
            return Backend.ok("删除成功", null);
        });
        ren(b, P + "ren_money_all", r -> {
            JsonObject c = contract(b, r.get("message_no"), r.get("signed_id"));
            return c == null ? Backend.fail(1, "合同不存在") : Backend.ok(receivables(b, c));
        });
        ren(b, P + "ren_money_detail", r -> moneyDetail(b, r));
        ren(b, P + "ren_money_add", r -> saveMoney(b, r, false));
        ren(b, P + "ren_money_edit", r -> saveMoney(b, r, true));
        ren(b, P + "ren_money_delete", r -> Receivables.delete(b, r));
    }

    /** An endpoint that first joins the seeds named in SEEDS to the shared records. */
    private static void ren(Backend b, String path, Backend.Handler h) {
        b.signedIn(path, r -> {
            for (String[] s : SEEDS) {
                if (b.state.has(s[0])) {
                    b.array(s[1]).addAll(b.state.remove(s[0]).getAsJsonArray());
                }
            }
            return h.handle(r);
        });
    }

    private static int seq(String prefix, String no) {
        return no.startsWith(prefix) ? Integer.parseInt(no.substring(prefix.length())) : 0;
    }

    /** The order's signed operation contract (null if none). */
    static JsonObject base(Backend b, String messageNo) {
        for (JsonElement e : b.array("contracts")) {
            JsonObject c = e.getAsJsonObject();
            if (Orders.str(c, "message_no").equals(messageNo) && Orders.str(c, "kind").equals(Orders.OPERATION)) {
                return c;
            }
        }
        return null;
    }

    /** The order's base contract or renewal with that id. */
    static JsonObject contract(Backend b, String messageNo, String id) {
        for (JsonObject c : chain(b, messageNo)) {
            if (Orders.str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The base contract and its renewals, in order (empty when not signed). */
    static List<JsonObject> chain(Backend b, String messageNo) {
        List<JsonObject> cs = new ArrayList<>();
        JsonObject base = base(b, messageNo);
        if (base == null) {
            return cs;
        }
        cs.add(base);
        for (JsonElement e : b.array("contracts")) {
            JsonObject c = e.getAsJsonObject();
            if (Orders.str(c, "kind").equals(RENEWAL) && Orders.str(c, "message_no").equals(messageNo)) {
                cs.add(c);
            }
        }
        cs.sort(Comparator.comparingInt(c -> c.has("ren") ? c.get("ren").getAsInt() : 0));
        return cs;
    }

    /** The receivables of a base contract (those without signed_id) or of a renewal, oldest first. */
    static List<JsonObject> logs(Backend b, JsonObject c) {
        String of = Orders.str(c, "kind").equals(RENEWAL) ? Orders.str(c, "id") : "";
        List<JsonObject> ms = new ArrayList<>();
        for (JsonElement e : b.array("receivables")) {
            JsonObject m = e.getAsJsonObject();
            if (Orders.str(m, "message_no").equals(Orders.str(c, "message_no"))
                    && Orders.str(m, "signed_id").equals(of)) {
                ms.add(m);
            }
        }
        return ms;
    }

    /** The sums of the contract's checked receivables: {money, minus_money}. */
    static long[] paid(Backend b, JsonObject c) {
        long[] sums = new long[2];
        for (JsonObject m : logs(b, c)) {
            if (m.get("status").getAsInt() == 1) {
                sums[0] += Receivables.money(m);
                sums[1] += m.get("minus_money").getAsLong();
            }
        }
        return sums;
    }

    private static String typeLabel(Backend b, String value) {
        for (JsonElement e : b.array("ren_money_types")) {
            if (Orders.str(e.getAsJsonObject(), "value").equals(value)) {
                return e.getAsJsonObject().get("label").getAsString();
            }
        }
        return "";
    }

    // ---- renew customers ----

    /** The renew customers matching the search (title, number, main contact's name or mobile), due first. */
    private static List<JsonObject> customers(Backend b, String search, Predicate<JsonObject> which) {
        String s = search == null ? "" : search.trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject c = Orders.mainContact(o);
            if (Orders.kind(o, Orders.OPERATION) && !Orders.pool(o) && base(b, Orders.str(o, "message_no")) != null
                    && which.test(o) && (Orders.str(o, "title").contains(s) || Orders.str(o, "message_no").contains(s)
                    || Orders.str(c, "name").contains(s) || Orders.str(c, "mobile").contains(s))) {
                rows.add(row(b, o));
            }
        }
        rows.sort(Comparator.comparing(w -> w.get("cycle_e").getAsString()));
        return rows;
    }

    private static JsonObject row(Backend b, JsonObject o) {
        List<JsonObject> cs = chain(b, Orders.str(o, "message_no"));
        JsonObject last = cs.get(cs.size() - 1);
        JsonObject c = Orders.mainContact(o);
        JsonObject w = new JsonObject();
        for (String k : new String[]{"message_no", "title", "address"}) {
            w.addProperty(k, Orders.str(o, k));
        }
        w.addProperty("name", Orders.str(c, "name"));
        w.addProperty("mobile", Orders.str(c, "mobile"));
        w.addProperty("area", Orders.pathText(b, "area", o.getAsJsonArray("area")));
        w.addProperty("allot_user", Orders.agentName(b, o.get("allot_user")));
        w.addProperty("follow_stage", Orders.label(b, "follow_stage", o.get("follow_stage")));
        w.addProperty("signed_id", Orders.str(cs.get(0), "id"));
        w.addProperty("s_id", Orders.str(cs.get(0), "id"));
        w.addProperty("renewal_id", cs.size() > 1 ? Orders.str(last, "id") : "");
        w.addProperty("cycle_e", Orders.str(last, "operate_end"));
        String end = Orders.str(last, "operate_end");
        w.addProperty("due", end.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), Orders.date(end)));
        return w;
    }

    private static JsonObject page(Backend b, List<JsonObject> rows, int page, int size) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(rows.get(i));
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", rows.size());
        list.addProperty("per_page", size);
        list.addProperty("current_page", String.valueOf(page));
        list.addProperty("last_page", Math.max(1, (rows.size() + size - 1) / size));
        list.add("data", data);
        return list;
    }

    // ---- renewal contracts ----

    /** A contract as RenewMessage reads it (ints as numbers). */
    private static JsonObject message(Backend b, JsonObject c) {
        long[] paid = paid(b, c);
        long collect = Contracts.money(Orders.str(c, "collect_money"));
        List<JsonObject> ms = logs(b, c);
        JsonObject m = new JsonObject();
        m.addProperty("message_no", Orders.str(c, "message_no"));
        m.addProperty("signed_id", Orders.str(c, "id"));
        m.addProperty("signed_no", Orders.str(c, "signed_no"));
        m.addProperty("ren", c.has("ren") ? c.get("ren").getAsInt() : 0);
        m.addProperty("signed_money", Contracts.money(Orders.str(c, "signed_money")));
        m.addProperty("charge_money", Contracts.money(Orders.str(c, "signed_money")));
        m.addProperty("collect_money", collect);
        m.addProperty("is_reduction", c.get("is_reduction").getAsInt());
        m.addProperty("reduction_money", Contracts.money(Orders.str(c, "reduction_money")));
        m.addProperty("receipt_money", paid[0]);
        m.addProperty("total_reduction_money", paid[1]);
        m.addProperty("is_receipt_done", collect > 0 && paid[0] + paid[1] >= collect ? 1 : 0);
        m.addProperty("operate_start", Orders.str(c, "operate_start"));
        m.addProperty("operate_end", Orders.str(c, "operate_end"));
        m.addProperty("cycle_s", Orders.str(c, "operate_start"));
        m.addProperty("cycle_e", Orders.str(c, "operate_end"));
        m.addProperty("signedRemark", Orders.str(c, "signed_remark"));
        m.addProperty("money_log_id", ms.isEmpty() ? "" : Orders.str(ms.get(0), "id"));
        return m;
    }

    /** A contract as ContractOfTransferResponseConverter reads an operation contract. */
    private static JsonObject detail(Backend b, JsonObject c) {
        JsonObject d = c.deepCopy();
        d.remove("checked");
        d.addProperty("s_id", Orders.str(c, "id"));
        d.addProperty("operate_plat_id", Orders.str(c, "operate_plat"));
        d.addProperty("operate_plat", Orders.label(b, "op_plat", c.get("operate_plat")));
        d.addProperty("operate_way_id", Orders.str(c, "operate_way"));
        JsonObject way = Contracts.way(b, Orders.str(c, "operate_way"));
        d.addProperty("operate_way", way == null ? "" : way.get("label").getAsString());
        d.add("is_show_rule", b.object("op_pricing").get("is_show_rule"));
        return d;
    }

    /**
     * JSON {message_no, signed_data {signed_no, operate_way, operate_sys, operate_start, operate_end, operate_qr?,
     * operate_plat, signed_money, is_reduction, reduction_money?, signed_remark?}, money_log {money_time, money_type,
     * money_remark, end_pay_date, minus_money, money_array}}; editing also names signed_id and money_log_id.
     */
    private static JsonObject save(Backend b, Backend.Request r, boolean edit) {
        JsonObject q = Orders.json(r);
        String no = Orders.str(q, "message_no");
        JsonObject data = q.getAsJsonObject("signed_data");
        JsonObject log = q.getAsJsonObject("money_log");
        JsonObject o = Orders.find(b, no);
        if (o == null || base(b, no) == null) {
            return Backend.fail(1, "该订单尚未签署合同");
        }
        JsonObject c = edit ? contract(b, no, Orders.str(q, "signed_id")) : new JsonObject();
        JsonObject m = edit ? Receivables.find(b, no, Orders.str(q, "money_log_id")) : null;
        if (edit && (c == null || !Orders.str(c, "kind").equals(RENEWAL) || m == null || !logs(b, c).contains(m))) {
            return Backend.fail(1, "续费合同不存在");
        }
        if (edit && paid(b, c)[0] > 0) {
            return Backend.fail(1, "续费已有审核通过的收款，不可修改.");
        }
        String draft = Orders.str(o, "draft_ren_no");
        if (!edit && (draft.isEmpty() || !draft.equals(Orders.str(data, "signed_no")))) {
            return Backend.fail(1, "无效的合同编号，请重新点击获取合同编号。");
        }
        long signed = Contracts.money(Orders.str(data, "signed_money"));
        boolean reduced = "1".equals(Orders.str(data, "is_reduction"));
        long reduction = reduced ? Contracts.money(Orders.str(data, "reduction_money")) : 0;
        if (signed <= 0 || reduction > signed) {
            return Backend.fail(1, signed <= 0 ? "请获取合同金额" : "优惠金额不能大于合同金额");
        }
        String refused = refuse(b, log);
        if (refused != null) {
            return Backend.fail(1, refused);
        }
        if (!edit) {
            List<JsonObject> cs = chain(b, no);
            c.addProperty("id", Orders.nextId(b.array("contracts")));
            c.addProperty("kind", RENEWAL);
            c.addProperty("message_no", no);
            c.add("base", cs.get(0).get("id"));
            JsonObject last = cs.get(cs.size() - 1);
            c.addProperty("ren", last.has("ren") ? last.get("ren").getAsInt() + 1 : 1);
            c.addProperty("signed_no", Orders.str(data, "signed_no"));
            c.addProperty("create_user", Orders.me(r));
            c.addProperty("create_time", Orders.now());
            b.array("contracts").add(c);
            o.remove("draft_ren_no");
            m = newLog(b, r, no, c);
        }
        for (String k : new String[]{"operate_way", "operate_sys", "operate_start", "operate_end", "operate_plat",
                "signed_remark"}) {
            c.addProperty(k, Orders.str(data, k));
        }
        c.addProperty("operate_qr", data.has("operate_qr") ? Orders.str(data, "operate_qr") : "0");
        c.addProperty("type_rule", data.has("type_rule") ? Orders.str(data, "type_rule") : "0");
        c.addProperty("signed_money", String.valueOf(signed));
        c.addProperty("service_money", String.valueOf(signed));
        c.addProperty("is_reduction", reduced ? 1 : 0);
        c.addProperty("reduction_money", reduced ? String.valueOf(reduction) : "");
        c.addProperty("collect_money", String.valueOf(signed - reduction));
        fill(m, log);
        return Backend.ok(edit ? "修改续费成功" : "续费成功", null);
    }

    // ---- renewal receivables ----

    /** Why a receivable body {money_array, money_type, ...} is refused (null when it may be saved). */
    private static String refuse(Backend b, JsonObject q) {
        if (!q.has("money_array") || q.getAsJsonArray("money_array").size() == 0) {
            return "至少需要一项收款";
        }
        return typeLabel(b, Orders.str(q, "money_type")).isEmpty() ? "无效的收款类型" : null;
    }

    private static JsonObject newLog(Backend b, Backend.Request r, String no, JsonObject c) {
        JsonObject m = new JsonObject();
        m.addProperty("id", Orders.nextId(b.array("receivables")));
        m.addProperty("message_no", no);
        m.addProperty("s_id", "");
        if (Orders.str(c, "kind").equals(RENEWAL)) {
            m.addProperty("signed_id", Orders.str(c, "id"));
        }
        m.addProperty("money_user", Orders.me(r));
        m.add("money_log_img", new JsonArray());
        b.array("receivables").add(m);
        return m;
    }

    private static void fill(JsonObject m, JsonObject q) {
        for (String k : new String[]{"money_type", "money_time", "money_remark", "end_pay_date"}) {
            m.addProperty(k, Orders.str(q, k));
        }
        m.addProperty("minus_money", Contracts.money(Orders.str(q, "minus_money")));
        m.add("money_array", q.getAsJsonArray("money_array"));
        m.addProperty("status", 0);
        m.addProperty("check_remark", "");
        m.addProperty("update_time", Orders.now());
    }

    /** raw JSON {message_no, money_array, money_remark, money_type, signed_id, ren, money_time, minus_money, ...}. */
    private static JsonObject saveMoney(Backend b, Backend.Request r, boolean edit) {
        JsonObject q = Orders.json(r);
        String no = Orders.str(q, "message_no");
        JsonObject c = contract(b, no, Orders.str(q, "signed_id"));
        JsonObject m = edit ? Receivables.find(b, no, Orders.str(q, "id")) : null;
        if (c == null || edit && (m == null || !logs(b, c).contains(m))) {
            return Backend.fail(1, c == null ? "合同不存在" : "收款不存在");
        }
        if (edit && m.get("status").getAsInt() == 1) {
            return Backend.fail(1, "已审核的收款不可修改");
        }
        String refused = refuse(b, q);
        if (refused != null) {
            return Backend.fail(1, refused);
        }
        fill(edit ? m : newLog(b, r, no, c), q);
        return Backend.ok(edit ? "修改收款成功" : "新增收款成功", null);
    }

    /** A contract's receivables as ReceivableListData reads them, newest first, with the totals of the checked ones. */
    private static JsonObject receivables(Backend b, JsonObject c) {
        long[] paid = paid(b, c);
        long collect = Contracts.money(Orders.str(c, "collect_money"));
        JsonArray list = new JsonArray();
        for (JsonObject m : logs(b, c)) {
            int status = m.get("status").getAsInt();
            JsonObject w = new JsonObject();
            w.add("id", m.get("id"));
            w.addProperty("message_no", Orders.str(m, "message_no"));
            w.addProperty("money_type", typeLabel(b, Orders.str(m, "money_type")));
            w.addProperty("money_user", Orders.agentName(b, m.get("money_user")));
            for (String k : new String[]{"money_time", "end_pay_date", "money_remark", "check_remark", "update_time"}) {
                w.addProperty(k, Orders.str(m, k));
            }
            w.add("minus_money", m.get("minus_money"));
            w.addProperty("money", Receivables.money(m));
            w.addProperty("money_is_check", STATUS[status + 1]);
            w.addProperty("money_is_check_origin", status);
            w.addProperty("ren", c.has("ren") ? c.get("ren").getAsInt() : 0);
            w.addProperty("signed_no", Orders.str(c, "signed_no"));
            w.addProperty("signed_money", Contracts.money(Orders.str(c, "signed_money")));
            w.add("money_array", items(b, m, true));
            list.add(w);
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newest.add(list.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("signed_money", Contracts.money(Orders.str(c, "signed_money")));
        d.addProperty("collect_money", collect);
        d.addProperty("receipt_money", paid[0]);
        d.addProperty("total_reduction_money", paid[1]);
        d.addProperty("pay_off", collect > 0 && paid[0] + paid[1] >= collect ? 1 : 0);
        d.add("list", newest);
        return d;
    }

    /** money_array as the app shows it: pay_type the label (and pay_type_origin its value when asked). */
    private static JsonArray items(Backend b, JsonObject m, boolean origin) {
        JsonArray items = new JsonArray();
        for (JsonElement i : m.getAsJsonArray("money_array")) {
            JsonObject item = new JsonObject();
            item.addProperty("pay_type", Orders.label(b, "pay_type", i.getAsJsonObject().get("pay_type")));
            if (origin) {
                item.add("pay_type_origin", i.getAsJsonObject().get("pay_type"));
            }
            item.addProperty("money", i.getAsJsonObject().get("money").getAsLong());
            items.add(item);
        }
        return items;
    }

    /** form message_no, id: the renewal money types and, given an id, that receivable with its contract's totals. */
    private static JsonObject moneyDetail(Backend b, Backend.Request r) {
        JsonObject o = Orders.find(b, r.get("message_no"));
        String id = r.get("id") == null ? "" : r.get("id");
        JsonObject m = o == null ? null : Receivables.find(b, r.get("message_no"), id);
        if (o == null || !id.isEmpty() && m == null) {
            return Backend.fail(1, o == null ? "订单不存在" : "收款不存在");
        }
        JsonObject d = new JsonObject();
        for (String k : new String[]{"message_no", "title", "address"}) {
            d.addProperty(k, Orders.str(o, k));
        }
        d.addProperty("name", Orders.str(Orders.mainContact(o), "name"));
        d.addProperty("mobile", Orders.str(Orders.mainContact(o), "mobile"));
        d.add("money_types", b.array("ren_money_types"));
        JsonObject c = m == null ? null : Orders.str(m, "signed_id").isEmpty() ? base(b, r.get("message_no"))
                : contract(b, r.get("message_no"), Orders.str(m, "signed_id"));
        if (c != null) {
            d.addProperty("collect_money", Contracts.money(Orders.str(c, "collect_money")));
            d.addProperty("receipt_money", paid(b, c)[0]);
            d.addProperty("signed_no", Orders.str(c, "signed_no"));
            d.addProperty("money_type", typeLabel(b, Orders.str(m, "money_type")));
            for (String k : new String[]{"money_time", "end_pay_date", "money_remark"}) {
                d.addProperty(k, Orders.str(m, k));
            }
            d.add("money_array", items(b, m, false));
        }
        return Backend.ok(d);
    }
}
