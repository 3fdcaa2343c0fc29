/*
 * Turns a bitmap into a Base64 data URI string. The callback form compresses to JPEG on a new
 * thread and calls back on that same thread, so UI work inside the callback must be posted to the
 * main thread. The direct form compresses to PNG on the calling thread and returns the string.
 */
package nortalix.puxiansheng.com.widget.view.upload;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.widget.Logger;

public class UploadUtil {
    public static void toBase64(final Bitmap bitmap, final ImageEncodeCallback callback) {
        new Thread(() -> {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            try {
                Logger.print("bitmap size = " + bitmap.getByteCount());
                // Flushing and closing a ByteArrayOutputStream leaves its contents intact, so
                // toByteArray still returns the full data.
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] bytes = baos.toByteArray();

            Logger.print("bitmap size in bytes[] = " + bytes.length);

            // Base64.DEFAULT wraps lines every 76 characters, and the output grows by four
            // characters per three bytes: 3,000 JPEG bytes give 4,000 characters plus line breaks
            // and the prefix.
            String encodedImage = "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);

            Logger.print("encoded bitmap size = " + encodedImage.length());

            if (AppConfig.isDebug) Logger.print("image encoded.");

            callback.onEncoded(encodedImage);
        }).start();
    }

    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = baos.toByteArray();

        String encodeImage = "data:image/png;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);

        if (AppConfig.isDebug) Logger.print("encodedImage = " + encodeImage);

        return encodeImage;
    }

    public interface ImageEncodeCallback {
        void onEncoded(String encodedImage);
    }
}
