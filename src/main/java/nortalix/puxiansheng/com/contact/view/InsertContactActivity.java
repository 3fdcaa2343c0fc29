/*
 * Collects a contact's name, phone, gender, identity and WeChat in a form and submits them through
 * the presenter, either as a new contact or as an edit of a contact passed in the launching
 * intent. initData reads the intent extras first, so initView can prefill the form in edit mode.
 * The confirm button then validates the input, builds the shared params map and picks one of four
 * presenter calls from mode and isFromOperation. A loading dialog stays up until
 * onInsertOrUpdateContactResult records the outcome and dismisses it, and the activity closes only
 * when the code was 0.
 */
package nortalix.puxiansheng.com.contact.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.contract.InsertContactPresenter;
import nortalix.puxiansheng.com.entity.Contact;
import nortalix.puxiansheng.com.order.transfer.insert.InsertableContract;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

/**
 * 说明：插入联系人.
 */
public class InsertContactActivity extends BaseActivity implements InsertableContract.IInsertContactView<InsertContactPresenter>{
    /**
     * Filled only through setPresenter; while it is null the confirm button validates input but
     * sends nothing and shows no dialog.
     */
    private InsertContactPresenter presenter;
    /**
     * Reused across submissions and cleared at the start of every confirm click, so keys from an
     * earlier attempt, such as a previously chosen identity, are not resent.
     */
    private Map<String,String> params;

    /**
     * Values of the "mode" intent extra; ReadOnlyContactsFragment sends MODE_EDIT together with a
     * "contact" parcelable.
     */
    public static final int MODE_INSERT = 0,MODE_EDIT = 1;

    /**
     * Request keys sent to the presenter; "message_no" and "id" are written as literals in the
     * confirm handler instead.
     */
    private final String PARAM_NAME = "name",
            PARAM_GENDER = "sex",
            PARAM_CUSTOMER_IDENTITY = "custom_id",
            PARAM_PHONE = "mobile",
            PARAM_WE_CHAT = "wechat";


    private int mode = MODE_INSERT;
    /**
     * Sent under custom_id; stays null until an entry is picked from the bottom menu, and the key
     * is left out while it is empty.
     */
    private String formattedIdentity;
    /**
     * 0 until a radio button is checked, then 1 for the male option and 2 for the female option;
     * it is always sent, so an untouched choice goes out as "0".
     */
    private int gender;
    private Contact contact;
    private String orderNumber;
    LoadingDialog loadingDialog;
    /**
     * Set from the last result code and read when the loading dialog finishes, to decide whether
     * the activity closes.
     */
    boolean isSubmit = false;
    private boolean isFromOperation = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.contact_insert_activity);
        getLifecycle().addObserver(new InsertContactPresenter(this));
        // init runs after setContentView because initView looks up views from this layout.
        init();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
        params = new HashMap<>();
        // Missing extras fall back to insert mode, a null order number and the non-operation
        // presenter calls.
        mode = getIntent().getIntExtra("mode", MODE_INSERT);
        orderNumber = getIntent().getStringExtra("orderNumber");
        isFromOperation = getIntent().getBooleanExtra("isFromOperation", false);
        if(mode == MODE_EDIT){
            // The contact is read only in edit mode, so in insert mode contact stays null and no
            // field is prefilled.
            contact = getIntent().getParcelableExtra("contact");
        }
    }

    private void initView() {
        findViewById(R.id.back_button).setOnClickListener(view -> finish());
        View insertView = findViewById(R.id.includeInsertContact);
        insertView.findViewById(R.id.findShopContactFields).setVisibility(View.GONE);
        EditText nameEdit = insertView.findViewById(R.id.nameEdit);
        if (contact != null) {
            nameEdit.setText(contact.getName());
        }
        RadioGroup genderOptionGroup = insertView.findViewById(R.id.genderOptions);
        // Registered before the edit-mode prefill below, so checking a radio button there also
        // sets gender to 1 or 2.
        genderOptionGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            switch (checkId) {
                case R.id.male:
                    gender = 1;
                    break;
                case R.id.female:
                    gender = 2;
                    break;
            }
        });
        TextView identityText = insertView.findViewById(R.id.identityText);
        View identityButton = insertView.findViewById(R.id.identityButton);
        identityButton.setOnClickListener(view ->
                {
                    SimpleBottomMenuDialog bottomMenuDialog = SimpleBottomMenuDialog.newInstance(
                            MenuHelper.getCustomerIdentityMenu()
                    );
                    bottomMenuDialog.setOnMenuClickListener(menu -> {
                        identityText.setText(menu.getText());
                        // The visible text and the submitted value both come from the chosen menu
                        // entry, keeping them in step.
                        formattedIdentity = String.valueOf(menu.getFormattedValue());
                    });
                    bottomMenuDialog.show(
                            getSupportFragmentManager(),
                            SimpleBottomMenuDialog.class.getSimpleName()
                    );
                }

        );
        EditText phoneEdit = insertView.findViewById(R.id.phoneEdit);
        EditText weChatEdit = insertView.findViewById(R.id.weChatEdit);
        if (mode == MODE_EDIT) {
            if (contact != null) {
                weChatEdit.setText(contact.getWeChat());
                identityText.setText(contact.getFormattedIdentity());
                int genderType = contact.getGender();
                // Any formatted gender other than the male label, including an empty one, checks
                // the female option.
                boolean isMale = contact.getFormattedGender().equals("男");
                Logger.print(contact.getFormattedGender() + "~~~~");
                RadioButton maleOption = findViewById(R.id.male);
                RadioButton femaleOption = findViewById(R.id.female);
                if (isMale) {
                    maleOption.setChecked(true);
                    femaleOption.setChecked(false);
                } else {
                    maleOption.setChecked(false);
                    femaleOption.setChecked(true);
                }
                nameEdit.setText(contact.getName());
                phoneEdit.setText(contact.getPhone());
            }
        }
        findViewById(R.id.buttonInsertConfirm).setOnClickListener(view -> {
            params.clear();
            // The order number is added even when the intent carried none, since HashMap accepts a
            // null value.
            params.put("message_no", orderNumber);
            if (!TextUtils.isEmpty(formattedIdentity)) {
                params.put(PARAM_CUSTOMER_IDENTITY, formattedIdentity);
            }
            String name = nameEdit.getText().toString();
            // Name is checked before phone; the first empty field shows its toast and stops the
            // submission, while WeChat may be empty.
            if(TextUtils.isEmpty(name)){
                Toaster.show("请填写客户名称.");
                return;
            }
            params.put(PARAM_NAME, name);

            String phone = phoneEdit.getText().toString();
            if(TextUtils.isEmpty(phone)){
                Toaster.show("请填写客户电话号码.");
                return;
            }
            params.put(PARAM_PHONE, phone);
            params.put(PARAM_GENDER, String.valueOf(gender));
            String weChat = weChatEdit.getText().toString();
            params.put(PARAM_WE_CHAT, weChat);
            Logger.print("weChat=" + weChat);
            if (mode == MODE_EDIT) {
                // Edit requests carry the existing contact's id, so the presenter updates that
                // contact rather than adding one.
                params.put("id",String.valueOf(contact.getId()));
            }
            // Exactly one presenter call is made: mode picks insert or update and isFromOperation
            // picks the operation variant, e.g. MODE_EDIT with isFromOperation false calls
            // updateContact.
            if(presenter != null){
                if(mode == MODE_INSERT){
                    if(isFromOperation){
                        presenter.insertOperationContact(params);
                    }else{
                        presenter.insertContact(params);
                    }
                }
                if(mode == MODE_EDIT){
                    if(isFromOperation){
                        presenter.updateOperationContact(params);
                    }else{
                        presenter.updateContact(params);
                    }
                }
                // A new dialog is created per submission, after the request is sent; the result
                // callback finishes it and clears the field.
                loadingDialog = new LoadingDialog();
                loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                    @Override
                    public void onSetStatus(TextView hintText) {
                        hintText.setText("正在提交中.");
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null) {
                            loadingDialog = null;
                        }
                        if(isSubmit){
                            InsertContactActivity.this.finish();
                        }
                    }
                });
                loadingDialog.show(getSupportFragmentManager(),LoadingDialog.class.getSimpleName());
            }
        });
    }

    @Override
    public void setPresenter(InsertContactPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        return true;
    }

    @Override
    public void onInsertOrUpdateContactResult(int code, String message) {
        Toaster.show(message);
        // isSubmit is assigned before the dialog is finished, so the dialog's onFinish check reads
        // this result; any nonzero code keeps the form open for another attempt.
        isSubmit = code == 0;
        if (this.loadingDialog != null) {
            this.loadingDialog.finish();
            this.loadingDialog = null;
        }
    }

}
