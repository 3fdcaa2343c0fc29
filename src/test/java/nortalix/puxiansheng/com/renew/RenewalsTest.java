/*
 * Drives the renewal jobs from the 续费客户 tile. These cover listing by scope, search and page,
 * finding a customer, creating and changing a renewal contract in steps, previewing and deleting
 * it, and keeping its receivables. Each test checks toasts, screens, the static fee menu in
 * MenuHelper, and the backend state's contracts, receivables and orders. Before each test,
 * permissions are granted and contract.png is written to a temporary folder named in picker.dir
 * for the picker. Helpers find records by any field, tap a view inside a list row, and run the
 * shared upload-then-submit ending.
 */
package nortalix.puxiansheng.com.renew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import nortalix.puxiansheng.com.start.AppTest;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

/** The renewal jobs, from the home screen's 续费客户 tile. */
public class RenewalsTest extends AppTest {

    /**
     * Read once when the class loads, so every test and constant here uses the same date.
     */
    private static final LocalDate NOW = LocalDate.now();
    /**
     * Unpadded like the stored money_time: 8 March 2024 gives 2024-3-8.
     */
    private static final String TODAY = NOW.getYear() + "-" + NOW.getMonthValue() + "-" + NOW.getDayOfMonth();
    /**
     * The first contract number of the day: XF, then yyyyMMdd, then 0001. For 8 March 2024 this is
     * XF202403080001.
     */
    private static final String NUMBER = "XF" + NOW.format(DateTimeFormatter.BASIC_ISO_DATE) + "0001";

    /** What a user allows when asked, and a folder of one picture for the picker. */
    @Before
    public void picturesAllowed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Files.createTempDirectory("picks").toFile();
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "contract.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("picker.dir", dir.getPath());
    }

    private JsonObject record(String key, String field, String value) {
        for (JsonElement e : backend.state.getAsJsonArray(key)) {
            // Entries without the field are skipped rather than throwing. Values compare as
            // strings, so a numeric id 102 matches "102".
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private int rows(String list) {
        return ((RecyclerView) host.find(list)).getAdapter().getItemCount();
    }

    /** Taps the view `id` of row n of a list. */
    private void tapIn(String list, int n, String id) {
        RecyclerView rv = (RecyclerView) host.find(list);
        // The id name is resolved at runtime, and the row must already be laid out or the holder
        // lookup throws.
        rv.findViewHolderForAdapterPosition(n).itemView.findViewById(
                rv.getResources().getIdentifier(id, "id", rv.getContext().getPackageName())).performClick();
        // Lets the click's result show before the caller checks the screen.
        host.settle();
    }

    /** The 续费信息 tab of 春熙路奶茶店代运营: its contract (paid) and one renewal (9000, a 5000 deposit not yet checked). */
    private void openRenewals() {
        signIn();
        host.tap("续费客户").tap("春熙路奶茶店代运营").tap("续费信息");
    }

    private void uploadAndSubmit() {
        // Submitting with no picture is refused first; only then is contract.png picked and the
        // form sent again.
        host.tap("submit");
        assertEquals("请先上传图片", toast());
        host.tap("imageThumbnail").tap("contract.png").tap("确定").tap("submit");
    }

    @Test
    public void listsRenewCustomersByScopeSearchAndPages() {
        signIn();
        host.tap("续费客户");
        assertEquals(2, rows("renewListView")); // my own, soonest due first
        assertEquals("建设路烧烤店代运营", text("shopTitle"));
        assertEquals("按季度", MenuHelper.getRenewChargeMenu().get(0).getText()); // the fee list is kept
        assertEquals(3000, MenuHelper.getRenewChargeMenu().get(0).getValue());
        ((SmartRefreshLayout) host.find("refreshLayout")).autoLoadMore();
        host.settle();
        assertTrue(((SmartRefreshLayout) host.find("refreshLayout")).getRefreshFooter() instanceof NoMoreDataFooter);
        host.type("inputSearchContent", "春熙");
        ((EditText) host.find("inputSearchContent")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        assertEquals(1, rows("renewListView")); // from the first page again
        assertEquals("春熙路奶茶店代运营", text("shopTitle"));
        host.tap("renewListAllClient").tap("团队的续费客户");
        assertEquals(1, rows("renewListView")); // the search text still applies
        // With the text cleared, picking the team scope again lists all three team rows.
        host.type("inputSearchContent", "");
        host.tap("renewListAllClient").tap("团队的续费客户");
        assertEquals(3, rows("renewListView"));
        host.tap("renewListAllClient").tap("所有的续费客户");
        assertEquals(4, rows("renewListView")); // with 王五's in another branch
    }

    @Test
    public void searchesACustomerAndStartsARenewal() {
        signIn();
        host.tap("续费客户").tap("customSearchFM").type("inputSearchContent", "龙泉").tap("searchButton");
        // A search with no match toasts and leaves the list as it was.
        assertEquals("无此客户", toast());
        host.type("inputSearchContent", "双楠").tap("searchButton");
        assertEquals("双楠火锅店代运营", text("shopTitle"));
        host.tap("track");
        assertEquals("RenewEditContractActivity", top());
        // refresh fetches a contract number, which is also saved as the draft number on the
        // searched customer's order.
        host.tap("refresh");
        assertEquals(NUMBER, text("edit_contractNumber"));
        assertEquals(NUMBER, record("orders", "message_no", "YY202011200006").get("draft_ren_no").getAsString());
    }

    @Test
    public void showsARenewCustomer() {
        signIn();
        host.tap("续费客户").tap("春熙路奶茶店代运营").tap("详情");
        assertEquals("RenewDetailActivity", top());
        assertEquals("YY202011150005", text("id"));
        assertEquals("外卖代运营", text("customerType"));
        assertEquals("四川省成都市锦江区", text("area"));
        assertEquals("春熙路12号", text("address"));
    }

    @Test
    public void listsTheRenewalsOfAnOrder() {
        openRenewals();
        assertEquals(2, rows("recyclerView"));
        // The trailing space is part of the shown cycle text.
        assertEquals("2020-11-16  至  2021-11-15 ", text("serviceCycle"));
        assertEquals("￥10000 已付清", text("receivedMoney"));
        assertTrue(host.find("2021-11-16  至  2022-11-15  (第1次续费)").isShown());
        assertTrue(host.find("￥0 未付清").isShown());
        assertTrue(host.find("editButton").isShown()); // only the renewal with nothing received may change
    }

    @Test
    public void renewsAContractInThreeSteps() {
        signIn();
        host.tap("续费客户");
        // Row 1 is 春熙路奶茶店代运营, because 建设路烧烤店代运营 is due sooner and comes first.
        tapIn("renewListView", 1, "collect");
        host.tap("submitButton");
        // Submitting before a contract number is fetched is refused.
        assertEquals("无效的合同编号，请重新点击获取合同编号。", toast());
        host.tap("refresh").tap("inputPlatform").tap("美团外卖").tap("inputTransferType").tap("按年")
                .type("inputPeriod", "1");
        // By year for one period quotes 10000.
        assertEquals("10000", text("serviceCharge"));
        host.tap("inputStartDeadline").tap("ensureDateButton").tap("inputEndDeadline").tap("ensureDateButton");
        host.tap("hasDiscount").type("inputDiscount", "500").type("inputContractNote", "再续一年").tap("submitButton");
        // The 500 discount brings the contract amount to 10000 − 500 = 9500.
        assertEquals("9500", text("contractAmount"));
        host.tap("paymentType").tap("全款").tap("collectionDate").tap("ensureDateButton").tap("paymentTermButton")
                .tap("微信").type("inputReceivableAmount", "9000").type("inputReceivableAmount", "")
                .type("inputReceivableNote", "续费全款").tap("submit");
        assertEquals("收款金额不能为空", toast()); // the cleared amount is not the 9000 typed before
        host.type("inputReceivableAmount", "9500").tap("submit");
        uploadAndSubmit();

        assertEquals("续费成功", toast());
        assertEquals("HomeActivity", top());
        JsonObject c = record("contracts", "signed_no", NUMBER);
        assertEquals("YY202011150005", c.get("message_no").getAsString());
        // ren counts renewals: this is the second one for the order.
        assertEquals(2, c.get("ren").getAsInt());
        // LocalDate.toString is zero-padded ISO (2024-03-08), unlike TODAY.
        assertEquals(NOW.toString(), c.get("operate_start").getAsString());
        // signed_money keeps the quote before the discount, while collect_money holds the 9500
        // agreed.
        assertEquals("10000", c.get("signed_money").getAsString());
        assertEquals("9500", c.get("collect_money").getAsString());
        assertEquals("再续一年", c.get("signed_remark").getAsString());
        JsonObject m = record("receivables", "signed_id", c.get("id").getAsString());
        // The 全款 choice is stored as money_type "1".
        assertEquals("1", m.get("money_type").getAsString());
        assertEquals(TODAY, m.get("money_time").getAsString());
        assertEquals("[{\"pay_type\":\"3\",\"money\":9500}]", m.get("money_array").toString());
        // The uploaded contract picture is added to the order's attachments.
        assertEquals(1, record("orders", "message_no", "YY202011150005").getAsJsonArray("attachments").size());
    }

    @Test
    public void modifiesAnUnpaidRenewal() {
        openRenewals();
        host.tap("editButton");
        assertEquals("XF202111100001", text("edit_contractNumber"));
        assertEquals("9000", text("contractAmount"));
        host.type("inputPeriod", "99999999999"); // past an int: refused, not a crash
        assertEquals("合作周期必须大于0", toast());
        host.type("inputPeriod", "2");
        assertEquals("20000", text("contractAmount")); // a new quote, the discount dropped
        host.tap("submitButton");
        // The payment step opens with the existing receivable's stage, 定金.
        assertEquals("定金", text("paymentType"));
        // The quotes in the remark check that it is stored unchanged.
        host.tap("paymentTypeSelector").tap("尾款").type("moneyRemark", "尾款\"补\"").tap("next");
        uploadAndSubmit();

        assertEquals("修改续费成功", toast());
        assertEquals("HomeActivity", top());
        JsonObject c = record("contracts", "signed_no", "XF202111100001");
        // The period typed above, 2, is stored in operate_sys.
        assertEquals("2", c.get("operate_sys").getAsString());
        assertEquals("20000", c.get("collect_money").getAsString());
        // The new quote drops the earlier discount, so is_reduction is 0.
        assertEquals(0, c.get("is_reduction").getAsInt());
        JsonObject m = record("receivables", "id", "102");
        // Switching to 尾款 stores money_type "3" and keeps the 5000 already recorded, even though
        // the contract is now 20000.
        assertEquals("3", m.get("money_type").getAsString());
        assertEquals("2021-12-31", m.get("end_pay_date").getAsString());
        assertEquals("尾款\"补\"", m.get("money_remark").getAsString());
        assertEquals("[{\"pay_type\":\"3\",\"money\":5000}]", m.get("money_array").toString());
    }

    /** A deposit without its balance date is not sent on. */
    @Test
    public void aDepositNeedsItsBalanceDate() {
        openRenewals();
        // The balance date is blanked in the state before the form loads, so the deposit arrives
        // without it.
        record("receivables", "id", "102").addProperty("end_pay_date", "");
        host.tap("editButton").tap("submitButton");
        assertEquals("定金", text("paymentType"));
        host.tap("next");
        assertEquals("尾款日期不能为空.", toast());
    }

    @Test
    public void previewsARenewalContract() {
        openRenewals();
        // queryButton opens the read-only contract preview of the renewal in row 1.
        tapIn("recyclerView", 1, "queryButton");
        assertEquals("XF202111100001", text("read_contractNumber"));
        assertEquals("按年", text("read_inputTransferType"));
        assertEquals("美团外卖", text("read_inputPlatform"));
        // Unlike the list's cycle text, the preview joins the dates with no spaces.
        assertEquals("2021-11-16至2022-11-15", text("read_inputStartDeadline"));
        assertEquals("10000", text("read_serviceCharge"));
        assertEquals("9000", text("read_contractAmount"));
    }

    @Test
    public void deletesAnUnpaidRenewal() {
        openRenewals();
        // Deleting the renewal removes both its contract and its receivable 102, leaving only the
        // first contract's row.
        host.tap("deleteButton").tap("confirm");
        assertEquals("删除成功", toast());
        assertEquals(1, rows("recyclerView"));
        assertNull(record("contracts", "signed_no", "XF202111100001"));
        assertNull(record("receivables", "id", "102"));
    }

    @Test
    public void keepsTheReceivablesOfARenewal() {
        openRenewals();
        // Tapping the received amount opens this renewal's receivables.
        tapIn("recyclerView", 1, "receivedMoney");
        assertEquals("未付清", text("isPayOff"));
        assertEquals("￥ 5000", text("amount"));
        assertEquals("待审核", text("status"));
        host.tap("receivable");
        assertEquals("定金", text("paymentStages"));
        assertEquals("2021-12-31", text("balanceDate"));
        host.tap("back").tap("deleteButton").tap("confirm");
        // This screen confirms a delete with 操作成功., not the 删除成功 of the order's 收款 tab.
        assertEquals("操作成功.", toast());
        assertNull(record("receivables", "id", "102"));

        host.tap("add"); // to an empty list
        host.tap("paymentTypeSelector").tap("全款").tap("receivableDateSelector").tap("ensureDateButton")
                .tap("paymentTermButton").tap("现金").type("inputReceivableAmount", "9000")
                .type("receivableRemark", "续费\"全款\"").tap("receivableCommit");
        assertEquals("￥ 9000", text("amount"));
        // Editing the same receivable replaces its amount, so one record ends up holding 8000.
        host.tap("editButton").type("inputReceivableAmount", "8000").tap("receivableCommit");
        assertEquals("￥ 8000", text("amount"));
        // The new receivable is found by signed_id "102".
        JsonObject m = record("receivables", "signed_id", "102");
        assertEquals("1", m.get("money_type").getAsString());
        assertEquals(TODAY, m.get("money_time").getAsString());
        assertEquals("续费\"全款\"", m.get("money_remark").getAsString());
        // 现金 is stored as pay_type "1".
        assertEquals("[{\"pay_type\":\"1\",\"money\":8000}]", m.get("money_array").toString());
    }
}
