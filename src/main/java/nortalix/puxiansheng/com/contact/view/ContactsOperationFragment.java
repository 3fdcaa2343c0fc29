/*
 * Lists the contacts of one order with pull-to-refresh and lets the user add, edit, dial, delete
 * or make a contact the main contact, sending requests through a ContactsOperationPresenter. The
 * presenter is registered as a lifecycle observer in onCreate, but the field used for requests is
 * set only by setPresenter, and each request method does nothing while it is null. Query and
 * action maps carry the order under message_no. The IContactsView callbacks refill the shared
 * contacts list, set the adapter status and close the loading dialog. Both InsertContactActivity
 * launches carry isFromOperation=true, and the list reloads on resume, on pull and after a
 * successful delete or main-contact change.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.contact.ContactsOperationPresenter;
import nortalix.puxiansheng.com.contact.adapter.ContactsAdapter;
import nortalix.puxiansheng.com.entity.Contact;
import nortalix.puxiansheng.com.order.transfer.detail.OrderOfTransferDetailContract;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.view.TopDividerItemDecoration;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

/**
 * description: 显示联系人列表界面
 */
public class ContactsOperationFragment extends BaseFragment
		implements OrderOfTransferDetailContract.IContactsView<ContactsOperationPresenter>
{
	/**
	 * The adapter holds this exact list, so results must be copied into it in place; replacing the
	 * reference would disconnect the adapter.
	 */
	private List<Contact> contacts;
	/**
	 * Holds message_no only when a non-empty order number came in the arguments; otherwise it
	 * stays empty and is still passed to the presenter.
	 */
	private Map<String, String> params;

	private String orderNumber;

	/**
	 * Assigned only in setPresenter; requests are skipped while it is null.
	 */
	private ContactsOperationPresenter presenter;
	private SmartRefreshLayout refreshLayout;
	private ContactsAdapter contactsAdapter;

	/**
	 * Tracks the dialog of the pending delete or set-main request; the result callbacks finish it
	 * and then clear the field.
	 */
	private LoadingDialog loadingDialog;

	public static ContactsOperationFragment newInstance()
	{
		return new ContactsOperationFragment();
	}

	/**
	 * onCreate reads the order number back from the "orderNumber" argument; the no-argument
	 * factory leaves it null.
	 */
	public static ContactsOperationFragment newInstance(String orderNumber)
	{
		ContactsOperationFragment fragment = new ContactsOperationFragment();
		Bundle bundle = new Bundle();
		bundle.putString("orderNumber", orderNumber);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contacts = new ArrayList<>();
		params = new HashMap<>();

		Bundle bundle = getArguments();
		if (bundle != null)
		{
			orderNumber = bundle.getString("orderNumber");
			// For example, null or "" gives an empty params map, while "A123" adds
			// message_no=A123.
			if (orderNumber != null && !orderNumber.equalsIgnoreCase(""))
			{
				params.put("message_no", orderNumber);
			}
		}

		// The presenter is tied to this fragment's lifecycle by being added as an observer.
		getLifecycle().addObserver(new ContactsOperationPresenter(this));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.order_detail_fragment_contact_list, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		RecyclerView recyclerView = view.findViewById(R.id.contactListView);
		// 设置分割线
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
				DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
		recyclerView.addItemDecoration(dividerItemDecoration);
		// 设置布局管理器
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// 设置联系人Adapter
		contactsAdapter = new ContactsAdapter(context, contacts);
		// Routes each row action by the clicked view id; position indexes contacts, and unknown
		// ids fall through with no effect.
		contactsAdapter.setOnActionListener((int what, int position) -> {
			switch (what)
			{
			case R.id.editButton:
				editContact(position);
				break;

			case R.id.deleteButton:
				confirmDelete(position);
				break;

			case R.id.callButton:
				call(position);
				break;

			case R.id.setMainContactButton:
				confirmSetMainContact(position);
				break;
			}
		});
		recyclerView.setAdapter(contactsAdapter);

		TopDividerItemDecoration topDecoration = new TopDividerItemDecoration(context,
				R.drawable.order_detail_contact_list_item_divider);
		recyclerView.addItemDecoration(topDecoration);

		// 添加联系人
		view.findViewById(R.id.insertContact).setOnClickListener(v -> {
			Intent intent = new Intent(context, InsertContactActivity.class);
			intent.putExtra("mode", InsertContactActivity.MODE_INSERT);
			// Null when the fragment was created without an order number.
			intent.putExtra("orderNumber", orderNumber);
			// Set on both the insert and edit launches from this screen.
			intent.putExtra("isFromOperation", true);
			startActivity(intent);
		});

		// 刷新联系人列表界面
		refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
		// 正在刷新
		refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
			// 查询联系人
			getContacts();
		});
		// 设置加载更多样式
		refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
		// 正在加载更多
		refreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
			// TODO 当前还未开启分页加载
			refreshLayout.finishLoadMore(500);
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads every time the fragment resumes, including after returning from
		// InsertContactActivity.
		getContacts();
	}

	/**
	 * 查询联系人
	 */
	private void getContacts()
	{
		// Without a presenter, neither the request nor the status change happens.
		if (presenter != null)
		{
			presenter.getContacts(params);
			// Status 1 while loading; onGetContactsSuccess sets 0 and onGetContactsFailure sets 3.
			contactsAdapter.setStatus(1);
		}
	}

	/**
	 * 确定要删除指定联系人的提示框
	 *
	 * @param position 联系人索引
	 */
	private void confirmDelete(int position)
	{
		// 确定要删除此联系人？
		ConfirmationDialog confirmationDialog = new ConfirmationDialog();
		confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener()
		{
			@Override
			public void onSetDialogTitle(TextView title)
			{
				title.setText("确定要删除此联系人？");
			}

			@Override
			public void onResult(boolean result)
			{
				if (result)
				{
					deleteContact(position);
				}
			}
		});
		confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
	}

	/**
	 * 删除指定联系人
	 *
	 * @param position 联系人索引
	 */
	private void deleteContact(int position)
	{
		// A contact with isMainContact() equal to 1 is refused with a toast before any request is
		// built.
		Contact contact = contacts.get(position);
		// 判断删除联系人是否是主要联系人
		if (contact.isMainContact() == 1)
		{
			// 主要联系人不能被删除
			Toaster.show("不能删除主要联系人.");
			return;
		}

		if (presenter != null)
		{
			// A local map shadowing the field, so the list query parameters are not changed;
			// message_no is added even if orderNumber is null.
			Map<String, String> params = new HashMap<>();
			params.put("message_no", orderNumber);
			params.put("id", String.valueOf(contact.getId()));
			presenter.deleteContact(params);

			// Shown after the request goes out and closed by onDeleteContactResult.
			loadingDialog = new LoadingDialog();
			loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener()
			{
				@Override
				public void onSetStatus(TextView statusView)
				{
					statusView.setText("正在删除联系人.");
				}

				@Override
				public void onFinish()
				{
				}
			});
			loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
		}
	}

	/**
	 * 设置指定联系人为主要联系人
	 *
	 * @param position 联系人在列表中的索引
	 */
	private void setMainContact(int position)
	{
		if (presenter != null)
		{
			Map<String, String> params = new HashMap<>();
			// The contact is looked up again at confirmation time, so position must still match
			// the same row.
			params.put("id", String.valueOf(contacts.get(position).getId()));
			params.put("message_no", orderNumber);
			presenter.setMainContact(params);    // 发送设置主要联系人请求

			loadingDialog = new LoadingDialog();
			loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener()
			{
				@Override
				public void onSetStatus(TextView statusView)
				{
					statusView.setText("正在设置主要联系人.");
				}

				@Override
				public void onFinish()
				{
				}
			});
			loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
		}
	}

	/**
	 * 设置指定联系人为主要联系人确定提示
	 *
	 * @param position 联系人索引
	 */
	private void confirmSetMainContact(int position)
	{
		ConfirmationDialog confirmationDialog = new ConfirmationDialog();
		confirmationDialog.setOnResultListener(new ConfirmationDialog.OnResultListener()
		{
			@Override
			public void onSetDialogTitle(TextView title)
			{
				// The name is read when the title is set, before the user confirms.
				title.setText(String.format("确定要设置\"%s\"为主要联系人？\"", contacts.get(position).getName()));
			}

			@Override
			public void onResult(boolean result)
			{
				if (result)
				{
					setMainContact(position);
				}
			}
		});
		confirmationDialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
	}

	/**
	 * 编辑联系人
	 *
	 * @param position 联系人索引
	 */
	private void editContact(int position)
	{
		Contact contact = contacts.get(position);
		Intent intent = new Intent(context, InsertContactActivity.class);
		// MODE_EDIT plus the "contact" extra identifies the record to edit, so Contact must be a
		// type putExtra accepts.
		intent.putExtra("mode", InsertContactActivity.MODE_EDIT);
		intent.putExtra("orderNumber", orderNumber);
		intent.putExtra("contact", contact);
		// Marks the edit launch the same way as the insert launch.
		intent.putExtra("isFromOperation", true);
		startActivity(intent);
	}

	/**
	 * 拨打联系人
	 *
	 * @param position 联系人索引
	 */
	private void call(int position)
	{
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		intent.setData(Uri.parse("tel:" + contacts.get(position).getPhone()));
		startActivity(intent);
	}

	@Override
	public void setPresenter(ContactsOperationPresenter presenter)
	{
		// The single assignment of presenter; request methods depend on it.
		this.presenter = presenter;
	}

	@Override
	public void onGetContactsSuccess(List<Contact> contacts)
	{   // 加载成功
		// Stops the refresh animation after a 500 ms delay, whether or not a pull started the
		// load.
		refreshLayout.finishRefresh(500);
		// Refilled in place so the adapter's reference sees the new rows.
		this.contacts.clear();
		this.contacts.addAll(contacts);
		contactsAdapter.setStatus(0);
	}

	@Override
	public void onGetContactsFailure(int errorCode, String error)
	{   // 加载失败
		refreshLayout.finishRefresh(500);
		// The rows from the last successful load remain, and only the status becomes 3.
		contactsAdapter.setStatus(3);
	}

	@Override
	public void onDeleteContactResult(int result, String msg)
	{
		Toaster.show(msg);
		// The message is toasted for every result, and the dialog is closed whether or not the
		// request succeeded.
		if (loadingDialog != null)
		{
			loadingDialog.finish();
			loadingDialog = null;
		}

		// 重新刷新
		if (result == 0)
			getContacts();
	}

	@Override
	public void onSetMainContact(int result, String msg)
	{
		Toaster.show(msg);
		if (loadingDialog != null)
		{
			loadingDialog.finish();
			loadingDialog = null;
		}

		// A reload follows only result 0; other results leave the list unchanged.
		if (result == 0)
			getContacts();
	}
}
