/*
 * Tests the contact tab of order detail screens by driving the app through AppTest's host and
 * checking both the UI and the fake backend's JSON state. Each test signs in, opens an order's 联系人
 * tab by taps and searches, acts on a row, and then asserts the latest toast, the top activity,
 * the rendered rows and the stored contacts. order looks up an order by message_no in
 * backend.state, and inRow resolves a view by its id name inside one row of contactListView.
 */
package nortalix.puxiansheng.com.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import nortalix.puxiansheng.com.start.AppTest;
import nortalix.puxiansheng.com.start.Host;

/** The contact jobs of an order's "联系人" tab. */
public class ContactsTest extends AppTest {

    private JsonObject order(String no) {
        // This is a linear scan of the orders array. It returns null when no order matches, which
        // makes contacts() throw on an unknown number.
        for (JsonElement e : backend.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("message_no").getAsString().equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray contacts() {
        // The tests below check this order's contacts array against the list they open with
        // openContacts.
        return order("ZR202012020002").getAsJsonArray("contacts");
    }

    /** Opens the 运营 客户列表 tile (the grid's order follows the permissions). */
    static void openOperationList(Host host) {
        // Only the tiles currently laid out are searched. If 客户列表 is not among them, the method
        // returns without tapping anything.
        RecyclerView grid = (RecyclerView) host.find("operationListView");
        for (int i = 0; i < grid.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            grid.getChildAt(i).findViewsWithText(found, "客户列表", View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // The tap goes by adapter position, not child index, because the tile's place in
                // the grid depends on the permissions.
                host.item("operationListView", grid.getChildAdapterPosition(grid.getChildAt(i)));
                return;
            }
        }
    }

    private String toast() {
        // String.valueOf turns a missing toast into "null", so the asserts compare strings and
        // fail readably.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private View inRow(int n, String id) {
        RecyclerView rv = (RecyclerView) host.find("contactListView");
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so row n
        // must be on screen. The id is resolved by name in the app's package.
        return rv.findViewHolderForAdapterPosition(n).itemView.findViewById(
                rv.getResources().getIdentifier(id, "id", rv.getContext().getPackageName()));
    }

    private String rowText(int n, String id) {
        return ((android.widget.TextView) inRow(n, id)).getText().toString();
    }

    /** 青羊区美发店出租's contacts: its main contact 陈女士, and 陈先生 when `second`. */
    private void openContacts(boolean second) {
        if (second) {
            // The second contact goes into the backend state before signIn, so the list loaded
            // afterwards includes it. The lenient JSON, with unquoted keys and single quotes, is
            // accepted by JsonParser.parse.
            contacts().add(new JsonParser().parse("{id:2,name:'陈先生',mobile:'13900000099',sex:'1',wechat:'chen99',custom_id:'2'}"));
        }
        signIn();
        // The path is: the list tile, a search for 青羊, the matching order, then its contact tab.
        host.tap("客户列表").type("inputSearchContent", "青羊").tap("searchButton").tap("青羊区美发店出租").tap("联系人");
    }

    @Test
    public void listsTheContactsWithTheMainOneMarked() {
        openContacts(true);
        assertEquals(2, ((RecyclerView) host.find("contactListView")).getAdapter().getItemCount());
        // Only the main contact's name carries the (主要联系人) suffix.
        assertEquals("陈女士 (主要联系人)", rowText(0, "name"));
        assertEquals("性别：女", rowText(0, "sex"));
        assertEquals("身份：转让客户", rowText(0, "identity"));
        assertEquals("陈先生", rowText(1, "name"));
        assertEquals("微信：chen99", rowText(1, "weChat"));
        assertEquals("身份：找店客户", rowText(1, "identity"));
    }

    @Test
    public void addsAContactAfterNameAndPhone() {
        openContacts(false);
        // Confirming an empty form shows the missing-name toast first; the phone is checked only
        // after a name is entered.
        host.tap("insertContact").tap("buttonInsertConfirm");
        assertEquals("请填写客户名称.", toast());
        host.type("nameEdit", "陈先生").tap("buttonInsertConfirm");
        assertEquals("请填写客户电话号码.", toast());
        // Choosing male and 找店客户 is stored as sex "1" and custom_id "2", as the asserts below
        // check.
        host.type("phoneEdit", "13900000099").tap("male").tap("identityButton").tap("找店客户").tap("buttonInsertConfirm");

        assertEquals("添加联系人成功", toast());
        // After a successful add the detail activity stays on top and shows the new row second.
        assertEquals("OrderOfTransferDetailActivity", top());
        assertEquals("陈先生", rowText(1, "name"));
        JsonObject c = contacts().get(1).getAsJsonObject();
        assertEquals("13900000099", c.get("mobile").getAsString());
        assertEquals("1", c.get("sex").getAsString());
        assertEquals("2", c.get("custom_id").getAsString());
    }

    @Test
    public void editsAContactOfAnOperationOrder() {
        signIn();
        openOperationList(host);
        host.type("inputSearchContent", "太古里").tap("searchButton").tap("太古里咖啡馆代运营").tap("联系人");
        // The row's edit button is clicked directly and the host settled, so the edit form it
        // opens can be read.
        inRow(0, "editButton").performClick();
        host.settle();
        // The form opens prefilled with the row's current name and identity.
        assertEquals("吴女士", text("nameEdit"));
        assertEquals("转让客户", text("identityText"));
        host.type("phoneEdit", "13900000022").tap("buttonInsertConfirm");

        assertEquals("修改联系人成功", toast());
        assertEquals("OperationOfTransferDetailActivity", top());
        assertEquals("电话：13900000022", rowText(0, "phone"));
        JsonObject c = order("YY202012050001").getAsJsonArray("contacts").get(0).getAsJsonObject();
        assertEquals("13900000022", c.get("mobile").getAsString());
        assertEquals("2", c.get("sex").getAsString()); // kept from the shown 女
        // custom_id "1" matches the 转让客户 identity that the form showed and that was left
        // unchanged.
        assertEquals("1", c.get("custom_id").getAsString());
    }

    @Test
    public void deletesAContactButNotTheMainOne() {
        openContacts(true);
        assertFalse(inRow(0, "deleteButton").isShown()); // the main contact can't be deleted
        inRow(1, "deleteButton").performClick();
        // settle lets the confirmation dialog appear before confirm is tapped.
        host.settle();
        host.tap("confirm");

        assertEquals("删除成功", toast());
        // The backend and the on-screen list each drop to one contact, the main one.
        assertEquals(1, contacts().size());
        assertEquals(1, ((RecyclerView) host.find("contactListView")).getAdapter().getItemCount());
    }

    @Test
    public void refusesChangesToAPoolOrdersContacts() {
        signIn();
        // Pool orders are reached through the 资源池 tab, not the customer list.
        host.tap("资源池").tap("高新区咖啡店转让").tap("联系人");
        assertEquals("周女士 (主要联系人)", rowText(0, "name"));
        inRow(0, "editButton").performClick();
        host.settle();
        // Edit is refused with a toast, and the pool detail activity stays on top, so no form
        // opens.
        assertEquals("资源池不可编辑.", toast());
        assertEquals("OrderOfResPoolDetailActivity", top());
    }

    @Test
    public void setsTheMainContact() {
        openContacts(true);
        inRow(1, "setMainContactButton").performClick();
        host.settle();
        // The title text, closing quote included, is checked exactly as the dialog builds it.
        assertEquals("确定要设置\"陈先生\"为主要联系人？\"", text("title"));
        host.tap("confirm");

        assertEquals("设置成功", toast());
        // main_contact_id becomes 2, the id given to 陈先生 when he was added.
        assertEquals(2, order("ZR202012020002").get("main_contact_id").getAsInt());
        assertEquals("陈女士", rowText(0, "name"));
        // The rows keep their order, and only the suffix moves to the new main contact.
        assertEquals("陈先生 (主要联系人)", rowText(1, "name"));
    }
}
