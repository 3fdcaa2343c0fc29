// Stand-in for Matisse's picker screen (com.zhihu.matisse), not served here: lists the images of a folder and hands back the chosen ones.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The folder is the system property "picker.dir", else the app's external files dir. Tapping a row picks it
 * (and returns at once when one image may be picked); "确定" returns the picks, in the order tapped.
 */
public class MatisseActivity extends Activity {
    private final ArrayList<Uri> selected = new ArrayList<>();
    private final ArrayList<TextView> marks = new ArrayList<>();
    private final ArrayList<Uri> rowUris = new ArrayList<>();
    private SelectionCreator spec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // spec.capture and spec.captureStrategy are never read, so no camera entry appears, unlike
        // the library's picker when capture is on.
        spec = SelectionCreator.current;
        if (spec == null) {
            finish();
            return;
        }
        setRequestedOrientation(spec.orientation);
        String dirName = System.getProperty("picker.dir");
        // The files of one folder are listed, sorted by name, instead of the MediaStore albums the
        // library's picker queries.
        File dir = dirName != null ? new File(dirName) : getExternalFilesDir(null);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && isWanted(file)) {
                    list.addView(row(file));
                }
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> finishWithSelection());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(confirm);
        setContentView(root);
    }

    private boolean isWanted(File file) {
        for (MimeType type : spec.mimeTypes) {
            if (type.matches(file.getName())) {
                return true;
            }
        }
        return false;
    }

    private LinearLayout row(File file) {
        Uri uri = Uri.fromFile(file);
        // Here gridExpectedSize sets each row's square thumbnail size, 200 px when unset; the
        // library uses it to work out the column count of its grid.
        int size = spec.gridExpectedSize > 0 ? spec.gridExpectedSize : 200;
        ImageView thumbnail = new ImageView(this);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (spec.imageEngine != null) {
            int resize = (int) (size * spec.thumbnailScale);
            ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
            if (MimeType.GIF.matches(file.getName()) && spec.imageEngine.supportAnimatedGif()) {
                spec.imageEngine.loadGifThumbnail(this, resize, placeholder, thumbnail, uri);
            } else {
                spec.imageEngine.loadThumbnail(this, resize, placeholder, thumbnail, uri);
            }
        }
        TextView name = new TextView(this);
        name.setText(file.getName());
        name.setGravity(Gravity.CENTER_VERTICAL);
        TextView mark = new TextView(this);
        mark.setGravity(Gravity.CENTER);

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        row.addView(mark, new LinearLayout.LayoutParams(size / 2, LinearLayout.LayoutParams.MATCH_PARENT));
        row.setOnClickListener(v -> toggle(uri));
        name.setOnClickListener(v -> toggle(uri));
        rowUris.add(uri);
        marks.add(mark);
        return row;
    }

    private void toggle(Uri uri) {
        if (selected.remove(uri)) {
            showMarks();
            return;
        }
        // A tap past the limit is dropped without any message, where the library tells the user
        // the most that may be picked.
        if (selected.size() >= spec.maxSelectable) {
            return;
        }
        selected.add(uri);
        if (spec.maxSelectable == 1) {
            finishWithSelection();
            return;
        }
        showMarks();
    }

    private void showMarks() {
        for (int i = 0; i < rowUris.size(); i++) {
            int order = selected.indexOf(rowUris.get(i));
            String text = "";
            if (order >= 0) {
                text = spec.countable ? String.valueOf(order + 1) : "✓";
            }
            marks.get(i).setText(text);
        }
    }

    /**
     * "确定" also works with nothing picked and returns an empty list; the library keeps its apply
     * button disabled until something is selected.
     */
    private void finishWithSelection() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }
}
