/*
 * Shows one receivable read-only. onCreate takes the Receivable and the three contract totals from
 * the arguments, and onViewCreated fills the labels, the item list and the image grid from them.
 * The rows shown depend on the entry: the discount row only for a non-empty discount other than
 * "0", the balance date only for the 定金 payment term, and the check note only when present. A
 * refund term relabels three fields and hides two layouts, and a sticky if_vip event can hide the
 * first of those layouts as well.
 */
package nortalix.puxiansheng.com.receivable.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.entity.Receivable;
import nortalix.puxiansheng.com.receivable.adapter.BrowseReceivableAdvAdapter;
import nortalix.puxiansheng.com.receivable.adapter.ReadOnlyReceivableItemsAdapter;
import nortalix.puxiansheng.com.widget.Logger;

/**
 * 收款详细
 */
public class RetrieveReceivableFragment extends BaseFragment {
    /**
     * The three totals are displayed exactly as passed in; no formatting happens here.
     */
    private String formattedAmount;
    private String formattedReceivedPayment;
    private String formattedTotalDiscounts;
    /**
     * onViewCreated dereferences this without a null check, so the fragment must be built through
     * newInstance with a non-null receivable.
     */
    private Receivable receivable;
    /**
     * True only for the 退款 payment term. It is set in onViewCreated before the items adapter is
     * built, because the adapter receives it at construction.
     */
    private boolean isRunfed = false;
    /**
     * Holds a copy of the entry's images for the grid adapter. It is cleared before each fill, so
     * a recreated view does not show the images twice.
     */
    private ArrayList<Image> images = new ArrayList<>();

    public static RetrieveReceivableFragment
    newInstance(Receivable receivable, String formattedAmount,
                String formattedReceivedPayment, String formattedTotalDiscounts) {
        RetrieveReceivableFragment fragment = new RetrieveReceivableFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("receivable", receivable);
        bundle.putString("formattedAmount", formattedAmount);
        bundle.putString("formattedReceivedPayment", formattedReceivedPayment);
        bundle.putString("formattedTotalDiscounts", formattedTotalDiscounts);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            formattedAmount = bundle.getString("formattedAmount");
            formattedReceivedPayment = bundle.getString("formattedReceivedPayment");
            formattedTotalDiscounts = bundle.getString("formattedTotalDiscounts");
            receivable = bundle.getParcelable("receivable");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.receivable_fragment_retrieve,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 合同金额
        ((TextView) view.findViewById(R.id.amount)).setText(formattedAmount);
        // 已收款
        ((TextView) view.findViewById(R.id.alreadyReceivedPayment))
                .setText(formattedReceivedPayment);
        // 已让利
        ((TextView) view.findViewById(R.id.discounts))
                .setText(formattedTotalDiscounts);
        ((TextView) view.findViewById(R.id.receivableCategory))
                .setText(receivable.getFormattedPaymentTerms());
        // 是否设置折扣
        if (!TextUtils.isEmpty(receivable.getFormattedDiscount())
                && !receivable.getFormattedDiscount().equals("0")) {
            // Example: an empty or "0" discount leaves this row at its layout-default visibility,
            // while any other value makes it visible and fills in its text.
            view.findViewById(R.id.customerTypeSelector).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.discount))
                    .setText(receivable.getFormattedDiscount());
        }
        ((TextView) view.findViewById(R.id.dateReceived))
                .setText(receivable.getFormattedReceivedDate());
        Logger.print(receivable.toString());
        // 尾款约定日期
        ((TextView) view.findViewById(R.id.balancePaymentDate))
                .setText(receivable.getFormattedBalanceDate());
        // 不是定金不显示尾款约定日期（只有“定金”状态才显示尾款约定日期）
        if (!receivable.getFormattedPaymentTerms().equals("定金")) {
            // The payment terms are compared with equals on the getter's result, so they must be
            // non-null. Any term other than 定金, including 退款, hides this row.
            view.findViewById(R.id.balanceDateContent).setVisibility(View.GONE);
        }
        // 支票备注
        String formattedCheckReamke = receivable.getFormattedCheckReamke();
        // The note row and its separator line are shown together. An empty or null note leaves
        // both at their layout visibility.
        if (!TextUtils.isEmpty(formattedCheckReamke)) {
            ((TextView) view.findViewById(R.id.checkNote)).setText(formattedCheckReamke);
            view.findViewById(R.id.receivableCause).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lineView).setVisibility(View.VISIBLE);
        }
        // 折扣
        ((TextView) view.findViewById(R.id.discount))
                .setText(receivable.getFormattedDiscount());
        // 备注
        ((TextView) view.findViewById(R.id.note))
                .setText(receivable.getNote());
        // This check runs before the items adapter is created, so isRunfed is already set when the
        // adapter receives it.
        if (receivable.getFormattedPaymentTerms().equals("退款")) {
            isRunfed = true;
            ((TextView) view.findViewById(R.id.refundRemake)).setText("退款备注");
            ((TextView) view.findViewById(R.id.refundType)).setText("退款类型");
            ((TextView) view.findViewById(R.id.refundDate)).setText("退款日期");
            view.findViewById(R.id.receivableLayout1).setVisibility(View.GONE);
            view.findViewById(R.id.receivableLayout2).setVisibility(View.GONE);
        }
        // 找到收款项列表控件
        RecyclerView receivableItemsView = view.findViewById(R.id.receivableItemsView);
        // 设置适配器
        receivableItemsView.setLayoutManager(new LinearLayoutManager(context));
        receivableItemsView.setAdapter(
                new ReadOnlyReceivableItemsAdapter(context, receivable.getReceivableItems(), isRunfed));

        // Because the observer is sticky, the last posted value arrives once the fragment is
        // active. true hides receivableLayout1 and false changes nothing, so a refund entry keeps
        // the layout hidden either way.
        LiveEventBus.get().with("if_vip", boolean.class)
                .observeSticky(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isVip) {
                        if (isVip) view.findViewById(R.id.receivableLayout1).setVisibility(View.GONE);
                    }
                });
        RecyclerView recyclerView = view.findViewById(R.id.recy_adv);
        // Four images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        ArrayList<Image> receivableImage = receivable.getImageList();
        // With no images the grid gets no adapter and so shows nothing.
        if (receivableImage != null && receivableImage.size() > 0) {
            images.clear();
            images.addAll(receivableImage);
            recyclerView.setAdapter(new BrowseReceivableAdvAdapter(context, images));
        }
    }
}
