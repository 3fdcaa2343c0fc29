/*
 * Shows invite records in a SmartTable and keeps page in step with refresh, load-more and search
 * gestures. Each gesture sets page and calls fetch, which asks InviteViewModel for that page with
 * the current search text. Results come back through beanMutableLiveData to onInviteRecord, which
 * rebuilds the table for page 1 and appends rows for later pages. A non-zero viewStatus shows the
 * error message instead. Both paths end in finishRefresh, so the refresh layout leaves its loading
 * or refreshing state.
 */
package nortalix.puxiansheng.com.mine.qr.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.blankj.utilcode.util.KeyboardUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.statistics.table.InviteRecordBean;
import nortalix.puxiansheng.com.entity.statistics.table.InviteRecordItem;
import nortalix.puxiansheng.com.mine.qr.InviteViewModel;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

/**
 * Paged invite-record table (20 rows a page) with pull-to-refresh, load-more and search, loaded
 * through InviteViewModel. One shared instance is kept in a static field.
 */
public class V2InviteFragment extends BaseFragment {

    /**
     * Holds the shared instance that getInstance returns and onDestroy clears.
     */
    private static V2InviteFragment fragment;

    public static V2InviteFragment getInstance() {
        if (fragment == null) {
            fragment = new V2InviteFragment();
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only if it still points at this fragment, so destroying an older
        // instance does not drop a newer one.
        if (fragment == this) {
            fragment = null;
        }
    }

    private InviteViewModel viewModel;
    private SmartTable<InviteRecordItem> table;
    private TextView allInvite;
    private EditText inputSearchContent;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number sent to the server. The gesture listeners change it, and a failed
     * load-more rolls it back.
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here and again in onViewCreated because the shared instance can be reused or can
        // get a new view. The first fetch must ask for page 1.
        page = 1;
        viewModel = ViewModelProviders.of(this).get(InviteViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.invite_record_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page = 1;
        view.findViewById(R.id.back).setOnClickListener(v -> activity.finish());
        table = view.findViewById(R.id.table);
        allInvite = view.findViewById(R.id.allInvite);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        inputSearchContent = view.findViewById(R.id.inputSearchContent);

        TableConfig config = table.getConfig();
        config.setShowTableTitle(false);
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setTableGridFormat(null);
        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextColor(getResources().getColor(R.color.f9));
        config.setColumnTitleStyle(fontStyle);
        config.setVerticalPadding(26);
        config.setColumnTitleVerticalPadding(26);
        table.setZoom(false);
        config.setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Content rows alternate: even rows are gray and odd rows are white.
                return cellInfo.row % 2 == 0 ? ContextCompat.getColor(context, R.color.gray) : ContextCompat.getColor(context, R.color.white);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                return ContextCompat.getColor(context, R.color.textDefault);
            }
        });

        refreshLayout.setOnLoadMoreListener(layout -> {
            // The page advances before the request is sent. If the request fails, the viewStatus
            // observer undoes the increment.
            page = page + 1;
            fetch();
        });
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            // A fresh DefaultFooter replaces any NoMoreDataFooter set when an earlier load-more
            // came back empty, so loading more works again after a refresh.
            refreshLayout.setRefreshFooter(new DefaultFooter(context));
            fetch();
        });
        inputSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A search starts over at page 1 with the new text, because fetch reads the field
                // on every call.
                page = 1;
                refreshLayout.setRefreshFooter(new DefaultFooter(context));
                fetch();
                KeyboardUtils.hideSoftInput(inputSearchContent);
                return true;
            }
            return false;
        });

        // Observing with the view lifecycle owner stops delivery when the view is destroyed, even
        // while the fragment itself lives on.
        viewModel.beanMutableLiveData.observe(getViewLifecycleOwner(), this::onInviteRecord);
        viewModel.viewStatus.observe(getViewLifecycleOwner(), status -> {
            if (status != 0) {
                Toaster.show(viewModel.viewErrorMsg.getValue());
                // Only a failed load-more rolls the page back. For example, if page 3 fails while
                // loading, page returns to 2 and the next load-more asks for 3 again. A failed
                // refresh stays at page 1.
                if (page > 1 && refreshLayout.getState() == RefreshState.Loading) {
                    page = page - 1;
                }
                finishRefresh();
            }
        });
        fetch();
    }

    private void fetch() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("page_size", "20");
        // An empty field sends an empty search string.
        map.put("search", inputSearchContent.getText().toString());
        viewModel.fetch(map);
    }

    private void onInviteRecord(InviteRecordBean bean) {
        List<InviteRecordItem> list = bean.getList();
        String strCount = "累计邀请：" + bean.getTotal();
        SpannableString spannableString = new SpannableString(strCount);
        // "累计邀请：" is 5 characters: the label is shrunk and the count coloured.
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2A2A2A")), 5, strCount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        allInvite.setText(spannableString);
        // Page 1 replaces both the columns and the data. The phone, creation time and login count
        // columns each get a minimum width of a quarter of the screen, e.g. 270 px on a 1080 px
        // wide display.
        if (page == 1) {
            int width = getResources().getDisplayMetrics().widthPixels;
            Column<String> columnRank = new Column<>("", "rank");
            columnRank.setFixed(true);
            Column<String> columnPhone = new Column<>("号码", "phone");
            columnPhone.setMinWidth(width / 4);
            columnPhone.setFixed(true);
            Column<String> columnCreateTime = new Column<>("创建时间", "create_time");
            columnCreateTime.setMinWidth(width / 4);
            columnCreateTime.setFixed(true);
            Column<String> columnLoginCount = new Column<>("登录次数", "login_count");
            columnLoginCount.setMinWidth(width / 4);
            // Ranks follow list order starting at 1, so 20 rows get ranks 1 to 20.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setRank(i + 1 + "");
            }
            table.setTableData(new TableData<>("", list, columnRank, columnPhone, columnCreateTime, columnLoginCount));
            table.invalidate();
        } else if (list.size() != 0) {
            // Later pages continue the numbering, e.g. 21 to 40 after 20 rows.
            int startRank = table.getTableData().getLineSize();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setRank(startRank + i + 1 + "");
            }
            table.addData(list, true);
            table.invalidate();
        } else {
            // An empty later page means there are no more records, and the footer changes to show
            // that.
            refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        }
        finishRefresh();
    }

    private void finishRefresh() {
        // Each state is checked before finishing, so only the operation in progress is ended. The
        // 500 is the delay in milliseconds before the indicator closes.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(500);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        }
    }
}
