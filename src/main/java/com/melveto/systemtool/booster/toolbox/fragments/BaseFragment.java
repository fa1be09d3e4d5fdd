package com.melveto.systemtool.booster.toolbox.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The file screens build their view once, in onCreate, into containerView with inflater; this
 * shows that view whenever the fragment's view is asked for.
 */
public class BaseFragment extends Fragment {
    protected View containerView;
    protected LayoutInflater inflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        return containerView;
    }
}
