/*
 * Shows photo albums as rows with the album name and up to four preview images, and passes the
 * tapped AlbumImage to an OnItemClickListener. onBindViewHolder clears all four preview slots and
 * then loads the album's first images into them through Glide. The click handler is attached once
 * per holder and resolves the album from the current list at tap time. notifyData replaces that
 * list and redraws every row.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.model.AlbumImage;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Replaced by notifyData; both binding and the click handler read this field, so they see the
     * same list.
     */
    private ArrayList<AlbumImage> albumImages;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void setItemClickListener(AlbumImage albumImage);
    }

    public FolderAdapter(Context context, ArrayList<AlbumImage> images) {
        mContext = context;
        albumImages = images;
    }

    @Override
    public FolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given, so the root layout parameters in item_folder_image are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_folder_image, null);
        return new FolderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlbumImage albumImage = albumImages.get(position);
        holder.nameFolder.setText(albumImage.getName());
        // Placeholder shown in each slot until its image has loaded.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_doc_image_dark);

        // A recycled row drops the pictures of the folder it showed before, so slots past the
        // image count stay empty. Only the first four images are loaded into image1 to image4.
        for (ImageView slot : new ImageView[]{holder.image1, holder.image2, holder.image3, holder.image4}) {
            Glide.with(mContext).clear(slot);
            slot.setImageDrawable(null);
        }
        // The loop runs over the whole image list, but only indexes 0 to 3 have a slot; e.g. an
        // album of 2 fills image1 and image2 and leaves image3 and image4 empty from the clearing
        // step.
        for (int i = 0; i < albumImage.getImages().size(); i++) {
            if (i == 0) {
                Uri uri = Uri.fromFile(new File(albumImage.getImages().get(i).getPath()));
                // Each preview is read from a file path and decoded at 120 by 120 pixels.
                Glide.with(mContext)
                        .setDefaultRequestOptions(options)
                        .load(uri).apply(new RequestOptions().override(120, 120))
                        .into(holder.image1);
            } else if (i == 1) {
                Uri uri = Uri.fromFile(new File(albumImage.getImages().get(i).getPath()));
                Glide.with(mContext)
                        .setDefaultRequestOptions(options)
                        .load(uri).apply(new RequestOptions().override(120, 120))
                        .into(holder.image2);
            } else if (i == 2) {
                Uri uri = Uri.fromFile(new File(albumImage.getImages().get(i).getPath()));
                Glide.with(mContext)
                        .setDefaultRequestOptions(options)
                        .load(uri).apply(new RequestOptions().override(120, 120))
                        .into(holder.image3);
            } else if (i == 3) {
                Uri uri = Uri.fromFile(new File(albumImage.getImages().get(i).getPath()));
                Glide.with(mContext)
                        .setDefaultRequestOptions(options)
                        .load(uri).apply(new RequestOptions().override(120, 120))
                        .into(holder.image4);
            }
        }
    }

    public void notifyData(ArrayList<AlbumImage> data) {
        albumImages = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albumImages.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameFolder;

        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageView image4;


        public ViewHolder(View itemView) {
            super(itemView);
            nameFolder = itemView.findViewById(R.id.name_folder);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
            image4 = itemView.findViewById(R.id.image4);

            // Set once when the holder is created rather than on each bind, so a recycled row
            // keeps the same handler.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The NO_POSITION check skips taps on a row that is being removed or has not
                    // yet been laid out.
                    if(mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        // The position is looked up at click time in the current list, so a tap
                        // after notifyData resolves against the new data once it is laid out.
                        mOnItemClickListener.setItemClickListener(albumImages.get(getAdapterPosition()));
                    }
                }
            });

        }
    }
}
