/*
 * Shows each AlbumVideo as a row with its name and up to four thumbnails. The thumbnails are
 * loaded by Universal Image Loader from file URIs built from the first four video paths. Tapping a
 * row hands that album to the OnItemClickListener. The list is held by reference. notifyData swaps
 * in a new list and rebinds every row.
 */
package com.melveto.processing.selecvideo;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;

public class FolderVideoAdapter extends RecyclerView.Adapter<FolderVideoAdapter.ViewHolder>{
    /**
     * Held by reference and read at bind and click time. getItemCount dereferences it, so it must
     * not be null.
     */
    private ArrayList<AlbumVideo> albumVideos;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    public FolderVideoAdapter(Context context, ArrayList<AlbumVideo> albums){
        this.mContext = context;
        this.albumVideos = albums;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item layout's root are not applied.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_folder_video,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position ) {
        AlbumVideo album = albumVideos.get(position);
        holder.nameFolder.setText(album.getName());
        // Each thumbnail request asks for a 120 by 120 pixel target. The same size object is
        // shared by the four displayImage calls below.
        ImageSize mImageSize = new ImageSize(120, 120);
        // A recycled row first drops the thumbnails and icons of the album it showed before.
        // Slots fill in list order: video 0 goes to image1, video 1 to image2, and so on. The
        // fifth video ends the loop, so later ones are never loaded. Each filled slot also makes
        // its matching icon visible.
        for (ImageView slot : new ImageView[]{holder.image1, holder.image2, holder.image3, holder.image4}) {
            ImageLoader.getInstance().cancelDisplayTask(slot);
            slot.setImageDrawable(null);
        }
        for (ImageView icon : new ImageView[]{holder.imageIcon1, holder.imageIcon2, holder.imageIcon3, holder.imageIcon4}) {
            icon.setVisibility(View.INVISIBLE);
        }
        // For a two-video album, i = 0 and 1 fill image1 and image2. Slots 3 and 4 stay cleared,
        // with their icons invisible from the reset above.
        for (int i = 0; i < album.getVideos().size(); i++){
            Uri imageUri;
            if (i == 0){
                holder.imageIcon1.setVisibility(View.VISIBLE);
                imageUri = Uri.fromFile(new File(album.getVideos().get(i).getPath()));
                ImageLoader.getInstance().displayImage(imageUri.toString() , holder.image1 , mImageSize);
            }else if (i == 1){
                holder.imageIcon2.setVisibility(View.VISIBLE);
                imageUri = Uri.fromFile(new File(album.getVideos().get(i).getPath()));
                ImageLoader.getInstance().displayImage(imageUri.toString() , holder.image2 , mImageSize);
            }else if (i == 2){
                holder.imageIcon3.setVisibility(View.VISIBLE);
                imageUri = Uri.fromFile(new File(album.getVideos().get(i).getPath()));
                ImageLoader.getInstance().displayImage(imageUri.toString() , holder.image3 , mImageSize);
            }else if ( i == 3){
                holder.imageIcon4.setVisibility(View.VISIBLE);
                imageUri = Uri.fromFile(new File(album.getVideos().get(i).getPath()));
                ImageLoader.getInstance().displayImage(imageUri.toString() , holder.image4 , mImageSize);
            }else {
                break;
            }

        }
    }
    /**
     * The new list replaces the old reference and every row is rebound; no item-level change is
     * reported.
     */
    public void notifyData(ArrayList<AlbumVideo> albums){
        this.albumVideos = albums;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return albumVideos.size();
    }


    /**
     * Being an inner class, the holder's click listener reads the adapter's current albumVideos
     * and mOnItemClickListener at tap time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameFolder;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageView image4;
        private ImageView imageIcon1;
        private ImageView imageIcon2;
        private ImageView imageIcon3;
        private ImageView imageIcon4;
        public ViewHolder(View view){
            super(view);
            nameFolder = view.findViewById(R.id.name_folder);
            image1 = view.findViewById(R.id.image1);
            image2 = view.findViewById(R.id.image2);
            image3 = view.findViewById(R.id.image3);
            image4 = view.findViewById(R.id.image4);
            imageIcon1 = view.findViewById(R.id.imageIcon1);
            imageIcon2 = view.findViewById(R.id.imageIcon2);
            imageIcon3 = view.findViewById(R.id.imageIcon3);
            imageIcon4 = view.findViewById(R.id.imageIcon4);
            // The album is looked up by the holder's adapter position at click time, not at bind
            // time, so it follows later inserts and moves; a tap after notifyData, before the rows
            // are laid out again, has no position and is ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mOnItemClickListener.setItemClickListener(albumVideos.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
    /**
     * Can be set at any time, even after rows are bound, because clicks read this field when they
     * happen.
     */
    public void  setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void setItemClickListener(AlbumVideo album);
    }
}
