/*
 * Gives NewItemDialog the new-file form and title; on Create it reads the name, text and encrypt
 * box and passes all three to onNewFile.
 */
package com.melveto.systemtool.booster.toolbox.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mellefen.applock.R;

/**
 * Asks for the name and text of a new file, and whether its text is stored encrypted.
 */
public class NewTextFileDialog extends NewItemDialog<NewTextFileDialog.DialogListener> {
    public NewTextFileDialog() {
        super(R.layout.dialog_new_file, R.string.new_file);
    }

    public static NewTextFileDialog newInstance() {
        return new NewTextFileDialog();
    }

    @Override
    void create(View form, DialogListener listener) {
        EditText name = form.findViewById(R.id.file_name);
        EditText content = form.findViewById(R.id.file_content);
        CheckBox encrypt = form.findViewById(R.id.encrypt_content);
        // Only the name is trimmed; the content keeps its spaces and line breaks, and either value
        // may be empty.
        listener.onNewFile(name.getText().toString().trim(), content.getText().toString(), encrypt.isChecked());
    }

    public interface DialogListener {
        void onNewFile(String name, String content, boolean encrypt);
    }
}
