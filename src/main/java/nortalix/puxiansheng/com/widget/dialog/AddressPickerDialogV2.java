/*
 * Shows a bottom-anchored three-level picker where the user chooses a province, then a city, then
 * an area, and hands all three to a listener. The pager's pages are RecyclerViews kept in
 * addressListViewList. A pick at one level drops the deeper pages from that list, appends the next
 * level's page, refills the list that page's adapter reads and moves the pager forward. Tab labels
 * track the picks and jump to their pages. The listener must be set before the final area pick,
 * which reports the three stored selections and closes the dialog.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.widget.CityBean;
import nortalix.puxiansheng.com.widget.dialog.adapter.AddressListAdapterV2;
import nortalix.puxiansheng.com.widget.dialog.adapter.AddressListAdapterV21;
import nortalix.puxiansheng.com.widget.dialog.adapter.AddressListAdapterV22;
import nortalix.puxiansheng.com.widget.dialog.adapter.AddressPickerPagerAdapter;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

public class AddressPickerDialogV2 extends DialogFragment {
    private Context context;
    /**
     * Pages shown by the pager, in level order; it starts with only the province list and grows to
     * at most province, city and area as picks are made.
     */
    private List<RecyclerView> addressListViewList;
    private TextView provinceTab, cityTab, areaTab;
    private RecyclerView provinceListView, cityListView, areaListView;
    private ViewPager addressPager;
    private AddressPickerPagerAdapter pickerPagerAdapter;
    private OnAddressSelectedListener onAddressSelectedListener;
    /**
     * Backing lists given to the three RecyclerView adapters when they are created; they are
     * cleared and refilled in place rather than reassigned, and each refill is followed by
     * notifyDataSetChanged on the matching adapter.
     */
    private List<CityBean> provinceMenuList;
    private List<CityBean.CityChildBean> cityMenuList;
    private List<CityBean.CityChildBean.CityChildBeanX> areaMenuList;
    /**
     * Current pick at each level. A province pick removes the area page, so an area can only be
     * chosen after a city from the current province's list, and the three values delivered
     * together form one chain.
     */
    private CityBean provinceMenuItem;
    private CityBean.CityChildBean cityMenuItem;
    private CityBean.CityChildBean.CityChildBeanX areaMenuItem;

    public AddressPickerDialogV2() {

    }

    public static AddressPickerDialogV2 newInstance() {
        return new AddressPickerDialogV2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
        // Set here in onCreate because DialogFragment applies the style when it builds the dialog,
        // which happens after this.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadingDialogStyle);
        context = new WeakReference<>(getContext()).get();
        addressListViewList = new ArrayList<>();
        provinceMenuList = new ArrayList<>();
        cityMenuList = new ArrayList<>();
        areaMenuList = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Done in onStart because the dialog window exists by then: full screen width,
                // content height, pinned to the bottom edge, with the window background cleared so
                // only the inflated layout draws.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_address_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        provinceTab = view.findViewById(R.id.province);
        provinceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab jumps to a fixed page index; ViewPager clamps an index past its last
                // page to that last page.
                addressPager.setCurrentItem(0);
            }
        });
        cityTab = view.findViewById(R.id.city);
        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPager.setCurrentItem(1);
            }
        });
        areaTab = view.findViewById(R.id.area);
        areaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPager.setCurrentItem(2);
            }
        });
        addressPager = view.findViewById(R.id.addressPager);
        // The adapter receives the page list, empty at this point; every later add or remove on
        // that list is followed by notifyDataSetChanged so the pager recounts its pages.
        pickerPagerAdapter = new AddressPickerPagerAdapter(context, addressListViewList);
        addressPager.setAdapter(pickerPagerAdapter);
        // Must run after addressPager and pickerPagerAdapter are assigned, since it notifies the
        // adapter and its click handlers move the pager.
        initAddressListViews();
    }

    private void initAddressListViews() {
        provinceMenuList.addAll(MenuHelper.getAreaList());
        provinceListView = new RecyclerView(context);
        provinceListView.setLayoutManager(new LinearLayoutManager(context));
        provinceListView.setAdapter(new AddressListAdapterV2(context, provinceMenuList, new AddressListAdapterV2.OnMenuClick() {
            @Override
            public void onMenuClick(@NonNull CityBean menu) {
                // Removing both deeper pages first leaves exactly province plus city after the add
                // below, even when a province is picked again; on the first pick both removes do
                // nothing because List.remove(Object) returns false for an absent element.
                addressListViewList.remove(cityListView);
                addressListViewList.remove(areaListView);
                provinceTab.setText(menu.getLabel());
                cityTab.setText("市");
                cityTab.setVisibility(View.VISIBLE);
                areaTab.setText("区");
                // Both lower tabs go back to their placeholder labels, and the area tab stays
                // hidden until a city is picked.
                areaTab.setVisibility(View.GONE);
                provinceMenuItem = menu;
                // The city adapter is assigned further down this method, before any row can be
                // tapped.
                if (cityListView.getAdapter() != null) {
                    addressListViewList.add(cityListView);
                    pickerPagerAdapter.notifyDataSetChanged();
                    cityMenuList.clear();
                    // A province without children leaves the city list empty rather than failing.
                    if (menu.getChildren() != null) {
                        cityMenuList.addAll(menu.getChildren());
                    }
                    cityListView.getAdapter().notifyDataSetChanged();
                    // Passing the list size, 2 after the add and one past the last index, lands on
                    // the newly added city page because ViewPager clamps it to index 1.
                    addressPager.setCurrentItem(addressListViewList.size());
                }
            }
        }));

        cityListView = new RecyclerView(context);
        cityListView.setLayoutManager(new LinearLayoutManager(context));
        cityListView.setAdapter(new AddressListAdapterV21(context, cityMenuList, new AddressListAdapterV21.OnMenuClick() {
            @Override
            public void onMenuClick(@NonNull CityBean.CityChildBean menu) {
                // Only the area page is dropped, so the list falls back to province and city and
                // then grows to three pages with the add below.
                addressListViewList.remove(areaListView);
                cityTab.setText(menu.getLabel());
                areaTab.setText("区");
                areaTab.setVisibility(View.VISIBLE);
                cityMenuItem = menu;
                if (areaListView.getAdapter() != null) {
                    addressListViewList.add(areaListView);
                    pickerPagerAdapter.notifyDataSetChanged();
                    areaMenuList.clear();
                    if (menu.getChildren() != null) {
                        areaMenuList.addAll(menu.getChildren());
                    }
                    areaListView.getAdapter().notifyDataSetChanged();
                    // Size is 3 here, which is clamped to index 2, the area page.
                    addressPager.setCurrentItem(addressListViewList.size());
                }
            }
        }));

        areaListView = new RecyclerView(context);
        areaListView.setLayoutManager(new LinearLayoutManager(context));
        areaListView.setAdapter(new AddressListAdapterV22(context, areaMenuList, new AddressListAdapterV22.OnMenuClick() {
            @Override
            public void onMenuClick(@NonNull CityBean.CityChildBean.CityChildBeanX menu) {
                areaTab.setText(menu.getLabel());
                areaMenuItem = menu;
                // The pick is delivered only when a listener is set. Nulling it before dismiss
                // keeps the same pick from being reported twice. Without a listener the dialog
                // stays open.
                if (onAddressSelectedListener != null) {
                    onAddressSelectedListener.onAddressSelected(provinceMenuItem, cityMenuItem, areaMenuItem);
                    onAddressSelectedListener = null;
                    dismiss();
                }
            }
        }));
        // The province page is added after all three views exist, and the notify makes the pager
        // show it as its only page.
        addressListViewList.add(provinceListView);
        pickerPagerAdapter.notifyDataSetChanged();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        this.onAddressSelectedListener = onAddressSelectedListener;
    }

    /**
     * Receives one province, city and area chain, each taken from the children list of the level
     * before.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(CityBean province, CityBean.CityChildBean city, CityBean.CityChildBean.CityChildBeanX area);
    }
}
