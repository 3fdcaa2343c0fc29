/*
 * Shows a bottom dialog for picking an address in up to four levels: province, city, area and
 * street. Each level is a RecyclerView page in a ViewPager. Clicking a row drops the pages of all
 * later levels, refills the next level's list from MenuHelper with the clicked row's value as
 * parent, appends that page and pages to it. Tabs above the pager show the picked names and jump
 * to their page. When an area has no children, or a street is picked, the four picked items go to
 * the listener once and the dialog closes.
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
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.dialog.adapter.AddressListAdapter;
import nortalix.puxiansheng.com.widget.dialog.adapter.AddressPickerPagerAdapter;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

/*
 *  AddressPickerDialog 地址选择器
 */
public class AddressPickerDialog extends DialogFragment {
    private Context context;
    private ViewPager addressPager;
    private TextView provinceTab;
    private TextView cityTab;
    private TextView areaTab;
    private TextView blockTab;
    /**
     * Pages currently shown by the pager, in level order; it is the list handed to the pager
     * adapter, so each change here is followed by notifyDataSetChanged.
     */
    private List<RecyclerView> addressListViewList;
    private AddressPickerPagerAdapter pickerPagerAdapter;

    /**
     * Each level keeps its row list, its page view and the row last picked there; the lists are
     * filled in place so their adapters see the new rows after notifyDataSetChanged.
     */
    private List<Menu> provinceMenuList;
    private RecyclerView provinceListView;
    private Menu provinceMenuItem;

    private List<Menu> cityMenuList;
    private RecyclerView cityListView;
    private Menu cityMenuItem;

    private List<Menu> areaMenuList;
    private RecyclerView areaListView;
    private Menu areaMenuItem;

    private List<Menu> blockMenuList;
    private RecyclerView blockListView;
    private Menu blockMenuItem;

    /**
     * Cleared after it fires, so a selection is reported at most once per dialog.
     */
    private OnAddressSelectedListener onAddressSelectedListener;

    public static AddressPickerDialog newInstance() {
        return new AddressPickerDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
        // Style and the row lists are set here, before onCreateView and onViewCreated, which read
        // them.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadingDialogStyle);

        context = new WeakReference<>(getContext()).get();
        addressListViewList = new ArrayList<>();
        provinceMenuList = new ArrayList<>();
        cityMenuList = new ArrayList<>();
        areaMenuList = new ArrayList<>();
        blockMenuList = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Full width, content height, pinned to the bottom, with a transparent window so
                // only the layout's own background shows.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_address_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        provinceTab = view.findViewById(R.id.province);
        // Tab indexes match page order; an index past the last page, such as 3 while only two
        // pages exist, is clamped by ViewPager to the last page.
        provinceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressPager.setCurrentItem(0);
            }
        });
        cityTab = view.findViewById(R.id.city);
        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressPager.setCurrentItem(1);
            }
        });
        areaTab = view.findViewById(R.id.area);
        areaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressPager.setCurrentItem(2);
            }
        });
        blockTab = view.findViewById(R.id.block);
        blockTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressPager.setCurrentItem(3);
            }
        });

        // The pager starts with an empty page list; initAddressListViews adds the province page.
        addressPager = view.findViewById(R.id.addressPager);
        pickerPagerAdapter = new AddressPickerPagerAdapter(context, addressListViewList);
        addressPager.setAdapter(pickerPagerAdapter);

        initAddressListViews();
    }

    private void initAddressListViews() {
        // Province rows are the menus MenuHelper returns for parent value 0.
        List<Menu> menuArrayList = MenuHelper.getMenuByParentValue(0, MenuHelper.getAreaMenu());
        if (AppConfig.isDebug) Logger.print("menuArrayList.size()=" + menuArrayList.size());

        provinceMenuList.addAll(menuArrayList);
        provinceListView = new RecyclerView(context);
        provinceListView.setLayoutManager(new LinearLayoutManager(context));
        // The row listeners refer to page views assigned further down; this works because clicks
        // can only arrive after this method has finished.
        provinceListView.setAdapter(new AddressListAdapter(context, provinceMenuList, new AddressListAdapter.OnMenuClick() {
            @Override
            public void onMenuClick(@NonNull Menu menu) {
                // Removing pages that are not in the list does nothing, so this is correct
                // whichever later levels were open.
                addressListViewList.remove(cityListView);
                addressListViewList.remove(areaListView);
                addressListViewList.remove(blockListView);

                // Later tabs go back to their placeholder labels; only the next level's tab is
                // made visible, the ones after it hidden.
                provinceTab.setText(menu.getText());
                cityTab.setText("市");
                cityTab.setVisibility(View.VISIBLE);
                areaTab.setText("区");
                areaTab.setVisibility(View.GONE);
                blockTab.setText("街道");
                blockTab.setVisibility(View.GONE);

                provinceMenuItem = menu;
                if (cityListView.getAdapter() != null) {
                    addressListViewList.add(cityListView);
                    pickerPagerAdapter.notifyDataSetChanged();

                    cityMenuList.clear();
                    cityMenuList.addAll(MenuHelper.getMenuByParentValue(menu.getValue(), MenuHelper.getAreaMenu()));
                    cityListView.getAdapter().notifyDataSetChanged();

                    // After the add the list holds two pages, so size 2 is one past the last index
                    // and ViewPager clamps it to page 1, the city page.
                    addressPager.setCurrentItem(addressListViewList.size());
                }
            }
        }));

        cityListView = new RecyclerView(context);
        cityListView.setLayoutManager(new LinearLayoutManager(context));
        // Same pattern one level down: drop area and street pages, show the picked city, load its
        // areas and page to them.
        cityListView.setAdapter(new AddressListAdapter(context, cityMenuList, new AddressListAdapter.OnMenuClick() {
            @Override
            public void onMenuClick(@NonNull Menu menu) {
                addressListViewList.remove(areaListView);
                addressListViewList.remove(blockListView);

                cityTab.setText(menu.getText());
                areaTab.setText("区");
                areaTab.setVisibility(View.VISIBLE);
                blockTab.setVisibility(View.GONE);

                // The province pick is kept, so a city change only resets the area and street
                // levels.
                cityMenuItem = menu;
                if (areaListView.getAdapter() != null) {
                    addressListViewList.add(areaListView);
                    pickerPagerAdapter.notifyDataSetChanged();

                    areaMenuList.clear();
                    areaMenuList.addAll(MenuHelper.getMenuByParentValue(menu.getValue(), MenuHelper.getAreaMenu()));
                    areaListView.getAdapter().notifyDataSetChanged();
                    addressPager.setCurrentItem(addressListViewList.size());
                }
            }
        }));

        areaListView = new RecyclerView(context);
        areaListView.setLayoutManager(new LinearLayoutManager(context));
        areaListView.setAdapter(new AddressListAdapter(context, areaMenuList, new AddressListAdapter.OnMenuClick() {
            @Override
            public void onMenuClick(@NonNull Menu menu) {
                // Only the street page is dropped, since the area is the last level before
                // streets.
                addressListViewList.remove(blockListView);
                areaTab.setText(menu.getText());
                blockTab.setVisibility(View.VISIBLE);

                areaMenuItem = menu;
                if (blockListView.getAdapter() != null) {
                    addressListViewList.add(blockListView);
                    pickerPagerAdapter.notifyDataSetChanged();

                    // An area with no child menus ends the pick here, without a street page.
                    if (MenuHelper.getMenuByParentValue(menu.getValue(), MenuHelper.getAreaMenu()).size() == 0) {
                        if (onAddressSelectedListener != null) { // 选择地址成功
                            onAddressSelectedListener.onAddressSelected(provinceMenuItem, cityMenuItem, areaMenuItem, blockMenuItem);
                            // With no listener set, the final pick neither reports nor dismisses,
                            // leaving the dialog open.
                            onAddressSelectedListener = null;
                            dismiss();
                        }
                    } else {
                        blockMenuList.clear();
                        blockMenuList.addAll(MenuHelper.getMenuByParentValue(menu.getValue(), MenuHelper.getAreaMenu()));
                        blockListView.getAdapter().notifyDataSetChanged();
                        addressPager.setCurrentItem(addressListViewList.size());
                    }
                }
            }
        }));

        blockListView = new RecyclerView(context);
        blockListView.setLayoutManager(new LinearLayoutManager(context));
        // A street is the deepest level, so a click here always tries to finish the pick.
        blockListView.setAdapter(new AddressListAdapter(context, blockMenuList, new AddressListAdapter.OnMenuClick() {
            @Override
            public void onMenuClick(@NonNull Menu menu) {
                blockMenuItem = menu;
                if (onAddressSelectedListener != null) { // 选择地址成功
                    onAddressSelectedListener.onAddressSelected(provinceMenuItem, cityMenuItem, areaMenuItem, blockMenuItem);
                    onAddressSelectedListener = null;
                    dismiss();
                }
            }
        }));

        // The province page is the only page until a province is picked.
        addressListViewList.add(provinceListView);
        pickerPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Must be set before the user reaches the last level, since the pick is reported only while a
     * listener is present.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        this.onAddressSelectedListener = onAddressSelectedListener;
    }

    /**
     * Receives the four picked levels in order; the street argument is whatever blockMenuItem
     * holds when an area without children ends the pick.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(Menu provinceMenuItem, Menu cityMenuItem, Menu areaMenuItem, Menu blockMenuItem);
    }
}
