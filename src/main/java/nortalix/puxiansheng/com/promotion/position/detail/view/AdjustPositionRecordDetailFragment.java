/*
 * Displays a single position-adjustment record as read-only text. newInstance stores the record in
 * the fragment arguments under "record", and onCreate reads it back. onViewCreated then copies six
 * of its fields (branch, agent name, previous and adjusted position, effective date and comments)
 * into matching TextViews. Because the record travels in the arguments, it is available again when
 * the framework recreates the fragment.
 */
package nortalix.puxiansheng.com.promotion.position.detail.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.promotion.AdjustPositionRecord;

public class AdjustPositionRecordDetailFragment extends BaseFragment {
    private AdjustPositionRecord record;

    public static AdjustPositionRecordDetailFragment newInstance(AdjustPositionRecord record) {
        AdjustPositionRecordDetailFragment fragment = new AdjustPositionRecordDetailFragment();
        Bundle bundle = new Bundle();
        // The key "record" here must match the one read back in onCreate.
        bundle.putParcelable("record", record);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            record = bundle.getParcelable("record");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.adjust_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no record, every TextView keeps whatever text the layout gives it.
        if (record != null) {
            ((TextView) view.findViewById(R.id.department)).setText(record.getFormattedDepartment());
            ((TextView) view.findViewById(R.id.agentName)).setText(record.getAgentName());
            ((TextView) view.findViewById(R.id.currentPosition)).setText(record.getPreviousPosition());
            ((TextView) view.findViewById(R.id.adjustedPosition)).setText(record.getAdjustedPosition());
            ((TextView) view.findViewById(R.id.effectiveDate)).setText(record.getEffectiveDate());
            ((TextView) view.findViewById(R.id.comments)).setText(record.getComments());
        }
    }
}
