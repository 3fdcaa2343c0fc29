/*
 * Drives the find-shop client screens against the backend's JSON state: paged and filtered
 * listing, creation through the add-client dialog, detail edits and refused edits, contacts,
 * deletion with a reason, and handover. Each test checks both on-screen text and the stored order
 * objects. shop looks records up by number or title in the orders array. rows counts the list
 * adapter's items. touch synthesizes a finger press for the filter menus, which ignore plain
 * clicks. Extra records are seeded into backend.state before the list is opened.
 */
package nortalix.puxiansheng.com.findshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import nortalix.puxiansheng.com.start.AppTest;

/** The find-shop jobs: list, create, detail and edit, contacts, delete and hand over. */
public class FindShopTest extends AppTest {

    /** The stored find-shop client with that fs_no or title. */
    private JsonObject shop(String key) {
        // Searches "orders", matching either message_no or title, and returns the first hit or
        // null. Every element needs both members, or getAsString throws.
        for (JsonElement e : backend.state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            // The returned object is the stored one, so later asserts on it see updates the app
            // sends afterwards.
            if (key.equals(o.get("message_no").getAsString()) || key.equals(o.get("title").getAsString())) {
                return o;
            }
        }
        return null;
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private int rows() {
        // Counts the adapter's items, that is, every loaded row and not just those on screen.
        return ((RecyclerView) host.find("ordersOfTransferListView")).getAdapter().getItemCount();
    }

    /** A tap as a finger makes it on row n of a menu selector's list (they read gestures, not clicks). */
    private void touch(String list, int n) {
        View rv = host.find(list);
        // getChildAt indexes laid-out children, so row n must currently be on screen.
        View row = ((RecyclerView) rv).getChildAt(n);
        // The centre of the row, in the list's own coordinates, which is where dispatchTouchEvent
        // expects them.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN then UP at the same point, 50 ms apart, with the same down time t. This forms one
        // tap gesture that the selectors' touch handling recognizes.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    private void openList() {
        signIn();
        host.tap("找店客户");
    }

    @Test
    public void listsPagesAndFiltersByScopeStatusAndSearch() {
        JsonArray seeds = backend.state.getAsJsonArray("find_shops");
        // Copies of the first seed with new numbers and an earlier create_time. With the seeds,
        // the first page holds 10 rows and loading more brings the total to 11.
        for (int i = 0; i < 9; i++) { // nine older ones of mine: two pages
            JsonObject o = seeds.get(0).getAsJsonObject().deepCopy();
            o.addProperty("message_no", "FS2020110100" + i);
            o.addProperty("fs_no", "FS2020110100" + i);
            o.addProperty("create_time", "2020-11-01 10:00:00");
            seeds.add(o);
        }
        openList();
        assertEquals(10, rows());
        assertEquals("天河区找美发店", text("shopTitle"));
        assertEquals("联系人：黄先生", text("contactPhone"));
        ((SmartRefreshLayout) host.find("ordersOfTransferRefreshLayout")).autoLoadMore();
        host.settle();
        assertEquals(11, rows());

        // Switches the scope to the team's clients, then opens the category filter whose two menus
        // follow.
        host.tap("selectType").tap("团队").tap("categoryContainer");
        touch("topLevelMenuListView", 0); // 客户状态
        touch("secondaryLevelMenuListView", 1); // 无效客户
        // Only one team client has the chosen status.
        assertEquals(1, rows());
        assertEquals("武侯区找奶茶店", text("shopTitle"));
        assertEquals("负责人：李四", text("agent"));
        // The search applies together with the scope and status filters, still leaving one row.
        host.type("inputSearchContent", "天河").tap("searchButton");
        assertEquals(1, rows());
        // The view named futureTrackingDate carries the area and rent ranges on two lines.
        assertEquals("面积：50以下m²\n租金：5000以下元", text("futureTrackingDate"));
    }

    @Test
    public void createsFromTheAddClientDialogAfterTheRequiredFields() {
        signIn();
        // Validation stops at the first missing field, in the order the following toasts show:
        // shop name, industry, contact name, phone.
        host.tap("insertClient").tap("tv_type_findshop").tap("submitButton");
        assertEquals("请填写店铺名称.", toast());
        host.type("inputShopDescription", "太古里找甜品店").tap("submitButton");
        assertEquals("请选择行业类型.", toast());
        host.tap("inputIndustry").tap("餐饮美食").tap("火锅");
        host.tap("inputArea").tap("四川省").tap("cb_city_picker").tap("tv_sure");
        // The value typed into inputAddress is what the backend stores as invest_money.
        host.type("inputAddress", "250000").tap("squareview_findshop").tap("50-100").tap("rentView_findshop").tap("10000以上");
        host.tap("submitButton");
        assertEquals("请填写联系人姓名.", toast());
        host.type("inputName", "赵女士").tap("submitButton");
        assertEquals("请填写客户电话号码.", toast());
        host.type("inputPhoneNumber", "13900000021").tap("female").tap("submitButton");

        assertEquals("新增找店客户成功", toast());
        assertEquals("HomeActivity", top());
        JsonObject o = shop("太古里找甜品店");
        // head is the signed-in user's number.
        assertEquals("PX0001", o.get("head").getAsString());
        assertEquals("[1,3]", o.get("shop_category").toString());
        assertEquals("[2]", o.get("area").toString());
        // Four stored fields are joined so one assert checks them all.
        assertEquals("250000 2 3 3", o.get("invest_money").getAsString() + " " + o.get("square").getAsString() + " "
                + o.get("rent").getAsString() + " " + o.get("msg_type").getAsString());
        JsonObject c = o.getAsJsonArray("contacts").get(0).getAsJsonObject();
        assertEquals("赵女士 13900000021 2", c.get("name").getAsString() + " " + c.get("mobile").getAsString() + " "
                + c.get("sex").getAsString());
        assertEquals(1, o.getAsJsonArray("attachments").size()); // the form's screenshot
    }

    @Test
    public void editsTheDetail() {
        openList();
        // Opens the detail of the record with message_no FS202012050001, as looked up below.
        host.tap("春熙路附近找火锅店");
        assertEquals("有效客户", text("customerStatus"));
        assertEquals("锦江区,青羊区", text("customerCity"));
        assertEquals("50-100", text("shopSize"));
        host.tap("customerExitCancel").type("shopName", "春熙路附近找串串店").tap("customerStatuspeifang").tap("100以上");
        // selectTrue is what sets vip_drag to 1 in the saved record.
        host.tap("selectTrue").tap("edit_btn_group");
        assertEquals("修改成功", toast());
        // After saving, the detail shows the new title and size.
        assertEquals("春熙路附近找串串店", text("customerContact"));
        assertEquals("100以上", text("shopSize"));
        JsonObject o = shop("FS202012050001");
        assertEquals("春熙路附近找串串店", o.get("title").getAsString());
        assertEquals("3", o.get("square").getAsString());
        assertEquals("[3,4]", o.get("area").toString());
        assertEquals(1, o.get("vip_drag").getAsInt());
        host.back().find("春熙路附近找串串店"); // the list's row fetched again
    }

    @Test
    public void editNeedsAnAreaAndTheInvalidReason() {
        openList();
        // This record is only listed under the team scope, and it carries an invalid reason.
        host.tap("selectType").tap("团队").tap("武侯区找奶茶店");
        assertEquals("重复客户", text("causeText"));
        // Clearing the expected area makes save refuse.
        host.tap("customerExitCancel").tap("renovationCheckCity").tap("tv_clean").tap("tv_sure").tap("edit_btn_group");
        assertEquals("期望区域不能为空", toast());
        host.tap("renovationCheckCity").tap("四川省").tap("cb_city_picker").tap("tv_sure");
        // An empty invalid reason is refused as well.
        host.type("inputRestCause", "").tap("edit_btn_group");
        assertEquals("请输入客户无效原因.", toast());
        // Both saves were refused, so the stored area is unchanged.
        assertEquals("[5]", shop("FS202012070003").get("area").toString());
    }

    @Test
    public void addsEditsSetsMainAndDeletesContacts() {
        openList();
        host.tap("春熙路附近找火锅店").tap("联系人").tap("insertContact");
        // The new contact is appended after the existing one (index 1) with sex 1.
        host.type("name", "钱先生").type("phone", "13900000031").tap("male").tap("submit");
        assertEquals("添加成功", toast());
        JsonObject o = shop("FS202012050001");
        assertEquals("1", o.getAsJsonArray("contacts").get(1).getAsJsonObject().get("sex").getAsString());

        host.tap("editButton").type("phone", "13900000019").tap("submit"); // 陈女士, the main contact
        assertEquals("修改成功", toast());
        // The edited contact stays at index 0 and keeps sex 2.
        JsonObject chen = o.getAsJsonArray("contacts").get(0).getAsJsonObject();
        assertEquals("13900000019 2", chen.get("mobile").getAsString() + " " + chen.get("sex").getAsString());

        host.tap("setMainContactButton").tap("confirm");
        assertEquals("设置成功", toast());
        // The contact with id 2 becomes the main contact.
        assertEquals(2, o.get("main_contact_id").getAsInt());
        host.tap("deleteButton").tap("confirm");
        assertEquals("删除成功", toast());
        // After the deletion, only the new contact remains and it is shown with the main marker.
        assertEquals(1, o.getAsJsonArray("contacts").size());
        assertEquals("钱先生 (主要联系人)", text("name"));
    }

    @Test
    public void deletesWithAReasonAndHandsOver() {
        openList();
        // Deleting needs a confirm, a reason and a second confirm.
        host.tap("删除").tap("confirm").type("inputRestCause", "客户要求删除").tap("confirm");
        assertEquals("删除成功", toast());
        // The deleted record is gone from the store, not just from the list.
        assertNull(shop("FS202012060002"));
        assertEquals(1, rows());

        // A long press opens handover. Choosing another agent moves head to PX0002, and the record
        // leaves this list.
        host.longTap("shopTitle").tap("pushToResPool").tap("李四");
        assertEquals("转交成功", toast());
        assertEquals("PX0002", shop("FS202012050001").get("head").getAsString());
        assertEquals(0, rows());
    }
}
