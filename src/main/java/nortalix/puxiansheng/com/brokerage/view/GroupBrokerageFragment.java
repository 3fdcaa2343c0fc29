/*
 * Shows the group brokerage list by inflating its layout and wiring a RecyclerView to a
 * BrokerageListAdapter with a vertical linear layout. newInstance keeps one static instance and
 * hands it out until onDestroy clears it, so every caller in between shares the same object.
 */
package nortalix.puxiansheng.com.brokerage.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.brokerage.view.adapter.BrokerageListAdapter;

public class GroupBrokerageFragment extends BaseFragment {

    private static GroupBrokerageFragment instance;

    public static GroupBrokerageFragment newInstance() {
        if (instance == null)
            instance = new GroupBrokerageFragment();
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            // Clearing the field lets the next newInstance call build a fresh fragment once this
            // one is destroyed.
            instance = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brokerage_group_fragment, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView brokerageListView = view.findViewById(R.id.brokerageListView);
        // With a view cache size of 0, off-screen rows go straight to the shared pool for
        // rebinding instead of being kept per position.
        brokerageListView.setItemViewCacheSize(0);
        brokerageListView.setLayoutManager(new LinearLayoutManager(context));
        BrokerageListAdapter adapter = new BrokerageListAdapter(context);
        // Stable ids must be set before setAdapter, because RecyclerView rejects the change once
        // the adapter has registered observers.
        adapter.setHasStableIds(true);
        brokerageListView.setAdapter(adapter);
    }
}
