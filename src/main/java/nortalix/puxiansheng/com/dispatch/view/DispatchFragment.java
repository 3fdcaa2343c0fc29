/*
 * Shows the dispatch form, where the user enters a remark. Submitting sends the remark through the
 * presenter to one of two endpoints, chosen by isFromOperation. A loading dialog stays open while
 * the request runs. The presenter's result records success in isSubmit and closes the dialog. The
 * dialog's finish callback then posts an order_delete event and closes the activity, but only
 * after a success. Clicks that come before the presenter arrives through setPresenter send
 * nothing.
 */
package nortalix.puxiansheng.com.dispatch.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.dispatch.DispatchContract;
import nortalix.puxiansheng.com.dispatch.DispatchPresenter;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;

public class DispatchFragment extends BaseFragment implements DispatchContract.IDispatchView<DispatchPresenter> {
    private DispatchPresenter presenter;
    private String orderNumber,allot;
    private LoadingDialog loadingDialog;
    /**
     * Becomes true only after a reply with code 0. It is read when the loading dialog finishes.
     */
    private boolean isSubmit = false;
    private boolean isFromOperation = false;

    public static DispatchFragment newInstance(String orderNumber, String allot, boolean isFromOperation) {
        DispatchFragment dispatchFragment = new DispatchFragment();
        Bundle args = new Bundle();
        args.putString("orderNumber",orderNumber);
        args.putString("allot",allot);
        args.putBoolean("isFromOperation",isFromOperation);
        dispatchFragment.setArguments(args);
        return dispatchFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber");
            allot = bundle.getString("allot");
            isFromOperation = bundle.getBoolean("isFromOperation");
        }

        // The presenter is not kept here. It reaches the presenter field through setPresenter once
        // the lifecycle dispatches ON_CREATE to it.
        DispatchPresenter dispatchPresenter = new DispatchPresenter(this);

        getLifecycle().addObserver(dispatchPresenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dispatch_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText remarkInput = view.findViewById(R.id.addContractRemark);
        TextView countOfTrackingContent = view.findViewById(R.id.countOfTrackingContent);
        TextView trackingDateText = view.findViewById(R.id.trackingDateText);

        // Shows the allot value passed in by the activity. That value may be null.
        trackingDateText.setText(allot);

        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remark length over 200. For example, after fifteen characters it reads
                // 15/200.
                countOfTrackingContent.setText(String.format("%s/200", remarkInput.getText().toString().length()));
            }
        });

        view.findViewById(R.id.dispatchSave).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            // The order travels as message_no and the remark as bi_allot_remark. An empty remark
            // is sent as an empty string.
            map.put("message_no", orderNumber);
            map.put("bi_allot_remark", remarkInput.getText().toString());

            submit(map);
        });
    }

    private void submit(Map<String, String> map){
        // With no presenter yet, a click sends no request and opens no dialog.
        if (presenter != null){
            if (isFromOperation){
                presenter.dispatchOperationToDepartment(map);
            }else {
                presenter.dispatchToDepartment(map);
            }

            // The dialog field is assigned on the main thread, in the same pass as the enqueue.
            // The reply callback is posted later to that same thread, so onDispatchResult cannot
            // run before this field is set.
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView status) {
                    // Sets the status text shown while the request is running.
                    status.setText("正在转交.");
                }

                @Override
                public void onFinish() {
                    // Clearing the field stops onDispatchResult from finishing a dialog that has
                    // already closed.
                    if (loadingDialog != null){
                        loadingDialog = null;
                    }

                    if (isSubmit){
                        // After a success, posts true on the order_delete channel so that
                        // observers can drop the order, then closes the host activity.
                        LiveEventBus.get().with("order_delete",Boolean.class).post(true);
                        activity.finish();
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(),LoadingDialog.class.getSimpleName());
        }
    }

    @Override
    public void setPresenter(DispatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Alive means the fragment is attached to an activity. Replies that arrive after it is
        // removed are dropped by the presenter.
        return isAdded();
    }

    @Override
    public void onDispatchResult(int responseCode, String message) {
        Toaster.show(message);

        // Code 0 counts as success and any other code as failure. The message is toasted in both
        // cases.
        if (responseCode == 0){
            isSubmit = true;
        }else {
            isSubmit = false;
        }


        // isSubmit is set above, before the dialog is finished. Its onFinish callback therefore
        // sees this result. If no dialog is open, only the toast and the flag change.
        if (loadingDialog != null){
            loadingDialog.finish();
            loadingDialog = null;
        }
    }
}
