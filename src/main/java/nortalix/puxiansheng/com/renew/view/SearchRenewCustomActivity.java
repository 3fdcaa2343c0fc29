/*
 * Searches renewal customers by the typed text and lists the matches. Tapping a match opens the
 * contract editor for that order. The search button empties the shared results list, asks the view
 * model for page 1 and hides the keyboard. The list observer refills the results and switches the
 * adapter's view type, and an empty result shows a toast. The view model is obtained in initView
 * and observed in initViewModel, so initView must run first.
 */
package nortalix.puxiansheng.com.renew.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.renew.SearchRenewData;
import nortalix.puxiansheng.com.renew.adapter.SearchRenewAdapter;
import nortalix.puxiansheng.com.renew.adapter.ViewType;
import nortalix.puxiansheng.com.renew.model.SearchRenewViewModel;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.lm.CustomLayoutManager;

public class SearchRenewCustomActivity extends BaseActivity implements SearchRenewAdapter.ClickItem {
    private EditText inputSearchContent;
    private TextView searchButton;
    private RecyclerView recyclerView;

    private SearchRenewAdapter adapter;
    /**
     * The adapter is built over this same list instance, so it is only changed in place and never
     * reassigned.
     */
    private List<SearchRenewData.DataBean> results;
    private SearchRenewViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.activity_search_renew_custom);
        initView();
        initViewModel();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> finish());
        viewModel = ViewModelProviders.of(this).get(SearchRenewViewModel.class);
        recyclerView = findViewById(R.id.recyclerView);
        searchButton = findViewById(R.id.searchButton);
        inputSearchContent = findViewById(R.id.inputSearchContent);
        searchButton.setOnClickListener((view) -> {
            // Clearing and notifying removes the old rows at once, before the new result arrives.
            results.clear();
            adapter.notifyDataSetChanged();
            viewModel.fetch(inputSearchContent.getText().toString(), 1);
            KeyboardUtils.hideSoftInput(view);
        });
    }

    private void initViewModel() {
        results = new ArrayList<>();
        adapter = new SearchRenewAdapter(this, results, ViewType.LOADING, this);
        recyclerView.setLayoutManager(new CustomLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The observer changes the list and then sets the view type. It does not call
        // notifyDataSetChanged itself.
        viewModel.list.observe(this, data -> {
            results.clear();
            // An empty result keeps the loading view type and shows a "no such customer" toast.
            if (data.getData().size() == 0) {
                adapter.setViewType(ViewType.LOADING);
                Toaster.show("无此客户");
            } else {
                results.addAll(data.getData());
                adapter.setViewType(ViewType.DEFAULT);
            }
        });
        viewModel.resultCode.observe(this, code -> {
            // Any nonzero result code switches the adapter to the loading view type. Zero leaves
            // the current type as it is.
            if (code != 0) {
                adapter.setViewType(ViewType.LOADING);
            }
        });
    }

    /**
     * position indexes results, the same list the adapter was built with, so it matches the
     * adapter's rows.
     */
    @Override
    public void click(int position) {
        Intent intent = new Intent(this, RenewEditContractActivity.class);
        // The extras "orderNumber" and "signed_id" carry the chosen row's message number and
        // signing id to the editor.
        intent.putExtra("orderNumber", results.get(position).getMessage_no());
        intent.putExtra("signed_id", results.get(position).getS_id());
        startActivity(intent);
    }
}
