/*
 * Builds MaterialDialog prompts for file actions, each one starting from the private builder,
 * which fixes the title, the pink button colours and a Cancel button. Each public method adds its
 * own content or input field and reacts only to the confirming button or choice. File paths come
 * from FileWithDetail.getDesc() and display names from getTitle(). Results go back through the
 * caller's callback. A compression failure shows a toast instead, and the sort and
 * encryption-warning choices are also written through SharedPreferencesUtils. Nothing is kept
 * between calls, and each call shows a new dialog at once.
 */
package com.melveto.systemtool.booster.toolbox.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.format.Formatter;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.interfaces.DecryptButtonCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.EncryptButtonAccessCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.EncryptButtonCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.OnCompressSuccessCallBack;
import com.melveto.systemtool.booster.toolbox.interfaces.OnSortCompleteCallBack;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.utils.FileUtils;
import com.melveto.systemtool.booster.toolbox.utils.SharedPreferencesUtils;
import com.melveto.systemtool.booster.toolbox.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The file manager's dialogs: rename, delete, compress, sort, properties and the encryption
 * warning, password and decrypt prompts.
 */
public class GeneralDialogCreation {

    /**
     * Reports the outcome of showRenameDialog; for each confirmed input exactly one of the two
     * methods is called.
     */
    public interface RenameSuccess {
        void onSuccess();

        void onFailed();
    }

    public interface DeleteSuccess {
        void onSuccess();
    }

    /**
     * None of the methods sets a negative callback, so Cancel only closes the dialog.
     */
    private static MaterialDialog.Builder builder(Context context, int title) {
        int color = Utils.getColor(context, R.color.primary_pink);
        return new MaterialDialog.Builder(context)
                .title(title)
                .positiveColor(color)
                .negativeColor(color)
                .negativeText(R.string.cancel);
    }

    /**
     * Asks for a new name; the file keeps its folder.
     */
    public static void showRenameDialog(final FileWithDetail fileWithDetail, Context context, final RenameSuccess renameSuccess) {
        // The field starts with the current title, and the false argument forbids empty input, so
        // OK stays unavailable while the field is blank.
        builder(context, R.string.rename)
                .positiveText(R.string.ok)
                .input(null, fileWithDetail.getTitle(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        File file = new File(fileWithDetail.getDesc());
                        File renamed = new File(file.getParent(), input.toString().trim());
                        // An existing target is refused before renameTo is tried, and a false
                        // result from renameTo also reports failure.
                        if (!renamed.exists() && file.renameTo(renamed)) {
                            renameSuccess.onSuccess();
                        } else {
                            renameSuccess.onFailed();
                        }
                    }
                })
                .show();
    }

    public static void deleteFilesDialog(final ArrayList<FileWithDetail> files, Context context, final DeleteSuccess deleteSuccess) {
        // Each title goes on its own line, and trim() drops the newline after the last one; an
        // empty list gives empty content.
        StringBuilder names = new StringBuilder();
        for (FileWithDetail file : files) {
            names.append(file.getTitle()).append('\n');
        }
        builder(context, R.string.delete)
                .content(names.toString().trim())
                .positiveText(R.string.delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Deletion starts only from the Delete button. onSuccess is called once
                        // after every path has gone through deleteRecursive, and the loop reads no
                        // result from it.
                        for (FileWithDetail file : files) {
                            FileUtils.deleteRecursive(new File(file.getDesc()));
                        }
                        deleteSuccess.onSuccess();
                    }
                })
                .show();
    }

    /**
     * Asks for the archive name and zips the files into destDir.
     */
    public static void showCompressDialog(final Context context, final ArrayList<FileWithDetail> files, final String destDir,
                                          final OnCompressSuccessCallBack callBack) {
        // The suggested name is the first file's title plus .zip, so files must hold at least one
        // item, or get(0) throws before any dialog shows.
        builder(context, R.string.compress)
                .positiveText(R.string.ok)
                .input(null, files.get(0).getTitle() + ".zip", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        ArrayList<File> list = new ArrayList<>();
                        for (FileWithDetail file : files) {
                            list.add(new File(file.getDesc()));
                        }
                        // The archive goes into destDir under the trimmed input exactly as typed;
                        // .zip is not added back if the user removed it.
                        File zipFile = new File(destDir, input.toString().trim());
                        // callBack runs only after zip returns. An IOException is logged and shown
                        // as a toast, and the callback is not called.
                        try {
                            FileUtils.zip(list, zipFile);
                            callBack.onSuccess(zipFile.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(context, R.string.compress_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .show();
    }

    /**
     * Picks the order of the lists (name, date, size, type; ascending then descending) and stores
     * it as the TypeSort setting.
     */
    public static void showSortDialog(final Context context, final OnSortCompleteCallBack callBack) {
        // The stored TypeSort string holds a row index and is parsed here to preselect that row; a
        // non-numeric value makes parseInt throw. Choosing row 2, for example, stores "2" and then
        // calls callBack.onSuccess().
        builder(context, R.string.sort_by)
                .items(R.array.sortby)
                .itemsCallbackSingleChoice(Integer.parseInt(SharedPreferencesUtils.getTypeSort(context)),
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, android.view.View itemView, int which, CharSequence text) {
                                SharedPreferencesUtils.setTypeSort(context, String.valueOf(which));
                                callBack.onSuccess();
                                return true;
                            }
                        })
                .show();
    }

    public static void showPropertiesDialogWithPermissions(FileWithDetail fileWithDetail, String permissions, Context context,
                                                           boolean isRoot) {
        // Every field comes from the file at the getDesc() path: its parent folder, its size from
        // FileUtils.getSize in readable form, and its last-modified time as yyyy-MM-dd HH:mm. The
        // permissions text is shown as the caller passed it.
        File file = new File(fileWithDetail.getDesc());
        String content = context.getString(R.string.properties_content, fileWithDetail.getTitle(), file.getParent(),
                Formatter.formatFileSize(context, FileUtils.getSize(file)),
                Utils.convertLongToStringWithFormat(file.lastModified(), "yyyy-MM-dd HH:mm"), permissions);
        builder(context, R.string.properties)
                .content(content)
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * Warns before encrypting; the box stops the warning for later files.
     */
    public static void showEncryptWarningDialog(final Context context, final EncryptButtonCallback callback) {
        // A one-element array lets the checkbox listener store the box state where the positive
        // callback can read it, since the anonymous classes can only capture final locals.
        final boolean[] dontShow = {false};
        builder(context, R.string.encrypt)
                .content(R.string.crypt_warning)
                .positiveText(R.string.ok)
                .checkBoxPromptRes(R.string.dont_show_again, false, new android.widget.CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                        dontShow[0] = isChecked;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only OK with the box ticked turns the confirmation setting off. Cancel
                        // leaves the setting as it was whatever the box shows, and callback runs
                        // only on OK.
                        if (dontShow[0]) {
                            SharedPreferencesUtils.setIsShowCofirmEncrypt(context, false);
                        }
                        callback.onButtonPressed();
                    }
                })
                .show();
    }

    /**
     * Asks for the password that encrypts files from now on.
     */
    public static void showEncryptAuthenticateDialog(Context context, final EncryptButtonAccessCallback callback) {
        // The input is masked as a password and cannot be empty, and the callback gets the text
        // untrimmed.
        builder(context, R.string.crypt_password)
                .positiveText(R.string.encrypt)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input(context.getString(R.string.crypt_password), null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        callback.onButtonPressed(input.toString());
                    }
                })
                .show();
    }

    /**
     * Asks for the password; only the one the file was encrypted with confirms.
     */
    public static void showDecryptDialog(Context context, final String password, final DecryptButtonCallback callback) {
        builder(context, R.string.decrypt)
                .positiveText(R.string.decrypt)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input(context.getString(R.string.crypt_password), null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The typed text must equal password exactly, with no trimming or case
                        // folding.
                        if (input.toString().equals(password)) {
                            callback.confirm(input.toString());
                        } else {
                            callback.failed();
                        }
                    }
                })
                .show();
    }
}
