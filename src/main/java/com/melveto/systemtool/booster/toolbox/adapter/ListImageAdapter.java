package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;

import com.melveto.processing.selecvideo.ListVideoAdapter;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.util.ArrayList;

/**
 * Image rows: the thumbnail rows with file menu and selection mode of ListVideoAdapter.
 */
public class ListImageAdapter extends ListVideoAdapter {
    public ListImageAdapter(Context context, ArrayList<FileWithDetail> fileWithDetails) {
        super(context, fileWithDetails);
    }
}
