/*
 * Relays a click to one method of OrderOfTransferDetailFragment, passing the eight input views
 * captured when the listener was built and then the clicked view.
 */
package nortalix.puxiansheng.com.order.transfer.detail.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

// Forwards a click to the fragment's edit handler together with the captured fields.
public final class EditClickListener implements View.OnClickListener {
   /**
    * The views are held as references, so the fragment method reads their content at click time,
    * not at construction time.
    */
   private final OrderOfTransferDetailFragment fragment;
   private final EditText editText1;
   private final EditText editText2;
   private final TextView textView1;
   private final EditText editText3;
   private final EditText editText4;
   private final EditText editText5;
   private final EditText editText6;
   private final EditText editText7;

   public EditClickListener(OrderOfTransferDetailFragment fragment, EditText editText1, EditText editText2, TextView textView1, EditText editText3, EditText editText4, EditText editText5, EditText editText6, EditText editText7) {
      this.fragment = fragment;
      this.editText1 = editText1;
      this.editText2 = editText2;
      this.textView1 = textView1;
      this.editText3 = editText3;
      this.editText4 = editText4;
      this.editText5 = editText5;
      this.editText6 = editText6;
      this.editText7 = editText7;
   }

   @Override
   public final void onClick(View view) {
    // The arguments go in constructor order, with the TextView third among the EditTexts and the
    // clicked view last; the method's parameter list must keep that order.
    fragment._lambda$edit$21$OrderOfTransferDetailFragment(editText1,editText2,textView1,editText3,editText4,editText5,editText6,editText7,view);
   }
}
