/*
 * Drives a RecyclerView that lists follow-up records. Position 0 is a header row with two filter
 * labels, person and record type, and each later position n shows followTasks.get(n - 1). Clicks
 * on the header labels, and on the insert button of the empty-row layout, go to the
 * ActionCallback. The callback is checked for null at click time. Item ids are the positions
 * themselves.
 */
package nortalix.puxiansheng.com.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.task.FollowBaseTask;
import nortalix.puxiansheng.com.entity.task.FutureBaseTask;

public class TransferTasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FutureBaseTask> futureTasks;
    private List<FollowBaseTask> followTasks;
    /**
     * The currently chosen filters. A null value means nothing is chosen, and the header then
     * shows a fixed default label instead of getText().
     */
    private Menu type;
    private Menu person;

    /**
     * May be null. Each click listener set in onBindViewHolder checks it before calling, and
     * setCallback can replace it later.
     */
    private ActionCallback callback;


    /**
     * The lists are kept by reference, so later changes to them appear only after the adapter is
     * notified.
     */
    public TransferTasksAdapter(Context context, List<FutureBaseTask>futureTasks, List<FollowBaseTask>followTasks, Menu type, Menu person, ActionCallback callback){
        this.context = context;
        this.futureTasks = futureTasks;
        this.followTasks = followTasks;
        this.type = type;
        this.person = person;
        this.callback = callback;
        // With getItemId returning the position, a row's id is simply its index.
        setHasStableIds(true);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the layout resource id returned by getItemViewType. Any type not listed
        // falls back to the follow-record row.
        switch (viewType) {
            case R.layout.task_list_item_empty:
                return new EmptyTrackingTaskViewHolder(LayoutInflater.from(context).inflate(R.layout.task_list_item_empty,parent,false));
            case R.layout.task_list_item_select:
                return new SelectionViewHolder(LayoutInflater.from(context).inflate(R.layout.task_list_item_select,parent,false));
            case R.layout.task_list_item_foolow:
            default:
                return new PublicTrackingTaskViewHolder(LayoutInflater.from(context).inflate(R.layout.task_list_item_foolow,parent,false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This branch reads futureTasks at the raw position, with no header offset.
        if (holder instanceof PrivateTrackingTaskViewHolder) {
            PrivateTrackingTaskViewHolder viewHolder = (PrivateTrackingTaskViewHolder) holder;
            viewHolder.trackingDate.setText(futureTasks.get(position).getDate());
            String trackingContents = "下次跟进内容：" + futureTasks.get(position).getContent();
            viewHolder.trackingContents.setText(trackingContents);
        }

        // Position 0 belongs to the header, so the list index is position - 1. For example,
        // position 3 shows followTasks.get(2).
        if (holder instanceof PublicTrackingTaskViewHolder) {
            PublicTrackingTaskViewHolder viewHolder = (PublicTrackingTaskViewHolder) holder;
            viewHolder.trackingDate.setText(followTasks.get(position-1).getDate());
            String trackingContents = "跟进内容：" + followTasks.get(position-1).getContent();
            viewHolder.trackingContents.setText(trackingContents);
            viewHolder.agentName.setText(followTasks.get(position-1).getAgent().getName());
            viewHolder.editButton.setOnClickListener(view -> {
            });
            viewHolder.deleteButton.setOnClickListener(view -> {
            });
        }

        // The empty-row button only forwards the click, so the host decides how a record is added.
        if (holder instanceof  EmptyTrackingTaskViewHolder) {
            ((EmptyTrackingTaskViewHolder) holder).insertTrackingTask.setOnClickListener(view -> {
                if (callback != null) {
                    callback.onInsertTrackingTaskClick();
                }
            });
        }

        if (holder instanceof  SelectionViewHolder) {
            // A null person falls back to the default label. The click still goes to onPersonClick
            // so the host can offer a choice.
            if (person == null) {
                ((SelectionViewHolder) holder).personsView.setText("指定人员");
            } else {
                ((SelectionViewHolder) holder).personsView.setText(person.getText());
            }
            ((SelectionViewHolder) holder).personsView.setOnClickListener(view -> {
                if (callback != null) {
                    callback.onPersonClick();
                }
            });
            // Same pattern as the person label: a null type shows the default "all records" label.
            if (type == null) {
                ((SelectionViewHolder) holder).typesView.setText("所有记录");
            } else {
                ((SelectionViewHolder) holder).typesView.setText(type.getText());
            }
            ((SelectionViewHolder) holder).typesView.setOnClickListener(view -> {
                if (callback != null) {
                    callback.onTypeClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header. With an empty followTasks the count is 1, and only the
        // header is shown.
        return followTasks.size() + 1;
    }


    /**
     * Implemented by the host to react to clicks on the header labels and the empty-row button.
     */
    public interface ActionCallback {

        // 主动添加跟进记录
        void onInsertTrackingTaskClick();

        // 编辑跟进记录
        void onEditClick();

        // 删除跟进记录
        void onDeleteClick();

        // 通话记录类型点击
        void onTypeClick();

        // 通话人员点击
        void onPersonClick();
    }

    /**
     * Row holder for a future-task item. It looks up its date, status and content views once, when
     * it is created.
     */
    class PrivateTrackingTaskViewHolder extends RecyclerView.ViewHolder {
        TextView trackingDate, status, trackingContents;

        PrivateTrackingTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            trackingDate = itemView.findViewById(R.id.trackingDate);
            status = itemView.findViewById(R.id.status);
            trackingContents = itemView.findViewById(R.id.trackingContents);
        }
    }

    /**
     * Row holder for a follow record: date, content, agent name, plus the edit and delete icons.
     */
    class PublicTrackingTaskViewHolder extends RecyclerView.ViewHolder {
        TextView trackingDate, trackingContents, agentName;
        ImageView editButton, deleteButton;

        PublicTrackingTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            trackingDate = itemView.findViewById(R.id.trackingDate);
            trackingContents = itemView.findViewById(R.id.trackingContents);
            agentName = itemView.findViewById(R.id.agentName);
            editButton = itemView.findViewById(R.id.editButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }
    }

    /**
     * Holder for the empty-row layout. Its insert view gets its click listener in
     * onBindViewHolder.
     */
    class EmptyTrackingTaskViewHolder extends RecyclerView.ViewHolder {
        TextView insertTrackingTask;
        EmptyTrackingTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            insertTrackingTask = itemView.findViewById(R.id.insert_tracking_task);
        }
    }

    /**
     * Holder for the header row, holding the type and person filter labels.
     */
    class SelectionViewHolder extends RecyclerView.ViewHolder {
        TextView typesView, personsView;
        SelectionViewHolder(@NonNull View itemView) {
            super(itemView);
            typesView = itemView.findViewById(R.id.typesView);
            personsView = itemView.findViewById(R.id.personsView);
        }
    }

    /**
     * Listeners already bound read the callback field at click time, so existing rows use the new
     * callback without being rebound.
     */
    public void setCallback(ActionCallback callback){
        this.callback = callback;
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the header layout. For example, with 3 records the positions are 0
        // to 3, and 1 to 3 use the follow layout.
        if (position == 0)
            return R.layout.task_list_item_select;

        return R.layout.task_list_item_foolow;
    }
}
