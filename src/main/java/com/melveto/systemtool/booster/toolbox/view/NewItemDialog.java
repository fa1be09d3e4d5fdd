package com.melveto.systemtool.booster.toolbox.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.mellefen.applock.R;

/**
 * Asks for what a new item needs in a form with Cancel and Create; Create hands the filled-in
 * form to the subclass, which tells the listener.
 */
public abstract class NewItemDialog<L> extends DialogFragment {
    private final int layout;
    private final int title;
    private L mListener;

    NewItemDialog(int layout, int title) {
        this.layout = layout;
        this.title = title;
    }

    public void setmListener(L listener) {
        mListener = listener;
    }

    /** Reads the form when Create is pressed and a listener is set. */
    abstract void create(View form, L listener);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(layout, null);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            create(view, mListener);
                        }
                    }
                })
                .create();
    }
}
