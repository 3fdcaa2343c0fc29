/*
 * Drives the transfer follow-up list through the shared host, then checks both what the screen
 * shows and the orders in the backend state. Small helpers find an order by message_no, read the
 * latest toast and count the list's rows. Each test signs in first and reaches the list from its
 * tile.
 */
package nortalix.puxiansheng.com.order.pool;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.start.AppTest;

/** The transfer follow-up list: hand over and send back, and a follow-up order's detail. */
public class TrackTest extends AppTest {

    private JsonObject order(String no) {
        // Linear scan over every order. It returns null when no message_no matches, so a later
        // get() on the result would throw.
        for (JsonElement e : backend.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("message_no").getAsString().equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String toast() {
        // String.valueOf turns a missing toast into the text "null", so a check fails as a plain
        // mismatch rather than comparing against null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private int rows() {
        return ((RecyclerView) host.find("orderListView")).getAdapter().getItemCount();
    }

    @Test
    public void handsOverAndSendsBack() {
        signIn();
        host.tap("客户跟进");
        assertEquals(2, rows());
        assertEquals("青羊区茶楼转让", text("shopTitle")); // newest first
        assertEquals("初次接触", text("clientStatus"));
        // Handing the top order over to 李四 sets its head to PX0002 and drops it from this list, so
        // the rows go from 2 to 1.
        host.tap("dispatch").tap("李四");
        assertEquals("转交成功", toast());
        assertEquals("PX0002", order("ZR202011280010").get("head").getAsString());
        assertEquals(1, rows());

        host.tap("reject");
        // The row left is ZR202011250009, and the confirm dialog names it before anything is sent
        // back.
        assertEquals("确定要撤回ZR202011250009此订单？", text("title"));
        host.tap("confirm");
        assertEquals("回退成功", toast());
        assertEquals("PX0002", order("ZR202011250009").get("head").getAsString());
        assertEquals(0, rows());
    }

    @Test
    public void editsTheDetail() {
        signIn();
        // Each tap returns the host, so the tile, the row found by its title and the detail button
        // are tapped in that order.
        host.tap("客户跟进").tap("锦江区烧烤店转让").tap("详情");
        assertEquals("四川省成都市锦江区", text("area"));
        host.tap("editor").type("shopTitle", "锦江区烧烤店急转").tap("customerRankingSelector").tap("五星").tap("submit");
        assertEquals("修改成功", toast());
        assertEquals("锦江区烧烤店急转", text("title"));
        assertEquals("五星", text("customerRanking"));
        assertEquals("锦江区烧烤店急转", order("ZR202011250009").get("title").getAsString());
        // The star picked by its label is stored as a number: 五星 becomes "5".
        assertEquals("5", order("ZR202011250009").get("shop_star").getAsString());

        host.tap("close");
        assertEquals("OrdersOfTrackActivity", top());
        RecyclerView list = (RecyclerView) host.find("orderListView");
        // Position 1 is the edited order, the older of the two rows when newest comes first.
        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shopTitle);
        assertEquals("锦江区烧烤店急转", second.getText().toString()); // the row is fetched again
    }
}
