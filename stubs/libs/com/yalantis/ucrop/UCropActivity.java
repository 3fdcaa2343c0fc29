// Stand-in for uCrop's crop screen (com.yalantis.ucrop), not served here: shows the image and on "确定" copies it to the destination uncropped.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Uri input;
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        try (InputStream in = open(input)) {
            image.setImageBitmap(BitmapFactory.decodeStream(in)); // not setImageURI: its decoder needs java.io opened to Robolectric
        } catch (IOException e) {
            // The library's crop screen ends at once with RESULT_ERROR when the image fails to
            // load, whereas this screen stays open until "确定" is tapped.
            image.setImageDrawable(null); // "确定" then reports the error
        }
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> crop());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(confirm);
        setContentView(root);
    }

    /**
     * No crop frame, ratio or size limit applies, so the output keeps the source's format and
     * size; the library decodes, crops and re-encodes the image.
     */
    private void crop() {
        try (InputStream in = open(input); OutputStream out = create(output)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private OutputStream create(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        OutputStream out = getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("cannot write " + uri);
        }
        return out;
    }
}
