package com.melveto.processing.selectlargefile;

import android.content.Context;

import com.melveto.processing.selectaudio.ListAudioAdapter;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.util.ArrayList;

/**
 * Large-file rows: the type-icon rows with file menu and selection mode of ListAudioAdapter.
 */
public class ListLargeFileAdapter extends ListAudioAdapter {
    public ListLargeFileAdapter(Context context, ArrayList<FileWithDetail> fileWithDetails) {
        super(context, fileWithDetails);
    }
}
