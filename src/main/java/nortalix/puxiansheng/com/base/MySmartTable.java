package nortalix.puxiansheng.com.base;

import android.content.Context;
import android.util.AttributeSet;

import com.bin.david.form.core.SmartTable;

/**
 * The app's table view, used in layouts and bindings.
 */
public class MySmartTable<T> extends SmartTable<T> {

    public MySmartTable(Context context) {
        super(context);
    }

    public MySmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
