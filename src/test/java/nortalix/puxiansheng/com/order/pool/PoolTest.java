/*
 * Tests the resource pool through its UI: the list with its category and date filters and paging,
 * assigning a head to one or several orders, and the read-only detail. order finds a stored order
 * by number, so a test can check head and pool flags after a toast. touch sends a down/up gesture
 * pair to a menu row, because the selectors read gestures. openPool signs in and opens the pool
 * from home, and every test starts there.
 */
package nortalix.puxiansheng.com.order.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.start.AppTest;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

/** The resource pool: its list, assigning a head and the read-only detail. */
public class PoolTest extends AppTest {

    private JsonObject order(String no) {
        for (JsonElement e : backend.state.getAsJsonArray("orders")) {
            // Matches by number only and returns null when no order has it.
            if (e.getAsJsonObject().get("message_no").getAsString().equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private int rows() {
        return ((RecyclerView) host.find("orderListView")).getAdapter().getItemCount();
    }

    /** A tap as a finger makes it on a list row (the menu selectors read gestures, not clicks). */
    private void touch(String text) {
        View row = host.find(text);
        // Walks up to the RecyclerView's direct child, so the gesture hits the row centre computed
        // below in the list's coordinates.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ViewGroup list = (ViewGroup) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    private void openPool() {
        signIn();
        host.tap("资源池");
    }

    @Test
    public void listsFiltersAndPages() {
        openPool();
        assertEquals(3, rows());
        // Pool orders have no head, so the agent label shows without a name.
        assertEquals("负责人：", text("agent"));
        host.tap("categoryContainer");
        touch("客户类型");
        touch("出租");
        // The 出租 filter leaves one of the three pool orders.
        assertEquals(1, rows());
        assertEquals("锦江区美发店出租", text("shopTitle"));
        SmartRefreshLayout refresh = (SmartRefreshLayout) host.find("refreshLayout");
        refresh.autoLoadMore(); // page 2 is empty
        host.settle();
        assertEquals(1, rows());
        // The empty second page keeps the single row and shows the no-more-data footer.
        assertTrue(refresh.getRefreshFooter() instanceof NoMoreDataFooter);
        host.type("inputSearchContent", "美发店").tap("searchButton"); // clears the filters; the type menu opens its column again
        host.tap("categoryContainer");
        touch("客户类型");
        // After the search resets the filters, the type column can be opened and its options shown
        // again.
        assertTrue(host.find("出租").isShown());
    }

    @Test
    public void checksTheCustomDates() {
        openPool();
        host.tap("dateContainer");
        touch("录入时间");
        touch("开始日期"); // the date row wires its buttons
        host.tap("toDateButton");
        // Picking an end date before a start date is refused by a toast.
        assertEquals("请先选择开始时间。", toast());
        host.tap("fromDateButton").tap("15").tap("ensureDateButton");
        host.tap("toDateButton").tap("10").tap("ensureDateButton");
        // An end day earlier than the start day is refused and the button falls back to its
        // placeholder label.
        assertEquals("结束时间不能早于开始时间。", toast());
        assertEquals("结束日期", text("toDateButton"));
        // A valid range from the 15th to the 20th is confirmed and applied with ensureButton.
        host.tap("toDateButton").tap("20").tap("ensureDateButton").tap("ensureButton");
        assertTrue(host.find("暂无订单").isShown()); // no pool order was entered this month
    }

    @Test
    public void assignsAHeadToOneAndSeveral() {
        openPool();
        // "dispatch" on the top row opens the team-member dialog.
        host.tap("dispatch");
        assertEquals("团队成员", text("title"));
        host.tap("李四");
        assertEquals("指定成功", toast());
        JsonObject o = order("ZR202011100006");
        assertEquals("PX0002", o.get("head").getAsString());
        // Assignment clears the pool flag, so the order leaves the pool list: 3 rows become 2.
        assertFalse(o.get("pool").getAsBoolean());
        assertEquals(2, rows());

        // A long press selects the first row, and the click on row 1's selector adds the second,
        // so both are assigned to PX0001 together.
        host.longTap("shopTitle");
        RecyclerView rv = (RecyclerView) host.find("orderListView");
        // The selector id is taken from R directly rather than resolved by name.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selector).performClick();
        host.tap("confirmButton").tap("张三");
        assertEquals("指定成功", toast());
        assertEquals("PX0001", order("ZR202011050007").get("head").getAsString());
        assertEquals("PX0001", order("ZR202010280008").get("head").getAsString());
        // With no pool orders left, the list shows its empty-state text.
        assertTrue(host.find("暂无订单").isShown());
    }

    @Test
    public void showsTheDetailReadOnly() {
        openPool();
        host.tap("高新区咖啡店转让").tap("详情");
        // The detail shows the order number in the view named id.
        assertEquals("ZR202011100006", text("id"));
        assertEquals("四川省成都市锦江区", text("area"));
        assertEquals("天府大道100号", text("address"));
        assertEquals("5000", text("collMoney"));
        assertEquals("否", text("isVip"));
        assertEquals(View.GONE, host.roots().get(0).findViewById(R.id.functionLayout).getVisibility()); // no edit button
    }
}
