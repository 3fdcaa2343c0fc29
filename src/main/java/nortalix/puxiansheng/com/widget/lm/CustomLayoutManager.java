/*
 * LinearLayoutManager whose onLayoutChildren catches any Exception thrown during layout and logs a
 * fixed message, so the list keeps its current state instead of crashing.
 */
package nortalix.puxiansheng.com.widget.lm;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nortalix.puxiansheng.com.widget.Logger;

/**
 * Linear layout manager that survives errors during layout, like CustomGridLayoutManager.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // Only Exception is caught, so an Error such as OutOfMemoryError still propagates, and
            // the exception itself is not logged.
            Logger.print("error.");
        }
    }
}
