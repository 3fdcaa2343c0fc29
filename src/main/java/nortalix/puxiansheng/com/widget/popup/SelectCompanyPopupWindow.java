/*
 * Full-width popup that shows companies in a 180dp white list over a visible alphaView strip. It
 * starts with no rows; addList fills it through the adapter. A tap on a row passes the bean to the
 * caller's listener and then dismisses the popup. A tap on the alphaView, or outside the window,
 * only dismisses it.
 */
package nortalix.puxiansheng.com.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.statistics.bargain.CompanyBean;
import nortalix.puxiansheng.com.widget.DPUtil;

public class SelectCompanyPopupWindow extends PopupWindow {

    private Context context;
    private OnMenuClickListener onMenuClickListener;
    private SelectCompanyPopupAdapter selectCompanyPopupAdapter;

    public SelectCompanyPopupWindow(Context context, OnMenuClickListener onMenuClickListener) {
        super(context);
        this.context = context;
        this.onMenuClickListener = onMenuClickListener;
        init();
    }

    private void init() {
        // Outside touches dismiss the popup only together with a non-null background drawable,
        // which is why the transparent one below is set.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Uses the same popup_person layout as SimpleTextPopupWindow, but here the list is sized
        // and colored in code and the alphaView is shown.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_person, null, false);
        RecyclerView menuList = view.findViewById(R.id.menuList);
        menuList.setBackgroundColor(context.getResources().getColor(R.color.white));
        menuList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtil.dip2px(context, 180)));
        menuList.setLayoutManager(new LinearLayoutManager(context));
        menuList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // The adapter gets a fresh, modifiable ArrayList because addDatas adds to it in place.
        selectCompanyPopupAdapter = new SelectCompanyPopupAdapter(context, new ArrayList<>(), menu -> {
            // The caller is notified first, then the popup closes.
            onMenuClickListener.onMenuClick(menu);
            dismiss();
        });
        menuList.setAdapter(selectCompanyPopupAdapter);
        View alphaView = view.findViewById(R.id.alphaView);
        alphaView.setVisibility(View.VISIBLE);
        // Closes without notifying the listener, so no selection is reported.
        alphaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    /**
     * A call that starts an empty list also prepends the "全部公司" entry; see
     * SelectCompanyPopupAdapter.addDatas.
     */
    public void addList(List<CompanyBean> companyBeans, boolean clear) {
        selectCompanyPopupAdapter.addDatas(companyBeans, clear);
    }


    /**
     * Receives the tapped bean, including the header entry that the adapter prepends.
     */
    public interface OnMenuClickListener {

        void onMenuClick(CompanyBean menu);
    }

}
