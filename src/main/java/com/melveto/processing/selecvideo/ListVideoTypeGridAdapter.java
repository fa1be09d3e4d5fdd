package com.melveto.processing.selecvideo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.util.ArrayList;

/**
 * The grid form of ListVideoAdapter: the same binding, menu and selection mode in grid cells.
 */
public class ListVideoTypeGridAdapter extends ListVideoAdapter {
    public ListVideoTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        super(context, fileWithDetails);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return gridHolder(this, parent);
    }

    /**
     * A grid cell holder of the given adapter; the audio grid uses it too.
     */
    public static ViewHolder gridHolder(ListVideoAdapter adapter, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_video_layout, parent, false);
        return adapter.new ViewHolder(view);
    }
}
