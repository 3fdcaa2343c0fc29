// Part of the backend stand-in (see Backend.java): statistics and commissions. Every figure is summed from the
// records under "statistics" (receipts and transfers per staff member, staff per branch); a record's date is
// "m" months before the current one, day "d", so the screens that open on this month have data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Statistics {

    private Statistics() {
    }

    static void register(Backend b) {
        // One staff member's month: target and result, the dispatched receipts by type, the apprentices
        b.signedIn("api/pxs/appbss/bv/performance", r -> {
            JsonObject staff = staff(b, r.get("staff_number"));
            if (staff == null) {
                return Backend.fail(1, "没有该员工");
            }
            String no = staff.get("staff_number").getAsString();
            List<JsonObject> mine = receipts(b, r.get("month"), x -> no.equals(str(x, "staff_number")));
            long aim = staff.get("aim").getAsLong();
            long done = sum(mine, "check");
            JsonObject percent = new JsonObject();
            percent.addProperty("aim_name", "目标业绩");
            percent.addProperty("aim", aim);
            percent.addProperty("ts_name", "已完成");
            percent.addProperty("ts", done);
            percent.addProperty("pre", aim == 0 ? 0 : (double) done / aim);
            JsonArray dispatch = new JsonArray();
            for (JsonElement e : b.object("statistics").getAsJsonArray("types")) {
                JsonObject t = e.getAsJsonObject();
                List<JsonObject> of = filter(mine, x -> "gw".equals(str(x, "source")) && x.get("type_id").equals(t.get("value")));
                dispatch.add(item(str(t, "label"), sum(of, "money"), t.get("logo_id").getAsInt(), t.get("value").getAsInt()));
            }
            dispatch.add(item("退款", sum(filter(mine, x -> "gw".equals(str(x, "source"))), "refund"), 4, 0));
            List<JsonObject> pupils = pupils(b, no);
            long pupilCheck = 0;
            for (JsonObject p : pupils) {
                pupilCheck += sum(receipts(b, r.get("month"), x -> str(p, "staff_number").equals(str(x, "staff_number"))), "check");
            }
            JsonArray apprentice = new JsonArray();
            apprentice.add(item("徒弟核算", pupilCheck, 9, 0));
            apprentice.add(item("徒弟提成", pupilCheck * staff.get("pupil_rate").getAsLong() / 100, 10, 0));
            JsonArray lists = new JsonArray();
            lists.add(group("派单业绩", "yes", dispatch));
            lists.add(group("徒弟业绩", pupils.isEmpty() ? "no" : "yes", apprentice));
            JsonObject d = new JsonObject();
            d.add("percent", percent);
            d.add("lists", lists);
            return Backend.ok(d);
        });
        // The receivable types (one tab each) and one staff member's receipts of a type and source
        b.signedIn("api/pxs/appbss/bv/type", r -> {
            JsonArray lists = new JsonArray();
            for (JsonElement e : b.object("statistics").getAsJsonArray("types")) {
                JsonObject t = new JsonObject();
                t.add("label", e.getAsJsonObject().get("label"));
                t.add("value", e.getAsJsonObject().get("value"));
                lists.add(t);
            }
            JsonObject d = new JsonObject();
            d.add("lists", lists);
            return Backend.ok(d);
        });
        b.signedIn("api/pxs/appbss/bv/performance_detail", r -> {
            String search = r.get("search") == null ? "" : r.get("search");
            JsonObject type = null;
            for (JsonElement e : b.object("statistics").getAsJsonArray("types")) {
                if (str(e.getAsJsonObject(), "value").equals(r.get("type_id"))) {
                    type = e.getAsJsonObject();
                }
            }
            if (type == null) {
                return Backend.fail(1, "没有该类型");
            }
            boolean hideTc = type.get("hide_tc").getAsBoolean();
            List<JsonObject> rows = receipts(b, r.get("month"), x -> str(x, "staff_number").equals(r.get("staff_number"))
                    && str(x, "source").equals(r.get("type_name")) && str(x, "type_id").equals(r.get("type_id"))
                    && str(x, "title").contains(search));
            rows.sort(Comparator.comparing((JsonObject x) -> date(x)).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject x : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("money_time", date(x).toString());
                o.add("title", x.get("title"));
                long refund = x.get("refund").getAsLong();
                o.addProperty("money", refund > 0 ? "-" + money(refund) : money(x.get("money").getAsLong()));
                o.add("message_no", x.get("message_no"));
                o.add("signed_money", x.get("signed_money"));
                o.add("tc_qr", x.get("tc_qr"));
                o.add("jump", x.get("kind"));
                o.add("s_id", x.get("s_id"));
                o.addProperty("hide_tc", hideTc);
                out.add(o);
            }
            return Backend.ok(out);
        });
        // A master's apprentices in a month, by checked amount
        b.signedIn("api/pxs/appbss/bv/st_detail", r -> {
            JsonObject master = staff(b, r.get("staff_number"));
            if (master == null) {
                return Backend.fail(1, "没有该员工");
            }
            long rate = master.get("pupil_rate").getAsLong();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : pupils(b, str(master, "staff_number"))) {
                List<JsonObject> of = receipts(b, r.get("month"), x -> str(p, "staff_number").equals(str(x, "staff_number")));
                JsonObject o = new JsonObject();
                o.add("pupil_name", p.get("staff_name"));
                o.addProperty("check", sum(of, "check"));
                o.addProperty("pr_money", money(sum(of, "money")));
                o.addProperty("tc_qr", rate + "%");
                o.addProperty("tc_money_mon", money(sum(of, "check") * rate / 100));
                rows.add(o);
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("check").getAsLong()).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject o : rows) {
                o.addProperty("check_money", money(o.remove("check").getAsLong()));
                out.add(o);
            }
            return Backend.ok(out);
        });
        // The company's brief report over a range of days (time[] = first, last)
        b.signedIn("api/pxs/appbss/bv/overall_report", r -> {
            List<String> time = values(r.text(), "time[]");
            if (time.size() != 2) {
                return Backend.fail(1, "请选择时间");
            }
            LocalDate from = LocalDate.parse(time.get(0));
            LocalDate to = LocalDate.parse(time.get(1));
            List<JsonObject> in = new ArrayList<>();
            for (JsonElement e : b.object("statistics").getAsJsonArray("receipts")) {
                LocalDate d = date(e.getAsJsonObject());
                if (!d.isBefore(from) && !d.isAfter(to)) {
                    in.add(e.getAsJsonObject());
                }
            }
            int deals = 0;
            for (JsonElement e : b.object("statistics").getAsJsonArray("transfers")) {
                LocalDate d = date(e.getAsJsonObject());
                if (!d.isBefore(from) && !d.isAfter(to) && isDeal(e.getAsJsonObject())) {
                    deals++;
                }
            }
            JsonArray lists = new JsonArray();
            lists.add(brief("收款笔数", filter(in, x -> x.get("money").getAsLong() > 0).size()));
            lists.add(brief("收款金额", sum(in, "money")));
            lists.add(brief("核算业绩", sum(in, "check")));
            lists.add(brief("退款笔数", filter(in, x -> x.get("refund").getAsLong() > 0).size()));
            lists.add(brief("退款金额", sum(in, "refund")));
            lists.add(brief("成交单数", deals));
            JsonObject list = new JsonObject();
            list.add("lists", lists);
            JsonObject d = new JsonObject();
            d.add("list", list);
            return Backend.ok(d);
        });
        // Every branch's month, ranked by received amount
        b.signedIn("api/pxs/appbss/bv/overall", r -> {
            String month = r.get("month");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.object("statistics").getAsJsonArray("branches")) {
                JsonObject br = e.getAsJsonObject();
                List<JsonObject> of = receipts(b, month, x -> branchOf(b, x) == br.get("branch_id").getAsInt());
                JsonObject o = amounts(of);
                o.add("branch_id", br.get("branch_id"));
                o.add("name", br.get("name"));
                o.add("branch_name", br.get("name"));
                o.addProperty("aim_money", money(br.get("aim").getAsLong()));
                o.addProperty("pre", percent(sum(of, "check"), br.get("aim").getAsLong()));
                o.addProperty("sort", sum(of, "money"));
                rows.add(o);
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("sort").getAsLong()).reversed());
            JsonArray money = new JsonArray();
            for (JsonObject o : rows) {
                o.remove("sort");
                money.add(o);
            }
            JsonObject pre = new JsonObject();
            pre.add("percent", companyPercent(b, month));
            JsonObject list = new JsonObject();
            list.add("pre", pre);
            list.add("field", fields("分公司", "name", "收款业绩", "total_money", "收款占比", "total_per",
                    "核算业绩", "check_money", "核算占比", "check_per", "退款业绩", "total_money_refund"));
            list.add("money", money);
            JsonObject d = new JsonObject();
            d.add("list", list);
            return Backend.ok(d);
        });
        // The company's month as the achieving-rate card shows it (one entry)
        b.signedIn("api/pxs/appbss/bv/completion_rate", r -> {
            JsonArray percent = new JsonArray();
            percent.add(companyPercent(b, r.get("month")));
            JsonObject d = new JsonObject();
            d.add("percent", percent);
            return Backend.ok(d);
        });
        // One branch's staff in a month, ranked by received amount, a page at a time
        b.signedIn("api/pxs/appbss/bv/company_staff", r -> {
            String month = r.get("month");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.object("statistics").getAsJsonArray("staff")) {
                JsonObject s = e.getAsJsonObject();
                if (!str(s, "branch_id").equals(r.get("branch"))) {
                    continue;
                }
                rows.add(staffRow(b, s, month));
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("sort").getAsLong()).reversed());
            int page = Integer.parseInt(r.get("page"));
            int size = Integer.parseInt(r.get("page_size"));
            JsonArray money = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                rows.get(i).remove("sort");
                money.add(rows.get(i));
            }
            JsonObject list = new JsonObject();
            list.add("field", fields("姓名", "staff_name", "总收款", "total_money", "总核算", "check_money",
                    "总退款", "total_money_refund"));
            list.add("money", money);
            JsonObject d = new JsonObject();
            d.add("list", list);
            return Backend.ok(d);
        });
        // Every staff member's month, ranked by received amount
        b.signedIn("api/pxs/appbss/bv/ranking_list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.object("statistics").getAsJsonArray("staff")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject o = staffRow(b, s, r.get("month"));
                o.addProperty("company_name", branchName(b, s.get("branch_id").getAsInt()));
                rows.add(o);
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("sort").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject o : rows) {
                o.remove("sort");
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("field", fields("姓名", "staff_name", "分公司", "company_name", "收款业绩", "total_money",
                    "核算业绩", "check_money", "退款业绩", "total_money_refund"));
            d.add("list", list);
            return Backend.ok(d);
        });
        // A month day by day (all, transfer "turn" or operation "operate" receipts): every day for the
        // chart, the days with receipts for the table with the change on the day before
        b.signedIn("api/pxs/appbss/bv/day_chart", r -> {
            String kind = "turn".equals(r.get("option")) ? "ts" : "operate".equals(r.get("option")) ? "op" : null;
            String month = r.get("month");
            List<JsonObject> of = receipts(b, month, x -> kind == null || kind.equals(str(x, "kind")));
            LocalDate first = LocalDate.parse(month + "-01");
            JsonArray draw = new JsonArray();
            JsonArray list = new JsonArray();
            long before = 0;
            for (int day = 1; day <= first.lengthOfMonth(); day++) {
                LocalDate d = first.withDayOfMonth(day);
                List<JsonObject> that = filter(of, x -> date(x).equals(d));
                JsonObject o = new JsonObject();
                o.addProperty("date", d.toString().substring(5));
                o.addProperty("total_money", String.valueOf(sum(that, "money")));
                o.addProperty("total_money_refund", String.valueOf(sum(that, "refund")));
                o.addProperty("total_money_refund_true", String.valueOf(filter(that, x -> x.get("refund").getAsLong() > 0).size()));
                o.addProperty("check_money", String.valueOf(sum(that, "check")));
                draw.add(o);
                if (!that.isEmpty()) {
                    JsonObject t = o.deepCopy();
                    t.addProperty("pre", change(sum(that, "money"), before));
                    list.add(t);
                }
                before = sum(that, "money");
            }
            JsonObject d = new JsonObject();
            d.add("draw", draw);
            d.add("list", list);
            return Backend.ok(d);
        });
        // A month's transfers day by day, by follow stage (non-VIP) and by outcome (VIP)
        b.signedIn("api/pxs/appbss/bv_count/getTsStatistics", r -> {
            Map<LocalDate, List<JsonObject>> days = new java.util.TreeMap<>();
            boolean vip = false;
            for (JsonElement e : b.object("statistics").getAsJsonArray("transfers")) {
                JsonObject t = e.getAsJsonObject();
                if (date(t).toString().startsWith(r.get("month") + "-")) {
                    days.computeIfAbsent(date(t), k -> new ArrayList<>()).add(t);
                    vip |= t.get("vip").getAsBoolean();
                }
            }
            JsonArray draw = new JsonArray();
            long success = 0;
            long vipSuccess = 0;
            for (Map.Entry<LocalDate, List<JsonObject>> day : days.entrySet()) {
                JsonObject no = new JsonObject();
                JsonObject v = new JsonObject();
                for (JsonObject o : new JsonObject[]{no, v}) {
                    o.addProperty("date", day.getKey().toString());
                    o.addProperty("short_date", day.getKey().toString().substring(5));
                }
                for (int stage = 8; stage <= 13; stage++) {
                    String s = String.valueOf(stage);
                    no.addProperty("follow_stage_" + stage,
                            filter(day.getValue(), x -> !x.get("vip").getAsBoolean() && str(x, "stage").equals(s)).size());
                }
                no.addProperty("follow_status", 1);
                v.addProperty("vip_suc_done", filter(day.getValue(), x -> "suc".equals(str(x, "stage"))).size());
                v.addProperty("vip_fal_done", filter(day.getValue(), x -> "fal".equals(str(x, "stage"))).size());
                no.addProperty("huanbi", change(no.get("follow_stage_8").getAsLong(), success));
                v.addProperty("huanbi", change(v.get("vip_suc_done").getAsLong(), vipSuccess));
                success = no.get("follow_stage_8").getAsLong();
                vipSuccess = v.get("vip_suc_done").getAsLong();
                JsonObject o = new JsonObject();
                o.add("no_vip", no);
                o.add("vip", v);
                draw.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("is_show_vip", vip);
            d.add("draw", draw);
            return Backend.ok(d);
        });
        // The companies, and the deals of a company (0: all) in a range of months by source
        b.signedIn("api/pxs/appbss/bv/get_company", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.object("statistics").getAsJsonArray("branches")) {
                JsonObject o = new JsonObject();
                o.add("label", e.getAsJsonObject().get("name"));
                o.addProperty("value", str(e.getAsJsonObject(), "branch_id"));
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.signedIn("api/pxs/appbss/bv/deal_source", r -> {
            List<String> months = values(r.query, "month[]");
            String org = r.get("org") == null ? "0" : r.get("org");
            Map<String, Integer> bySource = new LinkedHashMap<>();
            for (JsonElement e : b.object("statistics").getAsJsonArray("transfers")) {
                JsonObject t = e.getAsJsonObject();
                String month = date(t).toString().substring(0, 7);
                boolean inRange = months.size() < 2 || (month.compareTo(months.get(0)) >= 0 && month.compareTo(months.get(1)) <= 0);
                boolean ofOrg = "0".equals(org) || org.equals(String.valueOf(branchOf(b, t)));
                if (inRange && ofOrg && isDeal(t)) {
                    bySource.merge(str(t, "source"), 1, Integer::sum);
                }
            }
            List<Map.Entry<String, Integer>> sorted = new ArrayList<>(bySource.entrySet());
            sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> s : sorted) {
                JsonObject o = new JsonObject();
                o.addProperty("lable", s.getKey());
                o.addProperty("deal_count", String.valueOf(s.getValue()));
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            d.add("field", fields("成交来源", "lable", "成交单数", "deal_count"));
            return Backend.ok(d);
        });
    }

    // ---- the records ----

    static LocalDate date(JsonObject x) {
        return LocalDate.now().withDayOfMonth(1).minusMonths(x.get("m").getAsLong()).withDayOfMonth(x.get("d").getAsInt());
    }

    /** The receipts of a month (yyyy-MM) that the filter keeps. */
    static List<JsonObject> receipts(Backend b, String month, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.object("statistics").getAsJsonArray("receipts")) {
            JsonObject x = e.getAsJsonObject();
            if (month != null && date(x).toString().startsWith(month + "-") && keep.test(x)) {
                out.add(x);
            }
        }
        return out;
    }

    static List<JsonObject> filter(List<JsonObject> in, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : in) {
            if (keep.test(x)) {
                out.add(x);
            }
        }
        return out;
    }

    static long sum(List<JsonObject> in, String field) {
        long s = 0;
        for (JsonObject x : in) {
            s += x.get(field).getAsLong();
        }
        return s;
    }

    static JsonObject staff(Backend b, String number) {
        for (JsonElement e : b.object("statistics").getAsJsonArray("staff")) {
            if (str(e.getAsJsonObject(), "staff_number").equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static List<JsonObject> pupils(Backend b, String master) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.object("statistics").getAsJsonArray("staff")) {
            if (str(e.getAsJsonObject(), "master").equals(master)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static int branchOf(Backend b, JsonObject record) {
        JsonObject s = staff(b, str(record, "staff_number"));
        return s == null ? 0 : s.get("branch_id").getAsInt();
    }

    static String branchName(Backend b, int branchId) {
        for (JsonElement e : b.object("statistics").getAsJsonArray("branches")) {
            if (e.getAsJsonObject().get("branch_id").getAsInt() == branchId) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** A deal: a transfer that succeeded, or one whose deposit was paid and the deal made. */
    static boolean isDeal(JsonObject t) {
        String stage = str(t, "stage");
        return "8".equals(stage) || "11".equals(stage) || "suc".equals(stage);
    }

    // ---- the answers ----

    /** A staff member's month: received, checked and refunded in all, by transfer (tc_) and by operation (op_). */
    static JsonObject staffRow(Backend b, JsonObject s, String month) {
        List<JsonObject> of = receipts(b, month, x -> str(s, "staff_number").equals(str(x, "staff_number")));
        JsonObject o = amounts(of);
        for (String k : new String[]{"staff_name", "staff_number", "level_name", "staff_work_status", "staff_hiredate"}) {
            o.add(k, s.get(k));
        }
        o.addProperty("aim_money", money(s.get("aim").getAsLong()));
        o.addProperty("pre", percent(sum(of, "check"), s.get("aim").getAsLong()));
        o.addProperty("sort", sum(of, "money"));
        return o;
    }

    /** The company's month: every branch's target against what its staff checked. */
    static JsonObject companyPercent(Backend b, String month) {
        long aim = 0;
        long done = 0;
        for (JsonElement e : b.object("statistics").getAsJsonArray("branches")) {
            JsonObject br = e.getAsJsonObject();
            aim += br.get("aim").getAsLong();
            done += sum(receipts(b, month, x -> branchOf(b, x) == br.get("branch_id").getAsInt()), "check");
        }
        JsonObject pct = new JsonObject();
        pct.addProperty("aim_name", "目标业绩");
        pct.addProperty("aim", money(aim));
        pct.addProperty("ts_name", "已完成");
        pct.addProperty("ts", money(done));
        pct.addProperty("pre", aim == 0 ? 0 : (double) done / aim);
        return pct;
    }

    static JsonObject amounts(List<JsonObject> of) {
        JsonObject o = new JsonObject();
        o.addProperty("total_money", money(sum(of, "money")));
        o.addProperty("check_money", money(sum(of, "check")));
        o.addProperty("total_money_refund", money(sum(of, "refund")));
        for (String kind : new String[]{"ts", "op"}) {
            List<JsonObject> k = filter(of, x -> kind.equals(str(x, "kind")));
            String p = kind.equals("ts") ? "tc_" : "op_";
            o.addProperty(p + "total", money(sum(k, "money")));
            o.addProperty(p + "check", money(sum(k, "check")));
            o.addProperty(p + "refund", money(sum(k, "refund")));
        }
        return o;
    }

    static JsonObject item(String name, long money, int logo, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("money", money);
        o.addProperty("logo_id", logo);
        o.addProperty("type_id", type);
        return o;
    }

    static JsonObject group(String title, String isShow, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("is_show", isShow);
        o.add("list", list);
        return o;
    }

    static JsonObject brief(String name, long num) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("num", String.valueOf(num));
        return o;
    }

    /** The table columns: label, field name, label, field name, ... */
    static JsonArray fields(String... pairs) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < pairs.length; i += 2) {
            JsonObject o = new JsonObject();
            o.addProperty("label", pairs[i]);
            o.addProperty("value", pairs[i + 1]);
            out.add(o);
        }
        return out;
    }

    /** Amounts as the server writes them: thousands commas, no decimals. */
    static String money(long yuan) {
        return new DecimalFormat("#,##0").format(yuan);
    }

    static String percent(long part, long whole) {
        return whole == 0 ? "0%" : new DecimalFormat("0.##").format(part * 100.0 / whole) + "%";
    }

    /** The change against the value before, "-" when there was none. */
    static String change(long now, long before) {
        return before == 0 ? "-" : percent(now - before, before);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Every value of a field sent more than once (name[]=a&name[]=b) in a query or form body. */
    static List<String> values(String text, String name) {
        List<String> out = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                out.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
