/*
 * Runs a three-step address picker inside a given view: a ViewPager with province, city and area
 * pages, each a RecyclerView, plus three header tabs. Tapping a province row fills the city page
 * with its children and moves to page 1, and tapping a city row fills the area page and moves to
 * page 2. City and area checkboxes set flags directly on the shared tree from
 * MenuHelper.getAreaList(), so selection state lives in that tree, not in the adapters. The
 * confirm button hands every checked city and area to the listener, and clean() clears all flags.
 */
package nortalix.puxiansheng.com.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.statistics.perf_trajectory.adapter.ControlScrollViewPager;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

/**
 * The constructor does not register this observer, so clean() only runs on destroy if the caller
 * adds the instance to a Lifecycle.
 */
public class PickerUtils implements LifecycleEventObserver {
    private Context mContext;
    private View view;
    private TextView tvP, tvC, tvA;
    private ControlScrollViewPager vp;
    private PRecyAdaper provinceAdapter;
    private CRecyAdaper cityAdapter;
    private ARecyAdaper areaAdapter;

    /**
     * Set to the pid of the last checked city, or the getSuperPId() of the last checked area;
     * starts at 0. It is only read to choose which log message a city check writes.
     */
    private int lastPId = 0;

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Check flags live in the MenuHelper tree, not in this object, so they are reset here when
        // the owner is destroyed.
        if (event == Lifecycle.Event.ON_DESTROY) {
            clean();
        }
    }

    /**
     * Must be set before the confirm button is tapped, since its click calls this listener without
     * a null check.
     */
    private OnAddressSelectedListener onAddressSelectedListener;

    /**
     * The view must contain vp_city, tv_p, tv_c, tv_a, tv_sure and tv_clean; all of them are
     * looked up and wired at once.
     */
    public PickerUtils(Context context, View view) {
        this.mContext = context;
        this.view = view;
        initView();
    }

    public void initView() {
        vp = view.findViewById(R.id.vp_city);
        // With exactly three pages and a limit of 3, every page is built up front. This keeps
        // provinceAdapter, cityAdapter and areaAdapter non-null before any row click uses them.
        // Since destroyItem removes nothing, no page is rebuilt either.
        vp.setOffscreenPageLimit(3);
        // Page 0 shows this province list directly; pages 1 and 2 start empty until a row tap
        // fills them.
        CityPageAdapter adapter = new CityPageAdapter(MenuHelper.getAreaList());
        vp.setAdapter(adapter);

        tvP = view.findViewById(R.id.tv_p);
        tvC = view.findViewById(R.id.tv_c);
        tvA = view.findViewById(R.id.tv_a);
        tvP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the province page and highlights tab P, leaving the texts of tabs C
                // and A as they were.
                tvP.setBackgroundResource(R.drawable.city_line_red);
                tvP.setTextColor(mContext.getResources().getColor(R.color.mainSubjectColor));
                tvC.setTextColor(mContext.getResources().getColor(R.color.black));
                tvC.setBackgroundResource(0);

                tvA.setBackgroundResource(0);
                tvA.setTextColor(mContext.getResources().getColor(R.color.black));
                vp.setCurrentItem(0);
            }
        });
        tvC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the city page and blanks the area tab text; area check flags stay
                // set.
                tvP.setBackgroundResource(0);
                tvP.setTextColor(mContext.getResources().getColor(R.color.black));

                tvC.setTextColor(mContext.getResources().getColor(R.color.mainSubjectColor));
                tvC.setBackgroundResource(R.drawable.city_line_red);
                tvA.setText("");
                tvA.setBackgroundResource(0);
                tvA.setTextColor(mContext.getResources().getColor(R.color.black));
                vp.setCurrentItem(1);
            }
        });

        TextView tvSure = view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked entries are read from the shared tree at tap time, and the whole picker
                // view is hidden afterwards.
                onAddressSelectedListener.onAddressSelected(getIsSelect());
                view.setVisibility(View.GONE);
            }
        });

        TextView tvClean = view.findViewById(R.id.tv_clean);
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three lists keep their rows; the notify calls rebind them so checkboxes and
                // colours show the cleared flags.
                clean();
                provinceAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
                areaAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        onAddressSelectedListener = listener;
    }

    /**
     * Walks provinces, then cities, then areas. A null area list is skipped, but every province
     * must have a non-null children list or size() throws.
     */
    public void clean() {
        for (int i = 0; i < MenuHelper.getAreaList().size(); i++) {
            CityBean beanP = MenuHelper.getAreaList().get(i);
            beanP.setCheck(false);
            for (int j = 0; j < beanP.getChildren().size(); j++) {
                CityBean.CityChildBean beanC = beanP.getChildren().get(j);
                beanC.setCheck(false);
                if (beanC.getChildren() != null) {
                    for (int k = 0; k < beanC.getChildren().size(); k++) {
                        CityBean.CityChildBean.CityChildBeanX beanA = beanC.getChildren().get(k);
                        beanA.setCheck(false);
                    }
                }
            }
        }
    }

    /**
     * Provinces are never added. Each checked city comes before the checked areas of that city, in
     * tree order; for example, city X checked and areas a1, a2 of a later city Y checked gives [X,
     * a1, a2]. Nothing checked gives an empty list.
     */
    public List<SelectCityBean> getIsSelect() {
        List<SelectCityBean> list = new ArrayList<>();
        for (int i = 0; i < MenuHelper.getAreaList().size(); i++) {
            CityBean beanP = MenuHelper.getAreaList().get(i);
            for (int j = 0; j < beanP.getChildren().size(); j++) {
                CityBean.CityChildBean beanC = beanP.getChildren().get(j);
                if (beanC.isCheck()) {
                    list.add(new SelectCityBean(beanC.getId(), beanC.getPid(), beanC.getValue(), beanC.getLabel()));
                }
                if (beanC.getChildren() != null) {
                    for (int k = 0; k < beanC.getChildren().size(); k++) {
                        CityBean.CityChildBean.CityChildBeanX beanA = beanC.getChildren().get(k);
                        if (beanA.isCheck()) {
                            list.add(new SelectCityBean(beanA.getId(), beanA.getPid(), beanA.getValue(), beanA.getLabel()));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * A non-static inner class, so each instance holds a reference to the PickerUtils that created
     * it.
     */
    public class SelectCityBean {
        private int id;
        private int pid;
        private int value;
        private String label;

        public SelectCityBean(int id, int pid, int value, String label) {
            this.id = id;
            this.pid = pid;
            this.value = value;
            this.label = label;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Builds a fixed set of pages; the position decides which adapter is created and stored in the
     * matching field.
     */
    class CityPageAdapter extends PagerAdapter {
        private ArrayList<CityBean> beanList;

        public CityPageAdapter(ArrayList<CityBean> beanList) {
            this.beanList = beanList;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a vertical RecyclerView built in code. Returning the view itself lets
            // isViewFromObject match page and key by identity.
            RecyclerView rv = new RecyclerView(mContext);
            rv.setLayoutManager(new LinearLayoutManager(mContext));

            if (position == 0) {
                provinceAdapter = new PRecyAdaper(beanList);
                rv.setAdapter(provinceAdapter);
            } else if (position == 1) {
                // The city and area adapters get their own empty lists, filled later through
                // addList.
                cityAdapter = new CRecyAdaper(new ArrayList<>());
                rv.setAdapter(cityAdapter);
            } else {
                areaAdapter = new ARecyAdaper(new ArrayList<>());
                rv.setAdapter(areaAdapter);
            }
            container.addView(rv);

            return rv;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public int getCount() {
            // Always three pages, whatever the size of beanList.
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Lists provinces; a tap drives the picker forward, and its rows have no checkbox.
     */
    class PRecyAdaper extends RecyclerView.Adapter<PRecyAdaper.PVh> {
        private ArrayList<CityBean> list;

        public PRecyAdaper(ArrayList<CityBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public PVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_picker3, parent, false);
            return new PVh(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PVh holder, int position) {
            CityBean bean = list.get(position);
            holder.tvCity.setText(bean.getLabel());
            // INVISIBLE keeps the checkbox's space, so province rows line up with city and area
            // rows built from the same layout.
            holder.cb.setVisibility(View.INVISIBLE);
            holder.tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the chosen province on tab P, resets tab C to the prompt and switches
                    // to the city page.
                    tvP.setText(bean.getLabel());
                    tvC.setText("请选择");

                    tvP.setBackgroundResource(0);
                    tvP.setTextColor(mContext.getResources().getColor(R.color.black));
                    tvC.setTextColor(mContext.getResources().getColor(R.color.mainSubjectColor));
                    tvC.setBackgroundResource(R.drawable.city_line_red);
                    tvA.setBackgroundResource(0);
                    tvA.setTextColor(mContext.getResources().getColor(R.color.black));
                    vp.setCurrentItem(1);

                    // clearFirst replaces the previous province's cities. getChildren() must be
                    // non-null here, since addAll throws on null.
                    cityAdapter.addList(bean.getChildren(), true);

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class PVh extends RecyclerView.ViewHolder {
            TextView tvCity;
            CheckBox cb;

            public PVh(@NonNull View itemView) {
                super(itemView);
                tvCity = itemView.findViewById(R.id.tv_city_picker);
                cb = itemView.findViewById(R.id.cb_city_picker);
            }
        }
    }

    /**
     * View Holder Pattern
     */
    class CRecyAdaper extends RecyclerView.Adapter<CRecyAdaper.CVh> {
        private ArrayList<CityBean.CityChildBean> list;

        public CRecyAdaper(ArrayList<CityBean.CityChildBean> list) {
            this.list = list;
        }

        /**
         * With clearFirst false, rows are appended; either way the whole list is refreshed.
         */
        public void addList(List<CityBean.CityChildBean> list, boolean clearFirst) {
            if (clearFirst) {
                this.list.clear();
            }
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_picker3, parent, false);
            return new CVh(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CVh holder, int position) {
            CityBean.CityChildBean bean = list.get(position);
            holder.tvCity.setText(bean.getLabel());
            holder.tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the chosen city on tab C, puts the prompt on tab A and switches to the
                    // area page.
                    tvC.setText(bean.getLabel());
                    tvA.setText("请选择");
                    tvP.setBackgroundResource(0);
                    tvP.setTextColor(mContext.getResources().getColor(R.color.black));
                    tvC.setBackgroundResource(0);
                    tvC.setTextColor(mContext.getResources().getColor(R.color.black));
                    tvA.setTextColor(mContext.getResources().getColor(R.color.mainSubjectColor));
                    tvA.setBackgroundResource(R.drawable.city_line_red);
                    vp.setCurrentItem(2);
                    // A city without children empties page 2.
                    if (bean.getChildren() != null) {
                        areaAdapter.addList(bean.getChildren(), true);
                    } else {
                        areaAdapter.addList(new ArrayList<>(), true);
                    }
                }
            });

            // Colour and checkbox are set from the flag on every bind, because recycled holders
            // would otherwise keep another row's state.
            if (bean.isCheck()) {
                holder.cb.setChecked(true);
                holder.tvCity.setTextColor(mContext.getResources().getColor(R.color.mainSubjectColor));
            } else {
                holder.cb.setChecked(false);
                holder.tvCity.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking clears only this city's flag and touches nothing else in the
                    // tree.
                    if (bean.isCheck()) {
                        bean.setCheck(false);
                        holder.tvCity.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else {
                        bean.setCheck(true);
                        holder.tvCity.setTextColor(mContext.getResources().getColor(R.color.mainSubjectColor));

                        // Both branches store the same pid; the comparison only picks the log
                        // text.
                        if (bean.getPid() == lastPId) {
                            Log.e("地址选择的省", "同一个省的");
                            lastPId = bean.getPid();
                        } else {
                            Log.e("地址选择的省", "不是同一个省的");
                            lastPId = bean.getPid();
                        }

                        // Keeps a selection within one province. Cities sharing the checked city's
                        // pid keep their flags, except the checked city's own areas are cleared.
                        // Cities with any other pid lose their flags and their areas' flags. For
                        // example, checking a city with pid 5 while a pid 7 city is checked
                        // unchecks that pid 7 city and its areas.
                        for (int i = 0; i < MenuHelper.getAreaList().size(); i++) {
                            CityBean province = MenuHelper.getAreaList().get(i);
                            if (province.getChildren() != null) {
                                for (int j = 0; j < province.getChildren().size(); j++) {
                                    CityBean.CityChildBean city = province.getChildren().get(j);
                                    if (city.getPid() == bean.getPid()) {
                                        //当前是同一个省下的城市
                                        if (city.getId() == bean.getId()) {
                                            if (city.getChildren() != null) {
                                                for (int k = 0; k < city.getChildren().size(); k++) {
                                                    CityBean.CityChildBean.CityChildBeanX area = city.getChildren().get(k);
                                                    area.setCheck(false);
                                                }
                                            }
                                        }
                                    } else {
                                        //不是同一个省的,所以全部都得变为false
                                        city.setCheck(false);
                                        if (city.getChildren() != null) {
                                            for (int k = 0; k < city.getChildren().size(); k++) {
                                                CityBean.CityChildBean.CityChildBeanX area = city.getChildren().get(k);
                                                area.setCheck(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }


                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class CVh extends RecyclerView.ViewHolder {
            TextView tvCity;
            CheckBox cb;

            public CVh(@NonNull View itemView) {
                super(itemView);
                tvCity = itemView.findViewById(R.id.tv_city_picker);
                cb = itemView.findViewById(R.id.cb_city_picker);
            }
        }
    }

    /**
     * View Holder Pattern
     */
    class ARecyAdaper extends RecyclerView.Adapter<ARecyAdaper.AVh> {
        private ArrayList<CityBean.CityChildBean.CityChildBeanX> list;

        public ARecyAdaper(ArrayList<CityBean.CityChildBean.CityChildBeanX> list) {
            this.list = list;
        }

        /**
         * Same contract as the city adapter's addList: clearFirst replaces, otherwise rows are
         * appended.
         */
        public void addList(List<CityBean.CityChildBean.CityChildBeanX> list, boolean clearFirst) {
            if (clearFirst) {
                this.list.clear();
            }
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_picker3, parent, false);
            return new AVh(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AVh holder, int position) {
            CityBean.CityChildBean.CityChildBeanX bean = list.get(position);
            holder.tvCity.setText(bean.getLabel());
            // Colour and checkbox follow the flag on every bind, so recycled holders show this
            // area's state.
            if (bean.isCheck()) {
                holder.tvCity.setTextColor(mContext.getResources().getColor(R.color.mainSubjectColor));
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
                holder.tvCity.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking clears only this area's flag.
                    if (bean.isCheck()) {
                        bean.setCheck(false);
                        holder.tvCity.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else {
                        bean.setCheck(true);
                        holder.tvCity.setTextColor(mContext.getResources().getColor(R.color.mainSubjectColor));

                        if (bean.getSuperPId() == lastPId) {
                            lastPId = bean.getSuperPId();
                        } else {
                            lastPId = bean.getSuperPId();
                        }

                        // An area's getSuperPId() is matched against each city's pid. Within that
                        // province, only the city whose id equals the area's pid is unchecked, so
                        // a city and one of its own areas are never left checked together. Cities
                        // outside it lose their flags and their areas' flags.
                        for (int i = 0; i < MenuHelper.getAreaList().size(); i++) {
                            CityBean province = MenuHelper.getAreaList().get(i);
                            if (province.getChildren() != null) {
                                for (int j = 0; j < province.getChildren().size(); j++) {
                                    CityBean.CityChildBean city = province.getChildren().get(j);
                                    if (bean.getSuperPId() == city.getPid()) {
                                        //是同一个省下的,还得看是不是它的上级城市
                                        if (city.getId() == bean.getPid()) {
                                            //是它的上级城市
                                            city.setCheck(false);
                                            // Rebinds the city page so the unchecked parent city's
                                            // checkbox and colour update.
                                            cityAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        //不是同一个省的,所以全部都得变为false
                                        city.setCheck(false);
                                        if (city.getChildren() != null) {
                                            for (int k = 0; k < city.getChildren().size(); k++) {
                                                CityBean.CityChildBean.CityChildBeanX area = city.getChildren().get(k);
                                                area.setCheck(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class AVh extends RecyclerView.ViewHolder {
            TextView tvCity;
            CheckBox cb;

            public AVh(@NonNull View itemView) {
                super(itemView);
                tvCity = itemView.findViewById(R.id.tv_city_picker);
                cb = itemView.findViewById(R.id.cb_city_picker);
            }
        }
    }

    /**
     * Gets the list built by getIsSelect, which may be empty.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(List<SelectCityBean> list);
    }
}
