/*
 * Covers operation orders through the UI: the list with its scopes, search and paging; creation
 * from home; editing; hand-over, deletion and conversion; the follow-up list reached from the home
 * grid; and an order's follow-up records. order and logs read the fake backend's orders and
 * follow_logs arrays, so each test can check the stored effect after a toast. opsTile signs in and
 * opens a tile of the home screen's grid by position, and openList builds on it with an optional
 * search. Row counts are taken per list id, because the tests count both orderListView and
 * tasksView.
 */
package nortalix.puxiansheng.com.order.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import nortalix.puxiansheng.com.start.AppTest;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

/** The operation-order jobs, the operation follow-up list and an order's follow-up records. */
public class OperationOrdersTest extends AppTest {

    private JsonObject order(String key) {
        for (JsonElement e : backend.state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            // Returns the first order matching by number or title; null means it is absent, which
            // the delete test asserts.
            if (o.get("message_no").getAsString().equals(key) || o.get("title").getAsString().equals(key)) {
                return o;
            }
        }
        return null;
    }

    private int logs() {
        int n = 0;
        for (JsonElement e : backend.state.getAsJsonArray("follow_logs")) {
            // Counts only the logs of the 太古里 order used in followUpRecordsAddEditDelete; each
            // matching entry adds 1.
            n += e.getAsJsonObject().get("message_no").getAsString().equals("YY202012050001") ? 1 : 0;
        }
        return n;
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private int rows(String list) {
        // Counts adapter items of the list with the given id.
        return ((RecyclerView) host.find(list)).getAdapter().getItemCount();
    }

    /** Signs in and opens a tile of the home screen's 运营 grid: 1 客户列表, 2 客户跟进. */
    private void opsTile(int n) {
        signIn();
        // signIn comes first because the grid is on the home screen it leads to.
        host.item("operationListView", n);
    }

    private void openList(String search) {
        opsTile(1);
        if (search != null) {
            host.type("inputSearchContent", search).tap("searchButton");
        }
    }

    @Test
    public void listsByScopeSearchAndPages() {
        openList(null);
        assertEquals(2, rows("orderListView")); // my own, newest first
        assertEquals("建设路烧烤店代运营", text("shopTitle"));
        ((SmartRefreshLayout) host.find("refreshLayout")).autoLoadMore();
        host.settle();
        // The empty second page swaps in the no-more-data footer and leaves the row count
        // unchanged.
        assertTrue(((SmartRefreshLayout) host.find("refreshLayout")).getRefreshFooter() instanceof NoMoreDataFooter);
        assertEquals(2, rows("orderListView"));
        // Team scope adds the other member's order from the same branch, so 2 rows become 3.
        host.tap("selectType").tap("团队");
        assertEquals(3, rows("orderListView")); // with 李四's; 王五 is in another branch
        host.type("inputSearchContent", "玉林").tap("searchButton");
        assertEquals(1, rows("orderListView"));
        host.tap("玉林路茶馆代运营");
        assertEquals("OperationOfTransferDetailActivity", top());
    }

    @Test
    public void createsFromHomeAndOpensTheList() {
        signIn();
        // Each submit adds fields until the next refusal: shop name, then detail, then contact
        // name.
        host.tap("insertClient").tap("tv_type_operation").tap("submitButton");
        assertEquals("请填写店铺名称", toast());
        host.type("inputShopDescription", "宽窄巷子火锅店代运营").tap("customerTypeText").tap("外卖代运营");
        // The industry is picked in two levels, which are stored as the shop_category array [1,3].
        host.tap("customerSourceSelector").tap("网络").tap("industrySelector").tap("餐饮美食").tap("火锅");
        host.tap("areaSelector").tap("四川省").tap("成都市").tap("青羊区");
        host.type("inputAddress", "宽窄巷子1号").tap("managementTypeSelector").tap("商场").tap("submitButton");
        assertEquals("请填写详细信息", toast());
        host.type("inputNote", "美团外卖代运营").tap("submitButton");
        assertEquals("请填写联系人姓名", toast());
        // Name and phone are entered together to satisfy the last check.
        host.type("inputName", "杨先生").type("inputPhoneNumber", "13900000019").tap("submitButton");

        assertEquals("新增客户成功", toast());
        // Creation lands on the OrdersOfTransferActivity list even for an operation order.
        assertEquals("OrdersOfTransferActivity", top());
        assertEquals("宽窄巷子火锅店代运营", text("shopTitle"));
        JsonObject o = order("宽窄巷子火锅店代运营");
        assertEquals("operation", o.get("kind").getAsString());
        assertEquals("1", o.get("msg_type").getAsString());
        // 青羊区 is stored as district id 4, where the transfer test's 锦江区 gave 3.
        assertEquals("[1,2,4]", o.get("area").toString());
        assertEquals("[1,3]", o.get("shop_category").toString());
        assertEquals("杨先生", o.getAsJsonArray("contacts").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void editsTheDetail() {
        openList("太古里");
        // The row menu opens the detail read-only; "edit" is needed before any field can change.
        host.tap("more").tap("functionEditButton");
        assertEquals("外卖代运营", text("customerType"));
        assertEquals("四川省成都市锦江区", text("area"));
        host.tap("edit").type("inputShopDescription", "太古里咖啡馆外卖代运营").tap("managementTypeSelector").tap("学校");
        host.tap("save");
        assertEquals("修改成功", toast());
        assertEquals("太古里咖啡馆外卖代运营", text("shopTitle"));
        assertEquals("学校", text("managementType"));
        // The management type "学校" is stored in nearby as "3".
        assertEquals("3", order("YY202012050001").get("nearby").getAsString());
    }

    @Test
    public void handsOverAndDeletesWithAReason() {
        openList(null);
        // The top row, 建设路 (YY202012060002), is handed over; the remaining row is then deleted
        // with a reason.
        host.tap("more").tap("functionDeliverButton").tap("李四");
        assertEquals("转交成功", toast());
        assertEquals("PX0002", order("YY202012060002").get("head").getAsString());
        assertEquals(1, rows("orderListView"));
        host.tap("more").tap("functionDeleteButton").tap("confirm").type("inputRestCause", "重复录入").tap("confirm");
        assertEquals("删除成功", toast());
        assertNull(order("YY202012050001"));
    }

    @Test
    public void refusesToDeleteUpstreamOrdersAndConverts() {
        // The search leaves only 建设路. The delete is refused by a toast, and conversion still works
        // on the same row.
        openList("建设路");
        host.tap("more").tap("functionDeleteButton");
        assertEquals("上游数据不可删除.", toast());
        host.tap("more").tap("functionTypeConversionButton").tap("confirm");
        assertEquals("类型转换成功", toast());
        assertEquals("HomeActivity", top());
        assertEquals("transfer", order("YY202012060002").get("kind").getAsString());
    }

    @Test
    public void followListHandsOverAndSendsBack() {
        // Tile 2 opens the follow-up list, OrdersOfTrackActivity.
        opsTile(2);
        assertEquals("OrdersOfTrackActivity", top());
        assertEquals(2, rows("orderListView"));
        assertEquals("初次接触", text("clientStatus"));
        host.tap("建设路烧烤店代运营");
        assertEquals("OperationOfTransferDetailActivity", top());
        // Backend state is changed while the detail is open, so going back shows whether the row
        // is fetched again: stage "2" displays as 意向确认.
        order("YY202012060002").addProperty("follow_stage", "2");
        host.back(); // the row is fetched again
        assertEquals("意向确认", text("clientStatus"));
        host.tap("reject").tap("confirm"); // 建设路, taken over from 李四
        assertEquals("回退成功", toast());
        // The sent-back order returns to PX0002 and leaves the list.
        assertEquals("PX0002", order("YY202012060002").get("head").getAsString());
        assertEquals(1, rows("orderListView"));
        // dispatch on the only remaining row, 太古里, hands it to the other member and empties the
        // list.
        host.tap("dispatch").tap("李四");
        assertEquals("转交成功", toast());
        assertEquals("PX0002", order("YY202012050001").get("head").getAsString());
        assertEquals(0, rows("orderListView"));
    }

    @Test
    public void followUpRecordsAddEditDelete() {
        openList("太古里");
        host.tap("太古里咖啡馆代运营");
        // Two seeded records; the added one makes 3 both on screen and in the backend.
        assertEquals(2, rows("tasksView"));
        host.tap("insertTrackingTask").type("inputTrackingContent", "确认上线时间").tap("submitMsg");
        assertEquals("跟进成功", toast());
        assertEquals(3, rows("tasksView"));
        assertEquals(3, logs());
        ((SmartRefreshLayout) host.find("refreshLayout")).autoLoadMore(); // page 2 is empty
        host.settle();
        // The edit is made on the top row after the empty load-more, so the first page's buttons
        // must still be in place.
        host.tap("editButton").type("inputTrackingContent", "确认下周上线").tap("submitMsg");
        assertEquals("修改成功", toast());
        assertEquals("跟进内容：确认下周上线", text("trackingContents"));
        host.tap("deleteButton").tap("confirm");
        assertEquals("删除成功", toast());
        assertEquals(2, rows("tasksView"));
        assertEquals(2, logs());
    }
}
