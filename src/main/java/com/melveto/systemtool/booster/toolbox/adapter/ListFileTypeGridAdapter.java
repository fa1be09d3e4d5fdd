package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.util.ArrayList;

/**
 * The grid of a file category: the folder grid, with the "go to location" entry that the
 * category screen listens to.
 */
public class ListFileTypeGridAdapter extends ListRootFileTypeGridAdapter {
    public ListFileTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        super(context, fileWithDetails);
    }
}
