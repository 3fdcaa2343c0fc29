/*
 * Renders the order list for a RecyclerView, showing one row per order or a single placeholder row
 * for the loading, empty or error state chosen by status. getItemViewType returns a layout id that
 * onCreateViewHolder switches on, and onBind fills only the order rows. A long press enters edit
 * mode, which shows checkboxes and collects the checked adapter positions in a shared set.
 * setEditMode(false) clears that set, and callers read it through getSelectedPositionSet. Item
 * clicks, function clicks and edit mode changes go to an optional ActionListener.
 */
package nortalix.puxiansheng.com.order.resource.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.ContractOfTransfer;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;

public class OrdersOfResPoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<OrderOfTransfer> orders;
	/**
	 * When true, every order row shows its checkbox; it changes only through the long-press
	 * handler or setEditMode, and each change is followed by a full refresh.
	 */
	private boolean isEditMode = false;
	/**
	 * Holds adapter positions, not orders, so an entry refers to whatever order sits at that index
	 * in the current list.
	 */
	private Set<Integer> selectedPositionSet;
	private ActionListener actionListener;
	private Vibrator vibrator;
	/**
	 * Any value above 0 collapses the list to one placeholder row; see getItemCount.
	 */
	private int status = 0; // (0:kown)正常 (1:loading)加载中 (2:empty)空 (3:error)错误

	public OrdersOfResPoolAdapter(Context context, List<OrderOfTransfer> orders) {
		this.context = context;
		// The list is kept as passed, not copied, so later changes to it appear after a notify
		// call.
		this.orders = orders;
		init();
	}

	public interface ActionListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);

		void onItemFunctionClick(View view, int position);

		void onMultipleResults(Set<Integer> selectedPositionSet);

		void onEnterEditMode();

		void onExitEditMode();
	}

	static class OrderOfTransferViewHolder extends RecyclerView.ViewHolder {
		LinearLayout infoContainer;
		TextView contactPhone, agent, amount, receivedPayment, refund, shopTitle, clientStatus, futureTrackingDate;
		LinearLayout dispatch;
		CheckBox selector;

		OrderOfTransferViewHolder(@NonNull View itemView) {
			super(itemView);
			infoContainer = itemView.findViewById(R.id.infoContainer);
			contactPhone = itemView.findViewById(R.id.contactPhone);
			selector = itemView.findViewById(R.id.selector);
			agent = itemView.findViewById(R.id.agent);
			amount = itemView.findViewById(R.id.amount);
			receivedPayment = itemView.findViewById(R.id.receivedPayment);
			refund = itemView.findViewById(R.id.refund);
			shopTitle = itemView.findViewById(R.id.shopTitle);
			clientStatus = itemView.findViewById(R.id.clientStatus);
			futureTrackingDate = itemView.findViewById(R.id.futureTrackingDate);
			dispatch = itemView.findViewById(R.id.dispatch);
		}
	}

	static class LoadingViewHolder extends RecyclerView.ViewHolder {
		LoadingViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	static class EmptyViewHolder extends RecyclerView.ViewHolder {
		EmptyViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	static class ErrorViewHolder extends RecyclerView.ViewHolder {
		TextView error;

		ErrorViewHolder(@NonNull View itemView) {
			super(itemView);
			error = itemView.findViewById(R.id.error);
		}
	}

	private void init() {
		// Stable ids come from getItemId, which returns the position itself.
		setHasStableIds(true);
		selectedPositionSet = new HashSet<>();
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		// viewType is a layout resource id from getItemViewType; the empty layout and any id not
		// listed both get the empty placeholder.
		switch (viewType) {
			case R.layout.order_of_respool_list_item_normal:
				return new OrderOfTransferViewHolder(LayoutInflater.from(context).inflate(R.layout.order_of_respool_list_item_normal, viewGroup, false));
			case R.layout.order_of_respool_list_item_loading:
				return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.order_of_respool_list_item_loading, viewGroup, false));
			case R.layout.order_of_respool_list_item_error:
				return new ErrorViewHolder(LayoutInflater.from(context).inflate(R.layout.order_of_respool_list_item_error, viewGroup, false));
			case R.layout.order_of_respool_list_item_empty:
			default:
				return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_of_respool_list_item_empty, viewGroup, false));
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
		onBind(viewHolder, position);
	}

	private void onBind(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof OrderOfTransferViewHolder) {
			RelativeSizeSpan small = new RelativeSizeSpan(0.8f);
			ForegroundColorSpan gray = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
			ContractOfTransfer contractOfTransfer = orders.get(position).getContract();
			String contactText = "联系方式：" + orders.get(position).getClient().getName() + "  " + orders.get(position).getClient().getPhone();
			SpannableString contact = new SpannableString(contactText);
			// The 5-character label prefix stays full size in dark gray, while the name and phone
			// after it are drawn at 80% size.
			contact.setSpan(small, 5, contactText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			contact.setSpan(gray, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			((OrderOfTransferViewHolder) viewHolder).contactPhone.setText(contact);
			String futureTrackingText = "下次跟进时间：" + this.orders.get(position).getTask().getTrackingDate();
			SpannableString futureTrackingDate = new SpannableString(futureTrackingText);
			// Same split with a 7-character label: the label is gray and the date after it is
			// drawn at 80%.
			futureTrackingDate.setSpan(small, 7, futureTrackingText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			futureTrackingDate.setSpan(gray, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			((OrderOfTransferViewHolder) viewHolder).futureTrackingDate.setText(futureTrackingDate);
			((OrderOfTransferViewHolder) viewHolder).selector.setOnCheckedChangeListener(null);
			((OrderOfTransferViewHolder) viewHolder).selector.setChecked(false);
			((OrderOfTransferViewHolder) viewHolder).selector.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked) {
					// The position is read when the box changes, not at bind time, so the stored
					// value follows the holder's current place.
					selectedPositionSet.add(viewHolder.getAdapterPosition());
				} else {
					selectedPositionSet.remove(viewHolder.getAdapterPosition());
				}
			});
			if (isEditMode) {
				((OrderOfTransferViewHolder) viewHolder).selector.setVisibility(View.VISIBLE);
				// A row checked earlier is checked again on rebind, for example after
				// notifyDataSetChanged, because the checkbox was just reset to false.
				if (selectedPositionSet.contains(position)) {
					((OrderOfTransferViewHolder) viewHolder).selector.setChecked(true);
				}
			} else {
				((OrderOfTransferViewHolder) viewHolder).selector.setVisibility(View.GONE);
			}
			((OrderOfTransferViewHolder) viewHolder).infoContainer.setOnLongClickListener(v -> {
				if (!isEditMode) {
					// The long-pressed row becomes the first selection; the pattern waits 100 ms
					// and then vibrates for 100 ms, and -1 means it does not repeat.
					selectedPositionSet.add(viewHolder.getAdapterPosition());
					isEditMode = true;
					vibrator.vibrate(new long[]{100, 100}, -1);
					// A full refresh is needed so every visible row rebinds and shows its
					// checkbox.
					notifyDataSetChanged();
					if (actionListener != null) {
						actionListener.onEnterEditMode();
					}
				}
				// Returns true, so the long press is reported as consumed.
				return true;
			});
			((OrderOfTransferViewHolder) viewHolder).agent.setText(String.format("负责人：%s", orders.get(position).getAgent().getName()));
			long amount = orders.get(position).getContract().getContractAmount();
			// A zero amount hides the field with INVISIBLE, so it keeps its space; 0 hides it,
			// while 5000 shows the labelled value 5000.
			if (amount == 0) {
				((OrderOfTransferViewHolder) viewHolder).amount.setVisibility(View.INVISIBLE);
			} else {
				((OrderOfTransferViewHolder) viewHolder).amount.setVisibility(View.VISIBLE);
				((OrderOfTransferViewHolder) viewHolder).amount.setText(String.format("合同金额：%s", amount));
			}
			// Paid and refunded totals follow the same zero-hides rule as the contract amount.
			long receivedPayment = contractOfTransfer.getPaidAmount();
			if (receivedPayment == 0) {
				((OrderOfTransferViewHolder) viewHolder).receivedPayment.setVisibility(View.INVISIBLE);
			} else {
				((OrderOfTransferViewHolder) viewHolder).receivedPayment.setVisibility(View.VISIBLE);
				((OrderOfTransferViewHolder) viewHolder).receivedPayment.setText(String.format("收款总额：%s", receivedPayment));
			}
			long refund = contractOfTransfer.getRefund();
			if (refund == 0) {
				((OrderOfTransferViewHolder) viewHolder).refund.setVisibility(View.INVISIBLE);
			} else {
				((OrderOfTransferViewHolder) viewHolder).refund.setVisibility(View.VISIBLE);
				((OrderOfTransferViewHolder) viewHolder).refund.setText(String.format("退款总额：%s", refund));
			}
			((OrderOfTransferViewHolder) viewHolder).clientStatus.setText(orders.get(position).getClient().getFormattedStatus());
			((OrderOfTransferViewHolder) viewHolder).shopTitle.setText(orders.get(position).getShop().getShopTitle());
			// isDispatch picks which of two shop icons sits left of the title.
			if (orders.get(position).isDispatch()) {
				((OrderOfTransferViewHolder) viewHolder).shopTitle.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_shop_public), null, null, null);
			} else {
				((OrderOfTransferViewHolder) viewHolder).shopTitle.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_shop_private), null, null, null);
			}
			((OrderOfTransferViewHolder) viewHolder).infoContainer.setOnClickListener(v -> {
				if (actionListener != null) {
					// The position is read at click time, so the listener gets the row's current
					// adapter position.
					actionListener.onItemClick(v, viewHolder.getAdapterPosition());
				}
			});
			((OrderOfTransferViewHolder) viewHolder).dispatch.setOnClickListener(v -> {
				if (actionListener != null) {
					actionListener.onItemFunctionClick(v, viewHolder.getAdapterPosition());
				}
			});
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the stable id, so an id belongs to a place in the list, not to
		// an order.
		return position;
	}

	@Override
	public int getItemCount() {
		// Any status above 0 shows exactly one placeholder row, whatever the list holds; status 2
		// with 20 orders gives 1 item.
		if (status > 0) {
			return 1;
		}
		return orders.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Status is checked before the list, so a placeholder layout wins; with status 0, an empty
		// list also maps to the empty layout.
		if (status == 1) {
			return R.layout.order_of_respool_list_item_loading;
		}
		if (status == 2) {
			return R.layout.order_of_respool_list_item_empty;
		}
		if (status == 3) {
			return R.layout.order_of_respool_list_item_error;
		}
		if (orders.size() == 0) {
			return R.layout.order_of_respool_list_item_empty;
		}
		return R.layout.order_of_respool_list_item_normal;
	}

	/**
	 * Entering edit mode selects nothing, unlike the long press, while leaving it clears the
	 * selection; both paths refresh every row and notify the listener.
	 */
	public void setEditMode(boolean editMode) {
		isEditMode = editMode;
		if (editMode) {
			vibrator.vibrate(new long[]{100, 100}, -1);
			notifyDataSetChanged();
			if (actionListener != null) {
				actionListener.onEnterEditMode();
			}
		} else {
			selectedPositionSet.clear();
			notifyDataSetChanged();
			if (actionListener != null) {
				actionListener.onExitEditMode();
			}
		}
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public Set<Integer> getSelectedPositionSet() {
		// Returns the live set, not a copy, so callers see later changes, and changes they make
		// alter which rows show as checked.
		return selectedPositionSet;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		// The whole list is redrawn because both the item count and the view types depend on
		// status.
		notifyDataSetChanged();
	}
}
