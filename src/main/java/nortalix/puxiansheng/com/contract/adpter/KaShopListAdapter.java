/*
 * Shows a list of Menu entries as check boxes, where a Menu's type of 1 means checked and any
 * other type means unchecked. Selection is written straight into the Menu objects handed to
 * setDataList, so the caller's own list holds the result. In single-choice mode (isMultiple 0) a
 * click clears every entry and then checks the clicked one if it was unchecked. In any other mode
 * a click toggles only that entry. setPosSelected marks one position to show as checked on the
 * next bind, and setCanCheck switches clicking on or off.
 */
package nortalix.puxiansheng.com.contract.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Menu;

public class KaShopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Menu> list;
    OnItemClickListener mOnItemClickListener;
    /**
     * Pending selection from setPosSelected; -1 means none. When clicking is allowed it is copied
     * into the model once and reset. When clicking is off it stays set and only ticks the box.
     */
    private int mSelectedPos = -1;
    private boolean canCheck = true;
    /**
     * 0 selects single-choice behaviour; every other value toggles entries independently.
     */
    private int isMultiple = 0;
    //构造
    public KaShopListAdapter(Context context,OnItemClickListener onItemClickListener,int isMultiple) {
        this.context = context;
        this.mOnItemClickListener = onItemClickListener;
        this.isMultiple = isMultiple;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the view the parent's layout params but lets
        // RecyclerView attach it itself.
        View item = LayoutInflater.from(context).inflate(R.layout.kashop_item, parent, false);
        return new ContactViewHolder(item);
    }

    //赋值
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactViewHolder){
            ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
            // list must be set through setDataList first; while it is null getItemCount returns 0,
            // so no bind reaches this line.
            contactViewHolder.kaTypeName.setText(list.get(position).getText());
            if (list.get(position).getType() != 1){
                contactViewHolder.kaTypeName.setChecked(false);
            }else {
                contactViewHolder.kaTypeName.setChecked(true);
            }

            if (canCheck){//是否可点击
                if (mSelectedPos == position){//选择了哪一项
                    contactViewHolder.kaTypeName.setChecked(true);
                    list.get(position).setType(1);
                    // Reset so that the rebinds caused by later notifyDataSetChanged calls do not
                    // apply it again, since the model now holds it.
                    mSelectedPos = -1;
                }

                // Set on every bind because holders are recycled. The captured position stays
                // correct because each click calls notifyDataSetChanged, which rebinds every row.
                // Setting a click listener also makes the view clickable again after an earlier
                // setClickable(false).
                contactViewHolder.kaTypeName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (0 == isMultiple){//单选的时候
                            // Example with types [1,0,0]: a click on index 2 clears all entries
                            // and then sets index 2, giving [0,0,1]. A second click on index 2
                            // only clears, leaving nothing selected.
                            if (list.get(position).getType() == 0){
                                for (Menu menu: list){
                                    menu.setType(0);
                                }
                                list.get(position).setType(1);
                            }else {
                                for (Menu menu: list){
                                    menu.setType(0);
                                }
                            }
                        }else {
                            if (list.get(position).getType() == 0){
                                list.get(position).setType(1);
                            }else {
                                list.get(position).setType(0);
                            }
                        }

                        // The listener receives the clicked Menu after its type has already been
                        // updated.
                        if (mOnItemClickListener != null){
                            mOnItemClickListener.onItemClick(list.get(position));
                        }
                        notifyDataSetChanged();
                    }
                });
            }else {//不能点击
                if (mSelectedPos == position){//选择了哪一项
                    contactViewHolder.kaTypeName.setChecked(true);
                }
                // Without a click listener update, a recycled holder would keep its old listener,
                // and this line is what blocks it.
                contactViewHolder.kaTypeName.setClickable(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }

    public void setPosSelected(int pos){
        this.mSelectedPos = pos;
        notifyDataSetChanged();
    }

    /**
     * This does not refresh the list, so the change only shows on the next bind.
     */
    public void setCanCheck(boolean canCheck){
        this.canCheck = canCheck;
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        CheckBox kaTypeName;
        ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            kaTypeName = itemView.findViewById(R.id.ka_type_title);
        }
    }

    /**
     * The adapter keeps the caller's list object, so both sides see the same type changes.
     */
    public void setDataList(List<Menu> menus){
        this.list = menus;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(Menu menu);
    }
}
