/*
 * Feeds a RecyclerView one UploadView cell per Image plus a trailing cell for adding more, so two
 * images give three cells with the add cell at position 2. Binding an image cell loads either its
 * remote URL or its local Uri through Glide, and hands the cell the order number, position and
 * server id it uses for deleting. For a local pick without an id, binding also starts the upload
 * through that cell. Taps go to an OnActionListener set by the host: the trailing cell asks for a
 * new image, and any other cell asks for a preview of its current position.
 */
package nortalix.puxiansheng.com.widget.view.upload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.widget.glide.GlideApp;

public class UploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference from the constructor, so changes the caller makes show up on the next bind
     * or count once the adapter is notified.
     */
    private List<Image> images;
    private int maxCount = 6;
    /**
     * Null when the two-argument constructor is used; each cell gets it as its message number, and
     * each upload sends it as message_no.
     */
    private String orderNumber;
    // Local picks whose upload has started, so a rebind before the id comes back does not send them again.
    private final Set<Image> uploading = new HashSet<>();

    public UploadAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        // Item ids equal positions (see getItemId), so removing an image shifts the id of every
        // later cell; the ids are therefore not declared stable.
        setHasStableIds(false);
    }

    public UploadAdapter(Context context, List<Image> images, String orderNumber) {
        this.context = context;
        this.images = images;
        this.orderNumber = orderNumber;
        setHasStableIds(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder wraps a fresh UploadView built in code, so the instanceof check in
        // onBindViewHolder holds for every holder made here.
        return new UploadViewHolder(new UploadView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UploadViewHolder) {
            // The last cell (position == images.size()) is the insert cell and has no image
            if (position < images.size()) {
                final String url = images.get(position).getImageUrl();
                final Uri uri = images.get(position).getUri();
                final String imageId = images.get(position).getImageId();

                // A non-empty imageUrl marks an image already on the server, so its delete button
                // is always shown; otherwise the local Uri is displayed and delete appears only
                // once an id exists.
                if (url != null && !url.equalsIgnoreCase("")) {
                    ((UploadViewHolder) holder).uploadView.getDeleteBtn().setVisibility(View.VISIBLE);
                    ((UploadViewHolder) holder).uploadView.setMessage_no(orderNumber);
                    ((UploadViewHolder) holder).uploadView.setPosition(position);
                    ((UploadViewHolder) holder).uploadView.setObj(images.get(position).getImageId());
                    // Glide decodes at 300 by 300 and center-crops, and the placeholder fills the
                    // cell until the remote load completes.
                    GlideApp.with(context).load(images.get(position).getImageUrl())
                            .placeholder(R.drawable.p_i)
                            .centerCrop()
                            .override(300, 300)
                            .into(((UploadViewHolder) holder).uploadView.getUploadImage());
                } else {
                    GlideApp.with(context)
                            .load(images.get(position).getUri())
                            .centerCrop()
                            .override(300, 300)
                            .into(((UploadViewHolder) holder).uploadView.getUploadImage());
                    ((UploadViewHolder) holder).uploadView.setPosition(position);
                    ((UploadViewHolder) holder).uploadView.setMessage_no(orderNumber);
                    ((UploadViewHolder) holder).uploadView.getDeleteBtn().setVisibility(TextUtils.isEmpty(imageId) ? View.GONE : View.VISIBLE);
                    ((UploadViewHolder) holder).uploadView.setObj(imageId);

                    // With no image id yet, the first binding starts the upload, once per Image.
                    if (TextUtils.isEmpty(images.get(position).getImageId()) && uploading.add(images.get(position))) {
                        // Only message_no goes as a form parameter, next to the file whose path
                        // FileUtils resolves from the Uri.
                        Map<String, String> params = new HashMap<>();
                        params.put("message_no", orderNumber);
                        ((UploadViewHolder) holder).uploadView.upload(params, new File(FileUtils.getRealPathFromUri(context, images.get(position).getUri())));
                    }
                }
            } else {
                // a recycled image cell becomes the insert cell again
                ((UploadViewHolder) holder).uploadView.getDeleteBtn().setVisibility(View.GONE);
                ((UploadViewHolder) holder).uploadView.getUploadImage().setImageResource(R.drawable.ic_add_photo);
            }

            ((UploadViewHolder) holder).uploadView.setOnClickListener(v -> {
                // The position is read at tap time rather than captured at bind, so after removals
                // a tap maps to the item's current index; with three images, a tap on position 3
                // is the add cell.
                if (holder.getAdapterPosition() == images.size()) {
                    if (onActionListener != null) onActionListener.onInsertImage();
                } else {
                    if (onActionListener != null)
                        onActionListener.onPreviewImage(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra for the add cell, so an empty list still shows a single cell.
        return images.size() + 1;
    }

    class UploadViewHolder extends RecyclerView.ViewHolder {
        private UploadView uploadView;

        UploadViewHolder(@NonNull View itemView) {
            super(itemView);
            uploadView = (UploadView) itemView;
        }
    }

    public interface OnActionListener {
        void onInsertImage();

        void onPreviewImage(int position);

        void onDeleteImage(int position);
    }

    /**
     * Null until setOnActionListener is called; taps are ignored until then.
     */
    private OnActionListener onActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
