/*
 * Reads the crash library's configuration from the launching intent and builds a centred vertical
 * column from it. The column shows an error image, an explanation text, and one button that either
 * restarts or closes the app. When the configuration allows it, a further button opens a dialog
 * with the full error report. If the intent carries no configuration, the activity finishes at
 * once without setting any view.
 */
package nortalix.puxiansheng.com.v2;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.R;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Crash screen for CustomActivityOnCrash (set in BaseApplication): restart (or close) the app and
 * show the error details. The view is built in code from the library's own resources.
 */
public class CustomErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        // A null configuration leaves nothing to build the buttons from, so the activity ends
        // before any view is created.
        if (config == null) {
            finish();
            return;
        }
        // 16dp converted to pixels, e.g. 16 × 2.0 density gives 32 px. It is used for the outer
        // padding and for the gap above and below the explanation.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);

        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.customactivityoncrash_error_image);
        root.addView(image);

        TextView explanation = new TextView(this);
        explanation.setGravity(Gravity.CENTER);
        explanation.setPadding(0, padding, 0, padding);
        explanation.setText(R.string.customactivityoncrash_error_activity_error_occurred_explanation);
        root.addView(explanation);

        Button restart = new Button(this);
        // Restarting needs both the option turned on and a restart activity class. If either is
        // missing, the same button closes the app instead.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restart.setText(R.string.customactivityoncrash_error_activity_restart_app);
            restart.setOnClickListener(v -> CustomActivityOnCrash.restartApplication(this, config));
        } else {
            restart.setText(R.string.customactivityoncrash_error_activity_close_app);
            restart.setOnClickListener(v -> CustomActivityOnCrash.closeApplication(this, config));
        }
        root.addView(restart);

        // The error report is read from the intent each time the button is tapped, not once when
        // the screen is created.
        if (config.isShowErrorDetails()) {
            Button details = new Button(this);
            details.setText(R.string.customactivityoncrash_error_activity_error_details);
            details.setOnClickListener(v -> new AlertDialog.Builder(this)
                    .setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                    .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()))
                    .setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                    .show());
            root.addView(details);
        }
        setContentView(root);
    }
}
