/*
 * Hosts file-browsing screens that replace one another inside the frame_layout container. The
 * layout is inflated once in onCreate, which then opens the manager screen. setTypeFile and both
 * goManagerFile overloads swap in other screens, and every switch goes through goToFragment.
 * goToFragment uses the hosting activity's support fragment manager, so screens only change after
 * onAttach has stored an AppCompatActivity.
 */
package com.melveto.systemtool.booster.toolbox.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.utils.TypeFile;

public class FileFragment extends BaseFragment {
    private FrameLayout frameLayout;
    private AppCompatActivity mActivity;

    public static FileFragment newInstance() {
        return new FileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When containerView is already set, inflation and all setup are skipped, so a recreated
        // fragment reuses its existing view.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.fragment_file, null);
            initIdView(containerView);
            initValue();
            initView();
            initActionView();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
        }
    }

    private void initIdView(View containerView) {
        frameLayout = containerView.findViewById(R.id.frame_layout);
    }

    private void initActionView() {

    }

    private void initValue() {

    }

    private void initView() {
        // This runs from onCreate, which comes after onAttach, so mActivity is normally set by now
        // and the first screen is committed.
        goToFragment(new MangerFileFragment(), MangerFileFragment.class.toString());
    }

    public void setTypeFile(TypeFile typeFile) {
        goToFragment(DetailFileTypeFragment.instance(typeFile), DetailFileTypeFragment.class.toString());
    }

    /**
     * Indexes 0 and 1 both open the external storage root. Any other index falls through the
     * switch and changes nothing.
     */
    public void goManagerFile(int index) {
        switch (index) {
            case 0:
                goManagerFile(Environment.getExternalStorageDirectory().getPath());
                break;
            case 1:
                goManagerFile(Environment.getExternalStorageDirectory().getPath());
                break;
        }
    }

    public void goManagerFile(String path) {
        goToFragment(MangerFileFragment.instance(path), MangerFileFragment.class.toString());
    }

    /**
     * Does nothing when the host is not an AppCompatActivity. commitAllowingStateLoss lets the
     * swap happen even after the activity's state is saved, but then the change may be lost when
     * that state is restored.
     */
    private void goToFragment(Fragment fragment, String tag) {
        if (mActivity != null) {
            FragmentManager manager = mActivity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.frame_layout, fragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
