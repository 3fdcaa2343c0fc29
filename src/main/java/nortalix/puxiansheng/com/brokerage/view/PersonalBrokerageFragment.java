/*
 * Shows the personal brokerage screen from its layout and opens GroupBrokerageActivity when the
 * group info button is tapped. As in GroupBrokerageFragment, newInstance hands out one static
 * instance until onDestroy clears it.
 */
package nortalix.puxiansheng.com.brokerage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;

public class PersonalBrokerageFragment extends BaseFragment {

    private static PersonalBrokerageFragment instance;

    public static PersonalBrokerageFragment newInstance() {
        if (instance == null)
            instance = new PersonalBrokerageFragment();
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            // Resetting the field means a newInstance call after destruction returns a new
            // fragment rather than the destroyed one.
            instance = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brokerage_personal_fragment, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button must exist in brokerage_personal_fragment; otherwise findViewById returns
        // null and setting the listener throws.
        view.findViewById(R.id.groupInfoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is inherited from BaseFragment and is used to build an explicit intent
                // for the group screen.
                Intent groupActivityIntent = new Intent(context, GroupBrokerageActivity.class);
                startActivity(groupActivityIntent);
            }
        });
    }


}
