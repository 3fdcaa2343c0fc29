/*
 * Shows a list of images in a RecyclerView as center-cropped thumbnails and opens a full preview
 * when one is tapped. Each row loads its image URL through Glide into the holder's single
 * ImageView. A tap starts PreviewActivity with the tapped index and the whole image list, so the
 * preview can begin at that image and page through the rest. The adapter holds the caller's list
 * by reference, so changes to it show after the next notify call.
 */
package nortalix.puxiansheng.com.receivable.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.ads.view.PreviewActivity;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.widget.glide.GlideApp;

/**
 * 浏览收款广告
 *
 */
public class BrowseReceivableAdvAdapter extends RecyclerView.Adapter<BrowseReceivableAdvAdapter.BraaVH> {

    private Context mContext;

    private ArrayList<Image> datasList;

    public BrowseReceivableAdvAdapter(Context mContext, ArrayList<Image> datas){
        this.mContext = mContext;
        this.datasList = datas;
    }
    @NonNull
    @Override
    public BraaVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.common_view_image_uploadv2,parent,false);
        return new BraaVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final BraaVH holder, final int position) {
        // Images are decoded at 300 by 300 pixels and center-cropped, and the placeholder shows
        // until the load finishes.
        GlideApp.with(mContext).load(datasList.get(position).getImageUrl())
                .placeholder(R.drawable.p_i).centerCrop().override(300,300)
                .into(holder.imageThumbnail);
        holder.imageThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PreviewActivity.class);
                // The bind-time position equals the list index because every row is one image,
                // with no header or footer rows.
                intent.putExtra("position",position);
                // putParcelableArrayListExtra requires Image to be Parcelable, and the whole list
                // goes into the Intent, not only the tapped image.
                intent.putParcelableArrayListExtra("images",datasList);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datasList.size();
    }

    public static class BraaVH extends RecyclerView.ViewHolder{

        public ImageView imageThumbnail;

        public BraaVH(@NonNull View itemView) {
            super(itemView);
            imageThumbnail = itemView.findViewById(R.id.imageThumbnail);
        }
    }
}
