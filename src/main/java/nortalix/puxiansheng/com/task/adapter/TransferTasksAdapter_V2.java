/*
 * Lists follow-up records in a RecyclerView, or a single placeholder row while the status is
 * loading, empty or error. setStatus stores the state and redraws the list. getItemCount and
 * getItemViewType both read that state, so any non-zero status gives exactly one row with the
 * matching layout. In the normal state each row binds one BaseTask. Phone numbers in other agents'
 * content are masked. Edit and delete icons appear only on the current agent's own records that
 * were not made by the system, and they pass the clicked adapter position to the callback.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.task.BaseTask;
import nortalix.puxiansheng.com.widget.glide.GlideApp;

public class TransferTasksAdapter_V2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BaseTask> tasks;

    private ActionCallback callback;

    /**
     * Status codes as documented on setStatus: 0 normal, 1 loading, 2 empty, 3 error.
     */
    private int status = 0;

    public TransferTasksAdapter_V2(Context context, List<BaseTask>tasks, ActionCallback callback){
        this.context = context;
        this.tasks = tasks;
        this.callback = callback;
        // Ids come from getItemId and equal the position.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view type is the layout resource id from getItemViewType. Unknown types fall back to
        // the empty layout.
        switch (viewType) {
            case R.layout.task_list_item_loading:
                return new LoadingTaskViewHolder(LayoutInflater.from(context).inflate(R.layout.task_list_item_loading,parent,false));
            case R.layout.task_list_item_normal:
                return new TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.task_list_item_normal,parent,false));
            case R.layout.task_list_item_error:
                return new ErrorTaskViewHolder(LayoutInflater.from(context).inflate(R.layout.task_list_item_error,parent,false));
            case R.layout.task_list_item_empty2:
            default:
                return new EmptyTaskViewHolder(LayoutInflater.from(context).inflate(R.layout.task_list_item_empty2,parent,false));
        }

    }

    /**
     * The placeholder holders hold no views, and onBindViewHolder leaves them as inflated.
     */
    static class LoadingTaskViewHolder extends RecyclerView.ViewHolder {

        LoadingTaskViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class ErrorTaskViewHolder extends RecyclerView.ViewHolder {

        ErrorTaskViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class EmptyTaskViewHolder extends RecyclerView.ViewHolder {

        EmptyTaskViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Normal row holder. Its views are looked up once, when the holder is created.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView trackingDate, trackingContents, agentName;
        ImageView icon, editButton, deleteButton;

        TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            trackingDate = itemView.findViewById(R.id.trackingDate);
            trackingContents = itemView.findViewById(R.id.trackingContents);
            agentName = itemView.findViewById(R.id.agentName);
            icon = itemView.findViewById(R.id.icon);
            editButton = itemView.findViewById(R.id.editButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }
    }

    // 将手机号中间位替换为星号
    public String checkCellphone(String text){
        // Matches eleven digits: a 1, a digit from 3 to 9 and one more digit, followed by eight
        // more, for example 13812345678.
        Pattern pattern = Pattern.compile("(1[3-9][0-9])\\d{8}");
        // Each match is copied into stringBuilder. Characters from index 3 to the end are replaced
        // by eight asterisks, so 13812345678 becomes 138********, and text between matches is
        // copied unchanged.
        final Matcher matcher = pattern.matcher(text);
        StringBuffer masked = new StringBuffer();
        StringBuilder stringBuilder = new StringBuilder();
        while (matcher.find()) {
            stringBuilder.append(matcher.group());
            stringBuilder.replace(3,matcher.group().length(),"********");
            matcher.appendReplacement(masked, stringBuilder.toString());
            // The builder is cleared so the next match starts at index 0. Without this, replace(3,
            // ...) would apply to the earlier text.
            stringBuilder.delete(0,stringBuilder.length());
        }
        // Copies the text after the last match. With no match at all, the whole input comes back
        // unchanged.
        matcher.appendTail(masked);
        return masked.toString();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskViewHolder) {
            TaskViewHolder viewHolder = (TaskViewHolder) holder;
            // Only TaskViewHolder reads tasks, and that holder is created only in the normal
            // status.
            viewHolder.trackingDate.setText(tasks.get(position).getFormattedDate());
            GlideApp.with(context).load(tasks.get(position).getAgent().getIcon()).into(viewHolder.icon);

            String trackingContents;
            // Content written by another agent, judged by comparing formatted agent numbers with
            // the agent from AppConfig, has its phone numbers masked.
            if (!tasks.get(position).getAgent().getFormattedAgentNumber().equals(AppConfig.getAgent().getFormattedAgentNumber())){
                trackingContents = "跟进内容：" + checkCellphone(tasks.get(position).getTaskContent());
            } else {
                trackingContents = "跟进内容：" + tasks.get(position).getTaskContent();
            }
            viewHolder.trackingContents.setText(trackingContents);
            viewHolder.agentName.setText(tasks.get(position).getAgent().getName());
            // The callback is called without a null check, so it must be set before a row is
            // clicked. getAdapterPosition is read at click time, so the position reflects any
            // later moves.
            viewHolder.editButton.setOnClickListener(view -> callback.onEditClick(holder.getAdapterPosition()));
            viewHolder.deleteButton.setOnClickListener(view -> callback.onDeleteClick(holder.getAdapterPosition()));

            // Both visibilities are set on every bind because holders are recycled. Otherwise a
            // row could keep icons from the record it showed before.
            if (tasks.get(position).getAgent().getFormattedAgentNumber().equals(AppConfig.getAgent().getFormattedAgentNumber()) && !tasks.get(position).isGenBySys()) {
                viewHolder.editButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.editButton.setVisibility(View.GONE);
                viewHolder.deleteButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Any non-zero status shows exactly one placeholder row.
        if (status > 0)
            return 1;
        return tasks.size();
    }


    public interface ActionCallback {

        // 编辑跟进记录
        void onEditClick(int position);

        // 删除跟进记录
        void onDeleteClick(int position);
    }

    /**
     * Bound listeners read the callback field when clicked, so rows already shown pick up the new
     * callback.
     */
    public void setCallback(ActionCallback callback) { this.callback = callback; }

    public int getStatus() { return status; }

    /**
     * @param status
     *  0 正常
     *  1 加载
     *  2 为空
     *  3 发生错误
     */
    public void setStatus(int status) {
        // notifyDataSetChanged is needed because the row count and every row's type may change
        // with the status.
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public int getItemViewType(int position) {
        // Status is checked before the list. For example, status 3 with five tasks gives a count
        // of 1 and the error layout.
        if (status == 1)
            return R.layout.task_list_item_loading;
        if (status == 2)
            return R.layout.task_list_item_empty2;
        if (status == 3)
            return R.layout.task_list_item_error;
        // With status 0 and no tasks, the empty layout is chosen.
        if (tasks.size() == 0) {
            return R.layout.task_list_item_empty2;
        }
        return R.layout.task_list_item_normal;
    }
}
