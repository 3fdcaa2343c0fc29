/*
 * Drives an order's 收款 tab, its ad text and attachments, and the photo preview through the shared
 * host. Each test then checks the toast, the list rows and the backend state's receivables,
 * money_log_files and orders. Before each test, permissions are granted and an 8×8 PNG is written
 * to a temporary folder whose path goes into the picker.dir system property. Later taps on
 * receipt.png pick that file. Row helpers resolve a view id from its name at runtime, so tests can
 * pass ids as strings.
 */
package nortalix.puxiansheng.com.receivable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;

import nortalix.puxiansheng.com.start.AppTest;

/** The receivable jobs, the ad text and attachments and the image preview. */
public class ReceivablesTest extends AppTest {

    /**
     * Built without zero padding to match the stored money_time. For 8 March 2024 this gives
     * 2024-3-8, not 2024-03-08.
     */
    private static final String TODAY = LocalDate.now().getYear() + "-" + LocalDate.now().getMonthValue() + "-"
            + LocalDate.now().getDayOfMonth();

    /** What a user allows when asked, and a folder of one picture for the picker. */
    @Before
    public void picturesAllowed() throws Exception {
        // Granting these up front keeps the camera and storage permission prompts from
        // interrupting the picker flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh temporary folder per test means receipt.png is the only file the picker can
        // show.
        File dir = Files.createTempDirectory("picks").toFile();
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "receipt.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set after the file is fully written and closed, so the path never points at a
        // half-written picture.
        System.setProperty("picker.dir", dir.getPath());
    }

    private JsonObject receivable(int id) {
        // Returns the receivable whose numeric id matches, or null once it is deleted.
        // deletesAReceivable relies on that null.
        for (JsonElement e : backend.state.getAsJsonArray("receivables")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject order(String no) {
        for (JsonElement e : backend.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("message_no").getAsString().equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private View inRow(int n, String id) {
        // findViewHolderForAdapterPosition only returns holders for rows already laid out, so n
        // must be a visible row or the call throws.
        RecyclerView rv = (RecyclerView) host.find("receivableListView");
        return rv.findViewHolderForAdapterPosition(n).itemView.findViewById(
                rv.getResources().getIdentifier(id, "id", rv.getContext().getPackageName()));
    }

    private String rowText(int n, String id) {
        return ((TextView) inRow(n, id)).getText().toString();
    }

    private int rows(String list) {
        return ((RecyclerView) host.find(list)).getAdapter().getItemCount();
    }

    /** The "收款" tab of 青羊区美发店出租 (signed 8000): a checked 3500, a checked refund of 500, a sent-back 1000. */
    private void openReceivables() {
        signIn();
        host.tap("客户列表").type("inputSearchContent", "青羊").tap("searchButton").tap("青羊区美发店出租").tap("收款");
    }

    @Test
    public void listsTheReceivablesOfAnOrder() {
        openReceivables();
        assertEquals("未付清", text("isPayOff"));
        // Row 0 is a header, so data rows start at position 1 throughout these tests.
        assertEquals(4, rows("receivableListView")); // the header and three, newest first
        assertEquals("￥ 1000", text("amount"));
        // Row 1 is the newest receivable, the sent-back 1000.
        assertEquals("已退回", rowText(1, "status"));
        assertTrue(host.find("退款人：张三").isShown());
        assertTrue(inRow(1, "editBottomBar").isShown()); // only what is not checked yet may change
        assertFalse(inRow(2, "editBottomBar").isShown());
    }

    @Test
    public void createsAReceivableWithAPhoto() {
        openReceivables();
        // Submitting before the balance date is picked checks that this field is validated first.
        host.tap("createButton").tap("selectPaymentType").tap("定金").tap("selectCollectionDate").tap("ensureDateButton")
                .tap("submit");
        assertEquals("尾款日期不能为空.", toast());
        host.tap("selectBalanceDate").tap("ensureDateButton").tap("paymentTermButton").tap("微信")
                .type("inputReceivableAmount", "2000").tap("imageThumbnail").tap("receipt.png").tap("确定");
        // The upload toast reports total, succeeded and failed counts, here one picture of one.
        assertEquals("总共上传1,成功1,失败0", toast());
        host.tap("submit");
        assertEquals("收款备注不能为空", toast());
        host.type("inputReceivableNote", "第二笔定金").tap("submit");

        assertEquals("新增收款成功", toast());
        assertEquals("OrderOfTransferDetailActivity", top());
        assertEquals("￥ 2000", text("amount"));
        assertEquals("待审核", rowText(1, "status"));
        JsonObject m = receivable(4);
        // The 定金 choice is stored as money_type "2".
        assertEquals("2", m.get("money_type").getAsString());
        assertEquals(TODAY, m.get("money_time").getAsString());
        assertEquals(TODAY, m.get("end_pay_date").getAsString());
        // The 微信 term is stored as pay_type "3", with the amount as a number and not a string.
        assertEquals("[{\"pay_type\":\"3\",\"money\":2000}]", m.get("money_array").toString());
        // The new receivable gets id 4 after the three already there, and its picture list refers
        // to that id.
        assertEquals("[\"4\"]", m.get("money_log_img").toString());
        assertEquals("PX0001", m.get("money_user").getAsString());
        assertTrue(backend.state.getAsJsonObject("money_log_files").has("4"));
    }

    @Test
    public void editsASentBackReceivable() {
        openReceivables();
        host.tap("editButton");
        assertEquals("凭证不清晰", text("note"));
        assertEquals("2020-12-07", text("collectionDate")); // the day it was received
        host.type("inputReceivableNote", "定金凭证已补").tap("保存");

        assertEquals("修改收款成功", toast());
        assertEquals("待审核", rowText(1, "status"));
        JsonObject m = receivable(3);
        assertEquals(0, m.get("status").getAsInt());
        assertEquals("定金凭证已补", m.get("money_remark").getAsString());
        // Editing keeps the original receipt date instead of replacing it with today.
        assertEquals("2020-12-07", m.get("money_time").getAsString());
        assertEquals("2", m.get("money_type").getAsString());
        assertEquals("[{\"pay_type\":\"3\",\"money\":1000}]", m.get("money_array").toString());
        assertEquals("[\"3\"]", m.get("money_log_img").toString());
    }

    @Test
    public void viewsAReceivableAndARefund() {
        openReceivables();
        // Rows are tapped by their shown amount; ￥ -500 is the refund row.
        host.tap("￥ 3500");
        assertEquals("收款详情", text("title"));
        assertEquals("服务费", text("receivableCategory"));
        assertEquals("2020-12-4", text("dateReceived"));
        assertEquals("首笔服务费", text("note"));
        // The detail's photo strip holds two pictures.
        assertEquals(2, rows("recy_adv"));
        host.tap("返回").tap("￥ -500");
        assertEquals("退款详情", text("title"));
        assertEquals("退款类型", text("refundType"));
        assertEquals("退还部分服务费", text("note"));
    }

    @Test
    public void deletesAReceivable() {
        openReceivables();
        host.tap("deleteButton");
        assertEquals("确定要删除金额为\"1000\"此笔收款？", text("title"));
        host.tap("confirm");
        assertEquals("删除成功", toast());
        // Receivable 3 is removed from the state, the list drops from 4 rows to 3, and the top
        // amount becomes the refund's -500.
        assertNull(receivable(3));
        assertEquals(3, rows("receivableListView"));
        assertEquals("￥ -500", text("amount"));
    }

    @Test
    public void deletesAPhotoOfAReceivable() {
        openReceivables();
        // The sent-back receivable's edit form shows its photo. deleteBtn removes that photo
        // without deleting the receivable.
        host.tap("editButton").tap("deleteBtn");
        assertEquals("删除成功.", toast());
        assertEquals(1, rows("imageListView")); // the add cell only
        assertEquals("[]", receivable(3).get("money_log_img").toString());
        // The file entry stays in money_log_files, marked deleted, while the reference list
        // becomes empty.
        assertTrue(backend.state.getAsJsonObject("money_log_files").getAsJsonObject("3").has("deleted"));
    }

    @Test
    public void savesTheAdTextOfATransferOrder() {
        openReceivables();
        // editAdsButton toggles: the first tap enables the text and relabels the button 保存; the
        // second tap saves, relabels it 编辑 and disables the field again.
        host.tap("广告词与附件").tap("editAdsButton");
        assertEquals("保存", text("editAdsButton"));
        host.type("inputAdsCommentary", "客流稳定，接手即可营业").tap("editAdsButton");
        assertEquals("广告词已保存", toast());
        assertEquals("编辑", text("editAdsButton"));
        assertFalse(host.find("inputAdsCommentary").isEnabled());
        // ZR202012020002 is the order whose tab is open, and the saved text lands in its ad field.
        assertEquals("客流稳定，接手即可营业", order("ZR202012020002").get("ad").getAsString());
    }

    @Test
    public void uploadsAndDeletesAnOperationAttachment() {
        signIn();
        RecyclerView grid = (RecyclerView) host.find("operationListView");
        // The fallback is the first view with this text. The loop keeps the last grid child that
        // contains it.
        View tile = host.find("客户列表"); // the ops grid's tile (the transfer one is found first) reads gestures
        for (int i = 0; i < grid.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            grid.getChildAt(i).findViewsWithText(found, "客户列表", View.FIND_VIEWS_WITH_TEXT);
            tile = found.isEmpty() ? tile : grid.getChildAt(i);
        }
        long t = SystemClock.uptimeMillis();
        // The centre of the tile in grid coordinates; a tile at left 0 and width 300 gives x =
        // 150.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        // A down and an up 50 ms apart at the same point reach the tile as a tap through its
        // gesture handling, where performClick would not.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the screen opened by the gesture finish before the next tap.
        host.settle();
        host.tap("太古里咖啡馆代运营").tap("广告词与附件").tap("imageThumbnail").tap("receipt.png").tap("确定");
        assertEquals("总共上传1,成功1,失败0", toast());
        JsonObject o = order("YY202012050001");
        assertEquals(1, o.getAsJsonArray("attachments").size());
        // Two rows: the uploaded picture and the add cell.
        assertEquals(2, rows("imageListView"));

        host.tap("deleteBtn");
        assertEquals("删除成功.", toast());
        // o was read before the delete, so this check relies on the backend emptying that same
        // array in place.
        assertEquals(0, o.getAsJsonArray("attachments").size());
        assertEquals(1, rows("imageListView"));
    }

    @Test
    public void previewsThePhotosFullScreen() {
        openReceivables();
        host.tap("￥ 3500");
        RecyclerView photos = (RecyclerView) host.find("recy_adv");
        // Clicks the second photo's thumbnail directly, since the photo holders have no distinct
        // text to tap by.
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(
                photos.getResources().getIdentifier("imageThumbnail", "id", photos.getContext().getPackageName())).performClick();
        host.settle();
        assertEquals("PreviewActivity", top());
        // The index is one-based, so the second of two photos shows 2/2.
        assertEquals("2/2", text("indexOfImage"));
        host.tap("back");
        assertEquals("ReceivableActivity", top());
    }
}
