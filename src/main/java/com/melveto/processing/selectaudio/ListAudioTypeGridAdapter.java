package com.melveto.processing.selectaudio;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.util.ArrayList;

/**
 * The grid form of ListAudioAdapter: the same binding, menu and selection mode in grid cells.
 */
public class ListAudioTypeGridAdapter extends ListAudioAdapter {
    public ListAudioTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        super(context, fileWithDetails);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_video_layout, parent, false);
        return new ViewHolder(view);
    }
}
