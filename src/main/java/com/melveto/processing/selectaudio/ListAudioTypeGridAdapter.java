package com.melveto.processing.selectaudio;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.melveto.processing.selecvideo.ListVideoTypeGridAdapter;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.util.ArrayList;

/**
 * The grid form of ListAudioAdapter: the same binding, menu and selection mode in the grid cells
 * of ListVideoTypeGridAdapter.
 */
public class ListAudioTypeGridAdapter extends ListAudioAdapter {
    public ListAudioTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        super(context, fileWithDetails);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ListVideoTypeGridAdapter.gridHolder(this, parent);
    }
}
