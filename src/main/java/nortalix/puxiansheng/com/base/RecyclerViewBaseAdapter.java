package nortalix.puxiansheng.com.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.victor.loading.rotate.RotateLoading;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.renew.adapter.ViewType;

/**
 * List adapter with one placeholder row for the loading, empty and failed states. The layout ids
 * double as view types.
 */
public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int layout_empty = R.layout.layout_empty;
    public static final int layout_error = R.layout.layout_error;
    public static final int layout_loading = R.layout.common_fragment_loading;

    protected int layout_default = getDefaultLayoutId();
    protected Context mContext;
    protected List<T> data;
    protected ViewType viewType;

    protected abstract int getDefaultLayoutId();

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ErrorViewHolder extends RecyclerView.ViewHolder {
        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ((RotateLoading) itemView.findViewById(R.id.loading)).start();
        }
    }
}
