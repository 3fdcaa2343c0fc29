/*
 * Runs a two-step pick over the industry menu in a bottom sheet. A ViewPager shows the pages list.
 * That list holds the first-level RecyclerView and, only while the tapped first-level item has
 * children, the second-level one. A first-level tap fills secondMenuList, the list the second
 * page's adapter reads, and then either moves to page 1 or, when there are no children, finishes
 * at once. select hands both levels to the listener and closes.
 */
package nortalix.puxiansheng.com.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.dialog.adapter.AddressListAdapter;
import nortalix.puxiansheng.com.widget.dialog.adapter.AddressPickerPagerAdapter;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

/**
 * Bottom sheet for picking an industry and then its sub-industry, one page per level. A first
 * level without children completes the pick with a null second level.
 */
public class IndustryPickerDialog extends DialogFragment {
    /**
     * Shared with pagerAdapter, so edits here take effect only after notifyDataSetChanged is
     * called on it.
     */
    private List<RecyclerView> pages;
    private AddressPickerPagerAdapter pagerAdapter;
    private ViewPager industryPager;
    private TextView firstTab, secondTab;
    private RecyclerView secondListView;
    /**
     * The same list object stays inside the second adapter; it is cleared and refilled, never
     * replaced, so the adapter keeps seeing it.
     */
    private final List<Menu> secondMenuList = new ArrayList<>();
    private Menu firstMenuItem;
    private OnIndustrySelectedListener onIndustrySelectedListener;

    public static IndustryPickerDialog newInstance() {
        return new IndustryPickerDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadingDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_industry_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        firstTab = view.findViewById(R.id.firstIndustry);
        // industryPager is assigned a few lines below; the lambda reads it only when tapped, after
        // onViewCreated has finished.
        firstTab.setOnClickListener(v -> industryPager.setCurrentItem(0));
        secondTab = view.findViewById(R.id.secondIndustry);
        secondTab.setOnClickListener(v -> industryPager.setCurrentItem(1));
        industryPager = view.findViewById(R.id.industryPager);
        pages = new ArrayList<>();
        pagerAdapter = new AddressPickerPagerAdapter(context, pages);
        industryPager.setAdapter(pagerAdapter);

        List<Menu> industryMenu = MenuHelper.getIndustryMenu();
        RecyclerView firstListView = new RecyclerView(context);
        firstListView.setLayoutManager(new LinearLayoutManager(context));
        // The first page lists the menus found under parent value 0; the second page later lists
        // those under the tapped menu's value.
        firstListView.setAdapter(new AddressListAdapter(context, MenuHelper.getMenuByParentValue(0, industryMenu), menu -> {
            firstMenuItem = menu;
            firstTab.setText(menu.getText());
            secondTab.setText("请选择");
            // Removing first stops the second page from being added twice when the user picks
            // another first-level item; remove does nothing when the page is absent.
            pages.remove(secondListView);
            secondMenuList.clear();
            secondMenuList.addAll(MenuHelper.getMenuByParentValue(menu.getValue(), industryMenu));
            if (secondMenuList.size() == 0) {
                secondTab.setVisibility(View.GONE);
                pagerAdapter.notifyDataSetChanged();
                // With no children, pages shrinks to one, the second tab hides, and the pick ends
                // with a null second level.
                select(menu, null);
                return;
            }
            secondTab.setVisibility(View.VISIBLE);
            pages.add(secondListView);
            pagerAdapter.notifyDataSetChanged();
            // secondListView already exists here, because taps only arrive after onViewCreated has
            // created it below.
            secondListView.getAdapter().notifyDataSetChanged();
            industryPager.setCurrentItem(1);
        }));

        secondListView = new RecyclerView(context);
        secondListView.setLayoutManager(new LinearLayoutManager(context));
        secondListView.setAdapter(new AddressListAdapter(context, secondMenuList, menu -> {
            secondTab.setText(menu.getText());
            select(firstMenuItem, menu);
        }));

        // Only the first page shows at start; the second joins after a tap on a first-level item
        // that has children.
        pages.add(firstListView);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Reports once and closes; with no listener set, the sheet stays open.
     */
    private void select(Menu first, Menu second) {
        // The listener is dropped after reporting, so a further tap before the sheet closes
        // reports nothing.
        if (onIndustrySelectedListener != null) {
            onIndustrySelectedListener.onAddressSelected(first, second);
            onIndustrySelectedListener = null;
            dismiss();
        }
    }

    public void setOnIndustrySelectedListener(OnIndustrySelectedListener onIndustrySelectedListener) {
        this.onIndustrySelectedListener = onIndustrySelectedListener;
    }

    public interface OnIndustrySelectedListener {
        void onAddressSelected(Menu level1, Menu level2);
    }
}
