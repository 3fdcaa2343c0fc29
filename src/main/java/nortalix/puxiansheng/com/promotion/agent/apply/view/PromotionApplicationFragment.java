/*
 * Shows a loading placeholder, asks the presenter for the current and expected positions when it
 * starts, then swaps the placeholder for the application form. Submitting sends both position ids
 * and the typed remark, and opens a loading dialog that onApplyResult closes. A result code of 0
 * also finishes the activity when the dialog ends. The presenter is created as a lifecycle
 * observer in onCreate and comes back through setPresenter, and isFirstLoad decides whether
 * onStart fetches.
 */
package nortalix.puxiansheng.com.promotion.agent.apply.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.victor.loading.rotate.RotateLoading;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.promotion.Position;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.agent.apply.PromotionApplicationPresenter;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;

public class PromotionApplicationFragment extends BaseFragment implements PromotionContract.IPromotionApplicationView<PromotionApplicationPresenter> {
    private PromotionApplicationPresenter presenter;
    private boolean isFirstLoad = false;
    private LoadingDialog loadingDialog;
    /**
     * Result of the last submission, read by the dialog's onFinish to decide whether to leave the
     * screen.
     */
    boolean isSubmit = false;

    public static PromotionApplicationFragment newInstance(){
        return new PromotionApplicationFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not stored here; it reaches the presenter field through setPresenter.
        getLifecycle().addObserver(new PromotionApplicationPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_loading,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((RotateLoading)view.findViewById(R.id.loading)).start();
        ((TextView)view.findViewById(R.id.status)).setText("正在获取晋升级别信息.");

        // Set after a view exists and cleared once the form is built, so a later onStart
        // fetches again only after a new view or a failed request.
        isFirstLoad = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Until setPresenter has run, presenter is null and no request is made.
        if(isFirstLoad && presenter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("", "");
            presenter.getPositionInfo(params);
        }
    }

    @Override
    public void setPresenter(PromotionApplicationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // isAdded is false once the fragment leaves its activity, so late network callbacks skip
        // the UI.
        return isAdded();
    }

    @Override
    public void onGetPositionInfoSuccess(Position currentPosition, Position expectedPosition) {
        // With either position missing, the placeholder stays and isFirstLoad stays true, so the
        // next onStart asks again.
        if(currentPosition == null || expectedPosition == null)
            return;

        View view = getView();
        if(view == null || !(view instanceof ViewGroup))
            return;

        // Replace the loading placeholder with the application form
        ViewGroup root = (ViewGroup)view;
        root.removeAllViews();
        isFirstLoad = false;

        // Inflated without attaching and then added once, so the form is the only child of the
        // root.
        root.addView(LayoutInflater.from(context).inflate(R.layout.promotion_application,root,false));

        ((TextView)view.findViewById(R.id.currentPosition)).setText(currentPosition.getPosition());
        ((TextView)view.findViewById(R.id.expectedPosition)).setText(expectedPosition.getPosition());

        // Read on each click, so the text sent is whatever is typed at that moment.
        EditText descriptionContent = view.findViewById(R.id.inputPromotionDescription);
        view.findViewById(R.id.sbumitApplication).setOnClickListener((v)->{
            Map<String,String> params = new HashMap<>();
            params.put("level_id_old",String.valueOf(currentPosition.getId()));
            params.put("level_id_new",String.valueOf(expectedPosition.getId()));
            params.put("remark",descriptionContent.getText().toString());

            if(presenter != null) {
                // Each click starts a new request and a new dialog, and the latest dialog is the
                // one onApplyResult closes.
                presenter.apply(params);

                loadingDialog = new LoadingDialog();
                loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                    @Override
                    public void onSetStatus(TextView status) {
                        status.setText("正在提交晋升申请.");
                    }

                    @Override
                    public void onFinish() {
                        // For example, code 0 sets isSubmit and the activity closes. Code 2 only
                        // shows the message and leaves the form for another try.
                        if(isSubmit)
                            activity.finish();
                    }
                });
                loadingDialog.show(getChildFragmentManager(),LoadingDialog.class.getSimpleName());
            }
        });
    }

    @Override
    public void onApplyResult(int code, String msg) {
        // Set before the dialog is finished, since its onFinish reads this flag.
        isSubmit = code == 0;
        Toaster.show(msg);

        if(loadingDialog!=null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetPositionInfoFailure(int code, String msg) {
        // The loading placeholder stays on screen, and the message shows as a toast.
        Toaster.show(msg);
        // Fetch again the next time the fragment starts.
        isFirstLoad = true;
    }
}
