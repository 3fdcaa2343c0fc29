package nortalix.puxiansheng.com.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nortalix.puxiansheng.com.start.AppTest;

public class StatisticsTest extends AppTest {

    /** Role 0 sees their own month: target, result, dispatched receipts by type, apprentices. */
    @Test
    public void ownMonth() {
        // With this one permission removed from the account, the statistics home shows the
        // signed-in person's own month instead of the company pie.
        signInWithout("api/pxs/appbss/bv/overall");
        host.tap("statistics");
        assertEquals("目标业绩：30000", text("targetTitle"));
        assertEquals("已完成：46000", text("resultTitle"));
        assertEquals(Arrays.asList("定金 20000", "转让费 15000", "服务费 6000", "退款 5000"), grid("currentPerformanceListView"));
        // These totals follow from the apprentice table: 10,000 + 7,000 = 17,000 checked, and 500
        // + 350 = 850 commission, each at 5%.
        assertEquals(Arrays.asList("徒弟核算 17000", "徒弟提成 850"), grid("refundListView"));
    }

    /** From the staff ranking, a ranking row opens that staff member's month. */
    @Test
    public void anotherStaffMembersMonth() {
        signIn();
        host.tap("statistics").tap("f2");
        // Indices are zero-based, so (1, 1) is the second column of the second ranked row, which
        // is 李四 here.
        tapCell("smartTable", 1, 1);
        assertEquals("PerformanceStatisticsActivity", top());
        assertEquals("李四个人业绩", text("titleBarTv"));
        assertEquals("已完成：37000", text("resultTitle"));
        assertEquals(Arrays.asList("定金 0", "转让费 30000", "服务费 9000", "退款 0"), grid("currentPerformanceListView"));
    }

    /** A type opens its tab of receipts, newest first; the search keeps the matching shops. */
    @Test
    public void receiptsOfAType() {
        signInWithout("api/pxs/appbss/bv/overall");
        host.tap("statistics").tap("定金");
        assertEquals("ReceivableStatisticsActivity", top());
        // Rows are in date order, newest first, so day 20 comes before day 3; the refund of 5,000
        // shows as a negative amount in the same tab.
        assertEquals(Arrays.asList(
                Arrays.asList(day(20), "宽窄巷子茶馆", "-5,000", "8%"),
                Arrays.asList(day(3), "春熙路火锅店", "20,000", "8%")), rows("table"));
        host.type("et_search", "火锅");
        ((android.widget.EditText) host.find("et_search")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        assertEquals(Arrays.asList(Arrays.asList(day(3), "春熙路火锅店", "20,000", "8%")), rows("table"));
    }

    /** The apprentices' month, best first, with the master's share. */
    @Test
    public void apprenticesMonth() {
        signInWithout("api/pxs/appbss/bv/overall");
        host.tap("statistics").tap("徒弟核算");
        assertEquals("ApprenticePerformanceActivity", top());
        assertEquals(Arrays.asList(
                Arrays.asList("1", "赵六", "10,000", "12,000", "5%", "500"),
                Arrays.asList("2", "孙七", "7,000", "7,000", "5%", "350")), rows("table"));
    }

    /** Role 2 sees every branch's share of the month, the company's achieving rate and a brief report over the chosen days. */
    @Test
    public void companyHome() {
        signIn();
        host.tap("statistics");
        // Each slice is a branch's share of received money: 88,000, 37,000 and 7,000 of 132,000
        // give 66.67, 28.03 and 5.3. Together they make 100, so 其他 is 0.
        assertEquals(Arrays.asList("成都一部 66.67", "成都二部 28.03", "绵阳一部 5.3", "其他 0.0"), slices());
        assertEquals("目标业绩：170,000", text("textView"));
        assertEquals("已完成：120,000", text("textView1"));
        // The ring's private `percent` field is read by reflection. 120,000 of 170,000 is 70.59%,
        // and the field holds 70, so the fraction is not rounded up.
        assertEquals(70, (int) org.robolectric.util.ReflectionHelpers.getField(host.find("circlePercentageView"), "percent"));
        // The brief report covers the days picked here, the 1st to the 28th of the current month.
        pickDay("startDateTv", "1");
        pickDay("selectDateTv", "28");
        assertEquals(Arrays.asList("收款笔数 9", "收款金额 132000", "核算业绩 120000", "退款笔数 2", "退款金额 8000", "成交单数 5"),
                grid("briefingView"));
    }

    /** With nothing received or checked in the month, every branch's slice is empty and 其他 takes the whole pie. */
    @Test
    public void companyHomeWithNothingReceived() {
        // Both money and check are zeroed before sign-in, so the first load of the home already
        // sees an empty month.
        for (JsonElement e : backend.state.getAsJsonObject("statistics").getAsJsonArray("receipts")) {
            e.getAsJsonObject().addProperty("money", 0);
            e.getAsJsonObject().addProperty("check", 0);
        }
        signIn();
        host.tap("statistics");
        assertEquals(Arrays.asList("成都一部 0.0", "成都二部 0.0", "绵阳一部 0.0", "其他 100.0"), slices());
    }

    /** The branch ranking as chart and table; a branch opens its staff, full screen the chart. */
    @Test
    public void branchRanking() throws Exception {
        signIn();
        host.tap("statistics").tap("f9");
        // The received share uses 132,000 as the whole, and the checked share uses 120,000:
        // 83,000, 30,000 and 7,000 give 69.17%, 25.0% and 5.83%.
        assertEquals(Arrays.asList(
                Arrays.asList("1", "成都一部", "88,000", "66.67%", "83,000", "69.17%", "5,000"),
                Arrays.asList("2", "成都二部", "37,000", "28.03%", "30,000", "25.0%", "3,000"),
                Arrays.asList("3", "绵阳一部", "7,000", "5.3%", "7,000", "5.83%", "0")), rows("table"));
        JSONObject bars = option("company_chart");
        assertEquals("[\"成都一部\",\"成都二部\",\"绵阳一部\"]", bars.getJSONArray("yAxis").getJSONObject(0).getString("data"));
        // The series holds the received amounts as strings, in the same rank order as the y-axis
        // names.
        assertEquals("[\"88000\",\"37000\",\"7000\"]", bars.getJSONArray("series").getJSONObject(0).getString("data"));
        // Row 1 of the ranking is 成都二部, so its branch page opens with 37,000 received.
        tapCell("table", 1, 1);
        assertEquals("FilialeRataActivity", top());
        assertEquals("成都二部分公司业绩", text("tpl_txt_content"));
        assertEquals("37,000", text("textView"));
        assertEquals("王五", rows("table").get(0).get(1));
        // Back returns to the branch ranking, where the full-screen button lives.
        host.back();
        host.tap("bt_full");
        assertEquals("FullRankingChartActivity", top());
        assertEquals("[\"88000\",\"37000\",\"7000\"]", option("horizontal_bar_chart").getJSONArray("series").getJSONObject(0).getString("data"));
    }

    /** The achieving-rate card opens the same branch table through its data binding. */
    @Test
    public void achievingRate() {
        signIn();
        host.tap("statistics").tap("rootView");
        assertEquals("AchievingRateActivity", top());
        assertEquals(Arrays.asList("1", "成都一部", "88,000", "66.67%", "83,000", "69.17%", "5,000"), rows("table").get(0));
    }

    /** Role 1 sees their branch's staff with the month's totals. */
    @Test
    public void ownBranch() {
        signIn("lisi");
        host.tap("statistics");
        assertEquals("成都一部", text("tpl_txt_content"));
        assertEquals("88,000", text("textView"));
        assertEquals("83,000", text("textView2"));
        // The branch totals in the header are the sum of these rows: 49,000 + 39,000 = 88,000
        // received, and 46,000 + 37,000 = 83,000 checked.
        assertEquals(Arrays.asList(
                Arrays.asList("1", "张三", "49,000", "46,000", "5,000", "43,000", "41,000", "5,000", "6,000", "5,000", "0", "ˇ"),
                Arrays.asList("2", "李四", "39,000", "37,000", "0", "30,000", "28,000", "0", "9,000", "9,000", "0", "ˇ")), rows("table"));
    }

    /** The staff ranking of the month; a pull reloads it through the binding. */
    @Test
    public void staffRanking() {
        signIn();
        host.tap("statistics").tap("f2");
        assertEquals("RecordRankActivity", top());
        assertEquals(Arrays.asList("1", "张三", "成都一部", "49,000", "46,000", "5,000", "ˇ"), rows("smartTable").get(0));
        assertEquals(5, rows("smartTable").size());
        // Receipt 6 is taken by its position in the seeded array, so this test depends on the
        // seed's order.
        JsonObject receipt = backend.state.getAsJsonObject("statistics").getAsJsonArray("receipts").get(6).getAsJsonObject();
        receipt.addProperty("money", 109000); // 李四 now leads
        // The refresh is started on the first `SmartRefreshLayout` found in the window, which is
        // how a pull would trigger it.
        first(host.top().getWindow().getDecorView(), SmartRefreshLayout.class).autoRefresh();
        host.settle();
        // 李四 goes from 39,000 to 139,000, so the receipt's money rose by 100,000 (it held 9,000
        // before). The checked 37,000 is unchanged because only money was edited.
        assertEquals(Arrays.asList("1", "李四", "成都一部", "139,000", "37,000", "0", "ˇ"), rows("smartTable").get(0));
    }

    /** The month day by day: every day on the chart, the days with receipts in the table; transfers only on their tab. */
    @Test
    public void performanceTrajectory() throws Exception {
        signIn();
        host.tap("statistics").tap("f1");
        assertEquals("PrefTrajectoryActivity", top());
        List<List<String>> all = rows("table");
        // `substring(5)` drops the `yyyy-` of the ISO date, leaving `MM-dd` as the table shows it.
        assertEquals(Arrays.asList(day(3).substring(5), "20000", "0", "0", "18000", "-"), all.get(0));
        assertEquals(11, all.size());
        assertEquals(Arrays.asList(day(20).substring(5), "0", "1", "5000", "0", "-"), all.get(9)); // one refund of 5000
        JSONArray days = option("line_chart").getJSONArray("xAxis").getJSONObject(0).getJSONArray("data");
        // The chart has one point per day of the current month, for example 30 in a 30-day month,
        // while the table lists only the 11 days with receipts.
        assertEquals(java.time.LocalDate.now().lengthOfMonth(), days.length());
        // Index 11 is the 12th day of the month, since the axis starts at day 1.
        assertEquals("6000", option("line_chart").getJSONArray("series").getJSONObject(0).getJSONArray("data").get(11));
        host.tap("转店业绩");
        assertEquals(8, rows("table").size());
        host.tap("iv_full");
        assertEquals("FullPreTrajectoryActivity", top());
        // Opened from the transfers tab, the full chart has 0 at day 12, where the all-receipts
        // chart had 6000.
        assertEquals("0", option("horizontal_bar_chart").getJSONArray("series").getJSONObject(0).getJSONArray("data").get(11));
    }

    /** Transfers by follow stage day by day, and the VIP outcomes on their switch. */
    @Test
    public void transferTrend() throws Exception {
        signIn();
        host.tap("statistics").tap("f3");
        assertEquals("TransferTrajectoryActivity", top());
        // Row 2 of the non-VIP table is the 6th. The rows are addressed by date, so the assertion
        // relies on the seeded receipt days.
        assertEquals(Arrays.asList(day(6), "1", "1", "0", "0", "0", "0", "0%"), rows("no_vip_table").get(2));
        host.tap("bt_vip");
        assertEquals(Arrays.asList(day(12), "1", "1", "-"), rows("vip_table").get(4));
        assertEquals("[\"VIP非成功完结\",\"VIP转店成功\"]", option("line_chart").getJSONObject("legend").getString("data"));
        host.tap("iv_full");
        assertEquals("FullTransferTrajectoryActivity", top());
        assertEquals("[0,0,0,0,1,0,0]", option("horizontal_bar_chart").getJSONArray("series").getJSONObject(1).getString("data"));
    }

    /** Deals by source for all companies, then for one. */
    @Test
    public void dealSources() throws Exception {
        signIn();
        host.tap("statistics").tap("f5");
        assertEquals("BargainActivity", top());
        // Sources are listed by deal count, largest first; the chart series carries the same
        // counts in the same order.
        assertEquals(Arrays.asList(Arrays.asList("网络推广", "3"), Arrays.asList("老客户介绍", "2")), rows("table"));
        assertEquals("[3,2]", option("company_chart").getJSONArray("series").getJSONObject(0).getString("data"));
        host.tap("tv_select_company").tap("成都二部");
        assertEquals(Arrays.asList(Arrays.asList("网络推广", "1")), rows("table"));
    }

    /** A range needs both ends, the start not after the end; then it counts the deals of those months. */
    @Test
    public void dealSourceRange() {
        signIn();
        // Confirming with neither end chosen only shows the toast and leaves the range unset.
        host.tap("statistics").tap("f5").tap("date_picker").tap("tv_sure_date");
        assertEquals("请选择日期区间", ShadowToast.getTextOfLatestToast());
        // The end is picked first, so choosing a later start month raises the toast at the moment
        // the start is picked.
        host.tap("tv_end_date").tap("1月").tap("tv_start_date").tap("2月");
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        host.tap("tv_end_date").tap("12月").tap("tv_start_date").tap("1月").tap("tv_sure_date");
        int year = java.time.LocalDate.now().getYear();
        // The label is built from the current year, so these months are read as months of this
        // year.
        assertEquals(year + "-01 - " + year + "-12", text("date_picker"));
        assertEquals(Arrays.asList("老客户介绍", "2"), rows("table").get(1));
    }

    /** The commission tile opens the personal commission, and that the group's. */
    @Test
    public void commissions() {
        signIn("wangwu");
        host.tap("级别佣金");
        assertEquals("PersonalBrokerageActivity", top());
        host.tap("groupInfoButton");
        assertEquals("GroupBrokerageActivity", top());
        // The group's ranking text is expected to be 0 for this account's seeded data.
        assertEquals("0", text("ranking"));
    }

    // ---- helpers ----

    private JsonObject account(String user) {
        // This is a linear search over the seeded accounts; an unknown user throws with the name
        // as its message, failing the test before any screen opens.
        for (JsonElement e : backend.state.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("user").getAsString().equals(user)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException(user);
    }

    private void signIn(String user) {
        launch();
        // The assertion on `HomeActivity` makes a failed sign-in stop the test here rather than at
        // a later tap on a missing view.
        host.type("inputAccount", user).type("inputPassword", "123456").tap("loginButton");
        assertEquals("HomeActivity", top());
    }

    /** Signs in as zhangsan without one of the permissions (the role follows them). */
    private void signInWithout(String permission) {
        JsonArray held = account("zhangsan").getAsJsonArray("permission");
        // The loop walks backwards, so each `remove(i)` only shifts entries already checked; every
        // copy of the permission is removed.
        for (int i = held.size() - 1; i >= 0; i--) {
            if (held.get(i).getAsString().equals(permission)) {
                held.remove(i);
            }
        }
        signIn();
    }

    private static String day(int d) {
        // This gives an ISO date in the current month. A day past the month's end, such as 31 in
        // April, would throw, so the tests stay at day 20 or below.
        return java.time.LocalDate.now().withDayOfMonth(d).toString();
    }

    /** The home pie's slices as "label value". */
    private List<String> slices() {
        List<String> out = new ArrayList<>();
        // Only the pie's single data set is read. Values are floats, hence text such as `5.3` and
        // `0.0`.
        for (PieEntry e : ((PieChart) host.find("pieChart")).getData().getDataSet().getEntries()) {
            out.add(e.getLabel() + " " + e.getValue());
        }
        return out;
    }

    /** A grid's rows as "title value". */
    private List<String> grid(String id) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) host.find(id);
        List<String> out = new ArrayList<>();
        // Only the children currently laid out are read, not the adapter's item count, so rows
        // scrolled out of view would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((android.widget.TextView) row.findViewById(nortalix.puxiansheng.com.R.id.title)).getText() + " "
                    + ((android.widget.TextView) row.findViewById(nortalix.puxiansheng.com.R.id.value)).getText());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<List<String>> rows(String id) {
        TableData<Object> data = ((SmartTable<Object>) host.find(id)).getTableData();
        List<List<String>> out = new ArrayList<>();
        for (Object row : data.getT()) {
            List<String> cells = new ArrayList<>();
            for (Column c : data.getColumns()) {
                // Each cell is the column's text for that row object, so numbers come back already
                // formatted, as in `20,000` or `8%`.
                cells.add(c.getCellText(row));
            }
            out.add(cells);
        }
        return out;
    }

    /** A tap on a table cell, as the table reports it. */
    @SuppressWarnings("unchecked")
    private void tapCell(String id, int col, int row) {
        TableData<Object> data = ((SmartTable<Object>) host.find(id)).getTableData();
        Column c = data.getColumns().get(col);
        // The table's item-click listener is called directly with the same arguments a touch on
        // that cell would pass; a table with no listener set throws here.
        data.getOnItemClickListener().onClick(c, c.getCellText(data.getT().get(row)), data.getT().get(row), col, row);
        host.settle();
    }

    /** The ECharts option the chart was last given. */
    private JSONObject option(String id) throws Exception {
        String js = shadowOf((WebView) host.find(id)).getLastEvaluatedJavascript();
        // The last script is expected to be `loadEcharts("...");`. Dropping the prefix and the
        // final two characters `);` leaves the quoted JavaScript string.
        String quoted = js.substring("loadEcharts(".length(), js.length() - 2);
        // Wrapping the literal in brackets lets `JSONArray` unescape it; `getString(0)` gives the
        // option text, which is then parsed as an object.
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    private void pickDay(String button, String day) {
        host.tap(button).tap(day).tap("ensureDateButton");
    }

    private static <T> T first(View v, Class<T> type) {
        // The search is depth-first, and the view itself is checked before its children, so the
        // first match in tree order wins.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        // The result is null when no view of that type is under `v`; the caller above would then
        // fail on the call it makes.
        return null;
    }
}
