/*
 * Shows one file as a full-size image. The path comes from the pathImage argument. The file is
 * resolved through RootHelper, turned into a FileWithDetail, and loaded with Glide from the
 * detail's getDesc path into imgPreview. Tapping the image asks PreviewActivity to update its
 * action bar.
 */
package com.melveto.systemtool.booster.toolbox.fragments;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.PreviewActivity;
import com.melveto.systemtool.booster.toolbox.helper.RootHelper;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.model.HybridFileParcelable;
import com.melveto.systemtool.booster.toolbox.model.Icons;

import java.io.File;

public class PreviewFragment extends Fragment {
    private ImageView imgPreview;
    private String path;
    private FileWithDetail fileWithDetail;
    private Drawable lockBitmapDrawable = null;

    /**
     * Stores the path under the pathImage key that initValue reads back.
     */
    public static PreviewFragment getInstance(String path) {
        PreviewFragment previewFragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pathImage", path);
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. imgPreview must be found before initView loads into it, and initValue
        // sets fileWithDetail before initView reads it.
        initIdView(view);
        initValue();
        initView();
        initActionView();
    }

    private void initIdView(View view) {
        imgPreview = view.findViewById(R.id.imgPreview);
    }

    /**
     * Leaves fileWithDetail null when there are no arguments or generateBaseFile rejects pathImage,
     * for example a file deleted since; initView then shows nothing.
     */
    private void initValue() {
        if (getArguments() != null) {
            path = getArguments().getString("pathImage");
            HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
            if (baseFile != null) {
                FileWithDetail fileWithDetail = createListParcelables(baseFile);
                if (fileWithDetail != null) {
                    this.fileWithDetail = fileWithDetail;
                }

            }
        }
    }

    private void initView() {
        if (fileWithDetail == null) return;
        // getDesc is used as a filesystem path, and Glide loads the image from that file URI.
        Uri uri = Uri.fromFile(new File(fileWithDetail.getDesc()));
        Glide.with(getContext()).load(uri).into(imgPreview);
    }

    private void initActionView() {
        imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PreviewActivity) getActivity()).setActionBar();
            }
        });
    }

    /**
     * Directories get a folder icon, or the cached lock icon when the name ends with .kfm, and
     * keep an empty size and a length of 0. Files get a mime-based icon from their path and a
     * formatted size. The lock drawable is stored in lockBitmapDrawable, so it is loaded once per
     * fragment instance.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {
        String size = "";
        long longSize = 0;
        Drawable drawable = null;
        if (baseFile.isDirectory()) {
            if (lockBitmapDrawable == null) lockBitmapDrawable =
                    getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            drawable = getResources().getDrawable(R.drawable.ic_grid_folder_new);
            if (baseFile.getName().endsWith(".kfm")) {
                drawable = lockBitmapDrawable;
            }
        } else {
            // A size of -1 leaves size as "" and longSize as 0. Any other value is formatted with
            // a unit suffix, for example bytes shown in kB or MB.
            if (baseFile.getSize() != -1) {
                try {
                    longSize = baseFile.getSize();
                    size = Formatter.formatFileSize(getContext(), longSize);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            drawable = Icons.loadMimeIcon(baseFile.getPath(), false, getResources());
        }
        FileWithDetail result = new FileWithDetail(drawable, baseFile.getPath(), baseFile.getPermission(),
                baseFile.getLink(), size, longSize, baseFile.isDirectory(), false, baseFile.getDate() + "");
        // The mode is not a constructor parameter, so it is copied onto the result afterwards.
        result.setMode(baseFile.getMode());
        return result;
    }

}
