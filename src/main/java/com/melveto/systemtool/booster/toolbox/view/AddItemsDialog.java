/*
 * Shows a dialog with two option views from the dialog_add_items layout, and this fragment is the
 * click listener for both. A click closes the dialog. If a listener was set beforehand, the click
 * also passes it the clicked view's id with a null name.
 */
package com.melveto.systemtool.booster.toolbox.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.mellefen.applock.R;

/**
 * Offers a new text file or a new folder; reports the option's view id (R.id.new_file or
 * R.id.new_folder).
 */
public class AddItemsDialog extends DialogFragment implements View.OnClickListener {
    private DialogListener mListener;

    public static AddItemsDialog newInstance() {
        return new AddItemsDialog();
    }

    public void setmListener(DialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_items, null);
        view.findViewById(R.id.new_file).setOnClickListener(this);
        view.findViewById(R.id.new_folder).setOnClickListener(this);
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes even when no listener is set, so a click never leaves it open.
        dismiss();
        if (mListener != null) {
            mListener.onOptionClick(v.getId(), null);
        }
    }

    public interface DialogListener {
        void onOptionClick(int id, String name);
    }
}
