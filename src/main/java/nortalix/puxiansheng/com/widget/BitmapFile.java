package nortalix.puxiansheng.com.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import nortalix.puxiansheng.com.base.BaseActivity;

/**
 * Saves chart snapshots to the gallery through BaseActivity.saveToPhoto.
 */
public class BitmapFile {

    /**
     * Writes the bitmap as a JPEG into the app cache, then hands the file to the gallery.
     */
    public static void saveImage(Bitmap bitmap, BaseActivity activity) {
        String name = "chart_" + System.currentTimeMillis() + ".jpg";
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.print("保存图片失败" + e.getMessage());
            file = null;
        }
        activity.saveToPhoto(file, name);
    }

    /**
     * The whole rendered page, not only its visible part: content height times scale, at the
     * view's width.
     */
    public static void getFullWebViewSnapshot(WebView webView, BaseActivity activity) {
        int height = (int) (webView.getContentHeight() * webView.getScale());
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        saveImage(bitmap, activity);
    }
}
