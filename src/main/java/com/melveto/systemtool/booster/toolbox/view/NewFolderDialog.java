package com.melveto.systemtool.booster.toolbox.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.mellefen.applock.R;

/**
 * Asks for the name of a new folder.
 */
public class NewFolderDialog extends DialogFragment {
    private DialogListener mListener;

    public static NewFolderDialog newInstance() {
        return new NewFolderDialog();
    }

    public void setmListener(DialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_new_folder, null);
        final EditText name = view.findViewById(R.id.folder_name);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.new_folder)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onNewFolder(name.getText().toString().trim());
                        }
                    }
                })
                .create();
    }

    public interface DialogListener {
        void onNewFolder(String name);
    }
}
