/*
 * Turns a RadioGroup check change into a call on ContractOfTransferFragment's
 * `_lambda$loadCreateLayout$3$ContractOfTransferFragment`, passing along two LinearLayouts, two
 * EditTexts and a TextView that were captured when the listener was built.
 */
package nortalix.puxiansheng.com.contract.view;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

public final class _$$Lambda$ContractOfTransferFragment$g_zlgkSokdZLo2jKwg3Nmz_tFB8 implements RadioGroup.OnCheckedChangeListener {
    private final ContractOfTransferFragment f$0;
    private final LinearLayout f$1;
    private final LinearLayout f$2;
    private final EditText f$3;
    private final TextView f$4;
    private final EditText f$5;

    public _$$Lambda$ContractOfTransferFragment$g_zlgkSokdZLo2jKwg3Nmz_tFB8(ContractOfTransferFragment contractOfTransferFragment, LinearLayout linearLayout, LinearLayout linearLayout2, EditText editText, TextView textView, EditText editText2) {
        this.f$0 = contractOfTransferFragment;
        this.f$1 = linearLayout;
        this.f$2 = linearLayout2;
        this.f$3 = editText;
        this.f$4 = textView;
        this.f$5 = editText2;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The captured views go first and the group and checked id go last, in the order the
        // fragment method takes them. f$1/f$2 and f$3/f$5 share types, so swapping either pair
        // would still compile but would hand each view to the wrong parameter.
        this.f$0._lambda$loadCreateLayout$3$ContractOfTransferFragment(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, radioGroup, i);
    }
}
