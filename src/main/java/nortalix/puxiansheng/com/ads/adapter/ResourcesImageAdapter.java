/*
 * Shows the images in a grid followed by one extra add tile. An image tile shows either its remote
 * thumbnail with a delete button or, when the Image carries an error message, its local file with
 * a failure note. Taps are forwarded to an OnActionListener as delete, preview or insert requests,
 * and the adapter position is the only identifier passed.
 */
package nortalix.puxiansheng.com.ads.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.widget.glide.GlideApp;

public class ResourcesImageAdapter extends RecyclerView.Adapter<ResourcesImageAdapter.ResourcesViewHolder> {
    private Context context;
    private List<Image> images;
    private int maxCount = 6;
    private OnActionListener onActionListener;
    private String orderNumber;

    public ResourcesImageAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        setHasStableIds(true);
    }

    public ResourcesImageAdapter(Context context, List<Image> images, String orderNumber) {
        this.context = context;
        this.images = images;
        this.orderNumber = orderNumber;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are the positions themselves, so an id follows the slot rather than the image
        // in it.
        return position;
    }

    @NonNull
    @Override
    public ResourcesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_view_image_uploadv2, viewGroup, false);
        return new ResourcesViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull ResourcesViewHolder resourcesViewHolder, int position) {
        // Positions 0..size-1 are images and position size is the add tile; for example, with 3
        // images getItemCount is 4 and position 3 binds the add tile.
        if (position < images.size()) {
            Image image = images.get(position);
            // An empty imageMsg is treated as a successful upload and loaded from its URL. A
            // non-empty one marks a failed upload, loaded from the local Uri with the message
            // shown after the failure prefix.
            if (TextUtils.isEmpty(image.getImageMsg())) {
                // Holders are recycled between image, failed and add tiles, so each branch sets
                // the visibility of the delete button and the error text again.
                resourcesViewHolder.deleteBtn.setVisibility(View.VISIBLE);
                resourcesViewHolder.errorMsg.setVisibility(View.GONE);
                // The lambdas capture the position at bind time. setOnActionListener must be
                // called before any tap, or the click throws NullPointerException.
                resourcesViewHolder.deleteBtn.setOnClickListener(v -> onActionListener.onDeleteImage(position));
                resourcesViewHolder.imageThumbnail.setOnClickListener(v -> onActionListener.onPreviewImage(position));
                GlideApp.with(context)
                        .load(images.get(position).getImageUrl())
                        .placeholder(R.drawable.p_i)
                        .centerCrop()
                        .override(300, 300)
                        .into(resourcesViewHolder.imageThumbnail);
            } else {
                resourcesViewHolder.errorMsg.setVisibility(View.VISIBLE);
                resourcesViewHolder.deleteBtn.setVisibility(View.GONE);
                resourcesViewHolder.errorMsg.setText(String.format("上传失败.%s", image.getImageMsg()));
                resourcesViewHolder.errorMsg.setOnClickListener(v -> onActionListener.onPreviewImage(position));
                resourcesViewHolder.imageThumbnail.setOnClickListener(v -> onActionListener.onPreviewImage(position));
                GlideApp.with(context).load(image.getUri())
                        .placeholder(R.drawable.p_i)
                        .centerCrop()
                        .override(300, 300)
                        .into(resourcesViewHolder.imageThumbnail);
            }
        } else {
            resourcesViewHolder.errorMsg.setVisibility(View.GONE);
            GlideApp.with(context)
                    .load(R.drawable.ic_add_photo)
                    .centerCrop()
                    .override(300, 300)
                    .into(resourcesViewHolder.imageThumbnail);
            resourcesViewHolder.deleteBtn.setVisibility(View.GONE);
            // onInsertImage carries no position; the listener decides where a new image is placed.
            resourcesViewHolder.imageThumbnail.setOnClickListener(v -> onActionListener.onInsertImage());
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the list, so an empty list still shows the add tile.
        return images.size() + 1;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    class ResourcesViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageThumbnail;
        private ImageView deleteBtn;
        private TextView errorMsg;

        ResourcesViewHolder(@NonNull View itemView) {
            super(itemView);
            imageThumbnail = itemView.findViewById(R.id.imageThumbnail);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            errorMsg = itemView.findViewById(R.id.errorMsg);
        }
    }

    /**
     * Positions passed to these callbacks index the images list given to the constructor.
     */
    public interface OnActionListener {
        void onDeleteImage(int position);

        void onPreviewImage(int position);

        void onInsertImage();
    }
}
