/*
 * Exercises the "mine" tab against the backend's JSON state: profile display, avatar upload and
 * full-screen view, background crop and reset, QR codes and saving one to the gallery, invitation
 * records with search, password change and its checks, logout, version download and two secondary
 * screens. stored and files return live objects from backend.state, so tests edit the profile or
 * the file map before mine signs in. picture writes a PNG and points the pickers at its folder.
 * until polls for results produced off the main looper, such as image loading, gallery saving and
 * downloading.
 */
package nortalix.puxiansheng.com.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.bin.david.form.core.SmartTable;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.statistics.table.InviteRecordItem;
import nortalix.puxiansheng.com.mine.feedback.view.FeedbackActivity;
import nortalix.puxiansheng.com.start.AppTest;

public class MineTest extends AppTest {

    /**
     * Profile URLs are this prefix plus a file name. Stripping the prefix gives the key into
     * files().
     */
    private static final String FILES = "https://api.example/files?name=";

    private JsonObject stored() {
        // The first account's profile object, which sign-in returns. Changes made here take effect
        // at the next signIn.
        return backend.state.getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonObject("profile");
    }

    private JsonObject files() {
        // File entries keyed by name, each holding a "type" and base64 "data".
        return backend.state.getAsJsonObject("mine").getAsJsonObject("files");
    }

    /** A red 8x8 PNG in a fresh folder that the pickers show. */
    private File picture() throws IOException {
        File dir = Files.createTempDirectory("picks").toFile();
        File png = new File(dir, "face.png");
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pickers list this folder. The system property stays set for the rest of the JVM
        // unless overwritten.
        System.setProperty("picker.dir", dir.getPath());
        return png;
    }

    /** Lets time pass (up to 10 s) until the work the app runs off the looper (Glide, its own threads) shows. */
    private void until(BooleanSupplier done) {
        // 100 rounds of 100 ms gives at most 10 s. The final assertTrue fails the test if the
        // condition never held, instead of passing silently.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.waitMs(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static byte[] read(File f) {
        // An unreadable or not-yet-written file counts as empty, so until keeps polling rather
        // than throwing.
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static boolean shows(ImageView v, int color) {
        Drawable d = v.getDrawable();
        // A placeholder or missing drawable is not a BitmapDrawable, so it counts as not showing
        // yet.
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Compares the exact ARGB of the centre pixel, which is (4, 4) for the 8x8 picture.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == color;
    }

    private void mine() {
        signIn();
        host.tap("mine");
    }

    /** My profile as the sign-in stored it. */
    @Test
    public void profile() {
        mine();
        host.tap("info");
        assertEquals("PersonalInfoActivity", top());
        assertEquals("张三", text("agentName"));
        assertEquals("13800000001", text("agentPhone"));
        assertEquals("客户经理", text("agentPosition"));
        assertEquals("成都一部", text("dutyPosition"));
        assertEquals("PX0001", text("agentNumber"));
        assertEquals("2019-03-01", text("agentHireDate"));
    }

    /** Picked, cropped and uploaded; the stand-in keeps the file and it becomes my picture. */
    @Test
    public void changeAvatar() throws Exception {
        File png = picture();
        mine();
        // Picks face.png from the picker folder, then confirms the crop, which starts the upload.
        host.tap("info").tap("agentIcon").tap("选择图片").tap("face.png").tap("确定");
        assertEquals("头像上传成功.", ShadowToast.getTextOfLatestToast());
        String url = stored().get("staff_picture").getAsString();
        assertEquals(url, AppConfig.getAgent().getIcon());
        // The uploaded file is found by stripping FILES from the stored URL. Its decoded data must
        // equal the picked file's bytes.
        assertArrayEquals(Files.readAllBytes(png.toPath()),
                Base64.getDecoder().decode(files().getAsJsonObject(url.substring(FILES.length())).get("data").getAsString()));
    }

    /** My avatar full screen, loaded from where the stand-in serves it. */
    @Test
    public void viewAvatar() throws Exception {
        // Registers me.png in the file map and points staff_picture at it before sign-in, so the
        // profile already carries that URL.
        JsonObject f = new JsonObject();
        f.addProperty("type", "image/png");
        f.addProperty("data", Base64.getEncoder().encodeToString(Files.readAllBytes(picture().toPath())));
        files().add("me.png", f);
        stored().addProperty("staff_picture", FILES + "me.png");
        mine();
        host.tap("agentIcon");
        // The full-screen viewer is the first child of the content view of the first root window.
        ImageView viewer = (ImageView) ((ViewGroup) host.roots().get(0).findViewById(android.R.id.content)).getChildAt(0);
        // Loading is asynchronous, so the check polls until the red centre pixel appears.
        until(() -> shows(viewer, Color.RED));
    }

    /** Long press, pick and crop: the crop is my background; 恢复默认 clears it. */
    @Test
    public void changeBackground() throws Exception {
        File png = picture();
        mine();
        host.longTap("imageView2").tap("选择图片").tap("face.png").tap("确定");
        assertFalse(ShadowToast.showedToast("申请相机权限权限获取失败！")); // the host allowed what the check asked for
        // The crop is written under the app's external files folder as agentBg.jpg, and its path
        // is kept under userBg in the "userInfo" preferences.
        File bg = new File(host.top().getExternalFilesDir(null), "agentBg.jpg");
        assertEquals(bg.getAbsolutePath(), SPUtils.getInstance("userInfo").getString("userBg"));
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(bg.toPath()));
        host.longTap("imageView2").tap("恢复默认");
        // Resetting stores an empty path rather than removing the key.
        assertEquals("", SPUtils.getInstance("userInfo").getString("userBg"));
    }

    /** Both QR codes shown; the first saved to the gallery (DCIM). */
    @Test
    public void qrCodes() throws IOException {
        // Both QR URLs are set before sign-in. The first one's file must already exist in the file
        // map, since its bytes are compared below.
        stored().addProperty("qr_code", FILES + "qr_PX0001.png");
        stored().addProperty("op_qr_code", FILES + "op_qr_PX0001.png");
        // The shadow resolver records every insert made into the media store, so the saved image's
        // values can be read back.
        ShadowContentResolver media = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        mine();
        host.tap("invite");
        assertEquals("运营二维码", text("tv_qr_title2"));
        host.tap("qrCode").tap("保存二维码至本地相册");
        until(() -> "保存成功.".equals(ShadowToast.getTextOfLatestToast()));
        // The first insert is the saved QR image. Its RELATIVE_PATH and DISPLAY_NAME locate the
        // file written under public DCIM.
        ContentValues saved = media.getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM", saved.get(MediaStore.MediaColumns.RELATIVE_PATH));
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertArrayEquals(Base64.getDecoder().decode(files().getAsJsonObject("qr_PX0001.png").get("data").getAsString()),
                Files.readAllBytes(gallery.toPath()));
    }

    /** The people I invited, newest first; the search narrows them by phone. */
    @Test
    @SuppressWarnings("unchecked")
    public void invitationRecords() {
        mine();
        host.tap("invite").tap("inviteRecord");
        // Three invitations in total. The first table row is the newest.
        assertEquals("累计邀请：3", text("allInvite"));
        SmartTable<InviteRecordItem> table = (SmartTable<InviteRecordItem>) host.find("table");
        assertEquals("13700000033", table.getTableData().getT().get(0).getPhone());
        assertEquals(3, table.getTableData().getLineSize());
        // Typing alone does not search. The IME search action is what runs the query.
        host.type("inputSearchContent", "139");
        ((EditText) host.find("inputSearchContent")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        // Two records match 139, and the total updates to the filtered count.
        assertEquals("累计邀请：2", text("allInvite"));
        assertEquals("13900000022", table.getTableData().getT().get(0).getPhone());
    }

    /** The new password is stored and the form closes. */
    @Test
    public void changePassword() {
        mine();
        host.tap("setting").tap("updatePwd");
        host.type("password", "123456").type("passwordNew", "654321").type("passwordNewRe", "654321").tap("submit");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The form closes back to the settings screen.
        assertEquals("SettingActivity", top());
        assertEquals("654321", backend.state.getAsJsonArray("accounts").get(0).getAsJsonObject().get("password").getAsString());
    }

    /** The password form's checks: empty fields and a mismatch stop at the form; a wrong old password is the stand-in's reply. */
    @Test
    public void passwordChecks() {
        mine();
        // Checks run in order: empty old password, empty new password, mismatched repeat. Each
        // stops at the form.
        host.tap("setting").tap("updatePwd").tap("submit");
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        host.type("password", "000000").tap("submit");
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        host.type("passwordNew", "654321").type("passwordNewRe", "654320").tap("submit");
        assertEquals("两次密码不一致!", ShadowToast.getTextOfLatestToast());
        host.type("passwordNewRe", "654321").tap("submit");
        // 000000 is not the stored 123456, and the backend's reply is shown as a toast. The form
        // stays open and the stored password is unchanged.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("UpdatePasswordActivity", top());
        assertEquals("123456", backend.state.getAsJsonArray("accounts").get(0).getAsJsonObject().get("password").getAsString());
    }

    /** Confirmed log out drops the session and shows the sign-in screen. */
    @Test
    public void logOut() {
        mine();
        host.tap("setting").tap("logout").tap("确定");
        assertEquals("SignActivity", top());
        // The token is cleared to an empty string.
        assertEquals("", AppConfig.getToken());
        // The default of true makes the assert fail if isAutoSign was never written as false.
        assertTrue(!host.top().getSharedPreferences("autoSign", 0).getBoolean("isAutoSign", true));
    }

    /** A newer version is offered; its APK is downloaded to Pxs.apk. */
    @Test
    public void downloadNewVersion() throws Exception {
        // The backend's version record is raised before opening the tab, so the version screen
        // offers version 1.1.
        backend.state.getAsJsonObject("app_version").addProperty("num_version", 2);
        backend.state.getAsJsonObject("app_version").addProperty("version", "1.1");
        mine();
        host.tap("version");
        assertEquals("1.1", text("versionTitle"));
        assertEquals("立即更新", text("update"));
        host.tap("update");
        File apk = new File(host.top().getExternalFilesDir(null), "Pxs.apk");
        // The served APK lives in the folder named by the backend.dir property.
        byte[] served = Files.readAllBytes(new File(System.getProperty("backend.dir"), "app.apk").toPath());
        // Downloading happens off the looper, so the check polls until Pxs.apk matches the served
        // bytes.
        until(() -> Arrays.equals(served, read(apk)));
    }

    /** The change-phone screen opens from my profile and goes back. */
    @Test
    public void changePhoneScreen() {
        mine();
        host.tap("info").tap("reset");
        assertEquals("UpdatePhoneActivity", top());
        host.tap("back");
        assertEquals("PersonalInfoActivity", top());
    }

    /** The feedback screen, which nothing in the app opens, shows and goes back. */
    @Test
    public void feedbackScreen() {
        mine();
        // Started directly from the top activity, since the test reaches it without a tap. Going
        // back returns to HomeActivity.
        host.top().startActivity(new Intent(host.top(), FeedbackActivity.class));
        host.settle();
        assertEquals("FeedbackActivity", top());
        host.tap("back");
        assertEquals("HomeActivity", top());
    }
}
