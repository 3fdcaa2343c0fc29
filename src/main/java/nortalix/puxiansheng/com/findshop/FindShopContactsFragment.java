/*
 * Shows the contacts of one find-shop record, keyed by the fs_no argument, in a refreshable list,
 * and lets the user add, edit, dial, delete or promote a contact to main. onCreate reads the
 * argument and registers a presenter as a lifecycle observer, and that presenter hands itself back
 * through setPresenter. From then on, getContacts (run on every resume and on pull-to-refresh)
 * asks for the list. Results come back through the view callbacks, which refill the one contacts
 * list the adapter was built on and set the adapter status. Delete and set-main keep a loading
 * dialog in loadingDialog until the matching result callback closes it and, on code 0, reloads the
 * list.
 */
package nortalix.puxiansheng.com.findshop;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.contact.adapter.ContactsAdapter;
import nortalix.puxiansheng.com.entity.Contact;
import nortalix.puxiansheng.com.order.transfer.detail.OrderOfTransferDetailContract;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.view.TopDividerItemDecoration;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

public class FindShopContactsFragment extends BaseFragment implements OrderOfTransferDetailContract.IContactsView<FindShopContactsPresenter> {
    /**
     * Null until the presenter's ON_CREATE handler calls setPresenter. While it is null,
     * getContacts, deleteContact and setMainContact do nothing.
     */
    private FindShopContactsPresenter presenter;
    /**
     * The adapter is given this same list instance, and onGetContactsSuccess refills it in place.
     * Reassigning the field would leave the adapter showing a stale list. Every pos from the
     * adapter indexes into it.
     */
    private List<Contact> contacts;
    private ContactsAdapter contactsAdapter;
    /**
     * Holds at most one dialog at a time. deleteContact or setMainContact sets it, and the result
     * callbacks finish it and set it back to null.
     */
    private LoadingDialog loadingDialog;
    private String fsNo;
    private SmartRefreshLayout refreshLayout;
    /**
     * Query for the list request. It holds only fs_no, and only when that is non-empty; otherwise
     * it stays an empty map.
     */
    private Map<String, String> params;

    /**
     * With no arguments, fsNo stays null and params stays empty, so the list request carries no
     * fs_no.
     */
    public static FindShopContactsFragment newInstance() {
        return new FindShopContactsFragment();
    }

    public static FindShopContactsFragment newInstance(String fsNo) {
        FindShopContactsFragment fragment = new FindShopContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fs_no", fsNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contacts = new ArrayList<>();
        params = new HashMap<>();

        Bundle bundle = getArguments();
        if (null != bundle) {
            fsNo = bundle.getString("fs_no");

            // A null or empty fs_no is left out of params rather than sent as an empty value.
            if (null != fsNo && !fsNo.equalsIgnoreCase("")) {
                params.put("fs_no", fsNo);
            }
        }

        // The presenter is not kept here. It stores itself through setPresenter once the lifecycle
        // dispatches ON_CREATE to it.
        getLifecycle().addObserver(new FindShopContactsPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_detail_fragment_contact_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.contactListView);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        contactsAdapter = new ContactsAdapter(context, contacts);
        // Routes each button tap by its view id, with pos being that row's index in contacts. Ids
        // not listed are ignored.
        contactsAdapter.setOnActionListener((actionId, pos) -> {
            switch (actionId) {
                case R.id.deleteButton:
                    confirmDelete(pos);
                    break;
                case R.id.editButton:
                    editContact(pos);
                    break;
                case R.id.callButton:
                    call(pos);
                    break;
                case R.id.setMainContactButton:
                    confirmSetMainContact(pos);
                    break;
            }
        });
        recyclerView.setAdapter(contactsAdapter);
        recyclerView.addItemDecoration(new TopDividerItemDecoration(context, R.drawable.order_detail_contact_list_item_divider));

        // Mode 0 opens the insert screen empty, while editContact uses mode 1 with the contact
        // attached. Both carry fsNo so the new contact belongs to this record.
        view.findViewById(R.id.insertContact).setOnClickListener(v -> {
            Intent intent = new Intent(context, FindShopInsertContactActivity.class);
            intent.putExtra("mode", 0);
            intent.putExtra("fs_no", fsNo);
            startActivity(intent);
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(r -> getContacts());
        refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        // No paging is done. The footer is simply closed after 500 ms.
        refreshLayout.setOnLoadMoreListener(r -> {
            r.finishLoadMore(500);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up contacts added or edited in
        // FindShopInsertContactActivity once the user returns.
        getContacts();
    }

    private void getContacts() {
        if (null != presenter) {
            presenter.getContacts(params);
            // 1: loading
            contactsAdapter.setStatus(1);
        }
    }

    private void confirmDelete(int pos) {
        final ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView textView) {
                textView.setText("确定要删除此联系人？");
            }

            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    deleteContact(pos);
                }
            }
        });

        dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    private void deleteContact(int pos) {
        Contact contact = contacts.get(pos);

        // A main contact (flag value 1) is blocked on the client with a toast, and no request is
        // sent.
        if (contact.isMainContact() == 1) {
            Toaster.show("不能删除主要联系人.");
            return;
        }

        if (null != presenter) {
            // This local map shadows the params field, so the list query is left unchanged.
            Map<String, String> params = new HashMap<>();
            params.put("fs_no", fsNo);
            params.put("id", String.valueOf(contact.getId()));

            presenter.deleteContact(params);

            // Shown after the request is sent, and closed in onDeleteContactResult.
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView textView) {
                    textView.setText("正在删除联系人.");
                }

                @Override
                public void onFinish() {

                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    private void setMainContact(int pos) {
        if (null != presenter) {
            Contact contact = contacts.get(pos);
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(contact.getId()));
            // Unlike the list query, fs_no is put here even when it is null or empty.
            params.put("fs_no", fsNo);

            presenter.setMainContact(params);

            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView textView) {
                    textView.setText("正在设置主要联系人.");
                }

                @Override
                public void onFinish() {

                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    private void confirmSetMainContact(int pos) {
        final ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView textView) {
                // The name is read when the dialog sets its title, using the row at pos at that
                // moment.
                Contact contact = contacts.get(pos);
                textView.setText(String.format("确定要设置\"%s\"为主要联系人？\"", contact.getName()));
            }

            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    setMainContact(pos);
                }
            }
        });
        dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    private void editContact(int pos) {
        Contact contact = contacts.get(pos);
        Intent intent = new Intent(context, FindShopInsertContactActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("fs_no", fsNo);
        intent.putExtra("contact", contact);
        startActivity(intent);
    }

    private void call(int pos) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intentCall = new Intent(Intent.ACTION_DIAL);
        intentCall.setData(Uri.parse("tel:" + contacts.get(pos).getPhone()));
        startActivity(intentCall);
    }

    @Override
    public void setPresenter(FindShopContactsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetContactsSuccess(List<Contact> contacts) {
        // The refresh header closes after a 500 ms delay, whatever the result.
        refreshLayout.finishRefresh(500);
        // Clearing and refilling in place keeps the list reference that the adapter holds.
        this.contacts.clear();
        this.contacts.addAll(contacts);
        // 0: normal
        contactsAdapter.setStatus(0);
    }

    @Override
    public void onGetContactsFailure(int code, String msg) {
        refreshLayout.finishRefresh(500);
        // 3: request failure
        contactsAdapter.setStatus(3);
    }

    @Override
    public void onDeleteContactResult(int code, String msg) {
        // The server message is shown for every code. Only code 0 is treated as success and
        // triggers a reload.
        Toaster.show(msg);

        if (null != loadingDialog) {
            loadingDialog.finish();
            loadingDialog = null;
        }

        if (code == 0) {
            getContacts();
        }
    }

    @Override
    public void onSetMainContact(int code, String msg) {
        Toaster.show(msg);

        if (null != loadingDialog) {
            loadingDialog.finish();
            loadingDialog = null;
        }

        if (code == 0) {
            getContacts();
        }
    }
}
