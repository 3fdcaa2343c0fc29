/*
 * A two-column menu picker. Tapping a row in the top RecyclerView marks that row. It then fills
 * the secondary RecyclerView with the rows MenuHelper.getMenuByParentValue returns for that menu's
 * value out of menuList. The adapters are built around lists owned here, so those lists are only
 * cleared and refilled in place, then announced with notifyDataSetChanged. Taps are read by
 * GestureDetectors fed from item touch listeners, not by the adapters. A tap on a secondary text
 * row shows its value through Toaster, and a tap on the date row wires its three buttons to the
 * OnDateSelectorClickListener.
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
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.view.UnderLineTextView;

public class MenuSelector extends LinearLayout {
    private Context context;

    private int type;
    /**
     * Backing list handed to the top column's adapter when initView builds it.
     */
    private List<Menu> topLevelMenuList;
    /**
     * Handed to the secondary adapter; each top-level tap clears and refills this same instance
     * and then notifies the adapter, so the adapter sees the new rows without being rebuilt.
     */
    private List<Menu> secondaryLevelMenuList;

    /**
     * Full set of entries searched by MenuHelper for the children of a tapped menu; initData
     * creates it empty.
     */
    private List<Menu> menuList;

    private MenuAdapter topMenuAdapter;
    private MenuAdapter secondaryMenuAdapter;

    private RecyclerView topLevelMenuListView;
    private RecyclerView secondaryLevelMenuListView;

    private OnResultListener onResultListener;
    private OnDateSelectorClickListener onDateSelectorClickListener;

    /**
     * Row views currently marked in each column; they are compared by instance, so a second tap on
     * the same row view is ignored.
     */
    private UnderLineTextView lastSelectedTopLevelMenu;
    private UnderLineTextView lastSelectedSecondaryMenu;

    public MenuSelector(@NonNull Context context) {
        this(context, null);
    }

    public MenuSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initData must run before initView, because initView builds both adapters around the lists
     * initData creates.
     */
    public MenuSelector(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initData();
        initView();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTopLevelMenuList(List<Menu> topLevelMenuList) {
        this.topLevelMenuList = topLevelMenuList;
    }

    private void initData() {
        menuList = new ArrayList<>();

        /** initializing data needed */
        topLevelMenuList = new ArrayList<>();
        secondaryLevelMenuList = new ArrayList<>();

        // Seeds the top column with the children of the first entry only when menuList has entries
        // at this point.
        if (!menuList.isEmpty()) topLevelMenuList.addAll(MenuHelper.getMenuByParentValue(menuList.get(0).getValue(), menuList));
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
                // Maps the tap point to the row under it; null when the tap falls outside every
                // row, in which case nothing changes.
                View childView = topLevelMenuListView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    UnderLineTextView menu = childView.findViewById(R.id.menu);
                    // A tap on the row already marked is skipped, so the secondary column is not
                    // rebuilt for the same selection.
                    if (menu != null && menu != lastSelectedTopLevelMenu) {
                        menu.showUnderLine(true, true);

                        Menu m = menu.getMenu();
                        if (m != null) {
                            // The secondary column is made visible on the first top-level
                            // selection, or again after something set it to GONE.
                            if (secondaryLevelMenuListView.getVisibility() == View.GONE) secondaryLevelMenuListView.setVisibility(View.VISIBLE);
                            secondaryLevelMenuList.clear();
                            secondaryLevelMenuList.addAll(MenuHelper.getMenuByParentValue(m.getValue(), menuList));
                            secondaryMenuAdapter.notifyDataSetChanged();
                        }
                        // The old mark is cleared only after the new one is drawn, and then the
                        // new row becomes the reference used by the repeat-tap check.
                        if (lastSelectedTopLevelMenu != null) lastSelectedTopLevelMenu.showUnderLine(false, true);
                        lastSelectedTopLevelMenu = menu;
                    }
                }
                // Returns the default SimpleOnGestureListener result, false, so the tap is not
                // reported as consumed.
                return super.onSingleTapUp(e);
            }
        });
        topLevelMenuListView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Every touch passes through the detector; its callbacks keep the default false
                // results, so this returns false, the RecyclerView does not intercept, and the
                // rows still receive their own touches.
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
                    // Text rows and the date row are told apart by holder class, and each kind
                    // gets its own branch.
                    if (holder instanceof MenuAdapter.TextViewHolder) {
                        UnderLineTextView menu = childView.findViewById(R.id.menu);
                        // Returning early on a repeat tap skips both the toast and the
                        // reassignment below.
                        if (menu == null || menu == lastSelectedSecondaryMenu) return super.onSingleTapUp(e);
                        Menu m = menu.getMenu();
                        if (m != null) Toaster.show("menu value = "+m.getValue());
                        // Only the reference moves here; this column changes no visual mark on the
                        // tapped row.
                        lastSelectedSecondaryMenu = menu;
                    }
                    if (holder instanceof MenuAdapter.DateViewHolder) {
                        TextView fromDateButton = childView.findViewById(R.id.fromDateButton);
                        TextView toDateButton = childView.findViewById(R.id.toDateButton);
                        TextView ensureButton = childView.findViewById(R.id.ensureButton);
                        // The button listeners are attached when a tap over the date row reaches
                        // this detector, and each such tap replaces them; the buttons have no
                        // listener from this class before that.
                        if (fromDateButton != null) {
                            fromDateButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The null check lets the buttons be tapped before
                                    // setOnDateSelectorClickListener has been called.
                                    if (onDateSelectorClickListener != null) onDateSelectorClickListener.onFromDateClick();
                                }
                            });
                        }
                        if (toDateButton != null) {
                            toDateButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onDateSelectorClickListener != null) onDateSelectorClickListener.onToDateClick();
                                }
                            });
                        }
                        if (ensureButton != null) {
                            ensureButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onDateSelectorClickListener != null) onDateSelectorClickListener.onEnsureDateClick();
                                }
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
                return secondaryLevelMenuDetector.onTouchEvent(e);
            }
        });
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public void setOnDateSelectorClickListener(OnDateSelectorClickListener onDateSelectorClickListener) {
        this.onDateSelectorClickListener = onDateSelectorClickListener;
    }

    public interface OnResultListener {
        void onMenuSelected(Menu menu);
    }

    /**
     * One callback per date-row button, invoked with no arguments.
     */
    public interface OnDateSelectorClickListener {
        void onFromDateClick();
        void onToDateClick();
        void onEnsureDateClick();
    }
}
