/*
 * Builds a vertical dropdown of three fixed text labels that shows only the chosen label while
 * collapsed. A touch on the collapsed view is intercepted to expand it into all three labels on a
 * background, with the first one showing an up arrow. A click on any label collapses the view back
 * to that label alone and posts its text on the LiveEventBus channel "order_transfer_data_type",
 * while setTextView collapses to a label chosen by index without posting. The child count is the
 * only record of which state is active: one child means collapsed.
 */
package nortalix.puxiansheng.com.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;

public class TextSpinner extends LinearLayout implements View.OnClickListener {
    /**
     * The three labels in fixed order; onInterceptTouchEvent adds them in this order, so index 0
     * is always topmost when expanded.
     */
    private List<TextView> textViewList;
    private boolean isStretched=false;
    /**
     * Kept so later methods can load arrow drawables.
     */
    private Context context;
    private int drawablePadding=16;

    public TextSpinner(Context context) {
        this(context,null);
    }

    public TextSpinner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }


    public TextSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        setOrientation(LinearLayout.VERTICAL);
        textViewList=new ArrayList<>();
        TextView myOwnText=new TextView(context);
        myOwnText.setText("我负责的");
        myOwnText.setOnClickListener(this);
        myOwnText.setPadding(30,18,30,18);
        myOwnText.setTextColor(Color.WHITE);
        myOwnText.setCompoundDrawablePadding(drawablePadding);
        myOwnText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        // Bounds must be set explicitly because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws the drawable at whatever bounds it already has; 30 by 30 pixels is used
        // everywhere an arrow is set.
        Drawable arrowDown=context.getDrawable(R.drawable.ic_array_down);
        if (arrowDown != null) {
            arrowDown.setBounds(0,0,30,30);
        }
        myOwnText.setCompoundDrawables(null,null,arrowDown,null);
        TextView myTeamText=new TextView(context);
        myTeamText.setText("我团队的");
        myTeamText.setOnClickListener(this);
        myTeamText.setPadding(30,18,30,18);
        myTeamText.setTextColor(Color.WHITE);
        myTeamText.setCompoundDrawablePadding(drawablePadding);
        myTeamText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        TextView allText=new TextView(context);
        allText.setText("所有的");
        allText.setOnClickListener(this);
        allText.setPadding(30,18,30,18);
        allText.setCompoundDrawablePadding(drawablePadding);
        allText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        textViewList.add(myOwnText);
        textViewList.add(myTeamText);
        textViewList.add(allText);
        // Starts collapsed showing the first label, which is what makes onInterceptTouchEvent see
        // one child on the first touch.
        addView(myOwnText);
    }

    /**
     * Collapses to a label without posting an event. Any position other than 0 or 1, including
     * negatives and values past 2, selects the third label.
     */
    public void setTextView(int position){
        if (textViewList==null||textViewList.size()==0){
            return;
        }
        TextView textView;
        if (position==0){
            textView=textViewList.get(0);
        }else if (position==1){
            textView=textViewList.get(1);
        }else {
            textView=textViewList.get(2);
        }
        // Every label is detached first so the chosen one has no parent when it is re-added.
        removeAllViews();
        textView.setTextColor(Color.WHITE);
        Drawable end=context.getDrawable(R.drawable.ic_array_down);
        if (end != null) {
            end.setBounds(0,0,30,30);
        }
        textView.setCompoundDrawables(null,null,end,null);
        addView(textView);
        setBackground(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // One child means collapsed, so the gesture is taken from the child and used to expand,
        // and returning true keeps the label's own click listener from firing on that touch. When
        // expanded, false lets the touch reach the labels so onClick can collapse.
        if (getChildCount()==1){
            removeAllViews();
            for (int i=0;i<textViewList.size();i++){
                if (i==0){
                    Drawable end=context.getDrawable(R.drawable.ic_array_up);
                    if (end != null) {
                        end.setBounds(0,0,30,30);
                    }
                    textViewList.get(i).setCompoundDrawables(null,null,end,null);
                }else {
                    textViewList.get(i).setCompoundDrawables(null,null,null,null);
                }
                // All labels, including the chosen one, switch to dark text for the dropdown
                // background.
                textViewList.get(i).setTextColor(Color.parseColor("#2A2A2A"));
                addView(textViewList.get(i));
            }
            setBackgroundResource(R.drawable.bg_text_spinner);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is still attached while expanded; removing all children first lets it
        // be re-added, since adding a view that already has a parent throws.
        removeAllViews();
        if (view instanceof TextView){
            TextView textView=((TextView)view);
            textView.setTextColor(Color.WHITE);
            Drawable end=context.getDrawable(R.drawable.ic_array_down);
            if (end != null) {
                end.setBounds(0,0,30,30);
            }
            textView.setCompoundDrawables(null,null,end,null);
            // Subscribers receive the label text itself, not an index.
            LiveEventBus.get().with("order_transfer_data_type", String.class).post(textView.getText().toString());
        }
        addView(view);
        setBackground(null);
    }

    private void reset() {
    }

    interface OnTypeSelectedListener{
        void onTypeSelectedListener();
    }
}
