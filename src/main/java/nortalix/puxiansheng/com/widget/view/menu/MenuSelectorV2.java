/*
 * A two-column menu picker that builds nothing until setMenuData supplies the entries. The top
 * column lists what MenuHelper.getMenuByParentValue returns for parent value 0. Tapping a top
 * entry marks it, records its formatted value and refills the secondary column with that entry's
 * children. Tapping a secondary text row highlights it and reports both formatted values to
 * OnResultListener as one string. The date row's buttons forward to OnDateSelectorClickListener,
 * the confirm button passing the current top-level value. Views and adapters are null until
 * setMenuData runs, and goneSecondaryListView checks for that.
 */
package nortalix.puxiansheng.com.widget.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.view.UnderLineTextView;

public class MenuSelectorV2 extends LinearLayout {
    private Context context;

    private List<Menu> topLevelMenuList;
    private List<Menu> secondaryLevelMenuList;

    /**
     * Set only by setMenuData; every lookup of a top entry's children searches this list.
     */
    private List<Menu> menuList;

    private MenuAdapter topMenuAdapter;
    private MenuAdapter secondaryMenuAdapter;

    private RecyclerView topLevelMenuListView;
    private RecyclerView secondaryLevelMenuListView;

    private OnResultListener onResultListener;
    private OnDateSelectorClickListener onDateSelectorClickListener;

    /**
     * Row views currently marked in each column; compared by instance to ignore repeat taps, and
     * reset to null by goneSecondaryListView.
     */
    private UnderLineTextView lastSelectedTopLevelMenu;
    private UnderLineTextView lastSelectedSecondaryMenu;

    /**
     * Formatted values of the last chosen top and secondary entries. The first changes on each
     * top-level selection, the second only on a secondary selection. goneSecondaryListView resets
     * neither.
     */
    private String selectedValue1, selectedValue2;

    public MenuSelectorV2(@NonNull Context context) {
        this(context, null);
    }

    public MenuSelectorV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates nothing, so the view stays empty until setMenuData is called.
     */
    public MenuSelectorV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied here. initData runs first because initView builds
     * the adapters around the lists it creates.
     */
    public void setMenuData(List<Menu> menuList) {
        this.menuList = menuList;

        initData();
        initView();
    }

    private void initData() {
        /** initializing data needed */
        topLevelMenuList = new ArrayList<>();
        // The top column holds the entries MenuHelper returns for parent value 0 from the supplied
        // menuList.
        topLevelMenuList.addAll(MenuHelper.getMenuByParentValue(0, this.menuList));
        secondaryLevelMenuList = new ArrayList<>();
    }

    private void initView() {
        /** render views */
        LayoutInflater.from(context).inflate(R.layout.order_list_fragment_selector_menu, this, true);

        /** set top level menu adapter here */
        topLevelMenuListView = findViewById(R.id.topLevelMenuListView);
        topLevelMenuListView.setLayoutManager(new LinearLayoutManager(context));
        topMenuAdapter = new MenuAdapter(context, topLevelMenuList, MenuAdapter.Level.TOP);
        topLevelMenuListView.setAdapter(topMenuAdapter);
        /** set gesture detector for top level menu list view here should be display menu under line */
        GestureDetector topLevelMenuDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = topLevelMenuListView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    UnderLineTextView menu = childView.findViewById(R.id.menu);
                    // A tap on the row already marked is skipped, so the recorded value and the
                    // secondary column stay as they are.
                    if (menu != null && menu != lastSelectedTopLevelMenu) {
                        menu.showUnderLine(true, true);

                        Menu m = menu.getMenu();
                        if (m != null) {
                            // Recorded so that later secondary taps and the confirm button can
                            // report which top-level entry they belong to.
                            selectedValue1 = m.getFormattedValue();
                            if (secondaryLevelMenuListView.getVisibility() == View.GONE) secondaryLevelMenuListView.setVisibility(View.VISIBLE);
                            secondaryLevelMenuList.clear();
                            secondaryLevelMenuList.addAll(MenuHelper.getMenuByParentValue(m.getValue(), menuList));
                            // The secondary adapter was built around this same list instance, so
                            // it is refilled in place and then announced.
                            secondaryMenuAdapter.notifyDataSetChanged();
                        }
                        // The old underline is cleared after the new one is drawn, then the new
                        // row becomes the reference.
                        if (lastSelectedTopLevelMenu != null) lastSelectedTopLevelMenu.showUnderLine(false, true);
                        lastSelectedTopLevelMenu = menu;
                    }
                }
                // Returns the default false, so the tap is not reported as consumed.
                return super.onSingleTapUp(e);
            }
        });
        topLevelMenuListView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // The detector's callbacks return false, so this never intercepts and the rows
                // still get their own touches.
                return topLevelMenuDetector.onTouchEvent(e);
            }
        });

        /** set secondary menu adapter here */
        secondaryLevelMenuListView = findViewById(R.id.secondaryLevelMenuListView);
        secondaryLevelMenuListView.setLayoutManager(new LinearLayoutManager(context));
        secondaryMenuAdapter = new MenuAdapter(context, secondaryLevelMenuList, MenuAdapter.Level.SECOND);
        secondaryLevelMenuListView.setAdapter(secondaryMenuAdapter);
        /** set gesture detector for secondary menu list view here */
        GestureDetector secondaryLevelMenuDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = secondaryLevelMenuListView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    RecyclerView.ViewHolder holder = secondaryLevelMenuListView.getChildViewHolder(childView);
                    // Menu text rows and the date row are told apart by holder class.
                    if (holder instanceof MenuAdapter.TextViewHolder) {
                        UnderLineTextView menu = childView.findViewById(R.id.menu);
                        // Returning early on a repeat tap means the same pair is not reported
                        // twice in a row.
                        if (menu == null || menu == lastSelectedSecondaryMenu) return super.onSingleTapUp(e);
                        Menu m = menu.getMenu();
                        // The row is highlighted even when its menu is null; in that case no value
                        // is recorded and no result is sent.
                        menu.setTextColor(context.getResources().getColor(R.color.mainSubjectColor));
                        if (m != null) {
                            selectedValue2 = m.getFormattedValue();
                            if (onResultListener != null) {
                                // With selectedValue1 "A" and selectedValue2 "B", the listener
                                // receives the text "A","B", quotes included.
                                onResultListener.onResult("\""+selectedValue1+"\",\""+selectedValue2+"\"");
                            }
                        }
                        // The previous row goes back to the f86 color only after the new one is
                        // highlighted, which keeps one highlighted row per column.
                        if (lastSelectedSecondaryMenu != null) lastSelectedSecondaryMenu.setTextColor(context.getResources().getColor(R.color.f86));
                        lastSelectedSecondaryMenu = menu;
                    }
                    if (holder instanceof MenuAdapter.DateViewHolder) {
                        TextView fromDateButton = childView.findViewById(R.id.fromDateButton);
                        TextView toDateButton = childView.findViewById(R.id.toDateButton);
                        TextView ensureButton = childView.findViewById(R.id.ensureButton);
                        // The listeners are attached when a tap over the date row reaches this
                        // detector, and each such tap replaces them.
                        if (fromDateButton != null) {
                            fromDateButton.setOnClickListener(v -> {
                                if (onDateSelectorClickListener != null) onDateSelectorClickListener.onFromDateClick();
                            });
                        }
                        if (toDateButton != null) {
                            toDateButton.setOnClickListener(v -> {
                                if (onDateSelectorClickListener != null) onDateSelectorClickListener.onToDateClick();
                            });
                        }
                        if (ensureButton != null) {
                            ensureButton.setOnClickListener(v -> {
                                // selectedValue1 is read when the button is clicked, not when the
                                // listener is set, so the current top-level choice is passed; it
                                // is still null if no top-level tap has recorded one.
                                if (onDateSelectorClickListener != null) onDateSelectorClickListener.onEnsureDateClick(selectedValue1);
                            });
                        }
                    }
                }
                return super.onSingleTapUp(e);
            }
        });
        secondaryLevelMenuListView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Every touch on the secondary column passes through its detector first.
                return secondaryLevelMenuDetector.onTouchEvent(e);
            }
        });
    }

    /**
     * Does nothing before setMenuData has run, or while the secondary column is not visible.
     * Otherwise it hides the secondary column and clears both columns' marks, so any top-level row
     * opens it again.
     */
    public void goneSecondaryListView() {
        if (secondaryLevelMenuListView != null) {
            if (secondaryLevelMenuListView.getVisibility() == View.VISIBLE) {
                secondaryLevelMenuListView.setVisibility(View.GONE);
                if (lastSelectedTopLevelMenu != null) lastSelectedTopLevelMenu.showUnderLine(false, false);
                if (lastSelectedSecondaryMenu != null) lastSelectedSecondaryMenu.setTextColor(context.getResources().getColor(R.color.f86));
                lastSelectedTopLevelMenu = null;
                lastSelectedSecondaryMenu = null;
            }
        }
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public void setOnDateSelectorClickListener(OnDateSelectorClickListener onDateSelectorClickListener) {
        this.onDateSelectorClickListener = onDateSelectorClickListener;
    }

    public interface OnResultListener {
        /**
         * the quoted top level and secondary values, joined by a comma
         * */
        void onResult(String result);
    }

    public interface OnDateSelectorClickListener {
        void onFromDateClick();
        void onToDateClick();
        /**
         * Receives the top-level formatted value recorded when the confirm button is clicked.
         */
        void onEnsureDateClick(String selectedValue1);
    }
}
