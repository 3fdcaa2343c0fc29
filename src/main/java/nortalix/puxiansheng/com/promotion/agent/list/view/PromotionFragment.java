/*
 * Shows the promotion records list, starting with a loading layout and asking the presenter for
 * records when resumed. On success it swaps that layout for a RecyclerView built from the returned
 * target and records. A PromotionRecordsPresenter is registered as a lifecycle observer in
 * onCreate, and no request is made while the presenter field is still null. Taps in the list open
 * the application screen or the detail screen for the tapped record; a failure shows a toast, and
 * code 2 also broadcasts an app exit.
 */
package nortalix.puxiansheng.com.promotion.agent.list.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.victor.loading.rotate.RotateLoading;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.promotion.Record;
import nortalix.puxiansheng.com.entity.promotion.Target;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.agent.apply.view.PromotionApplicationActivity;
import nortalix.puxiansheng.com.promotion.agent.detail.view.PromotionDetailActivity;
import nortalix.puxiansheng.com.promotion.agent.list.PromotionRecordsPresenter;
import nortalix.puxiansheng.com.promotion.agent.list.adapter.PromotionListAdapter;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.view.VerticalTimeLineDecoration;

/**
 * Agent promotion Fragment
 */
public class PromotionFragment extends BaseFragment implements PromotionContract.IPromotionsView<PromotionRecordsPresenter> {

    private PromotionRecordsPresenter presenter;
    /**
     * Set once the view exists; onResume fetches only while it is true and a presenter is set, and
     * since nothing resets it, every such resume fetches again.
     */
    private boolean isFistLoad = false;

    public static PromotionFragment newInstance() {
        return new PromotionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, so the observer receives all of the fragment's later
        // lifecycle events.
        getLifecycle().addObserver(new PromotionRecordsPresenter(this));
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Starts with the shared loading layout, whose contents onGetPromotionRecordsSuccess later
        // replaces.
        return inflater.inflate(R.layout.common_fragment_loading, container, false);
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RotateLoading) view.findViewById(R.id.loading)).start();
        ((TextView) view.findViewById(R.id.status)).setText("正在获取晋升列表.");
        isFistLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFistLoad && presenter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("", "");
            presenter.getPromotionRecords(params);
            isFistLoad = true;
        }
    }

    @Override
    public void setPresenter(PromotionRecordsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        return isAdded();
    }

    /**
     * Replaces the loading layout with the record list (an empty history shows the header only).
     * Null records leave the loading view on screen.
     */
    @Override
    public void onGetPromotionRecordsSuccess(Target target, List<Record> records) {
        if (records == null) return;
        View container = getView();
        // The root is the loading layout's top view; if it is gone or not a ViewGroup, the result
        // is dropped.
        if (container == null || !(container instanceof ViewGroup)) return;
        ViewGroup root = (ViewGroup) container;
        // Clearing the root first makes the list replace the spinner and status text instead of
        // stacking under them.
        root.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.promotion_fragment, root, false);
        RecyclerView promotionListView = view.findViewById(R.id.promotionListView);
        promotionListView.setLayoutManager(new LinearLayoutManager(context));
        PromotionListAdapter adapter = new PromotionListAdapter(context, target, records, new PromotionListAdapter.ActionListener() {
            @Override
            public void onApplyClick() {
                Intent applyIntent = new Intent(context, PromotionApplicationActivity.class);
                startActivity(applyIntent);
            }

            @Override
            public void onPreviewClick(int position) {
                Intent detailIntent = new Intent(context, PromotionDetailActivity.class);
                // position is used directly as an index into the records list passed in, and that
                // record's id goes to the detail screen as the extra named id.
                detailIntent.putExtra("id", records.get(position).getId());
                startActivity(detailIntent);
            }
        });
        promotionListView.setAdapter(adapter);
        // Each success call builds a fresh view and RecyclerView, so this decoration is added once
        // per list.
        promotionListView.addItemDecoration(new VerticalTimeLineDecoration());
        root.addView(view);
    }

    @Override
    public void onGetPromotionRecordsFailed(int code, String msg) {
        Toaster.show(msg);
        // Code 2 triggers an app-wide exit broadcast after the toast; any other code only shows
        // the message.
        if (code == 2){
            ActivityManager.sendBroadCastExitApp();
        }
    }
}
