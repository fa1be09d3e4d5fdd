/*
 * Shows photos as a grid of square thumbnails with an optional selection overlay, and reports taps
 * and long presses by adapter position. Screen width and whether the device counts as a tablet are
 * read once in the constructor and decide every cell's size on each bind. setSelectionOpen toggles
 * the overlay and check icon for all rows, while each photo's own selected flag picks the checked
 * or unchecked icon. notifyData swaps the list and redraws all rows.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.model.Photo;

import java.util.ArrayList;

public class DuplicateImageAdapter extends RecyclerView.Adapter<DuplicateImageAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Photo> photos;
    private OnItemClickListener mOnItemClickListener;

    private boolean isSelectionOpen = false;

    /**
     * Filled once from the default display, so a later rotation or size change is not picked up
     * until a new adapter is built.
     */
    private DisplayMetrics metrics;
    private boolean tabletSize;

    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }

    public DuplicateImageAdapter(Context context, ArrayList<Photo> images) {
        mContext = context;
        photos = images;

        WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(metrics);

        tabletSize = mContext.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public DuplicateImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent, the root layout parameters from item_duplicate_image are dropped; the
        // sizes set in onBindViewHolder determine the cell size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_duplicate_image, null);
        return new DuplicateImageAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Photo photo = photos.get(position);
        holder.imgPicture.setClickable(false);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_doc_image_dark);
        // The image is decoded at 160 by 160 pixels whatever the cell size, with the placeholder
        // shown until it loads.
        Glide.with(mContext)
                .setDefaultRequestOptions(options)
                .load(photo.getPath()).apply(new RequestOptions().override(160, 160))
                .into(holder.imgPicture);
        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }

        if (photo.isSelected()) {
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        } else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }

        // Cells are squares of a third of the screen width on tablets and half elsewhere, e.g. a
        // width of 1080 px gives 540 by 540 on a phone or 360 by 360 on a tablet; the margin of 8
        // is in pixels, not dp.
        if (tabletSize) {
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(metrics.widthPixels / 3, metrics.widthPixels / 3);
            layout.setMargins(8, 8, 8, 8);
            holder.imgPicture.setLayoutParams(layout);
            holder.imgSelected.setLayoutParams(layout);
        } else {
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(metrics.widthPixels / 2, metrics.widthPixels / 2);
            layout.setMargins(8, 8, 8, 8);
            holder.imgPicture.setLayoutParams(layout);
            holder.imgSelected.setLayoutParams(layout);
        }
    }

    public void notifyData(ArrayList<Photo> images) {
        photos = images;
        notifyDataSetChanged();
    }

    public void setSelectionOpen(boolean open) {
        isSelectionOpen = open;
        // Every row is redrawn because overlay visibility is read only during binding.
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * ************
     * View Holder
     * *************
     */

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPicture;
        ImageView imgSelected;
        ImageView chkImgSelection;

        public ViewHolder(View v) {
            super(v);
            imgPicture = v.findViewById(R.id.imgPicture);
            imgSelected = v.findViewById(R.id.imgSelected);
            chkImgSelection = v.findViewById(R.id.imgSelectionCheck);

            imgPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at tap time, so it follows the current list order;
                        // for a row being removed it can be RecyclerView.NO_POSITION.
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            imgPicture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returning false leaves the long press unconsumed, so lifting the finger can
                    // also fire the click listener above.
                    return false;
                }
            });
        }
    }
}
