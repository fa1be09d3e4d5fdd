package com.melveto.systemtool.booster.toolbox.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mellefen.applock.R;

/**
 * Asks for the name and text of a new file, and whether its text is stored encrypted.
 */
public class NewTextFileDialog extends DialogFragment {
    private DialogListener mListener;

    public static NewTextFileDialog newInstance() {
        return new NewTextFileDialog();
    }

    public void setmListener(DialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_new_file, null);
        final EditText name = view.findViewById(R.id.file_name);
        final EditText content = view.findViewById(R.id.file_content);
        final CheckBox encrypt = view.findViewById(R.id.encrypt_content);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.new_file)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onNewFile(name.getText().toString().trim(), content.getText().toString(),
                                    encrypt.isChecked());
                        }
                    }
                })
                .create();
    }

    public interface DialogListener {
        void onNewFile(String name, String content, boolean encrypt);
    }
}
