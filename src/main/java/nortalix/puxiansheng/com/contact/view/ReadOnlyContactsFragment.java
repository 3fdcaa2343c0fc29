/*
 * Shows the contacts of one order in a pull-to-refresh list and lets the user call, edit, delete
 * or mark a main contact. The arguments supply the order number, which becomes the "message_no"
 * filter in params. The list loads through the presenter on every resume and every pull, and the
 * presenter reports back through onGetContactsSuccess or onGetContactsFailure. Adapter actions
 * open confirmation dialogs or InsertContactActivity, and delete and set-main requests show a
 * loading dialog that the matching result callback closes before reloading on code 0. A sticky
 * "pool_start" event turns the editing actions into a toast, leaving calling available.
 */
package nortalix.puxiansheng.com.contact.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.contact.ContactsPresenter;
import nortalix.puxiansheng.com.contact.adapter.ContactsAdapter;
import nortalix.puxiansheng.com.entity.Contact;
import nortalix.puxiansheng.com.order.transfer.detail.OrderOfTransferDetailContract;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.view.TopDividerItemDecoration;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

/**
 * 说明：联系人页面.
 */
public class ReadOnlyContactsFragment extends BaseFragment implements OrderOfTransferDetailContract.IContactsView<ContactsPresenter> {
    /**
     * Created once in onCreate and handed to the adapter, then cleared and refilled on each
     * successful load rather than reassigned; adapter positions index into it.
     */
    private List<Contact> contacts;


    /**
     * Load filter; holds "message_no" only when a non-empty order number was passed, and is
     * otherwise empty.
     */
    private Map<String,String> params;
    private ContactsPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private ContactsAdapter contactsAdapter;
    private String orderNumber;
    /**
     * Holds the dialog of the delete or set-main request in flight, so the result callback can
     * finish it.
     */
    private LoadingDialog loadingDialog;

    //资源池标记
    private boolean isPools = false;
    /**
     * Without arguments orderNumber stays null: the load sends an empty params map, and delete and
     * set-main requests carry a null message_no.
     */
    public static ReadOnlyContactsFragment newInstance() {
        return new ReadOnlyContactsFragment();
    }
    /**
     * Passes the order number through the arguments Bundle, where onCreate reads it back.
     */
    public static ReadOnlyContactsFragment newInstance(String orderNumber){
        ReadOnlyContactsFragment fragment = new ReadOnlyContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber",orderNumber);
        fragment.setArguments(bundle);
        return fragment;
    }
    public ReadOnlyContactsFragment(){

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contacts = new ArrayList<>();
        params = new HashMap<>();
        Bundle bundle = getArguments();
        if(bundle != null){
            orderNumber = bundle.getString("orderNumber");
            // An empty order number is treated like a missing one and adds no filter.
            if(orderNumber != null && !orderNumber.equalsIgnoreCase("")){
                params.put("message_no",orderNumber);
            }
        }
        getLifecycle().addObserver(new ContactsPresenter(this));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_detail_fragment_contact_list,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView contactListView = view.findViewById(R.id.contactListView);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        contactListView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        contactListView.setLayoutManager(layoutManager);
        contactsAdapter = new ContactsAdapter(context,contacts);
        // Set-main, edit and delete are refused with a toast while the pool flag is set; calling
        // works regardless of the flag.
        contactsAdapter.setOnActionListener((actionId, position) -> {
            switch (actionId){
                case R.id.setMainContactButton:
                    if(isPools){
                        Toaster.show("资源池不可编辑.");
                    }else{
                        confirmSetMainContact(position);
                    }

                    break;
                case R.id.editButton:
                    if(isPools){
                        Toaster.show("资源池不可编辑.");
                    }else{
                        editContact(position);
                    }
                    break;
                case R.id.deleteButton:
                    if(isPools){
                        Toaster.show("资源池不可编辑.");
                    }else{
                        confirmDelete(position);
                    }
                    break;
                case R.id.callButton:
                    call(position);
                    break;
            }
        });
        contactListView.setAdapter(contactsAdapter);
        contactListView.addItemDecoration(new TopDividerItemDecoration(
                context,
                R.drawable.order_detail_contact_list_item_divider
        ));
        //只读模式，不显示插入联系人按钮
        View insertButton = view.findViewById(R.id.insertContact);
        insertButton.setVisibility(View.GONE);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh reuses the same load as onResume; the header is finished in
        // onGetContactsSuccess or onGetContactsFailure.
        refreshLayout.setOnRefreshListener(refreshlayout -> getContacts());
        registerLiveData(view.findViewById(R.id.insertContact));
        refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        // No paging is done: load more just ends the footer after 500 ms, and the list is only
        // filled by a full reload.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> refreshlayout.finishLoadMore(500));
        LiveEventBus.get()//接收是否是资源池信息.
                .with("pool_start", Boolean.class)
                .observeSticky(this, aBoolean -> isPools = aBoolean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also picks up changes made in InsertContactActivity once the
        // user returns from editing.
        getContacts();
    }

    /**
     * Sends the load and sets adapter status 1; onGetContactsSuccess later sets 0 and
     * onGetContactsFailure sets 3. Nothing happens while presenter is null.
     */
    private void getContacts(){
        if(presenter != null){
            presenter.getContacts(params);
            contactsAdapter.setStatus(1);
        }
    }

    private void confirmDelete(int position){
        ConfirmationDialog confirmDialog = new ConfirmationDialog();
        confirmDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView titleText) {
                titleText.setText("确定要删除此联系人？");
            }

            @Override
            public void onResult(boolean confirm) {
                if(confirm){
                    deleteContact(position);
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(),ConfirmationDialog.class.getSimpleName());
    }
    private void deleteContact(int position){
        Contact contact = contacts.get(position);
        // A contact whose isMainContact() returns 1 is refused before any request is sent, so a
        // main contact cannot be deleted from here.
        if(contact.isMainContact() == 1){
            Toaster.show("不能删除主要联系人.");
            return;
        }
        if(presenter != null){
            // A local map is built so the shared load params are left unchanged; the order number
            // is added even if null.
            Map<String,String> params = new HashMap<>();
            params.put("message_no",orderNumber);
            params.put("id",String.valueOf(contact.getId()));
            presenter.deleteContact(params);
            loadingDialog = new LoadingDialog();
            // onFinish does nothing here; the dialog is closed from onDeleteContactResult.
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView hintText) {
                    hintText.setText("正在删除联系人.");
                }

                @Override
                public void onFinish() {

                }
            });
            loadingDialog.show(getChildFragmentManager(),LoadingDialog.class.getSimpleName());
        }
    }
    private void setMainContact(int position){
        if(presenter != null){
            Map<String, String> params = new HashMap<>();
            // Sends the selected contact's id with the order number; the list reloads in
            // onSetMainContact only if the code is 0.
            params.put("id",String.valueOf(contacts.get(position).getId()));
            params.put("message_no",orderNumber);
            presenter.setMainContact(params);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView hintText) {
                    hintText.setText("正在设置主要联系人.");
                }

                @Override
                public void onFinish() {

                }
            });
            loadingDialog.show(getChildFragmentManager(),LoadingDialog.class.getSimpleName());
        }
    }

    private void confirmSetMainContact(int position){
        ConfirmationDialog confirmDialog = new ConfirmationDialog();
        confirmDialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView titleText) {
                // The title quotes the contact's name, read from the list when the dialog builds
                // its title.
                titleText.setText(String.format("确定要设置\"%s\"为主要联系人？\"",contacts.get(position).getName()));
            }

            @Override
            public void onResult(boolean confirm) {
                if(confirm){
                    setMainContact(position);
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(),ConfirmationDialog.class.getSimpleName());
    }
    private void editContact(int position){
        Contact contact = contacts.get(position);
        Intent intent = new Intent(context, InsertContactActivity.class);
        // Opens the form in edit mode with the parcelable contact; isFromOperation is not sent, so
        // the form uses the non-operation update call.
        intent.putExtra("mode",InsertContactActivity.MODE_EDIT);
        intent.putExtra("orderNumber",orderNumber);
        intent.putExtra("contact",contact);
        startActivity(intent);
    }
    private void call(int position){
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + contacts.get(position).getPhone());
        intent.setData(data);
        startActivity(intent);
    }
    @Override
    public void setPresenter(ContactsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetContactsSuccess(List<Contact> contacts) {
        // Ends the refresh header after 500 ms; the failure callback does the same, so the header
        // stops whichever way the load ended.
        refreshLayout.finishRefresh(500);
        this.contacts.clear();
        this.contacts.addAll(contacts);
        contactsAdapter.setStatus(0);
    }

    @Override
    public void onGetContactsFailure(int code, String message) {
        refreshLayout.finishRefresh(500);
        // The current list is kept on failure; only the adapter status changes, to 3.
        contactsAdapter.setStatus(3);
    }

    @Override
    public void onDeleteContactResult(int code, String message) {
        // Shows the returned message for any code; the list is reloaded only on success, code 0.
        Toaster.show(message);
        if(loadingDialog != null){
            loadingDialog.finish();
            loadingDialog = null;
        }
        if(code == 0) {
            getContacts();
        }
    }

    @Override
    public void onSetMainContact(int code, String message) {
        // Same sequence as onDeleteContactResult: finish the pending loading dialog, then reload
        // on code 0 so the new main contact appears.
        Toaster.show(message);
        if(loadingDialog != null){
            loadingDialog.finish();
            loadingDialog = null;
        }
        if(code == 0) {
            getContacts();
        }
    }


}
