/*
 * Binds a list of AlbumAudio folders to RecyclerView rows that show the folder name and up to four
 * icons, one per audio. A tap on a row looks up its album and hands it to the OnItemClickListener,
 * if one is set. notifyData swaps in a new list and redraws every row.
 */
package com.melveto.processing.selectaudio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellefen.applock.R;

import java.util.ArrayList;

public class FolderAudioAdapter extends RecyclerView.Adapter<FolderAudioAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Current folder list; replaced by notifyData and read at bind and click time.
     */
    private ArrayList<AlbumAudio> albumAudios;
    private OnItemClickListener mOnItemClickListener;

    public FolderAudioAdapter(Context context, ArrayList<AlbumAudio> albumAudios) {
        mContext = context;
        this.albumAudios = albumAudios;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout_width and layout_height are not
        // applied; the RecyclerView gives it default layout params when it adds the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_folder_audio, null);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(FolderAudioAdapter.ViewHolder holder, int position) {
        AlbumAudio albumAudio = albumAudios.get(position);
        holder.nameFolder.setText(albumAudio.getName());
            // show one icon per audio, up to four; a recycled row first hides those of its last album
            for (ImageView icon : new ImageView[]{holder.imageIcon1, holder.imageIcon2, holder.imageIcon3, holder.imageIcon4}) {
                icon.setVisibility(View.INVISIBLE);
            }
            for(int i=0; i<albumAudio.getAudios().size(); i++){
                if(i==0){
                    holder.imageIcon1.setVisibility(View.VISIBLE);
                }else if(i==1){
                    holder.imageIcon2.setVisibility(View.VISIBLE);
                }else if(i==2){
                    holder.imageIcon3.setVisibility(View.VISIBLE);
                }else if(i==3){
                    holder.imageIcon4.setVisibility(View.VISIBLE);
                    // The fourth icon ends the bind, so e.g. an album of 10 audios shows four
                    // icons and one of 2 shows only the first two.
                    return;
                }
            }



    }

    public void notifyData(ArrayList<AlbumAudio> albumAudios){
        this.albumAudios = albumAudios;
        // Redraws all rows, since the new list may differ in length and content.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albumAudios.size();
    }


    /**
     * Inner class, so its click handler reads the adapter's current list and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameFolder;
        private ImageView imageIcon1;
        private ImageView imageIcon2;
        private ImageView imageIcon3;
        private ImageView imageIcon4;

        public ViewHolder(View itemView) {
            super(itemView);
            nameFolder = itemView.findViewById(R.id.name_folder);
            imageIcon1 = itemView.findViewById(R.id.imageIcon1);
            imageIcon2 = itemView.findViewById(R.id.imageIcon2);
            imageIcon3 = itemView.findViewById(R.id.imageIcon3);
            imageIcon4 = itemView.findViewById(R.id.imageIcon4);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps on a row that has no adapter position, e.g. one being removed.
                    if(mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        // Looks the album up again from the current list at click time, so it
                        // follows any list set by notifyData once it is laid out.
                        mOnItemClickListener.setItemClickListener(albumAudios.get(getAdapterPosition()));
                    }
                }
            });

        }

    }

    /**
     * Can be replaced at any time; null turns row taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void setItemClickListener(AlbumAudio albumAudio);
    }



}
