/*
 * Shows a list of contacts, or one placeholder row for loading, empty or error, chosen by status.
 * Any status above zero collapses the list to a single row. getItemViewType returns a layout
 * resource id, and onCreateViewHolder inflates that same layout into the matching holder. Contact
 * rows show four label-and-value lines styled with spans. Their buttons report the tapped view's
 * id and the row position to OnActionListener. Callers switch between states with setStatus, which
 * redraws every row.
 */
package nortalix.puxiansheng.com.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Contact;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Ids equal positions, so they follow the row and not the contact.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 0 shows contacts, 1 loading, 2 empty, 3 error; getItemCount and getItemViewType both branch
     * on it.
     */
    private int status;
    private OnActionListener onActionListener;

    private List<Contact> contacts;
    private Context context;

    public ContactsAdapter(Context context, List<Contact> contacts) {
        this.contacts = contacts;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View types are layout ids, so each case inflates the layout it names; any unknown type
        // falls back to the empty layout.
        switch (viewType) {
            case R.layout.contact_list_item_loading:
                return new LoadingContactViewHolder(LayoutInflater.from(context).inflate(R.layout.contact_list_item_loading, viewGroup, false));
            case R.layout.contact_list_item_error:
                return new ErrorContactViewHolder(LayoutInflater.from(context).inflate(R.layout.contact_list_item_error, viewGroup, false));
            case R.layout.contact_list_item_normal:
                return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.contact_list_item_normal, viewGroup, false));
            case R.layout.contact_list_item_empty:
            default:
                return new EmptyContactViewHolder(LayoutInflater.from(context).inflate(R.layout.contact_list_item_empty, viewGroup, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ContactViewHolder) {
            // Smaller text for the value, dark colour for the label
            RelativeSizeSpan valueSizeSpan = new RelativeSizeSpan(0.8f);
            ForegroundColorSpan labelColorSpan = new ForegroundColorSpan(Color.parseColor("#2A2A2A"));
            String identity = "身份：" + contacts.get(position).getFormattedIdentity();
            SpannableString spannableStringIdentity = new SpannableString(identity);
            spannableStringIdentity.setSpan(valueSizeSpan, 3, identity.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringIdentity.setSpan(labelColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ((ContactViewHolder) viewHolder).identity.setText(spannableStringIdentity);

            String phone = "电话：" + contacts.get(position).getPhone();
            SpannableString spannableStringPhone = new SpannableString(phone);
            // For example, an 11-character phone gives a 14-character string, so the value span
            // runs from 3 to 14.
            spannableStringPhone.setSpan(valueSizeSpan, 3, phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringPhone.setSpan(labelColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ((ContactViewHolder) viewHolder).phone.setText(spannableStringPhone);


            String formattedGender = "性别：" + contacts.get(position).getFormattedGender();
            SpannableString spannableStringGender = new SpannableString(formattedGender);
            spannableStringGender.setSpan(valueSizeSpan, 3, formattedGender.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringGender.setSpan(labelColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ((ContactViewHolder) viewHolder).sex.setText(spannableStringGender);




            String weChat = "微信：" + contacts.get(position).getWeChat();
            SpannableString spannableStringWeChat = new SpannableString(weChat);
            spannableStringWeChat.setSpan(valueSizeSpan, 3, weChat.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringWeChat.setSpan(labelColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ((ContactViewHolder) viewHolder).weChat.setText(spannableStringWeChat);


            String name = contacts.get(position).getName();
            // A main contact cannot be demoted or deleted here, so both buttons are hidden. The
            // else branch must show them again because recycled holders keep the visibility from
            // their previous contact.
            if (contacts.get(position).isMainContact() == 1) {
                ((ContactViewHolder) viewHolder).setMainContactButton.setVisibility(View.GONE);
                ((ContactViewHolder) viewHolder).deleteButton.setVisibility(View.GONE);
                name += " (主要联系人)";
            } else {
                ((ContactViewHolder) viewHolder).setMainContactButton.setVisibility(View.VISIBLE);
                ((ContactViewHolder) viewHolder).deleteButton.setVisibility(View.VISIBLE);
            }
            ((ContactViewHolder) viewHolder).name.setText(name);

            ((ContactViewHolder) viewHolder).setMainContactButton.setOnClickListener(view -> {
                // The listener tells the buttons apart by view id. The position is read at tap
                // time and is RecyclerView.NO_POSITION (-1) if the row has no adapter position.
                if (onActionListener != null) onActionListener.onAction(view.getId(), viewHolder.getAdapterPosition());
            });

            ((ContactViewHolder) viewHolder).editButton.setOnClickListener(view -> {
                if (onActionListener != null) onActionListener.onAction(view.getId(), viewHolder.getAdapterPosition());
            });

            ((ContactViewHolder) viewHolder).deleteButton.setOnClickListener(view -> {
                if (onActionListener != null) onActionListener.onAction(view.getId(), viewHolder.getAdapterPosition());
            });

            ((ContactViewHolder) viewHolder).callButton.setOnClickListener(view -> {
                if (onActionListener != null) onActionListener.onAction(view.getId(), viewHolder.getAdapterPosition());
            });
        }
    }

    @Override
    public int getItemCount() {
        // Any placeholder status gives exactly one row, whatever contacts holds.
        if (status > 0) {
            return 1;
        }
        return contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Status 1 to 3 pick a placeholder layout. For any other value the choice depends on
        // contacts, e.g. status 4 with three contacts shows the first contact as a normal row.
        if (status == 1) return R.layout.contact_list_item_loading;
        if (status == 2) return R.layout.contact_list_item_empty;
        if (status == 3) return R.layout.contact_list_item_error;
        // With status 0, getItemCount equals contacts.size().
        return contacts.size() == 0 ? R.layout.contact_list_item_empty : R.layout.contact_list_item_normal;

    }

    /**
     * Static, so holders do not keep the adapter alive; they only cache the row's child views.
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView identity;
        TextView phone;
        TextView sex;
        TextView weChat;
        ImageView callButton;
        ImageView setMainContactButton;
        ImageView editButton;
        ImageView deleteButton;

        ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            identity = itemView.findViewById(R.id.identity);
            phone = itemView.findViewById(R.id.phone);
            sex = itemView.findViewById(R.id.sex);
            weChat = itemView.findViewById(R.id.weChat);
            callButton = itemView.findViewById(R.id.callButton);
            setMainContactButton = itemView.findViewById(R.id.setMainContactButton);
            editButton = itemView.findViewById(R.id.editButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }

    }

    /**
     * The placeholder holders carry no fields and are never bound, since onBindViewHolder only
     * fills ContactViewHolder.
     */
    static class EmptyContactViewHolder extends RecyclerView.ViewHolder {

        EmptyContactViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class LoadingContactViewHolder extends RecyclerView.ViewHolder {

        LoadingContactViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class ErrorContactViewHolder extends RecyclerView.ViewHolder {

        ErrorContactViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public int getStatus() {
        return status;
    }

    /**
     * Redraws everything because the row count and view types both change with status.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public interface OnActionListener {
        /**
         * viewId is the id of the tapped button inside the row.
         */
        void onAction(@IdRes int viewId, int position);
    }
}
