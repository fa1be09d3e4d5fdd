/*
 * Gives NewItemDialog the folder form and title; on Create it reads folder_name, trims it and
 * passes it to onNewFolder, which can receive an empty string.
 */
package com.melveto.systemtool.booster.toolbox.view;

import android.view.View;
import android.widget.EditText;

import com.mellefen.applock.R;

/**
 * Asks for the name of a new folder.
 */
public class NewFolderDialog extends NewItemDialog<NewFolderDialog.DialogListener> {
    public NewFolderDialog() {
        super(R.layout.dialog_new_folder, R.string.new_folder);
    }

    public static NewFolderDialog newInstance() {
        return new NewFolderDialog();
    }

    @Override
    void create(View form, DialogListener listener) {
        EditText name = form.findViewById(R.id.folder_name);
        listener.onNewFolder(name.getText().toString().trim());
    }

    public interface DialogListener {
        void onNewFolder(String name);
    }
}
