/*
 * Drives the follow-up screens of one seeded transfer order through the UI and checks both what
 * the screens show and what the fake backend stores. toast, logs and shown read the latest toast,
 * the order's entries in the backend's follow_logs array and the size of the tracking list.
 * openRecords signs in, searches the customer list and opens the order, so each tap chain
 * continues from the screen the previous tap left on top. The last test starts the plan screen
 * directly and then reads the orders array for the saved next follow-up.
 */
package nortalix.puxiansheng.com.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import nortalix.puxiansheng.com.start.AppTest;
import nortalix.puxiansheng.com.task.view.transfer.FutureTaskActivity;

/** An order's follow-up records and the planned next follow-up. */
public class FollowUpsTest extends AppTest {

    /**
     * Every count and index asserted below rests on this order's seeded logs: three shown, two
     * after a delete, and index 3 for a newly added record.
     */
    private static final String NO = "ZR202012010001"; // 春熙路火锅店转让: two records of mine, one of 李四

    private String toast() {
        // String.valueOf turns "no toast shown" into the text "null", so a missing toast fails as
        // a plain string mismatch.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private JsonArray logs() {
        JsonArray mine = new JsonArray();
        // Storage order is kept, so index 0 is the record behind the list's first row and index 3
        // is the one appended after the three seeded ones.
        for (JsonElement e : backend.state.getAsJsonArray("follow_logs")) {
            if (e.getAsJsonObject().get("message_no").getAsString().equals(NO)) {
                mine.add(e);
            }
        }
        return mine;
    }

    private int shown() {
        // Counts adapter items rather than laid-out views, so rows off screen still count.
        return ((RecyclerView) host.find("tracking_task_list")).getAdapter().getItemCount();
    }

    private void openRecords() {
        signIn();
        // The search narrows the list to this one order before its title is tapped, so the records
        // screen opened is the one for NO.
        host.tap("客户列表").type("inputSearchContent", "春熙路").tap("searchButton").tap("春熙路火锅店转让");
    }

    @Test
    public void viewsTheRecordsByType() {
        openRecords();
        assertEquals(3, shown());
        assertEquals("跟进内容：电话联系，客户有意向", text("trackingContents")); // newest first
        // Filtering by the visit type leaves only the single record written by the other team
        // member.
        host.tap("type").tap("上门拜访");
        assertEquals(1, shown());
        assertEquals("李四", text("agentName"));
    }

    @Test
    public void addsARecordFromTheList() {
        signIn();
        // Here "track" on the list row opens the add screen directly, without going through the
        // order's records.
        host.tap("客户列表").type("inputSearchContent", "春熙路").tap("searchButton").tap("track").tap("submitMsg");
        // An empty content is refused by a toast, and nothing is written to the logs.
        assertEquals("跟进内容不能为空.", toast());
        host.type("inputTrackingContent", "客户同意下周看店").tap("visit").tap("submitMsg");
        assertEquals("跟进成功", toast());
        assertEquals("OrdersOfTransferActivity", top());
        JsonObject added = logs().get(3).getAsJsonObject();
        assertEquals("客户同意下周看店", added.get("follow_content").getAsString());
        // The "visit" choice made above is what yields the stored follow_status of 1.
        assertEquals(1, added.get("follow_status").getAsInt());
        assertEquals("PX0001", added.get("follow_user").getAsString());
    }

    @Test
    public void editsAnOwnRecord() {
        openRecords();
        ((SmartRefreshLayout) host.find("tracking_task_list_refresh_layout")).autoLoadMore(); // page 2 is empty
        host.settle();
        host.tap("editButton");
        assertEquals("修改跟进任务", text("titleTextView"));
        host.type("inputTrackingContent", "电话联系，客户要求降价").tap("submitMsg");
        assertEquals("修改成功", toast());
        assertEquals("跟进内容：电话联系，客户要求降价", text("trackingContents"));
        // The first edit button belongs to the top row, which is the record stored at index 0.
        assertEquals("电话联系，客户要求降价", logs().get(0).getAsJsonObject().get("follow_content").getAsString());
    }

    @Test
    public void deletesAnOwnRecord() {
        openRecords();
        // The first delete button only opens a confirm dialog; nothing is removed until "confirm".
        host.tap("deleteButton");
        assertEquals("确定要删除此条跟进记录？", text("title"));
        host.tap("confirm");
        assertEquals("删除成功", toast());
        assertEquals(2, shown());
        // Both the screen and the backend drop from three records to two.
        assertEquals(2, logs().size());
    }

    @Test
    public void plansTheNextFollowUp() {
        signIn();
        host.tap("客户列表");
        // no row or menu of this build opens the plan screen: started as the list's createFutureTask does
        host.top().startActivity(new Intent(host.top(), FutureTaskActivity.class)
                .putExtra("orderNumber", NO).putExtra("shopTitle", "春熙路火锅店转让"));
        // settle lets the started activity come to the top before text is typed into it.
        host.settle();
        host.type("inputFutureTask", "带客户看店").tap("submitMsg");
        assertEquals("下次跟进日期不能为空.", toast());
        // No day is tapped, so the picker's default is saved; the assertion below expects that
        // default to be today.
        host.tap("futureTaskDate").tap("ensureDateButton").tap("submitMsg");
        assertEquals("计划跟进已保存", toast());
        LocalDate d = LocalDate.now();
        JsonObject o = null;
        for (JsonElement e : backend.state.getAsJsonArray("orders")) {
            // Keeps the last order whose number matches; o stays null when none does.
            o = e.getAsJsonObject().get("message_no").getAsString().equals(NO) ? e.getAsJsonObject() : o;
        }
        // Month and day are formatted without zero padding and the time is fixed at midnight.
        assertEquals(String.format("%s-%s-%s 00:00:00", d.getYear(), d.getMonthValue(), d.getDayOfMonth()),
                o.get("next_follow_time").getAsString());
        assertEquals("带客户看店", o.get("next_follow_content").getAsString());
    }
}
