/*
 * Shows a chart page inside EchartView with a SmartTable beneath it, both found in the inflated
 * layout in onViewCreated and kept in fields. The chart's WebViewClient calls refreshLineChart
 * each time its page finishes loading, so chart refreshes are tied to page-load completion rather
 * than to the fragment lifecycle. initTab runs right after the fields are set and fills the table
 * with twelve fixed rows, striped backgrounds and a row-click toast.
 */
package nortalix.puxiansheng.com.statistics.transfer_trajectory.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.statistics.table.Table;
import nortalix.puxiansheng.com.widget.EchartView;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;

public class TransferTrendChartInnerFragment extends BaseFragment {
    /**
     * Assigned in onViewCreated before the WebViewClient is attached; null until the view exists.
     */
    private EchartView lineChart;
    Map<String, String> map;
    /**
     * Typed table widget. initTab reaches it through this.table because a local variable there has
     * the same name.
     */
    private SmartTable<Table> table;

    public static TransferTrendChartInnerFragment newInstance() {
        return new TransferTrendChartInnerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfer_trend_chart_inner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineChart = view.findViewById(R.id.line_chart);
        table = view.findViewById(R.id.table);
        // onPageFinished fires for every completed load of the chart's page, so refreshLineChart
        // can run more than once for one view.
        lineChart.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                refreshLineChart();
            }
        });
        // Must follow the findViewById calls, because initTab dereferences the table field.
        initTab();
    }

    private void initTab() {
        // The local Table variable shadows the field. Each block builds one row and adds it,
        // twelve in all; row 3 carries a long P1 value, and row 10 pairs number 10 with age 16.
        List<Table> tableList = new ArrayList<>();
        Table table ;
        table= new Table();
        table.setNumber(1);
        table.setName("NAME1");
        table.setAge(1);
        table.setP1("p1");
        table.setP2("p2");
        tableList.add(table);
        table= new Table();
        table.setNumber(2);
        table.setName("NAME2");
        table.setAge(2);
        table.setP1("p1");
        table.setP2("p2");
        tableList.add(table);
        table= new Table();
        table.setNumber(3);
        table.setName("NAME3");
        table.setAge(3);
        table.setP1("p11111111111111111111111111");
        table.setP2("p2");
        tableList.add(table);
        table= new Table();
        table.setNumber(4);
        table.setName("NAME4");
        table.setAge(4);
        table.setP1("p1");
        table.setP2("p2");
        tableList.add(table);
        table= new Table();
        table.setNumber(5);
        table.setName("NAME5");
        table.setAge(5);
        table.setP1("p1");
        table.setP2("p2");
        tableList.add(table);
        table= new Table();
        table.setNumber(6);
        table.setName("NAME6");
        table.setAge(6);
        table.setP1("p1");
        table.setP2("p2");
        tableList.add(table);
        table= new Table();
        table.setNumber(7);
        table.setName("NAME7");
        table.setAge(7);
        table.setP1("p1");
        table.setP2("p2");
        tableList.add(table);
        table= new Table();
        table.setNumber(8);
        table.setName("NAME8");
        table.setAge(8);
        table.setP1("p1");
        table.setP2("p2");
        tableList.add(table);
        table= new Table();
        table.setNumber(9);
        table.setName("NAME9");
        table.setAge(9);
        table.setP1("p1");
        table.setP2("p2");
        tableList.add(table);
        table= new Table();
        table.setNumber(10);
        table.setName("NAME10");
        table.setAge(16);
        table.setP1("p1");
        table.setP2("p2");
        tableList.add(table);
        table= new Table();
        table.setNumber(11);
        table.setName("NAME11");
        table.setAge(11);
        table.setP1("p1");
        table.setP2("p2");
        tableList.add(table);
        table= new Table();
        table.setNumber(12);
        table.setName("NAME12");
        table.setAge(12);
        table.setP1("p1");
        table.setP2("p2");
        tableList.add(table);
        // Data goes in first, then the display config: no title, no row or column sequence
        // headers, a vertical padding of 32 for cells and column titles, and pinch zoom on.
        this.table.setData(tableList);
        this.table.getConfig().setShowTableTitle(false);
        this.table.getConfig().setShowXSequence(false);
        this.table.getConfig().setShowYSequence(false);
        this.table.getConfig().setVerticalPadding(32);
        this.table.getConfig().setColumnTitleVerticalPadding(32);
        this.table.setZoom(true);

        this.table.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {

            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Even row indices get the white color and odd ones the gray color, so row 0 is
                // white and row 1 is gray. context is inherited, since this class does not declare
                // it.
                if (cellInfo.row % 2 == 0) {
                    return ContextCompat.getColor(context, R.color.white);
                } else {
                    return ContextCompat.getColor(context, R.color.gray);
                }
            }

            @Override
            public void drawBackground(Canvas canvas, Rect rect, CellInfo cellInfo, Paint paint) {
                super.drawBackground(canvas, rect, cellInfo, paint);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                return ContextCompat.getColor(context, R.color.textDefault);
            }
        });

        // Row taps show a toast with the column and row indices the listener receives, such as
        // col=0, cow=3.
        this.table.getTableData().setOnRowClickListener((column, rowData, col, row) -> {
            Toaster.show("col=" + col + ", cow=" + row);
            Logger.print("");
        });
    }

    private void refreshLineChart() {

    }


}
