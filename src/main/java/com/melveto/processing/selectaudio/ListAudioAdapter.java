package com.melveto.processing.selectaudio;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.melveto.processing.selecvideo.ListVideoAdapter;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.util.ArrayList;

/**
 * Rows of audio (or any) files: the rows of ListVideoAdapter, with the file's type icon in place of
 * the thumbnail.
 */
public class ListAudioAdapter extends ListVideoAdapter {
    public ListAudioAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        super(context, fileWithDetails);
    }

    @Override
    protected void bindIcon(ViewHolder holder, FileWithDetail rowItem) {
        // The type icon stands where video rows show a thumbnail.
        holder.apkIcon.setVisibility(View.GONE);
        holder.pictureIcon.setVisibility(View.GONE);
        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.genericIcon.setImageDrawable(rowItem.getImageId());
    }
}
