/*
 * Shows a paged, searchable table of invite records with a total count. initView styles the table
 * and registers an InvitePresenter as a lifecycle observer. It also wires refresh, load-more and
 * the keyboard search action; each sets the inherited page field and calls getDate, which sends
 * page, size 20 and the search text to the presenter. Results come back through
 * setInviteRecordSuccess, which picks by page and list size whether to clear, rebuild, append or
 * show the no-more-data footer, then ends any running indicator. A failure shows a toast and
 * undoes a failed load-more step.
 */
package nortalix.puxiansheng.com.mine.qr.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.blankj.utilcode.util.KeyboardUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.V2BaseFragment;
import nortalix.puxiansheng.com.entity.statistics.table.InviteRecordItem;
import nortalix.puxiansheng.com.mine.qr.InviteContract;
import nortalix.puxiansheng.com.mine.qr.InvitePresenter;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

public class InviteFragment extends V2BaseFragment implements InviteContract.IInviteView<InvitePresenter> {

    /**
     * One shared instance for all callers; onDestroy clears it so the next getInstance builds a
     * new one.
     */
    private static InviteFragment fragment;

    /**
     * Returns the shared instance, creating it if none exists or the previous one was destroyed.
     */
    public static InviteFragment getInstance() {
        if (fragment == null) {
            fragment = new InviteFragment();
        }
        return fragment;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops a destroyed fragment from clearing the field while it holds a
        // different instance.
        if (fragment == this) {
            fragment = null;
        }
    }

    SmartTable<InviteRecordItem> table;
    TextView allInvite;
    EditText inputSearchContent;
    SmartRefreshLayout refreshLayout;

    @Override
    protected void initView(View view) {
        // With a null or non-ViewGroup view, no field is bound, and later calls that touch table
        // or inputSearchContent need them set.
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            view.findViewById(R.id.back)
                    .setOnClickListener(v -> activity.finish());
            // Screen width in pixels; phone, creation time and login count columns each get at
            // least a quarter of it.
            width = getResources().getDisplayMetrics().widthPixels;
            table = view.findViewById(R.id.table);
            allInvite = view.findViewById(R.id.allInvite);
            refreshLayout = view.findViewById(R.id.smartRefreshLayout);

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
            // The presenter is built with this fragment as its view; the presenter field itself is
            // filled only through setPresenter.
            getLifecycle().addObserver(new InvitePresenter(this));

            table.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackGroundColor(CellInfo cellInfo) {
                    // Even row indexes are grey and odd ones white, giving alternating stripes.
                    return cellInfo.row % 2 == 0 ? ContextCompat.getColor(context, R.color.gray) : ContextCompat.getColor(context, R.color.white);
                }

                @Override
                public int getTextColor(CellInfo cellInfo) {
                    return ContextCompat.getColor(context, R.color.textDefault);
                }

                @Override
                public void drawBackground(Canvas c, Rect rect, CellInfo cellInfo, Paint paint) {
                    super.drawBackground(c, rect, cellInfo, paint);
                }
            });

            // Load-more advances page before asking; setInviteRecordFail steps it back if that
            // request fails.
            refreshLayout.setOnLoadMoreListener(refreshLayout -> {
                page = page + 1;
                getDate();
            });
            // Refresh and search both restart at page 1, which makes setInviteRecordSuccess
            // replace the rows rather than append.
            refreshLayout.setOnRefreshListener(refreshLayout -> {
                page = 1;
                getDate();
            });

            inputSearchContent = view.findViewById(R.id.inputSearchContent);
            // Only the keyboard search action starts a query; returning false leaves other actions
            // to default handling.
            inputSearchContent.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    getDate();
                    KeyboardUtils.hideSoftInput(inputSearchContent);
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    protected View showSuccessView() {
        return null;
    }


    /**
     * While this is null, getDate builds the map but sends nothing.
     */
    InvitePresenter presenter;

    @Override
    protected void loadFirstData() {
        getDate();
    }

    int width;

    @Override
    public void setInviteRecordSuccess(List<InviteRecordItem> list, String count) {
        // If the inherited flag says the view is not set up yet, it is bound here before
        // allInvite, table or refreshLayout are used.
        if (!isCreate) {
            initView(getView());
            isCreate = true;
        }
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);
        ForegroundColorSpan countColorSpan = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
        // For count "12" the text is "累计邀请：12". The first five characters, the label, are drawn at
        // 0.8 size, and index 5 to the end, the count, is drawn in dark grey.
        String strCount = "累计邀请：" + count;
        SpannableString spannableString = new SpannableString(strCount);
        spannableString.setSpan(relativeSizeSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(countColorSpan, 5, strCount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        allInvite.setText(spannableString);
        // Four cases by page and list size. An empty page 1 clears the rows; a non-empty page 1
        // rebuilds the table. A non-empty later page appends, and an empty later page swaps in the
        // no-more-data footer.
        if (list.size() == 0 && page == 1) {
            // empty first page: rows from an earlier query are cleared
            if (table.getTableData() != null) {
                table.getTableData().getT().clear();
                table.notifyDataChanged();
            }
        } else if (list.size() != 0 && page == 1) {
            // The rank column has an empty title and reads the rank field filled in below. Rank,
            // phone and creation time are marked fixed, and login count is not.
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
            TableData<InviteRecordItem> data = new TableData<>("", list, columnRank, columnPhone, columnCreateTime, columnLoginCount);
            // Ranks are written into the items before setTableData draws them, so a first page of
            // 20 shows 1 to 20.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setRank(i + 1 + "");
            }
            table.setTableData(data);
            table.invalidate();
        } else if (list.size() != 0 && page != 1) {
            // Numbering continues after the rows already shown: with 20 rows, the next page gets
            // 21 to 40. getTableData must be non-null here, which holds after a non-empty first
            // page.
            int startRank = table.getTableData().getLineSize();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setRank(startRank + i + 1 + "");
            }
            table.addData(list, true);
            table.invalidate();
        } else if (list.size() == 0 && page != 1) {
            // Existing rows stay; only the footer changes to mark the end of the data.
            RefreshFooter footer = new NoMoreDataFooter(context);
            refreshLayout.setRefreshFooter(footer);
        }
        // Each indicator closes after 500 ms. A query from the search key runs with neither state
        // active, so both checks pass over it.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(500);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        }
        switchLayout(2);
    }

    @Override
    public void setInviteRecordFail(int error_code, String msg) {
        // Rows already shown stay as they are; only the toast and the indicator state change.
        Toaster.show(msg);
        if (refreshLayout.getState() == RefreshState.Loading) {
            // Stepping page back means the next load-more asks again for the page that failed.
            page = page - 1;
            refreshLayout.finishLoadMore(500);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        }
    }

    @Override
    public boolean isAlive() {
        return isAdded();
    }

    /**
     * The search box is read on every call, so refresh and load-more reuse whatever text is typed
     * now, not the text of the last search. page_size is fixed at 20.
     */
    private void getDate() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("page_size", "20");
        map.put("search", inputSearchContent.getText().toString());
        if (presenter != null) {
            presenter.getInviteRecord(map);
        }
    }


    @Override
    public void setPresenter(InvitePresenter presenter) {
        this.presenter = presenter;
    }
}
