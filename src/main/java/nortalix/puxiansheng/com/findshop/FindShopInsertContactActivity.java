/*
 * A form screen for adding or editing a contact tied to a find-shop record named by the "fs_no"
 * intent extra. The "mode" extra selects insert or edit, and in edit mode the "contact" extra
 * prefills the fields. Submit checks the form, builds a parameter map, hands it to the presenter
 * and shows a loading dialog. The presenter's result callback records whether the submit succeeded
 * and finishes the dialog. The dialog's finish listener closes the screen only when that result
 * was a success.
 */
package nortalix.puxiansheng.com.findshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import nortalix.puxiansheng.com.entity.Contact;
import nortalix.puxiansheng.com.order.transfer.insert.InsertableContract;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;

public class FindShopInsertContactActivity extends BaseActivity implements InsertableContract.IInsertContactView<FindShopInsertContactPresenter> {
    /**
     * Form keys sent to the server for each contact field.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private final String PARAM_NAME = "name";
    @SuppressWarnings("SpellCheckingInspection")
    private final String PARAM_GENDER = "sex";
    @SuppressWarnings("SpellCheckingInspection")
    private final String PARAM_CUSTOMER_IDENTITY = "custom_id";
    @SuppressWarnings("SpellCheckingInspection")
    private final String PARAM_PHONE = "mobile";
    @SuppressWarnings("SpellCheckingInspection")
    private final String PARAM_WE_CHAT = "wechat";
    /**
     * Set through setPresenter, not in onCreate; submit does nothing while it is null.
     */
    private FindShopInsertContactPresenter presenter;
    private Map<String, String> params;
    /**
     * 1 for male and 2 for female; it stays 0, and is sent as "0", if no gender button is ever
     * checked.
     */
    private int gender;
    private String fsNo;
    private int mode = MODE_INSERT;
    /**
     * Value sent as custom_id; only a pick from the identity menu sets it.
     */
    private String formattedIdentity;
    private Contact contact;
    LoadingDialog loadingDialog;
    /**
     * Result of the last submit, read by the loading dialog's finish listener to decide whether to
     * close the screen.
     */
    boolean isSubmit = false;
    public static final int MODE_INSERT = 0;
    public static final int MODE_EDIT = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.contact_insert_activity);
        // This local is separate from the field; the field gets the presenter through setPresenter
        // when the lifecycle delivers onCreate to it.
        FindShopInsertContactPresenter presenter = new FindShopInsertContactPresenter(this);
        getLifecycle().addObserver(presenter);
        init();
    }

    private void init() {
        // initData runs first because initView reads the mode and contact that it sets.
        initData();
        initView();
    }

    private void initData() {
        params = new HashMap<>();
        mode = getIntent().getIntExtra("mode", MODE_INSERT);
        fsNo = getIntent().getStringExtra("fs_no");
        // The contact is read only in edit mode, so it stays null for inserts.
        if (mode == MODE_EDIT) {
            contact = getIntent().getParcelableExtra("contact");
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        View view = findViewById(R.id.includeInsertContact);
        view.findViewById(R.id.insertContactFields).setVisibility(View.GONE);
        EditText nameEdit = view.findViewById(R.id.name);
        if (contact != null) {
            nameEdit.setText(contact.getName());
        }
        RadioGroup genderGroup = view.findViewById(R.id.rgGender);
        // Checking a button from code, as edit mode does below, also fires this listener, so
        // gender follows the prefilled choice.
        genderGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                default:
                    break;
                case R.id.male:
                    gender = 1;
                    break;
                case R.id.female:
                    gender = 2;
                    break;
            }
        });
        TextView customerIdentity = view.findViewById(R.id.customerIdentity);
        view.findViewById(R.id.llCustomerIdentity).setOnClickListener(v -> {
            SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerIdentityMenu());
            dialog.setOnMenuClickListener(menu -> {
                customerIdentity.setText(menu.getText());
                // Prefilling the identity text in edit mode leaves this null, so custom_id is sent
                // only after a new pick from the menu.
                formattedIdentity = String.valueOf(menu.getFormattedValue());
            });
            dialog.show(getSupportFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
        });

        EditText phone = view.findViewById(R.id.phone);

        EditText weChat = view.findViewById(R.id.weChat);

        if (mode == MODE_EDIT && contact != null) {
            weChat.setText(contact.getWeChat());
            customerIdentity.setText(contact.getFormattedIdentity());
            contact.getGender();
            // Any formatted gender other than "男" checks the female button.
            boolean isMale = contact.getFormattedGender().equals("男");
            Logger.print(contact.getFormattedGender() + "~~~~");
            RadioButton male = genderGroup.findViewById(R.id.male);
            RadioButton female = genderGroup.findViewById(R.id.female);
            if (isMale) {
                male.setChecked(true);
                female.setChecked(false);
            } else {
                male.setChecked(false);
                female.setChecked(true);
            }
            nameEdit.setText(contact.getName());
            phone.setText(contact.getPhone());
        }

        findViewById(R.id.submit).setOnClickListener(v -> {
            // The map is cleared on each submit so keys from an earlier attempt don't linger.
            params.clear();
            params.put("fs_no", fsNo);

            // Identity is optional, but name and phone are required: an empty one shows a toast
            // and stops the submit.
            if (!TextUtils.isEmpty(formattedIdentity)) {
                params.put(PARAM_CUSTOMER_IDENTITY, formattedIdentity);
            }
            String name = nameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toaster.show("请填写客户名称.");
                return;
            }
            params.put(PARAM_NAME, name);
            String phoneNumber = phone.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                Toaster.show("请填写客户电话号码.");
                return;
            }
            params.put(PARAM_PHONE, phoneNumber);
            // Gender and WeChat are always sent, WeChat even when it is empty.
            params.put(PARAM_GENDER, String.valueOf(gender));
            String weChatText = weChat.getText().toString();
            params.put(PARAM_WE_CHAT, weChatText);

            Logger.print("weChat=" + weChatText);

            // Edit mode also sends the prefilled contact's id.
            if (mode == MODE_EDIT)
                params.put("id", String.valueOf(contact.getId()));
            if (presenter != null) {
                if (mode == MODE_INSERT)
                    presenter.insertContact(params);
                Log.e("编缉联系人",params.toString());
                if (mode == MODE_EDIT)
                    presenter.updateContact(params);

                // Each submit creates a new dialog; its finish listener clears the reference and
                // closes the screen when isSubmit is true.
                loadingDialog = new LoadingDialog();
                loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                    @Override
                    public void onSetStatus(TextView displayer) {
                        displayer.setText("正在提交中.");
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null) {
                            loadingDialog = null;
                        }
                        if (isSubmit) {
                            finish();
                        }
                    }
                });
                loadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
            }
        });
    }

    @Override
    public void setPresenter(FindShopInsertContactPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onInsertOrUpdateContactResult(int code, String message) {
        Toaster.show(message);
        // Set before the dialog is finished so that the finish listener reads this result.
        isSubmit = code == 0;

        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public boolean isAlive() {
        // Always true, so the presenter always delivers results to this view.
        return true;
    }
}
