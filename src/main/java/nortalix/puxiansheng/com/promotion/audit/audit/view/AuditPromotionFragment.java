/*
 * Shows one promotion application for review and submits the reviewer's decision. The Promotion
 * arrives through the arguments and fills the header views, and a date picker sets the effective
 * date. The pass and reject buttons store the decision in result and call submit, which sends id,
 * start_time, reason and status through the presenter and shows a loading dialog. onAuditResult
 * toasts the message and closes that dialog with the result code, and code 0 finishes the
 * activity.
 */
package nortalix.puxiansheng.com.promotion.audit.audit.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.promotion.Promotion;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.audit.audit.AuditPromotionPresenter;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;

/**
 * Audit promotion Fragment
 */
public class AuditPromotionFragment extends BaseFragment implements PromotionContract.IAuditPromotionView<AuditPromotionPresenter> {

    private AuditPromotionPresenter presenter;
    private Promotion promotion;
    /**
     * Sent as start_time; submit does not check it, so it keeps its initial value if no date is
     * picked.
     */
    private String effectiveDate = "";
    private int result; //审批结果 1——通过，2——不通过
    /**
     * Assigned in onViewCreated and read by submit, so submit can run only after the view exists.
     */
    private EditText inputComments;
    private boolean isSubmit = false;
    /**
     * Non-null only between submit and the next onAuditResult, so a result closes the dialog once
     * and later results skip it.
     */
    private LoadingDialog loadingDialog;

    public static AuditPromotionFragment newInstance() {
        return new AuditPromotionFragment();
    }

    public static AuditPromotionFragment newInstance(Promotion promotion) {
        AuditPromotionFragment fragment = new AuditPromotionFragment();
        Bundle args = new Bundle();
        // The arguments bundle survives recreation, unlike a field, so onCreate rereads the
        // promotion from it.
        args.putParcelable("promotion", promotion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            promotion = bundle.getParcelable("promotion");
        }
        // AuditPromotionPresenter.onCreate calls setPresenter on this fragment, so presenter is
        // set once the lifecycle reaches CREATED.
        getLifecycle().addObserver(new AuditPromotionPresenter(this));
    }


    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.audit_promotion_fragment, container, false);
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no promotion, the header views keep their layout defaults.
        if (promotion!=null){
            ((TextView) view.findViewById(R.id.proposer)).setText(promotion.getProposer()+"("+promotion.getProposerNumber()+")");
            ((TextView) view.findViewById(R.id.proposerDepartment)).setText(promotion.getProposerDepartment());
            ((TextView) view.findViewById(R.id.submitDate)).setText(promotion.getSubmitDate());
            ((TextView) view.findViewById(R.id.currentPosition)).setText(promotion.getCurrentPosition());
            ((TextView) view.findViewById(R.id.expectedPosition)).setText(promotion.getExpectedPosition());
            ((TextView) view.findViewById(R.id.promotionDescription)).setText(promotion.getPromotionDescription());
        }
        TextView promotionEffectiveDateText = view.findViewById(R.id.promotionEffectiveDateText);
        view.findViewById(R.id.promotionEffectiveDate).setOnClickListener(v -> {
            DatePickerDialog dialog = DatePickerDialog.newInstance(0);
            dialog.setOnDateSelectedListener((year, month, day, date) -> {
                // The parts are joined with no zero padding, so a single-digit month or day stays
                // one digit.
                effectiveDate = String.format("%s-%s-%s",year,month,day);
                promotionEffectiveDateText.setText(effectiveDate);
            });
            dialog.show(getChildFragmentManager(),DatePickerDialog.class.getSimpleName());
        });

        inputComments = view.findViewById(R.id.inputComments);
        view.findViewById(R.id.pass).setOnClickListener(v->{
            result = 1;
            submit();
        });
        view.findViewById(R.id.reject).setOnClickListener(v->{
            result = 2;
            submit();
        });
    }

    private void submit(){
        Map<String,String> param = new HashMap<>();
        param.put("id",String.valueOf(promotion.getId()));
        param.put("start_time",effectiveDate);
        // A comment is required: an empty one stops submission with a toast before any request or
        // dialog.
        if (TextUtils.isEmpty(inputComments.getText().toString())){
            Toaster.show("审批备注不能为空.");
            return;
        }
        param.put("reason",inputComments.getText().toString());
        param.put("status",String.valueOf(result));
        // The request is enqueued before the dialog is created. Retrofit posts its callbacks to
        // the main thread, which is running this method, so onAuditResult cannot run before
        // loadingDialog is assigned.
        presenter.audit(param);
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView statusText) {
                statusText.setText("正在提交审核结果.");
            }

            @Override
            public void onFinish(int code) {
                // Only code 0 closes the screen; a server error code, an HTTP status or -3 leaves
                // it open for another try.
                if (code == 0){
                    activity.finish();
                }
            }
        });
        loadingDialog.show(getChildFragmentManager(),LoadingDialog.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isAlive() {
        return isAdded();
    }

    @Override
    public void setPresenter(AuditPromotionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAuditResult(int code,String msg) {
        Toaster.show(msg);
        if (loadingDialog!=null){
            // Passing the code lets the dialog's listener decide whether to finish the activity.
            loadingDialog.finish(code);
            loadingDialog = null;
        }

    }
}
