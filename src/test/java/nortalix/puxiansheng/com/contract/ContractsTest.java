/*
 * Drives the contract tab of transfer and operation clients through a signed-in app and checks
 * both what the tab shows and what the backend's JSON state stored. Each test reaches a client's
 * contract tab through a search, fills and submits its forms with host taps and typing, then reads
 * the results. view looks up an id only inside the contract-tab fragment, and shown and press
 * build on it. Tests that alter backend.state (a permission, the checked flag, pricing) do so
 * before opening the screen, so the app loads the altered data. Expected contract numbers are
 * built from NO plus a four-digit sequence.
 */
package nortalix.puxiansheng.com.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import nortalix.puxiansheng.com.contract.view.ContractOfOperationFragment;
import nortalix.puxiansheng.com.contract.view.ContractOfTransferFragment;
import nortalix.puxiansheng.com.entity.ContractOfTransfer;
import nortalix.puxiansheng.com.start.AppTest;

/** The contract jobs: transfer contracts, operation contracts with their quote, and the three-step change. */
public class ContractsTest extends AppTest {

    /**
     * BASIC_ISO_DATE gives yyyyMMdd, so NO is "HT" plus today's date. The first number drafted
     * today is NO + "0001" and a redraft is NO + "0002".
     */
    private static final String NO = "HT" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    /**
     * ISO yyyy-MM-dd, the form the backend stores in operate_start and operate_end. The asserts
     * expect date pickers confirmed without a change to yield this date.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Linear scan of a state array for the first object whose message_no equals no, or null when
     * none does. Every element must carry message_no, or getAsString throws. The returned object
     * is the stored one, so addProperty on it changes backend.state.
     */
    private JsonObject find(String array, String no) {
        for (JsonElement e : backend.state.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get("message_no").getAsString().equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String toast() {
        // String.valueOf turns "no toast yet" (null) into the text "null", so assertEquals reports
        // a mismatch instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private void openTransfer(String search, String title) {
        signIn();
        // The search narrows the client list first, so tapping the title hits the intended row
        // before the contract tab is opened.
        host.tap("客户列表").type("inputSearchContent", search).tap("searchButton").tap(title).tap("合同");
    }

    /** The view `id` on the contract tab (other tabs have views of the same names). */
    private View view(String id) {
        // The first contract fragment attached to the top activity wins. The id is resolved by
        // name through getIdentifier, so tests pass plain string ids. If neither fragment is
        // attached, the method throws rather than returning another tab's view.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContractOfTransferFragment || f instanceof ContractOfOperationFragment) {
                return f.requireView().findViewById(f.getResources().getIdentifier(id, "id", f.requireContext().getPackageName()));
            }
        }
        throw new IllegalStateException("no contract tab");
    }

    private String shown(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void press(String id) {
        // Clicks the view found inside the contract tab rather than using host.tap by name, which
        // could hit a same-named view on another tab. Settling afterwards lets the click's effects
        // land before the next check.
        view(id).performClick();
        host.settle();
    }

    private void openOperation(String search, String title) {
        signIn();
        // Operation clients are reached through ContactsTest's list opener instead of the home
        // tile, then follow the same search, row and tab steps.
        ContactsTest.openOperationList(host);
        host.type("inputSearchContent", search).tap("searchButton").tap(title).tap("合同");
    }

    @Test
    public void showsTheSignedTransferContract() {
        openTransfer("青羊", "青羊区美发店出租");
        // The seeded, already signed contract is shown read-only, with fee and amount both 8000
        // and the period joined from start and end dates.
        assertEquals("HT202012030001", shown("contractNumber"));
        assertEquals("租金", shown("transferMoney"));
        assertEquals("8000", shown("transferFee"));
        assertEquals("8000", shown("amount"));
        assertEquals("2020-12-03-2021-12-02", shown("contract_operate_deadline"));
        assertEquals("年租金，押一付三", shown("targetDescription"));
        assertFalse(view("edit").isShown()); // 3000 checked: only who may change it sees edit
    }

    /** An order's transfer contract handed to another screen keeps its Contract part too. */
    @Test
    public void transferContractKeepsItsNumberThroughAParcel() {
        ContractOfTransfer contract = new ContractOfTransfer();
        contract.setContractNumber("HT202012030001");
        contract.setServiceCharge(8000);
        Parcel parcel = Parcel.obtain();
        // Writes the whole object, including the fields of its Contract part that the asserts
        // check.
        contract.writeToParcel(parcel, 0);
        // Rewinds to the start. Without this, createFromParcel would begin reading where writing
        // ended.
        parcel.setDataPosition(0);
        ContractOfTransfer copy = ContractOfTransfer.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("HT202012030001", copy.getContractNumber());
        assertEquals(8000, copy.getServiceCharge());
    }

    @Test
    public void draftsAndRedraftsTheContractNumber() {
        openTransfer("春熙路", "春熙路火锅店转让");
        // Opening a client without a contract drafts today's first number.
        assertEquals(NO + "0001", shown("contractNumber"));
        assertEquals("重新生成", shown("generate"));
        // Redrafting needs the confirm step. The next sequence, 0002, is shown and saved on the
        // order as draft_signed_no.
        host.tap("generate").tap("confirm");
        assertEquals(NO + "0002", shown("contractNumber"));
        assertEquals(NO + "0002", find("orders", "ZR202012010001").get("draft_signed_no").getAsString());
    }

    @Test
    public void createsATransferContract() {
        openTransfer("春熙路", "春熙路火锅店转让");
        // Validation runs in order: an empty fee is refused first, then a missing start date.
        host.tap("insert");
        assertEquals("转让费不能为空.", toast());
        host.type("inputTransferFee", "60000");
        assertEquals("3000", shown("serviceChargeTextView")); // the service charge of a 50000+ fee
        host.tap("insert");
        assertEquals("请选择开始日期", toast());
        host.tap("inputStartDeadline").tap("ensureDateButton").tap("inputEndDeadline").tap("ensureDateButton");
        press("hasDiscount");
        host.type("inputDiscount", "500").type("inputCouponNumber", "YH001");
        // 3000 service charge less the 500 discount gives 2500.
        assertEquals("2500", shown("amount"));
        host.type("inputContactNote", "转让费六万").tap("insert");

        assertEquals("新增合同成功", toast());
        assertEquals(NO + "0001", shown("contractNumber"));
        assertEquals("60000", shown("transferFee"));
        assertEquals("2500", shown("amount"));
        JsonObject c = find("contracts", "ZR202012010001");
        // signed_money holds the service charge (3000) and charge_money the transfer fee (60000).
        // The order gets the same signed_money.
        assertEquals("3000", c.get("signed_money").getAsString());
        assertEquals("60000", c.get("charge_money").getAsString());
        assertEquals("YH001", c.get("reduction_no").getAsString());
        assertEquals(TODAY, c.get("operate_start").getAsString());
        assertEquals("3000", find("orders", "ZR202012010001").get("signed_money").getAsString());
    }

    @Test
    public void changesACheckedTransferContractWithThePermission() {
        // The permission is added to the first account before signIn, so the sign-in picks it up.
        // Without it, edit stays hidden as in the first test.
        backend.state.getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("permission")
                .add("api/pxs/appbss/customer/customer_signed_change");
        openTransfer("青羊", "青羊区美发店出租");
        press("edit");
        assertEquals("8000", shown("inputTransferFee"));
        host.type("inputTransferFee", "9000").tap("accept");
        // Even a change is refused without dates.
        assertEquals("请选择开始日期", toast());
        host.tap("inputStartDeadline").tap("ensureDateButton").tap("inputEndDeadline").tap("ensureDateButton").tap("accept");

        assertEquals("变更合同成功", toast());
        assertEquals("9000", shown("transferFee"));
        assertEquals("9000", find("contracts", "ZR202012020002").get("signed_money").getAsString());
        // Both pickers were confirmed unchanged, so the stored end date is today's.
        assertEquals(TODAY, find("contracts", "ZR202012020002").get("operate_end").getAsString());
    }

    @Test
    public void createsAnOperationContractAtTheQuotedPrice() {
        openOperation("太古里", "太古里咖啡馆代运营");
        assertEquals(NO + "0001", shown("edit_contractNumber"));
        // Yearly, one period, one platform: 10000.
        host.tap("inputTransferType").tap("按年").type("inputPeriod", "1").tap("inputPlatform").tap("美团外卖");
        assertEquals("10000", shown("serviceCharge"));
        host.tap("KA店铺打造");
        // Ticking the KA type adds 5000, giving 15000.
        assertEquals("15000", shown("serviceCharge"));
        host.tap("inputStartDeadline").tap("confirm").tap("inputEndDeadline").tap("confirm").tap("submitButton");
        // With the KA type ticked, submitting is refused until a commission is entered.
        assertEquals("KA店铺打造，抽成比例不能为空", toast());
        host.type("inputCommission", "5");
        press("hasDiscount");
        host.type("inputDiscount", "1000");
        // 15000 less the 1000 off gives 14000.
        assertEquals("14000", shown("contractAmount"));
        host.tap("submitButton");

        assertEquals("新增合同成功", toast());
        assertEquals("按年", shown("read_inputTransferType"));
        assertEquals("美团外卖", shown("read_inputPlatform"));
        assertEquals("14000", shown("read_contractAmount"));
        JsonObject c = find("contracts", "YY202012050001");
        // signed_money keeps the price before the discount and collect_money the price after it.
        // type_rule and operate_qr store the yearly choice and the commission of 5 as shown.
        assertEquals("15000", c.get("signed_money").getAsString());
        assertEquals("14000", c.get("collect_money").getAsString());
        assertEquals("1", c.get("type_rule").getAsString());
        assertEquals("5", c.get("operate_qr").getAsString());
    }

    @Test
    public void editsAnOperationContractNotYetChecked() {
        // Marks the seeded contract unchecked before opening, which is what lets edit show and
        // save work.
        find("contracts", "YY202012060002").addProperty("checked", false);
        openOperation("建设路", "建设路烧烤店代运营");
        assertEquals("15000", shown("read_serviceCharge"));
        press("edit");
        host.type("inputPeriod", "2");
        // Two years with KA: 10000 × 2 + 5000 = 25000. There is no discount, so the saved amount
        // equals the charge.
        assertEquals("25000", shown("serviceCharge"));
        host.tap("save");

        assertEquals("修改合同成功", toast());
        assertEquals("25000", shown("read_contractAmount"));
        JsonObject c = find("contracts", "YY202012060002");
        // operate_sys holds the period, now 2.
        assertEquals("2", c.get("operate_sys").getAsString());
        assertEquals("25000", c.get("collect_money").getAsString());
    }

    @Test
    public void changesACheckedOperationContractInThreeSteps() throws Exception {
        // An 8x8 green PNG in a fresh folder, which the picker is pointed at through picker.dir
        // for the image step.
        File dir = Files.createTempDirectory("picks").toFile();
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "shop.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("picker.dir", dir.getPath());
        // Set before opening so the change screen reads the altered pricing.
        backend.state.getAsJsonObject("op_pricing").addProperty("is_multiple", 1);
        openOperation("建设路", "建设路烧烤店代运营");
        // The contract is checked, so edit is hidden and the change goes through
        // tv_change_contract. From here on, checks use AppTest's text rather than shown, whose
        // lookup is bound to the contract-tab fragments.
        assertFalse(view("edit").isShown());
        host.tap("tv_change_contract");
        assertEquals("HT202012080001", text("edit_contractNumber"));
        host.type("inputPeriod", "2");
        assertEquals("24000", text("contractAmount")); // 25000 less the kept 1000 off
        // Unticking drops the 5000 KA charge: 24000 becomes 19000. Ticking again restores it.
        host.tap("KA店铺打造"); // the preselected KA type unticked: none left
        assertEquals("19000", text("contractAmount"));
        host.tap("KA店铺打造");
        assertEquals("24000", text("contractAmount"));
        // First of the three steps. The amount carries over to the receivable step.
        host.tap("submitButton");

        assertEquals("24000", text("contractAmount"));
        // Second step: a receivable of 10000 with a payment type, date and method.
        host.tap("paymentType").tap("服务费").tap("collectionDate").tap("ensureDateButton").tap("paymentTermButton").tap("微信")
                .type("inputReceivableAmount", "10000").type("inputReceivableNote", "续签第二年").tap("submit");
        host.tap("buttomBtn");
        // Third step: the bottom button is refused until an image is chosen.
        assertEquals("请先上传图片", toast());
        host.item("imageListView", 0).tap("shop.png").tap("确定").tap("buttomBtn");

        assertEquals("合同变更成功", toast());
        // Success returns straight to HomeActivity.
        assertEquals("HomeActivity", top());
        ContactsTest.openOperationList(host); // the screens that were above home are gone: the list opens again
        assertEquals("OrdersOfTransferActivity", top());
        JsonObject c = find("contracts", "YY202012060002");
        assertEquals("2", c.get("operate_sys").getAsString());
        // signed_money is the undiscounted two-year price, 25000.
        assertEquals("25000", c.get("signed_money").getAsString());
        JsonArray all = backend.state.getAsJsonArray("receivables");
        // The newest receivable is the last element of the array.
        JsonObject m = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("YY202012060002", m.get("message_no").getAsString());
        assertEquals("[{\"pay_type\":\"3\",\"money\":10000}]", m.get("money_array").toString());
        assertEquals(0, m.get("status").getAsInt());
        // JsonObject.get returns null for an absent member, so this checks that the draft number
        // was removed from the order.
        assertNull(find("orders", "YY202012060002").get("draft_signed_no"));
    }
}
