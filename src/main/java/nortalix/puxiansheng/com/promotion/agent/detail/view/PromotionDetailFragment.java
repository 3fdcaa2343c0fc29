/*
 * Loads and shows the detail of one promotion by its id. onCreate reads the id from the arguments
 * and registers a PromotionDetailPresenter as a lifecycle observer. Once a presenter has been
 * handed back through setPresenter and the view exists, onResume asks it for the detail, passing
 * the id in a string map. The screen starts as a spinner with a status text. A successful result
 * replaces the root's children with the detail layout and fills it in, while a failure only shows
 * a toast and leaves the spinner in place.
 */
package nortalix.puxiansheng.com.promotion.agent.detail.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.victor.loading.rotate.RotateLoading;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.promotion.Promotion;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.agent.detail.PromotionDetailPresenter;
import nortalix.puxiansheng.com.widget.Toaster;

public class PromotionDetailFragment extends BaseFragment implements PromotionContract.IPromotionDetailView<PromotionDetailPresenter> {
    private boolean isFirstLoad = false;
    private long id;
    private PromotionDetailPresenter presenter;

    /**
     * The id travels in the arguments bundle, which the fragment manager keeps when it recreates
     * the fragment.
     */
    public static PromotionDetailFragment newInstance(long id) {
        PromotionDetailFragment fragment = new PromotionDetailFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the id stays 0 and is still sent in the request as "0".
        if (bundle != null) {
            id = bundle.getLong("id");
        }
        getLifecycle().addObserver(new PromotionDetailPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_loading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RotateLoading loading = view.findViewById(R.id.loading);
        loading.start();
        TextView status = view.findViewById(R.id.status);
        status.setText("正在获取晋升级别信息.");
        // This flag is never set back to false, so every onResume after the view exists sends a
        // new request, not only the first one.
        isFirstLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad && presenter != null) {
            Map<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(id));
            presenter.getPromotionDetail(map);
        }
    }

    @Override
    public void setPresenter(PromotionDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Lets callers check that the fragment is still attached before they deliver a result to
        // it.
        return isAdded();
    }

    @Override
    public void onGetPromotionDetailSuccess(Promotion promotion) {
        if (promotion != null) {
            View view = getView();
            if (view != null && view instanceof ViewGroup) {
                ViewGroup root = (ViewGroup) view;
                // The root is the inflated loading layout, and clearing it drops the spinner and
                // status text before the detail layout is added.
                root.removeAllViews();
                View content = LayoutInflater.from(context).inflate(R.layout.promotion_application_detail,
                        root, false);
                root.addView(content);

                // Lookups go through the root, which now holds only the detail layout.
                TextView currentPosition = view.findViewById(R.id.currentPosition);
                currentPosition.setText(promotion.getCurrentPosition());

                TextView expectPosition = view.findViewById(R.id.expectedPosition);
                expectPosition.setText(promotion.getExpectedPosition());

                TextView description = view.findViewById(R.id.promotionDescription);
                description.setText(promotion.getPromotionDescription());

                TextView approver = view
                        .findViewById(R.id.approver);
                approver.setText(promotion.getApprover());

                TextView date = view.findViewById(R.id.promotionEffectiveDate);
                date.setText(promotion.getPromotionEffectiveDate());

                TextView comments = view.findViewById(R.id.comments);
                comments.setText(promotion.getComments());

                ImageView result = view.findViewById(R.id.result);
                // A result of 1 gets the verified icon and keeps the effective date row visible.
                // Any other value, such as 2, gets the unverified icon and hides that row.
                result.setImageResource(promotion.getResult() == 1 ? R.drawable.ic_verified : R.drawable.ic_unverified);

                View promotionEffectiveDateView = view.findViewById(R.id.promotionEffectiveDateView);
                if (promotion.getResult() != 1) {
                    promotionEffectiveDateView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onGetPromotionDetailFailure(int code, String msg) {
        // Only the message is shown. The code is not used here, and the loading view stays on
        // screen.
        Toaster.show(msg);
    }
}
