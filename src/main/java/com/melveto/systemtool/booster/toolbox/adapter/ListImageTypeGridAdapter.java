package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;

import com.melveto.processing.selecvideo.ListVideoTypeGridAdapter;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.util.ArrayList;

/**
 * Image grid cells: the thumbnail grid with file menu and selection mode of
 * ListVideoTypeGridAdapter.
 */
public class ListImageTypeGridAdapter extends ListVideoTypeGridAdapter {
    public ListImageTypeGridAdapter(Context context, ArrayList<FileWithDetail> fileWithDetails) {
        super(context, fileWithDetails);
    }
}
