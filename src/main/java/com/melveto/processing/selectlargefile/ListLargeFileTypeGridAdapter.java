package com.melveto.processing.selectlargefile;

import android.content.Context;

import com.melveto.processing.selectaudio.ListAudioTypeGridAdapter;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.util.ArrayList;

/**
 * Large-file grid cells: the type-icon grid cells with file menu and selection mode of
 * ListAudioTypeGridAdapter.
 */
public class ListLargeFileTypeGridAdapter extends ListAudioTypeGridAdapter {
    public ListLargeFileTypeGridAdapter(Context context, ArrayList<FileWithDetail> fileWithDetails) {
        super(context, fileWithDetails);
    }
}
