/*
 * One achieving-rate card shown as a pager page. It takes a StatisticsItem through its arguments,
 * and whenever a list is posted on the "home_percent" channel, it draws the element at the item's
 * position as two styled label lines and a percentage circle. The sticky observation replays the
 * latest list, so the card fills in even if the post came first. Tapping the card opens
 * AchievingRateActivity.
 */
package nortalix.puxiansheng.com.statistics.home.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.statistics.StatisticsItem;
import nortalix.puxiansheng.com.entity.statistics.table.home.Percent;
import nortalix.puxiansheng.com.statistics.achieving_rate.view_v2.AchievingRateActivity;
import nortalix.puxiansheng.com.statistics.home.view.custom.CirclePercentageView;

/**
 * 达成率
 */
public class StatisticsItemFragment extends BaseFragment {

    /**
     * Restored from the arguments in onCreate; its position is the index read from each posted
     * list.
     */
    private StatisticsItem item;
    CirclePercentageView circlePercentageView;
    TextView aimTv;
    TextView receivedTv;

    public static StatisticsItemFragment newInstance(StatisticsItem item) {
        StatisticsItemFragment fragment = new StatisticsItemFragment();
        Bundle arguments = new Bundle();
        // Stored in the arguments rather than only in a field, so it is restored when the fragment
        // is recreated.
        arguments.putParcelable("item", item);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            item = arguments.getParcelable("item");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistic_home_pager_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aimTv = view.findViewById(R.id.textView);
        receivedTv = view.findViewById(R.id.textView1);
        circlePercentageView = view.findViewById(R.id.circlePercentageView);
        view.findViewById(R.id.rootView).setOnClickListener(view1 -> {
            Intent intent = new Intent(context, AchievingRateActivity.class);

            startActivity(intent);
        });

        registerLiveData();
    }

    private void registerLiveData() {
        // The observation is tied to the view lifecycle and stops when the view is destroyed; each
        // posted list must have an element at item.getPosition().
        LiveEventBus.get().with("home_percent",List.class).observeSticky(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List percents) {
                Percent percent = (Percent) percents.get(item.getPosition());
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
                String aimStr = percent.getAim_name()+"："+percent.getAim();
                SpannableString aimSpen = new SpannableString(aimStr);
                // The label part, the name plus the full-width colon, is shrunk to 80% and the
                // value after it is coloured dark grey; for example, a two-character name gives a
                // label span over characters 0 to 3.
                aimSpen.setSpan(sizeSpan,0,percent.getAim_name().length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                aimSpen.setSpan(foregroundColorSpan,percent.getAim_name().length()+1,aimStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                aimTv.setText(aimSpen);
                String tsStr = percent.getTs_name()+"："+percent.getTs();
                SpannableString receivedSpen = new SpannableString(tsStr);
                receivedSpen.setSpan(sizeSpan,0,percent.getTs_name().length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                receivedSpen.setSpan(foregroundColorSpan,percent.getTs_name().length()+1,tsStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                receivedTv.setText(receivedSpen);
                // getPre is a fraction; it is multiplied by 100 and the int cast then truncates,
                // so 0.856 gives 85.
                int wholePercent =(int) (percent.getPre()*100);
                circlePercentageView.runFloat(wholePercent);
            }
        });
    }
}
