package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;

import com.melveto.systemtool.booster.toolbox.model.Photo;

import java.util.ArrayList;

/**
 * The grid of large photos: the photo grid with selection mode of DuplicateImageAdapter.
 */
public class LargeImageAdapter extends DuplicateImageAdapter {
    public LargeImageAdapter(Context context, ArrayList<Photo> images) {
        super(context, images);
    }
}
