/*
 * Runs the transfer-order workflows of the customer list end to end through the UI against the
 * fake backend's state. The tests cover listing by scope, category and search; creating, editing,
 * handing over, pooling, sending back, deleting and converting orders; the row shortcuts; dispatch
 * to a department; and order images. After each UI step's toast, order fetches the stored order by
 * number or title, so the test can assert the backend effect. touch sends a real down/up gesture
 * pair for the category menus, and inRow reaches one view inside a given list row. Most tests
 * begin with openList, which signs in, opens the customer list and can search it.
 */
package nortalix.puxiansheng.com.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import nortalix.puxiansheng.com.start.AppTest;

/** The transfer-order jobs of the customer list, dispatch and the order images. */
public class TransferOrdersTest extends AppTest {

    /** The stored order with that number (or title). */
    private JsonObject order(String key) {
        // Returns the first order whose number or title equals key, or null when none does; the
        // delete test relies on that null.
        for (JsonElement e : backend.state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("message_no").getAsString().equals(key) || o.get("title").getAsString().equals(key)) {
                return o;
            }
        }
        return null;
    }

    private String toast() {
        // Gives the text "null" when no toast has been shown, so the assertion fails as a string
        // mismatch.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private int rows() {
        // The adapter count includes a placeholder row where the list shows one, as the dispatch
        // test shows with its count of 1.
        return ((RecyclerView) host.find("orderListView")).getAdapter().getItemCount();
    }

    private void openList(String search) {
        signIn();
        host.tap("客户列表");
        // A null search leaves the list in its default scope, unfiltered.
        if (search != null) {
            host.type("inputSearchContent", search).tap("searchButton");
        }
    }

    /** The view `id` in row n of a list. */
    private View inRow(String list, int n, String id) {
        RecyclerView rv = (RecyclerView) host.find(list);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so n
        // must be a row that is laid out.
        View row = rv.findViewHolderForAdapterPosition(n).itemView;
        // The id name is resolved at run time in the app's package, for example "selector" to the
        // row's selector view.
        return row.findViewById(rv.getResources().getIdentifier(id, "id", rv.getContext().getPackageName()));
    }

    /** A tap as a finger makes it (the menu selectors read gestures, not clicks). */
    private void touch(String text) {
        View row = host.find(text);
        // Climbs from the matched text view to the RecyclerView's direct child, so the gesture
        // targets the whole row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ViewGroup list = (ViewGroup) row.getParent();
        // getLeft and getTop are relative to the parent, so x and y are the row's centre in the
        // list's own coordinates, where the events are dispatched.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a tap; the final 0 is the meta
        // state.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the menu react before the next touch or assertion runs.
        host.settle();
    }

    @Test
    public void listsByScopeCategoryAndSearch() {
        openList(null);
        assertEquals(3, rows()); // my own orders
        // Team scope adds the other member's order in the same branch, so 3 rows become 4.
        host.tap("selectType").tap("团队");
        assertEquals(4, rows()); // with 李四's; 王五 is in another branch
        host.tap("categoryContainer");
        // The first touch opens the customer-type column and the second picks an option from it.
        touch("客户类型");
        touch("出租");
        assertEquals(1, rows());
        assertEquals("青羊区美发店出租", text("shopTitle"));
        host.type("inputSearchContent", "涪城").tap("searchButton");
        assertEquals(1, rows());
        assertEquals("负责人：李四", text("agent"));
    }

    @Test
    public void createsFromHomeAfterTheRequiredFields() {
        signIn();
        // Each submit fills in one more required field, checking the validation order: shop name,
        // status, area, contact name, then phone.
        host.tap("新增客户").tap("转让客户").tap("submit");
        assertEquals("请填写店铺名称.", toast());
        host.type("inputShopDescription", "天府广场奶茶店转让").tap("submit");
        assertEquals("请选择客户状态.", toast());
        // Status, type and source are all set before the next submit, so the next refusal is about
        // the area.
        host.tap("customerStatus").tap("有效客户").tap("customerTypeSelector").tap("店铺转让").tap("source").tap("网络");
        host.tap("submit");
        assertEquals("请选择店铺所在地区", toast());
        host.tap("area").tap("四川省").tap("成都市").tap("锦江区").type("inputNote", "急转").tap("submit");
        assertEquals("请填写联系人姓名.", toast());
        host.type("inputName", "周先生").tap("submit");
        assertEquals("请填写客户电话号码.", toast());
        // Clearing the note typed earlier makes the saved order carry no note at all, which the
        // last assertion checks.
        host.type("inputPhone", "13900000009").tap("titleOrderButton").type("inputNote", "").tap("submit"); // the note taken back

        assertEquals("新增客户成功", toast());
        assertEquals("OrdersOfTransferActivity", top());
        assertEquals("天府广场奶茶店转让", text("shopTitle"));
        JsonObject o = order("天府广场奶茶店转让");
        assertEquals("PX0001", o.get("head").getAsString());
        // The area is stored as an array of ids for province, city and district.
        assertEquals("[1,2,3]", o.get("area").toString());
        assertEquals("周先生", o.getAsJsonArray("contacts").get(0).getAsJsonObject().get("name").getAsString());
        // Gson's get returns null only for an absent member, so an emptied note is omitted rather
        // than stored as empty or JSON null.
        assertNull(o.get("note"));
    }

    @Test
    public void editsTheDetail() {
        openList("青羊");
        host.tap("青羊区美发店出租").tap("详情");
        assertEquals("商铺租售", text("customerType"));
        assertEquals("四川省成都市青羊区", text("area"));
        host.tap("edit").type("inputTitle", "青羊区美发店转租").tap("customerRankingSelector").tap("五星").tap("update");
        assertEquals("修改成功", toast());
        assertEquals("青羊区美发店转租", text("shopTitle"));
        assertEquals("五星", text("customerRanking"));
        // The rank "五星" is stored as shop_star "5".
        assertEquals("5", order("ZR202012020002").get("shop_star").getAsString());
    }

    @Test
    public void handsOverOneAndSeveral() {
        openList(null);
        // "more" opens the menu of the top row, which is ZR202012030003.
        host.tap("more").tap("functionDeliverButton").tap("李四");
        assertEquals("转交成功", toast());
        assertEquals("PX0002", order("ZR202012030003").get("head").getAsString());
        // A handed-over order leaves my list, so 3 rows become 2.
        assertEquals(2, rows());

        // A long press enters multi-select with the pressed first row selected, and the click on
        // row 1's selector adds the second row.
        host.longTap("shopTitle");
        inRow("orderListView", 1, "selector").performClick();
        host.tap("transferToOtherButton").tap("李四");
        assertEquals("转交成功", toast());
        assertEquals("PX0002", order("ZR202012020002").get("head").getAsString());
        assertEquals("PX0002", order("ZR202012010001").get("head").getAsString());
        // After both hand-overs no order of mine is left.
        assertEquals(0, rows());
    }

    @Test
    public void pushesToThePool() {
        openList(null);
        host.tap("more").tap("functionResPoolButton").tap("confirm");
        assertEquals("已转至资源池", toast());
        // The order is kept in storage with its pool flag set; it only leaves my list.
        assertTrue(order("ZR202012030003").get("pool").getAsBoolean());
        assertEquals(2, rows());
    }

    @Test
    public void sendsBackToThePreviousHead() {
        openList("青羊");
        host.tap("more").tap("functionSendBackButton").tap("confirm");
        assertEquals("回退成功", toast());
        // The head goes back to PX0002, the previous head, so the order leaves this user's list.
        assertEquals("PX0002", order("ZR202012020002").get("head").getAsString());
        assertEquals(0, rows());
    }

    @Test
    public void deletesWithAReasonButNotUpstreamOrders() {
        openList(null);
        // The refusal is only a toast with no dialog, so the test can search again straight away.
        host.tap("more").tap("functionDeleteButton"); // 武侯区, dispatched from upstream
        assertEquals("上游数据不可删除.", toast());
        host.type("inputSearchContent", "春熙路").tap("searchButton");
        // The first confirm answers the question; the second is pressed after a reason has been
        // typed.
        host.tap("more").tap("functionDeleteButton").tap("confirm").type("inputRestCause", "客户要求删除").tap("confirm");
        assertEquals("删除成功", toast());
        assertNull(order("ZR202012010001"));
        // The refused upstream order is still stored.
        assertNotNull(order("ZR202012030003"));
    }

    @Test
    public void convertsToAnOperationOrder() {
        openList("春熙路");
        // After conversion the app returns to HomeActivity and the stored kind becomes
        // "operation".
        host.tap("more").tap("functionTypeConversionButton").tap("confirm");
        assertEquals("类型转换成功", toast());
        assertEquals("HomeActivity", top());
        assertEquals("operation", order("ZR202012010001").get("kind").getAsString());
    }

    @Test
    public void rowShortcutsCallFollowAndRefuseUnsignedReceivables() {
        openList("春熙路");
        host.find("call").performClick();
        // peekNextStartedActivity reads the dial intent without removing it from the queue; no
        // dialer runs under Robolectric.
        Intent dial = shadowOf(host.top()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        host.settle();
        // The collect shortcut on an unsigned order is refused by a toast, and the list stays on
        // top for the "track" tap.
        host.tap("collect");
        assertEquals("该订单尚未签署合同，不能创建收款.", toast());
        host.tap("track");
        assertEquals("FollowTaskActivity", top());
        assertEquals("春熙路火锅店转让", text("shopAddressText"));
    }

    @Test
    public void dispatchesToTheDepartmentWithARemark() {
        openList("春熙路");
        host.tap("dispatch");
        // The dispatch screen shows the target department in trackingDateText.
        assertEquals("转店客服部", text("trackingDateText"));
        host.type("addContractRemark", "请客服回访").tap("dispatchSave");
        assertEquals("已转交至转店客服部", toast());
        assertEquals("OrdersOfTransferActivity", top());
        JsonObject o = order("ZR202012010001");
        assertEquals("PX0001", o.get("allot_user").getAsString());
        assertEquals("请客服回访", o.get("allot_remark").getAsString());
        // The head is cleared to an empty string rather than removed, so getAsString still works.
        assertEquals("", o.get("head").getAsString());
        // No order is left, but the adapter still holds a placeholder row, so the count is 1 and
        // not 0.
        assertEquals(1, rows()); // the reloaded list's "empty" row
    }

    @Test
    public void uploadsAndDeletesAnOrderImage() throws Exception {
        // A real PNG file is written to a temp directory, and the picker.dir property points the
        // picker there so the test can tap the file by name.
        File dir = Files.createTempDirectory("picks").toFile();
        // An 8×8 solid bitmap is enough to make a valid image file.
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "shop.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("picker.dir", dir.getPath());
        openList("青羊");
        // Cell 0 of the image list is tapped to start the pick, before any image exists.
        host.tap("青羊区美发店出租").tap("广告词与附件").item("imageListView", 0).tap("shop.png").tap("确定");
        JsonObject o = order("ZR202012020002");
        assertEquals(1, o.getAsJsonArray("attachments").size());
        // Once uploaded, the image cell at position 0 shows its delete button.
        assertTrue(inRow("imageListView", 0, "deleteBtn").isShown());

        host.tap("deleteBtn");
        // o is checked again without a new lookup, so this relies on the backend changing the same
        // stored object in place.
        assertEquals(0, o.getAsJsonArray("attachments").size());
        assertEquals(1, ((RecyclerView) host.find("imageListView")).getAdapter().getItemCount());
        // One cell is left, and it has no visible delete button.
        assertFalse(inRow("imageListView", 0, "deleteBtn").isShown());
    }
}
