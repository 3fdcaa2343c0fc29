/*
 * Draws a horizontal bar chart from a list of named group counts. A left column holds the group
 * names and a vertical axis line sits beside it. A dashed grid with numbered ticks runs along the
 * bottom, and each group gets a bar sized to its count with the count printed just past the bar's
 * end. The constructor reads colours from attributes, loads four sample groups and derives the
 * axis maximum and tick count. setClientStatisticsList swaps the list, rebuilds both values from
 * scratch and redraws. All geometry is worked out in onDraw from the measured size, so the layout
 * must give the view a real width and height.
 */
package nortalix.puxiansheng.com.statistics.home.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Statistics;
import nortalix.puxiansheng.com.widget.DPUtil;

/**带指示器的横向柱状图
 * 头条柱状图
 */
public class HorizontalBarChartView extends View {
    private Paint paint;
    /**
     * This is the number of grid columns and tick labels. The scaling step lowers it for large
     * maxima so wide labels have room.
     */
    private int intervalCounts = 10;
    private int lineColor;
    private int indicatorTextColor;
    private List<Statistics.ClientStatistics> clientStatisticsList;
    /**
     * The axis maximum is 1.4 × the largest group count, with a minimum of 10. Bars and tick
     * values are both scaled by it.
     */
    private int  maxIndicatorNumber;//指示器最大值
    /**
     * Field initializers run after the View super constructor, so getContext() is already set
     * here.
     */
    private int  intervalTextSize = DPUtil.dip2px(getContext(),11);
    private int  intervalTextColor = Color.parseColor("#B2B3B3");;
    private int  intervalLineColor = Color.parseColor("#B2B3B3");
    private int  groupNameTextSize = DPUtil.dip2px(getContext(),13);
    private int  groupNameColor = Color.parseColor("#B2B3B3");;
    private int  indicatorColor = Color.parseColor("#B2B3B3");

    public HorizontalBarChartView(Context context) {
        this(context, null);
    }

    public HorizontalBarChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalBarChartView);
        lineColor = typedArray.getColor(R.styleable.HorizontalBarChartView_hbBarColor, Color.parseColor("#3B75F3"));
        indicatorTextColor = typedArray.getColor(R.styleable.HorizontalBarChartView_hbIndicatorTextColor, Color.parseColor("#3B75F3"));
        // The TypedArray has to be recycled once both colours are read.
        typedArray.recycle();
        clientStatisticsList = new ArrayList<>();
        //test data
        Statistics.ClientStatistics client = new Statistics.ClientStatistics();
        client.setGroupName("客户总数");
        client.setGroupNumber(60);

        Statistics.ClientStatistics autonomy = new Statistics.ClientStatistics();
        autonomy.setGroupName("自建客户");
        autonomy.setGroupNumber(10);

        Statistics.ClientStatistics network = new Statistics.ClientStatistics();
        network.setGroupName("网络渠道");
        network.setGroupNumber(20);

        Statistics.ClientStatistics electric = new Statistics.ClientStatistics();
        electric.setGroupName("电销渠道");
        electric.setGroupNumber(30);

        clientStatisticsList.add(client);
        clientStatisticsList.add(autonomy);
        clientStatisticsList.add(network);
        clientStatisticsList.add(electric);

        // The maximum starts at 0, so a list that is empty or has only non-positive counts leaves
        // it at 0, and the floor below then sets it to 10.
        for (Statistics.ClientStatistics statistics : clientStatisticsList) {
            if(statistics.getGroupNumber()>maxIndicatorNumber)
                maxIndicatorNumber = statistics.getGroupNumber();
        }

        // Worked example with the sample data: the largest count is 60, which becomes 84, and the
        // interval count stays at 10. For a largest count of 800, the maximum becomes 1120; both
        // checks below apply, so intervalCounts becomes 10 − 2 − 1 = 7.
        maxIndicatorNumber  = (int) (maxIndicatorNumber*1.4);
        if(maxIndicatorNumber>999) {
            intervalCounts-=2;
        }
        if(maxIndicatorNumber>99) {
            intervalCounts-=1;
        }
        // This floor also keeps the bar-length division in drawIntervals from dividing by zero.
        if(maxIndicatorNumber<=10){
            maxIndicatorNumber = 10;
            intervalCounts = 10;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIntervals(canvas);
    }

    private void drawIntervals(Canvas canvas){
        // These 80px are used twice: as the strip left free at the bottom of the bar rows, and as
        // the width of the axis column between the names and the plot.
        int offsetX = 80;
        if(paint==null){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paint.setColor(Color.WHITE);
        // The whole view is painted white first, so each draw starts on a clear background.
        canvas.drawRect(0,0,getMeasuredWidth(),getMeasuredHeight(),paint);

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        // The name column takes 16% of the view width.
        int alRectangleWidth = (int) (viewWidth*0.16f);
        int alRectangleHeight = viewHeight-offsetX;

        // The bar area height is split evenly among the groups. An empty list gives 0, which
        // avoids dividing by zero.
        int rectangleHeight = clientStatisticsList.size()!=0?alRectangleHeight/clientStatisticsList.size():0;

        for (int i=0; i<clientStatisticsList.size();i++){
            //画组类型
            paint.reset();//重置画笔
            paint.setAntiAlias(true);//抗锯齿
            paint.setStyle(Paint.Style.FILL);//画笔类型-填充
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(groupNameColor);
            paint.setStrokeWidth(2f); //设置线的粗细 单位px

            String text = clientStatisticsList.get(i).getGroupName();
            paint.setTextSize(groupNameTextSize);//设置字体大小
            Rect clientTextRect = new Rect(0,i*rectangleHeight,alRectangleWidth,(i+1)*rectangleHeight);

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // This baseline puts the text's vertical centre at the rectangle's centre. The same
            // formula is used for the tick labels and the count labels.
            int baseline = (clientTextRect.bottom + clientTextRect.top - fontMetrics.bottom - fontMetrics.top) / 2;

            canvas.drawText(text,clientTextRect.centerX(),baseline,paint);
        }

        //总分割线
        paint.reset();//重置画笔
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.FILL);//画笔类型-填充
        paint.setStrokeWidth(3f); //设置线的粗细 单位px
        paint.setColor(lineColor);
        Rect allRect = new Rect(alRectangleWidth,0,alRectangleWidth+offsetX,alRectangleHeight);
        // The axis line runs down the middle of the 80px column, at alRectangleWidth + 40, which
        // is the same x the per-row axis marks use.
        canvas.drawLine(allRect.right-(allRect.right-allRect.left)/2f,0,allRect.right-(allRect.right-allRect.left)/2f,alRectangleHeight,paint);

        // Integer division drops any remainder pixels at the right edge. For example, a width of
        // 1000 gives a name column of 160, allRect.right = 240 and a plot 760px wide; with 10
        // intervals each one is 76px.
        int longRectangleWidth = (viewWidth-allRect.right)/intervalCounts;

        for (int j=0;j<intervalCounts;j++){
            //文字背景
            paint.reset();//重置画笔
            paint.setAntiAlias(true);//抗锯齿
            paint.setStyle(Paint.Style.FILL);//画笔类型-填充
            paint.setColor(Color.WHITE);
            paint.setTextSize(DPUtil.dip2px(getContext(),12));//设置字体大小

            // This is one interval wide at the very bottom and as tall as 12dp text. It is filled
            // white behind the label.
            Rect rect = new Rect(allRect.right+longRectangleWidth*j,(int)(viewHeight - (paint.getFontMetrics().bottom-paint.getFontMetrics().top)), allRect.right+longRectangleWidth*(j+1),viewHeight);

            canvas.drawRect(rect,paint);//坐标轴数字背景


            //坐标轴数字
            paint.reset();//重置画笔
            paint.setAntiAlias(true);//抗锯齿
            paint.setStyle(Paint.Style.FILL);//画笔类型-填充
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(intervalTextColor);
            paint.setStrokeWidth(1f); //设置线的粗细 单位px

            paint.setTextSize(intervalTextSize);//设置字体大小

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            //最大值是 maxIndicatorNumber ，x轴是 longRectangleWidth
            String text = new DecimalFormat("0").format((maxIndicatorNumber/(float)intervalCounts)*j);
            // With centre alignment, passing rect.left centres each label under its own grid line.
            canvas.drawText(text,rect.left,baseline,paint);//坐标轴数字


            //刻度线
            DashPathEffect effects = new DashPathEffect(
                    new float[]{8, 8, 8, 8}, 1);
            paint.reset();//重置画笔
            paint.setAntiAlias(true);//抗锯齿
            paint.setStyle(Paint.Style.STROKE);//画笔类型-描边
            paint.setStrokeWidth(1f); //设置线的粗细 单位px
            paint.setColor(intervalLineColor);
            paint.setPathEffect(effects);

            Path path = new Path();
            path.moveTo(allRect.right+longRectangleWidth*j, 0);
            // The grid line stops 1.4 label heights above the bottom, which leaves a gap above the
            // tick numbers.
            path.lineTo(allRect.right+longRectangleWidth*j, viewHeight-rect.height()*1.4f);

            canvas.drawPath(path, paint);
        }

        //画指示器
        for (int i=0; i<clientStatisticsList.size();i++){
            paint.reset();//重置画笔
            paint.setAntiAlias(true);//抗锯齿
            paint.setStyle(Paint.Style.FILL);//画笔类型-填充
            paint.setStrokeWidth(1f); //设置线的粗细 单位px
            paint.setColor(lineColor);

            // For example, a count of 60 against a maximum of 84 across 760px gives 542px. Because
            // the maximum is 1.4 × the largest count, the longest bar fills about 71% of the plot,
            // which leaves room for its value text.
            int barLength = (int) (clientStatisticsList.get(i).getGroupNumber()/(float)maxIndicatorNumber*(viewWidth-allRect.right));
            // The bar takes the middle third of its row.
            Rect indicatorRect = new Rect(allRect.right,(int)(i*rectangleHeight+rectangleHeight/3f),allRect.right+barLength,(int)(i*rectangleHeight+rectangleHeight/3f*2f));
            canvas.drawRect(indicatorRect,paint);

            paint.setColor(indicatorColor);
            // This is a 16×4px mark centred on the axis line at the row's vertical middle.
            Rect axisMarkRect = new Rect(alRectangleWidth+40-8,(int)(rectangleHeight/2f-2f)+i*rectangleHeight,alRectangleWidth+40+8,(int)(rectangleHeight/2f+2f)+i*rectangleHeight);
            canvas.drawRect(axisMarkRect,paint);

            paint.setColor(indicatorTextColor);
            paint.setTextSize(DPUtil.dip2px(getContext(),12));//设置字体大小
            // The value's cell runs from 40px to 80px past the bar's end. -~i equals i + 1, so the
            // cell's bottom is the next row's top, and the text is centred about 60px beyond the
            // bar.
            Rect rect = new Rect((indicatorRect.width()+allRect.right)+40,
                    i*rectangleHeight,
                    (indicatorRect.width()+allRect.right)+offsetX
                    ,-~i*rectangleHeight);

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;

            canvas.drawText(String.valueOf(clientStatisticsList.get(i).getGroupNumber()),rect.centerX(),baseline,paint);

        }

    }

    public void setClientStatisticsList(List<Statistics.ClientStatistics> clientStatisticsList) {
        // The list passed in is kept as is. Later changes to it are not rescaled until this setter
        // is called again. A null list throws in the loop below.
        this.clientStatisticsList = clientStatisticsList;
        //重新计算，不沿用之前数据的结果
        maxIndicatorNumber = 0;
        intervalCounts = 10;
        for (Statistics.ClientStatistics statistics : clientStatisticsList) {
            if(statistics.getGroupNumber()>maxIndicatorNumber)
                maxIndicatorNumber = statistics.getGroupNumber();
        }

        maxIndicatorNumber  = (int) (maxIndicatorNumber*1.4);
        if(maxIndicatorNumber>999) {
            intervalCounts-=2;
        }
        if(maxIndicatorNumber>99) {
            intervalCounts-=1;
        }
        if(maxIndicatorNumber<=10){
            maxIndicatorNumber = 10;
            intervalCounts = 10;
        }

        // Only a redraw is requested, because the view's size does not depend on the data.
        invalidate();
    }
}
