/*
 * Feeds a pager one PreviewFragment per FileWithDetail, built from that entry's getDesc() value,
 * with one page for each list entry.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melveto.systemtool.booster.toolbox.fragments.PreviewFragment;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.util.ArrayList;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<FileWithDetail> photoArrayList = new ArrayList<>();

    /**
     * The list is kept by reference and replaces the empty initial list, so it must not be null,
     * or getCount fails.
     */
    public PreviewPagerAdapter(FragmentManager fm, ArrayList<FileWithDetail> photoArrayList) {
        super(fm);
        this.photoArrayList = photoArrayList;
    }

    @Override
    public Fragment getItem(int position) {

        // Builds a new fragment each time the pager asks for this position.
        return PreviewFragment.getInstance(photoArrayList.get(position).getDesc());
    }

    @Override
    public int getCount() {
        return photoArrayList.size();
    }

    @Override
    public int getItemPosition(Object object) {

        return 0;
    }
}
