/*
 * Shows a folder's videos as one shared list of FileWithDetail items, built from a list of paths
 * in the launching intent. The list can be shown through a linear adapter or a grid adapter, and
 * the choice is kept in shared preferences. Both adapters hold the same list, and the selection
 * flags live on the items, so selection and content changes are followed by notifyData on both
 * adapters. Taps open a file or toggle its selection, long presses start multi-select, and
 * per-item actions go to dialog helpers for compress, rename, delete, encrypt and decrypt. Sorting
 * reads the sort type and directory-sort mode from preferences and sorts the list in place.
 */
package com.melveto.processing.selecvideo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.constant.Constans;
import com.melveto.systemtool.booster.toolbox.database.CryptHandler;
import com.melveto.systemtool.booster.toolbox.exceptions.CryptException;
import com.melveto.systemtool.booster.toolbox.helper.RootHelper;
import com.melveto.systemtool.booster.toolbox.interfaces.DecryptButtonCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.DecryptSuccessCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.EncryptButtonAccessCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.EncryptButtonCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.EncryptSuccessCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.OnActionFileListener;
import com.melveto.systemtool.booster.toolbox.interfaces.OnCompressSuccessCallBack;
import com.melveto.systemtool.booster.toolbox.interfaces.OnSortCompleteCallBack;
import com.melveto.systemtool.booster.toolbox.model.EncryptedEntry;
import com.melveto.systemtool.booster.toolbox.model.FileListSorter;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.model.HybridFileParcelable;
import com.melveto.systemtool.booster.toolbox.utils.CryptUtil;
import com.melveto.systemtool.booster.toolbox.utils.DataUtils;
import com.melveto.systemtool.booster.toolbox.utils.EncryptDecryptUtils;
import com.melveto.systemtool.booster.toolbox.utils.FileUtils;
import com.melveto.systemtool.booster.toolbox.model.Icons;
import com.melveto.systemtool.booster.toolbox.utils.SharedPreferencesUtils;
import com.melveto.systemtool.booster.toolbox.view.GeneralDialogCreation;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Holds the list state and answers adapter callbacks, menu items and the bulk-delete bar.
 * onCreateOptionsMenu must have run before any long press, because the long-press handlers write
 * through the menu field.
 */
public class ListVideoActivity extends AppCompatActivity {

    private RecyclerView recyleView;

    /**
     * Bulk-delete bar. It is made visible when selection mode starts and hidden after a bulk
     * delete or when select_all clears the selection.
     */
    private RelativeLayout relDelete;

    /**
     * Backing list shared by both adapters. Bulk delete and a preview result replace it with a new
     * list object, and each replacement is then handed to both adapters through notifyData.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<FileWithDetail>();

    /**
     * List-style adapter. Its selection flag is what the list-side click handlers and the first
     * half of the select_all branch test.
     */
    private ListVideoAdapter listVideoAdapter;

    private ListVideoTypeGridAdapter listVideoTypeGridAdapter;

    /**
     * Linear manager for list mode. The grid manager built next to it uses 3 columns when the
     * isTablet resource is true and 2 otherwise. Both managers are built once and swapped on the
     * same RecyclerView when the view type changes.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    private RecyclerView.LayoutManager mLayoutManagerTypeGrid;

    /**
     * Menu captured in onCreateOptionsMenu. The long-press, bulk-delete and view-switch code reads
     * it to retitle select_all or to flip the list/grid toggles.
     */
    private Menu menu;

    /**
     * Lock icon for directories whose name ends in .kfm. createListParcelables loads it the first
     * time it sees a directory and reuses it for the ones after.
     */
    private Drawable lockBitmapDrawable = null;

    /**
     * The title is first set from a string resource and then replaced by the folder name inside
     * initValue. initIdView must run before initValue and initActionView, because both use the
     * views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_video);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.photo);

        initIdView();
        initValue();
        initView();
        initActionView();
    }

    /**
     * Reports RESULT_OK with an empty intent, the same result the home/up menu item sends, so the
     * caller sees one outcome for both ways of leaving.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK,new Intent());
        finish();
        super.onBackPressed();
    }

    /**
     * Finds the RecyclerView and the delete bar. setContentView must already have run, or both
     * lookups would return null.
     */
    private void initIdView() {
        recyleView = findViewById(R.id.recyle_view);
        relDelete = findViewById(R.id.rel_delete);
    }

    /**
     * Reads the folder name and the "listImage" path list from the intent, and the loop needs that
     * list to be present. Each path goes through RootHelper.generateBaseFile and then
     * createListParcelables. A path is skipped when generateBaseFile returns null. The finished
     * list is sorted before either adapter is built, so both adapters start in the preferred
     * order.
     */
    private void initValue() {
        String folderName = getIntent().getStringExtra("folderName");
        getSupportActionBar().setTitle(folderName);
        ArrayList<String> listVideo = getIntent().getStringArrayListExtra("listImage");
        for (String path : listVideo) {
            HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
            if (baseFile != null) {
                FileWithDetail fileWithDetail = createListParcelables(baseFile);
                if (fileWithDetail != null) {
                    fileWithDetails.add(fileWithDetail);
                }
            }
        }
        // sortList sorts the given list in place and returns that same object, so this assignment
        // keeps the reference unchanged.
        fileWithDetails = sortList(fileWithDetails);

        recyleView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        // A tablet gets a three-column grid and anything else gets two. List mode uses the linear
        // manager either way.
        if (getResources().getBoolean(R.bool.isTablet)) {
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 3);
        } else {
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 2);
        }

        // Both adapters receive the same list object. That is why a selection toggled in one view
        // is already set when the other view is shown.
        listVideoAdapter = new ListVideoAdapter(this, fileWithDetails);
        listVideoTypeGridAdapter = new ListVideoTypeGridAdapter(this, fileWithDetails);
        // A true preference means list mode. onCreateOptionsMenu reads the same flag to decide
        // which toggle to show.
        if (SharedPreferencesUtils.isShowViewTypeList(this)) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listVideoAdapter);
        } else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listVideoTypeGridAdapter);
        }
    }

    /**
     * Wires every adapter callback. The block is guarded only on listVideoAdapter, but initValue
     * builds both adapters before this runs, so the grid adapter is set up here as well.
     */
    private void initActionView() {
        if (listVideoAdapter != null) {
            listVideoAdapter.setOnItemClickListener(new ListVideoAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    // In selection mode a tap flips the tapped item's selected flag and refreshes
                    // both views. Outside it, the tap opens the file at the item's path and adds
                    // that path to the history held by DataUtils.
                    if (listVideoAdapter.isSelectionOpen()) {
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), ListVideoActivity.this);
                        // The empty-path check guards only the history entry. openFile has already
                        // been called with the same path.
                        if (!fileWithDetails.get(position).getDesc().equals("")) {
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                        }
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {
                    // A long press outside selection mode turns selection on for both adapters,
                    // marks the pressed item, retitles select_all to "Deselect All" and shows the
                    // delete bar. A long press while selection is already on changes nothing.
                    if (!listVideoAdapter.isSelectionOpen()) {
                        listVideoAdapter.setSelectionOpen(true);
                        listVideoTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });

            listVideoAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnCompressListener(final FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> listCompress = new ArrayList<FileWithDetail>();
                    listCompress.add(fileWithDetail);
                    File file = new File(fileWithDetail.getDesc());
                    GeneralDialogCreation.showCompressDialog(ListVideoActivity.this, listCompress, file.getParent(), new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String path) {
                            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.yaShuo1) + " save file at: " + path, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListVideoActivity.this, new GeneralDialogCreation.RenameSuccess() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                }

                @Override
                public void setOnDeleteListener(final FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> listItemDelete = new ArrayList<FileWithDetail>();
                    listItemDelete.add(fileWithDetail);
                    GeneralDialogCreation.deleteFilesDialog(listItemDelete, ListVideoActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            ListVideoActivity.this.fileWithDetails.remove(fileWithDetail);
                            listVideoAdapter.notifyData(ListVideoActivity.this.fileWithDetails);
                            listVideoTypeGridAdapter.notifyData(ListVideoActivity.this.fileWithDetails);
                        }
                    });
                }

                @Override
                public void setOnExtractListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(ListVideoActivity.this)) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListVideoActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                final String pass = SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this);
                                if (!pass.equals("")) {
                                    encryptFile(fileWithDetail, pass);
                                } else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListVideoActivity.this, new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(final String pass) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListVideoActivity.this, pass);
                                            encryptFile(fileWithDetail, pass);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Same password path as above, but without the warning dialog, because the
                        // confirm preference is off.
                        final String pass = SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this);
                        if (!pass.equals("")) {
                            encryptFile(fileWithDetail, pass);
                        } else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListVideoActivity.this, new EncryptButtonAccessCallback() {
                                @Override
                                public void onButtonPressed(final String pass) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListVideoActivity.this, pass);
                                    encryptFile(fileWithDetail, pass);
                                }
                            });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                    try {
                        EncryptedEntry encryptedEntry = EncryptDecryptUtils.findEncryptedEntry(ListVideoActivity.this, fileWithDetail.getDesc());
                        if (encryptedEntry == null) {
                            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            String pass = encryptedEntry.getPassword();
                            GeneralDialogCreation.showDecryptDialog(ListVideoActivity.this, pass, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String pass) {
                                    decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }
            });
            listVideoAdapter.setOnItemTagetListener(new ListVideoAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {

                }
            });

            // The grid-side handlers match the list-side ones above. They test the grid adapter's
            // own selection flag but still update both adapters, because the two share
            // fileWithDetails.
            listVideoTypeGridAdapter.setOnItemClickListener(new ListVideoTypeGridAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    if (listVideoTypeGridAdapter.isSelectionOpen()) {
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), ListVideoActivity.this);
                        if (!fileWithDetails.get(position).getDesc().equals("")) {
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                        }
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {
                    // Same long-press behaviour as the list side, keyed on the grid adapter's
                    // flag. Both adapters' flags are set together, so a later tap in either view
                    // finds selection mode on.
                    if (!listVideoTypeGridAdapter.isSelectionOpen()) {
                        listVideoAdapter.setSelectionOpen(true);
                        listVideoTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });

            listVideoTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> listCompress = new ArrayList<FileWithDetail>();
                    listCompress.add(fileWithDetail);
                    File file = new File(fileWithDetail.getDesc());
                    // As on the list side, a single item is wrapped in a list and its parent
                    // folder is passed to the compress dialog.
                    GeneralDialogCreation.showCompressDialog(ListVideoActivity.this, listCompress, file.getParent(), new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String path) {
                            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.yaShuo1) + " save file at: " + path, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListVideoActivity.this, new GeneralDialogCreation.RenameSuccess() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                }

                @Override
                public void setOnDeleteListener(final FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> listItemDelete = new ArrayList<FileWithDetail>();
                    listItemDelete.add(fileWithDetail);
                    // Single-item delete for the grid. The item is dropped from the shared list
                    // only after the dialog reports success, and both views are then refreshed.
                    GeneralDialogCreation.deleteFilesDialog(listItemDelete, ListVideoActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            ListVideoActivity.this.fileWithDetails.remove(fileWithDetail);
                            listVideoAdapter.notifyData(ListVideoActivity.this.fileWithDetails);
                            listVideoTypeGridAdapter.notifyData(ListVideoActivity.this.fileWithDetails);
                        }
                    });
                }

                @Override
                public void setOnExtractListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                    // Same password handling as the list-side encrypt handler: an optional warning
                    // first, then the stored password, or a prompt whose answer is saved before
                    // encrypting.
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(ListVideoActivity.this)) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListVideoActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                final String pass = SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this);
                                if (!pass.equals("")) {
                                    encryptFile(fileWithDetail, pass);
                                } else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListVideoActivity.this, new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(final String pass) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListVideoActivity.this, pass);
                                            encryptFile(fileWithDetail, pass);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        final String pass = SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this);
                        if (!pass.equals("")) {
                            encryptFile(fileWithDetail, pass);
                        } else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListVideoActivity.this, new EncryptButtonAccessCallback() {
                                @Override
                                public void onButtonPressed(final String pass) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListVideoActivity.this, pass);
                                    encryptFile(fileWithDetail, pass);
                                }
                            });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                    try {
                        // Same lookup as the list-side decrypt handler. A missing entry or a
                        // CryptException ends in the decryption-failed toast, and otherwise the
                        // decrypt dialog decides between decryptFile and the wrong-password toast.
                        EncryptedEntry encryptedEntry = EncryptDecryptUtils.findEncryptedEntry(ListVideoActivity.this, fileWithDetail.getDesc());
                        if (encryptedEntry == null) {
                            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            String pass = encryptedEntry.getPassword();
                            GeneralDialogCreation.showDecryptDialog(ListVideoActivity.this, pass, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String pass) {
                                    decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }
            });
            listVideoTypeGridAdapter.setOnItemTagetListener(new ListVideoTypeGridAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {

                }
            });
        }

        // Bulk delete for whatever is selected in either view. The selected items are gathered
        // into a fresh list for the delete dialog, and the shared list is not touched until the
        // dialog reports success.
        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<FileWithDetail> deleteFile = new ArrayList<FileWithDetail>();
                for (FileWithDetail fileWithDetail : fileWithDetails) {
                    if (fileWithDetail.isSelected()) {
                        deleteFile.add(fileWithDetail);
                    }
                }

                GeneralDialogCreation.deleteFilesDialog(deleteFile, ListVideoActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        // After success, the shared list is rebuilt from the items that are not
                        // selected, instead of removing the deleted ones one by one. For example,
                        // with items A, B, C where A and C are selected, the new list holds only
                        // B.
                        ArrayList<FileWithDetail> cloneList = new ArrayList<FileWithDetail>();
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            if (!fileWithDetail.isSelected()) cloneList.add(fileWithDetail);
                        }
                        // The field now refers to a new list object, which is why it is passed to
                        // both adapters next, before selection mode is turned off on each. Then
                        // the bar is hidden and the select_all title is reset.
                        fileWithDetails = cloneList;
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.setSelectionOpen(false);

                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoAdapter.setSelectionOpen(false);

                        relDelete.setVisibility(View.GONE);
                        menu.findItem(R.id.select_all).setTitle("Select All");
                    }
                });
            }
        });
    }

    /**
     * Saves an EncryptedEntry through CryptHandler before encryption starts. The entry pairs the
     * password with the item's path plus ".kfm", so "/sdcard/Movies/a.mp4" is stored under
     * "/sdcard/Movies/a.mp4.kfm". The decrypt handlers look entries up by a listed item's own
     * path, so that name is the one they can match. The success toast comes from CryptUtil's
     * callback.
     */
    private void encryptFile(FileWithDetail fileWithDetail, String pass) {
        try {
            CryptHandler cryptHandler = new CryptHandler(ListVideoActivity.this);
            EncryptedEntry encryptedEntry = new EncryptedEntry(fileWithDetail.getDesc().concat(".kfm"),
                    pass);
            cryptHandler.addEntry(encryptedEntry);

            CryptUtil.encrypt(ListVideoActivity.this, fileWithDetail, new EncryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (CryptException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (KeyStoreException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (CertificateException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (BadPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Starts decryption of the item with CryptUtil and shows the success toast from its callback.
     * The item is passed as it is, because the password check has already happened in the decrypt
     * dialog.
     */
    private void decryptFile(FileWithDetail fileWithDetail) {
        try {
            CryptUtil.decrypt(ListVideoActivity.this, fileWithDetail, new DecryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (CertificateException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (BadPaddingException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (KeyStoreException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds the display data for one file or directory. It never returns null, and each
     * FileWithDetail starts unselected, since the false argument is the selected flag.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {

        String size = "";
        long longSize = 0;
        Drawable drawable;
        // A directory gets the folder icon, or the cached lock icon when its name ends in .kfm.
        // Its size text stays empty and its numeric size stays 0.
        if (baseFile.isDirectory()) {
            if (lockBitmapDrawable == null) {
                lockBitmapDrawable = getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            }
            drawable = getResources().getDrawable(R.drawable.ic_grid_folder_new);
            if (baseFile.getName().endsWith(".kfm")) drawable = lockBitmapDrawable;
        } else {
            // A size of -1 is treated as unknown and leaves the empty text and 0. Otherwise the
            // raw byte count is kept in longSize, and Formatter.formatFileSize turns it into
            // locale-formatted text with a unit, so 2048 keeps 2048 in longSize plus a kilobyte
            // string for display.
            if (baseFile.getSize() != -1) {
                try {
                    longSize = baseFile.getSize();
                    size = Formatter.formatFileSize(this, baseFile.getSize());
                } catch (NumberFormatException n) {
                    n.printStackTrace();
                }
            }
            // For a file, the icon is chosen by Icons.loadMimeIcon from the path instead of the
            // folder resources.
            drawable = Icons.loadMimeIcon(baseFile.getPath(), false, getResources());
        }


        // The date is concatenated with "" to turn it into the text FileWithDetail expects. The
        // mode is copied separately after construction.
        FileWithDetail fileWithDetail = new FileWithDetail(drawable, baseFile.getPath(), baseFile.getPermission(), baseFile.getLink(), size, longSize, baseFile.isDirectory(), false, baseFile.getDate() + "");
        fileWithDetail.setMode(baseFile.getMode());
        return fileWithDetail;
    }

    /**
     * Handles the result of the preview screen, identified by REQUEST_CODE_PREVIEW_IMAGE. On
     * RESULT_OK, data must carry a "listImage" path list. The shared list is replaced by a new one
     * built from those paths in the order they came back, then pushed to both adapters. Any other
     * result leaves the list as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constans.REQUEST_CODE_PREVIEW_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> listVideo = data.getStringArrayListExtra("listImage");
            fileWithDetails = new ArrayList<FileWithDetail>();
            for (String path : listVideo) {
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
                if (baseFile != null) {
                    FileWithDetail fileWithDetail = createListParcelables(baseFile);
                    if (fileWithDetail != null) {
                        fileWithDetails.add(fileWithDetail);
                    }
                }
            }
            listVideoAdapter.notifyData(fileWithDetails);
            listVideoTypeGridAdapter.notifyData(fileWithDetails);
        }
    }

    /**
     * Keeps the menu for later updates and shows only the toggle that switches away from the
     * current mode. In list mode, for example, only action_gridview is visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.selection_doc_menu, menu);
        this.menu = menu;
        if (SharedPreferencesUtils.isShowViewTypeList(this)) {
            menu.findItem(R.id.action_list).setVisible(false);
            menu.findItem(R.id.action_gridview).setVisible(true);
        } else {
            menu.findItem(R.id.action_list).setVisible(true);
            menu.findItem(R.id.action_gridview).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up returns the same RESULT_OK as the back key and finishes.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_OK, new Intent());
                finish();
                return true;
            // The toggle runs once per adapter, each time based on that adapter's own selection
            // flag. When selection is off, it marks every item and opens selection mode. When it
            // is on, it clears every item, closes selection mode and resets the title. Both
            // branches also set the icon and the delete bar's visibility.
            case R.id.select_all:
                if (listVideoAdapter != null) {
                    if (!listVideoAdapter.isSelectionOpen()) {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(true);
                        }
                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoAdapter.setSelectionOpen(true);
                        relDelete.setVisibility(View.VISIBLE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
                    } else {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(false);
                        }
                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
                        item.setTitle("Select All");
                    }
                }
                if (listVideoTypeGridAdapter != null) {
                    if (!listVideoTypeGridAdapter.isSelectionOpen()) {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(true);
                        }
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.setSelectionOpen(true);
                        relDelete.setVisibility(View.VISIBLE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
                    } else {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(false);
                        }
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
                        item.setTitle("Select All");
                    }
                }
                // This case breaks instead of returning, so the result comes from
                // super.onOptionsItemSelected.
                break;
            // Switching views saves the preference, swaps which toggle is visible, and puts the
            // grid manager and grid adapter on the same RecyclerView. The list itself and its
            // selection flags are untouched.
            case R.id.action_gridview:
                SharedPreferencesUtils.setIsShowViewTypeList(this, false);
                menu.findItem(R.id.action_list).setVisible(true);
                menu.findItem(R.id.action_gridview).setVisible(false);
                recyleView.setLayoutManager(mLayoutManagerTypeGrid);
                recyleView.setAdapter(listVideoTypeGridAdapter);
                return true;
            // The reverse switch, back to the linear manager and list adapter, with the preference
            // set to true.
            case R.id.action_list:
                SharedPreferencesUtils.setIsShowViewTypeList(this, true);
                menu.findItem(R.id.action_list).setVisible(false);
                menu.findItem(R.id.action_gridview).setVisible(true);
                recyleView.setLayoutManager(mLayoutManager);
                recyleView.setAdapter(listVideoAdapter);
                return true;
            // The sort dialog reports completion through its callback, and only then is the list
            // re-sorted from the updated preferences.
            case R.id.sortby:
                GeneralDialogCreation.showSortDialog(ListVideoActivity.this, new OnSortCompleteCallBack() {
                    @Override
                    public void onSuccess() {
                        changeTypeSort();
                    }
                });
                return true;
            // Directory-sort chooser. Its items come from an array resource, and the preselected
            // index is the stored value parsed as an integer. The chosen index is stored back as a
            // string, so picking the third entry stores "2", and the list is then re-sorted.
            case R.id.dsort:
                final String[] items = getResources().getStringArray(R.array.directorysortmode);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(ListVideoActivity.this);
                builder.title(R.string.directorysort);
                builder.items(items)
                        .itemsCallbackSingleChoice(Integer.parseInt(SharedPreferencesUtils.getDSort(ListVideoActivity.this)), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                SharedPreferencesUtils.setDSort(ListVideoActivity.this, "" + which);
                                changeTypeSort();
                                return true;
                            }
                        });
                builder.build().show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-sorts the shared list in place with the current preference values and refreshes both
     * adapters. Both sort dialogs end here.
     */
    private void changeTypeSort() {
        fileWithDetails = sortList(fileWithDetails);
        listVideoAdapter.notifyData(fileWithDetails);
        listVideoTypeGridAdapter.notifyData(fileWithDetails);
    }

    /**
     * Turns the stored sort type into a base type and a direction for FileListSorter. For example,
     * a stored "5" gives type 1 with asc_desc -1, and a stored "2" gives type 2 with asc_desc 1. A
     * stored value that is not numeric makes Integer.parseInt throw NumberFormatException.
     */
    private ArrayList<FileWithDetail> sortList(ArrayList<FileWithDetail> fileWithDetails) {
        int type = Integer.parseInt(SharedPreferencesUtils.getTypeSort(this));
        int asc_desc = 1;

        // sort types above 3 are the descending variants of 0..3
        if (type > 3) {
            asc_desc = -1;
            type = type - 4;
        }
        // The directory-sort mode is passed to FileListSorter as stored, with no remapping.
        int dsort = Integer.parseInt(SharedPreferencesUtils.getDSort(this));

        // Collections.sort reorders the list it is given in place. The parameter shadows the
        // field, but every caller passes the field, so the shared list itself is reordered.
        Collections.sort(fileWithDetails, new FileListSorter(dsort, type, asc_desc));


        return fileWithDetails;
    }

    private void initView() {
    }
}
