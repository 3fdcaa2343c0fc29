/*
 * Displays the fields of one Promotion as text. newInstance stores the promotion in the fragment's
 * arguments bundle, onCreate reads it back from there, and onViewCreated writes it into the
 * inflated layout's text views. Arguments survive fragment recreation, so the promotion is
 * restored without any extra state saving.
 */
package nortalix.puxiansheng.com.promotion.audit.detail.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.promotion.Promotion;

public class AuditPromotionDetailFragment extends BaseFragment {
    private Promotion promotion;

    /**
     * Leaves the arguments unset, so promotion stays null and the view keeps the layout's own
     * texts.
     */
    public static AuditPromotionDetailFragment newInstance() {
        return new AuditPromotionDetailFragment();
    }

    public static AuditPromotionDetailFragment newInstance(Promotion promotion) {
        AuditPromotionDetailFragment fragment = new AuditPromotionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("promotion", promotion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the no-argument factory was used, and the field then stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            promotion = bundle.getParcelable("promotion");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.audit_promotion_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a null promotion nothing is filled in. Otherwise the proposer line joins name and
        // number, so a proposer whose number is 1024 is shown as name(1024). The result line shows
        // the label the converter derived from the status.
        if (promotion != null) {
            ((TextView) view.findViewById(R.id.proposer)).setText(promotion.getProposer() + "(" + promotion.getProposerNumber() + ")");
            ((TextView) view.findViewById(R.id.proposerDepartment)).setText(promotion.getProposerDepartment());
            ((TextView) view.findViewById(R.id.submitDate)).setText(promotion.getSubmitDate());
            ((TextView) view.findViewById(R.id.currentPosition)).setText(promotion.getCurrentPosition());
            ((TextView) view.findViewById(R.id.expectedPosition)).setText(promotion.getExpectedPosition());
            ((TextView) view.findViewById(R.id.promotionDescription)).setText(promotion.getPromotionDescription());
            ((TextView) view.findViewById(R.id.promotionEffectiveDate)).setText(promotion.getPromotionEffectiveDate());
            ((TextView) view.findViewById(R.id.comments)).setText(promotion.getComments());
            ((TextView) view.findViewById(R.id.result)).setText(promotion.getFormattedResult());
        }
    }
}
