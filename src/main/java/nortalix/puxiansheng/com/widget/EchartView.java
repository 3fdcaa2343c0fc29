package nortalix.puxiansheng.com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.abel533.echarts.json.GsonOption;

import org.json.JSONObject;

/**
 * A WebView that hosts assets/echarts.html. The page starts loading at construction; once it has
 * finished, refreshEchartsWithOption draws an option through the page's loadEcharts(json).
 */
public class EchartView extends WebView {

    public EchartView(Context context) {
        this(context, null);
    }

    public EchartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public EchartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        loadUrl("file:///android_asset/echarts.html");
    }

    public void refreshEchartsWithOption(GsonOption option) {
        if (option == null) {
            return;
        }
        refreshEchartsWithOption(option.toString());
    }

    /**
     * Takes the option as JSON text; the page parses it.
     */
    public void refreshEchartsWithOption(String optionJson) {
        if (optionJson == null) {
            return;
        }
        evaluateJavascript("loadEcharts(" + JSONObject.quote(optionJson) + ");", null);
    }
}
