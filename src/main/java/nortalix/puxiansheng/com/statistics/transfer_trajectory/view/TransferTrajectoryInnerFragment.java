/*
 * Builds a screen with a line chart and a table, both filled with locally generated data in
 * onViewCreated. The chart gets twelve points with random heights and index-based labels on the x
 * axis. The table gets twelve hard-coded Table rows, striped by row parity, and answers row clicks
 * with a toast. Nothing is kept in fields, so every view recreation rebuilds both widgets and
 * draws new random values.
 */
package nortalix.puxiansheng.com.statistics.transfer_trajectory.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.statistics.table.Table;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;

public class TransferTrajectoryInnerFragment extends BaseFragment {
    public static TransferTrajectoryInnerFragment newInstance() {
        return new TransferTrajectoryInnerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.st_tsf_traj_inner_fgmt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LineChart lineChart = view.findViewById(R.id.lineChart);

        // zoomToCenter with factors of 1 and 1 leaves the scale unchanged, while drag and pinch
        // scaling stay enabled for the user.
        lineChart.zoomToCenter(1f, 1f);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        //去除描述
        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
        //去除图例
        Legend legend = lineChart.getLegend();
        // LegendForm.NONE drops only the colored key shape; the legend itself stays enabled with
        // white text.
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextColor(Color.WHITE);

        XAxis xAxis = lineChart.getXAxis();
        //x轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //x轴网格
        xAxis.setDrawGridLines(true);
        // Granularity 1 keeps labels on whole x values, so every label lines up with one entry
        // index rather than falling between two.
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.parseColor("#EFEFEF"));
        xAxis.setAxisLineColor(Color.parseColor("#EFEFEF"));
        // Shifts the first and last labels inward so they are not cut off at the chart edges.
        xAxis.setAvoidFirstLastClipping(true);
        List<String> xList = new ArrayList<>();
        int type ;
        // Builds twelve labels in index order. IndexAxisValueFormatter shows xList.get(x) at
        // position x, so the entry at x=0 reads the label ending in 1 and the entry at x=11 reads
        // the one ending in 12.
        for (int i = 0; i < 12; i++) {
            type = i +1;
            xList.add(String.format("2019/%s", type));
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xList));
        //y轴 右侧
        lineChart.getAxisRight().setEnabled(false);
        //y轴 左侧
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setGridColor(Color.parseColor("#EFEFEF"));
        yAxis.setAxisLineColor(Color.parseColor("#EFEFEF"));

        ArrayList<Entry> yVals = new ArrayList<>();
        float val ;
        // One entry per label index from 0 to 11, each height taken as Math.random() times 100, so
        // from 0 inclusive to 100 exclusive and different on every view creation.
        for (int i = 0; i < 12; i++) {
            val =  (float) (Math.random() * 100);
            yVals.add(new Entry(i, val));
        }
        LineDataSet set1 = new LineDataSet(yVals, "DataSet");
        set1.setColor(Color.parseColor("#68D2FC"));
        // 点的颜色
        set1.setCircleColor(Color.parseColor("#1962FF"));
        // 设置线宽
        set1.setLineWidth(1f);
        // Draws a smoothed curve through the points instead of straight segments; the point values
        // themselves are unchanged.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData lineData = new LineData(dataSets);

        // The single data set goes in as one LineData; with the right axis disabled, values scale
        // against the left axis only.
        lineChart.setData(lineData);

        // Twelve fixed rows. Row 3 carries a much longer P1 string than the others, and row 10
        // pairs number 10 with age 16.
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
        SmartTable smartTable = view.findViewById(R.id.table);
        // Data is set before the config calls below. Those calls hide the table title and the row
        // and column sequence headers, and set a vertical padding of 32 for content cells and for
        // column-title cells.
        smartTable.setData(tableList);
        smartTable.getConfig().setShowTableTitle(false);
        smartTable.getConfig().setShowXSequence(false);
        smartTable.getConfig().setShowYSequence(false);
        smartTable.getConfig().setVerticalPadding(32);
        smartTable.getConfig().setColumnTitleVerticalPadding(32);
        smartTable.setZoom(true);



        // Stripes content rows by index parity: even rows (0, 2, …) get the white color resource
        // and odd rows get the gray one. context is inherited from the base fragment, since this
        // class does not declare it.
        smartTable.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {

            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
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
                // Every content cell uses the same text color, whatever its row.
                return ContextCompat.getColor(context, R.color.textDefault);
            }
        });

        // A tap on a row shows a toast with the column and row indices the listener receives, for
        // example col=2, cow=5 for column 2 and row 5.
        smartTable.getTableData().setOnRowClickListener((column, rowData, col, row) -> {
            Toaster.show("col=" + col + ", cow=" + row);
            Logger.print("");
        });
    }
}
