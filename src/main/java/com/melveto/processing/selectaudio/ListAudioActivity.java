/*
 * Shows the audio files whose paths arrive in the launching intent, in either a list or a grid
 * RecyclerView, and lets the user open, rename, delete, compress, encrypt and decrypt them.
 * initValue turns each path into a FileWithDetail, sorts the result by stored sort preferences,
 * and gives the same list to both adapters; a stored preference picks which layout is visible, and
 * the options menu swaps it. Both adapters share the fileWithDetails list and a selection mode, so
 * the click, delete, reload and sort paths notify both adapters. The options menu must already be
 * inflated before a long press or a multi-delete runs, because those paths write to the menu
 * field.
 */
package com.melveto.processing.selectaudio;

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
 * Owns the shared file list and both adapters; the list and grid listeners mirror each other and
 * act on the same data.
 */
public class ListAudioActivity extends AppCompatActivity {

    /**
     * Set in onCreateOptionsMenu and null until then; the long-press, multi-delete and
     * layout-switch handlers use it to retitle select_all and to flip the visibility of the list
     * and grid items.
     */
    private Menu menu;
    private RecyclerView recyleView;
    /**
     * The one list both adapters display; it is replaced by a new list in onActivityResult and
     * after a multi-delete, and sorted in place by sortList, and each change is passed to the
     * adapters through notifyData.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    /**
     * Both layout managers are built once in initValue, so switching between list and grid reuses
     * them instead of recreating them.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mLayoutManagerTypeGrid;
    private ListAudioAdapter listAudioAdapter;
    private ListAudioTypeGridAdapter listAudioTypeGridAdapter;
    /**
     * Loaded lazily by createListParcelables the first time it sees a directory, then reused for
     * every directory whose name ends with ".kfm".
     */
    private Drawable lockBitmapDrawable = null;
    /**
     * Multi-delete bar, shown while selection mode is open and hidden again after a delete or
     * deselect all.
     */
    private RelativeLayout relDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the init calls matters: initIdView must find recyleView before initValue
        // sets its layout manager and adapter, and initActionView can only attach listeners once
        // initValue has created both adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_audio);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initValue later replaces this title with the "folderName" intent extra.
        getSupportActionBar().setTitle(R.string.audio);
        initIdView();
        initValue();
        initView();
        initActionView();
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK with an empty intent when the user leaves with back,
        // the same as the home button in onOptionsItemSelected.
        setResult(RESULT_OK, new Intent());
        finish();
        super.onBackPressed();
    }

    private void initIdView() {
        recyleView = findViewById(R.id.recyle_view);
        relDelete = findViewById(R.id.rel_delete);
    }

    private void initValue() {
        String folderName = getIntent().getStringExtra("folderName");
        getSupportActionBar().setTitle(folderName);
        // Each path in the "listImage" extra becomes one entry; a path that RootHelper cannot turn
        // into a base file is skipped, so the list can be shorter than the extra.
        for (String path : getIntent().getStringArrayListExtra("listImage")) {
            HybridFileParcelable fileParcelable = RootHelper.generateBaseFile(new File(path), false);
            if (fileParcelable != null) {
                FileWithDetail fileWithDetail = createListParcelables(fileParcelable);
                if (fileWithDetail != null) {
                    fileWithDetails.add(fileWithDetail);
                }
            }
        }
        // Sorting happens before the adapters are built, so both start in the stored sort order.
        fileWithDetails = sortList(fileWithDetails);
        recyleView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(ListAudioActivity.this);
        // The grid has 3 columns when the isTablet resource is true and 2 otherwise.
        if (getResources().getBoolean(R.bool.isTablet)) {
            mLayoutManagerTypeGrid = new GridLayoutManager(ListAudioActivity.this, 3);
        } else {
            mLayoutManagerTypeGrid = new GridLayoutManager(ListAudioActivity.this, 2);
        }
        // Both adapters receive the same list instance, so a selected flag toggled through one is
        // visible in the other after notifyData.
        listAudioAdapter = new ListAudioAdapter(ListAudioActivity.this, fileWithDetails);
        listAudioTypeGridAdapter = new ListAudioTypeGridAdapter(this, fileWithDetails);
        // The same preference is read again in onCreateOptionsMenu, which shows the toggle for the
        // layout that is not active.
        boolean isShowViewTypeList = SharedPreferencesUtils.isShowViewTypeList(this);
        if (isShowViewTypeList) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listAudioAdapter);
        } else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listAudioTypeGridAdapter);
        }
    }

    private void initActionView() {
        if (listAudioAdapter != null) {
            listAudioAdapter.setOnItemClickListener(new ListAudioAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int pos) {
                    // In selection mode a tap flips the item's selected flag and refreshes both
                    // adapters; otherwise it opens the file at the item's path. For example,
                    // tapping position 2 while selecting turns a selected item off, or an
                    // unselected item on.
                    if (listAudioAdapter.isSelectionOpen()) {
                        fileWithDetails.get(pos).setSelected(!fileWithDetails.get(pos).isSelected());
                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        FileUtils.openFile(new File(fileWithDetails.get(pos).getDesc()), ListAudioActivity.this);
                        // The file is opened whatever the path, but it is added to the history
                        // only when the path is non-empty.
                        if (!fileWithDetails.get(pos).getDesc().equals("")) {
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(pos).getDesc());
                        }
                    }
                }

                @Override
                public void setItemLongClickListener(int pos) {
                    // A long press starts selection mode in both adapters at once, so switching
                    // layouts keeps the same mode; the pressed item becomes the first selection.
                    // It reads the menu field, so the options menu must already exist.
                    if (!listAudioAdapter.isSelectionOpen()) {
                        listAudioAdapter.setSelectionOpen(true);
                        listAudioTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(pos).setSelected(true);
                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                        // The select_all title switches to "Deselect All" here; the deselect
                        // branch of onOptionsItemSelected and the multi-delete success path set it
                        // back to "Select All".
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });

            listAudioAdapter.setOnItemTagetListener(new ListAudioAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail file) {

                }
            });

            listAudioAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail file) {
                    GeneralDialogCreation.showRenameDialog(file, ListAudioActivity.this, new GeneralDialogCreation.RenameSuccess() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }

                @Override
                public void setOnDeleteListener(FileWithDetail fileWithDetail) {
                    // deleteFilesDialog takes a list, so the single item is wrapped in a
                    // one-element list.
                    final ArrayList<FileWithDetail> listItemDelete = new ArrayList<>();
                    listItemDelete.add(fileWithDetail);
                    GeneralDialogCreation.deleteFilesDialog(listItemDelete, ListAudioActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            // The entry leaves the shared list only after the dialog reports
                            // success, so a cancelled or failed delete leaves the display as it
                            // was.
                            fileWithDetails.remove(fileWithDetail);
                            listAudioAdapter.notifyData(fileWithDetails);
                            listAudioTypeGridAdapter.notifyData(fileWithDetails);
                        }
                    });
                }

                @Override
                public void setItemCutListener(FileWithDetail file) {

                }

                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> listFileWithDetail = new ArrayList<>();
                    listFileWithDetail.add(fileWithDetail);
                    // The compress dialog gets the parent directory of the file's path as its
                    // target folder, so for "/music/a.mp3" the archive is offered in "/music".
                    File fileDescription = new File(fileWithDetail.getDesc());
                    GeneralDialogCreation.showCompressDialog(ListAudioActivity.this, listFileWithDetail, fileDescription.getParent(), new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String nameArchive) {
                            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.yaShuo1) + " save file at: " + nameArchive, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnExtractListener(FileWithDetail file) {

                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                    // When the confirm preference is on, a warning dialog must be accepted first.
                    // After that, a stored non-empty password is reused; otherwise the user is
                    // prompted, and the typed password is stored before encrypting, so later
                    // encryptions skip the prompt.
                    boolean showPopupEncrypt = SharedPreferencesUtils.isShowCofirmEncrypt(ListAudioActivity.this);
                    if (showPopupEncrypt) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListAudioActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this).equals("")) {
                                    ListAudioActivity.this.encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this));
                                } else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListAudioActivity.this, new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(String pass) {
                                            // Saving the password before encryptFile runs means it
                                            // is kept even if the encryption then fails.
                                            SharedPreferencesUtils.setPasswordEncrypt(ListAudioActivity.this, pass);
                                            ListAudioActivity.this.encryptFile(fileWithDetail, pass);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this).equals("")) {
                            ListAudioActivity.this.encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this));
                        } else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListAudioActivity.this, new EncryptButtonAccessCallback() {
                                @Override
                                public void onButtonPressed(String pass) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListAudioActivity.this, pass);
                                    ListAudioActivity.this.encryptFile(fileWithDetail, pass);
                                }
                            });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                    try {
                        // The encrypted entry is looked up by the item's path; a missing entry, or
                        // a CryptException from the lookup, shows the generic decryption-failure
                        // message.
                        EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(ListAudioActivity.this, fileWithDetail.getDesc());
                        if (entry == null) {
                            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            // The stored password is only handed to the decrypt dialog;
                            // decryptFile itself takes no password, and the confirm callback
                            // ignores its argument.
                            final String pass = entry.getPassword();
                            GeneralDialogCreation.showDecryptDialog(ListAudioActivity.this, pass, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String password) {
                                    ListAudioActivity.this.decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        // A lookup error is logged and shown with the same message as a missing
                        // entry, so the user cannot tell the two apart.
                        e.printStackTrace();
                        Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void setItemCopyListener(FileWithDetail file) {

                }
            });

            // The grid listeners repeat the list listeners; because both adapters index the same
            // shared list, a position from either adapter refers to the same entry.
            listAudioTypeGridAdapter.setOnItemClickListener(new ListAudioTypeGridAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int pos) {
                    if (listAudioTypeGridAdapter.isSelectionOpen()) {
                        fileWithDetails.get(pos).setSelected(!fileWithDetails.get(pos).isSelected());
                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        FileUtils.openFile(new File(fileWithDetails.get(pos).getDesc()), ListAudioActivity.this);
                        if (!fileWithDetails.get(pos).getDesc().equals("")) {
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(pos).getDesc());
                        }
                    }
                }

                @Override
                public void setItemLongClickListener(int pos) {
                    // The check uses the grid adapter's own selection flag, but entering selection
                    // mode still opens it in both adapters.
                    if (!listAudioTypeGridAdapter.isSelectionOpen()) {
                        listAudioAdapter.setSelectionOpen(true);
                        listAudioTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(pos).setSelected(true);
                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });

            listAudioTypeGridAdapter.setOnItemTagetListener(new ListAudioTypeGridAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail file) {

                }
            });

            // Same action handling as the list adapter's listener, so rename, delete, compress,
            // encrypt and decrypt behave alike in both layouts.
            listAudioTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail file) {
                    GeneralDialogCreation.showRenameDialog(file, ListAudioActivity.this, new GeneralDialogCreation.RenameSuccess() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }

                @Override
                public void setOnDeleteListener(FileWithDetail fileWithDetail) {
                    final ArrayList<FileWithDetail> listItemDelete = new ArrayList<>();
                    listItemDelete.add(fileWithDetail);
                    GeneralDialogCreation.deleteFilesDialog(listItemDelete, ListAudioActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            fileWithDetails.remove(fileWithDetail);
                            listAudioAdapter.notifyData(fileWithDetails);
                            listAudioTypeGridAdapter.notifyData(fileWithDetails);
                        }
                    });
                }

                @Override
                public void setItemCutListener(FileWithDetail file) {

                }

                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> listFileWithDetail = new ArrayList<>();
                    listFileWithDetail.add(fileWithDetail);
                    File fileDescription = new File(fileWithDetail.getDesc());
                    GeneralDialogCreation.showCompressDialog(ListAudioActivity.this, listFileWithDetail, fileDescription.getParent(), new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String nameArchive) {
                            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.yaShuo1) + " save file at: " + nameArchive, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnExtractListener(FileWithDetail file) {

                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                    boolean showPopupEncrypt = SharedPreferencesUtils.isShowCofirmEncrypt(ListAudioActivity.this);
                    if (showPopupEncrypt) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListAudioActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this).equals("")) {
                                    ListAudioActivity.this.encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this));
                                } else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListAudioActivity.this, new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(String pass) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListAudioActivity.this, pass);
                                            ListAudioActivity.this.encryptFile(fileWithDetail, pass);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this).equals("")) {
                            ListAudioActivity.this.encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this));
                        } else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListAudioActivity.this, new EncryptButtonAccessCallback() {
                                @Override
                                public void onButtonPressed(String pass) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListAudioActivity.this, pass);
                                    ListAudioActivity.this.encryptFile(fileWithDetail, pass);
                                }
                            });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                    try {
                        EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(ListAudioActivity.this, fileWithDetail.getDesc());
                        if (entry == null) {
                            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            final String pass = entry.getPassword();
                            GeneralDialogCreation.showDecryptDialog(ListAudioActivity.this, pass, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String password) {
                                    ListAudioActivity.this.decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void setItemCopyListener(FileWithDetail file) {

                }
            });
        }

        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items with the selected flag set go to the dialog; with 5 items and 2
                // selected, the dialog receives those 2.
                ArrayList<FileWithDetail> listItemDelete = new ArrayList<>();
                for (FileWithDetail model : fileWithDetails) {
                    if (model.isSelected()) {
                        listItemDelete.add(model);
                    }
                }
                GeneralDialogCreation.deleteFilesDialog(listItemDelete, ListAudioActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        // After a successful delete, the list is rebuilt from the unselected
                        // items; in the 5-and-2 example, 3 entries remain.
                        ArrayList<FileWithDetail> listItemCache = new ArrayList<>();
                        for (FileWithDetail model : fileWithDetails) {
                            if (!model.isSelected()) {
                                listItemCache.add(model);
                            }
                        }
                        // The field now points to a new list, which reaches both adapters through
                        // notifyData; selection mode is then closed in both and the delete bar
                        // hidden.
                        fileWithDetails = listItemCache;
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                        listAudioTypeGridAdapter.setSelectionOpen(false);
                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        menu.findItem(R.id.select_all).setTitle("Select All");
                    }
                });
            }
        });
    }

    /**
     * Registers the encrypted entry, then runs the encryption; every failure is logged and shown
     * as the same encryption-failure message. The shared list is not refreshed here.
     */
    private void encryptFile(FileWithDetail fileWithDetail, String password) {
        try {
            CryptHandler handler = new CryptHandler(this);
            // The entry is keyed by the item's path plus ".kfm", so "/music/a.mp3" is stored as
            // "/music/a.mp3.kfm" with the given password.
            String filePath = fileWithDetail.getDesc().concat(".kfm");
            // The entry is written before CryptUtil.encrypt starts, so it exists even if a later
            // step throws.
            handler.addEntry(new EncryptedEntry(filePath, password));
            // The success message comes only from the callback, so it appears when CryptUtil
            // reports success, not when this call returns.
            CryptUtil.encrypt(this, fileWithDetail, new EncryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (CryptException e) {
            // The specific catches and the final catch of Exception all lead to the same
            // log-and-message handling; their order only matters in that Exception must come last.
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (KeyStoreException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (CertificateException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (BadPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Hands the item to CryptUtil.decrypt and shows the success message from its callback; every
     * exception is mapped to the single decryption-failure message.
     */
    private void decryptFile(FileWithDetail fileWithDetail) {
        try {
            // No password is passed here; decryption relies on what CryptUtil finds for this item.
            CryptUtil.decrypt(ListAudioActivity.this, fileWithDetail, new DecryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (CertificateException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (BadPaddingException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (KeyStoreException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(ListAudioActivity.this, ListAudioActivity.this.getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds the display model for one base file: directories get a folder icon, or the lock icon
     * when the name ends with ".kfm", while files get a formatted size and an icon chosen by mime
     * type from the path. The returned entry starts unselected.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {
        Drawable icon;
        String size = "";
        long longSize = 0;
        if (baseFile.isDirectory()) {
            // The lock drawable is loaded at most once per activity and shared by every locked
            // directory in the list.
            if (lockBitmapDrawable == null) {
                lockBitmapDrawable = getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            }
            icon = getResources().getDrawable(R.drawable.ic_grid_folder_new);
            // The ".kfm" check uses the name, not the path, and only directories reach it.
            if (baseFile.getName().endsWith(".kfm")) {
                icon = lockBitmapDrawable;
            }
        } else {
            // A size of -1 means unknown; the entry then keeps size "" and longSize 0.
            if (baseFile.getSize() != -1) {
                try {
                    longSize = baseFile.getSize();
                    // The display string comes from Formatter, while longSize keeps the raw byte
                    // count, such as 1536 for a 1.5 KB file.
                    size = Formatter.formatFileSize(this, longSize);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Files are matched to an icon by path; directories never reach this call.
            icon = Icons.loadMimeIcon(
                    baseFile.getPath(), false, getResources());
        }

        // The date is turned into a string by concatenation, so a long value such as 1500000000000
        // is stored as "1500000000000".
        FileWithDetail fileWithDetail = new FileWithDetail(icon, baseFile.getPath(), baseFile.getPermission(),
                baseFile.getLink(), size, longSize, baseFile.isDirectory(),
                false, baseFile.getDate() + "");

        fileWithDetail.setMode(baseFile.getMode());
        return fileWithDetail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the preview request reloads the list; other results leave it
        // untouched.
        if (requestCode == Constans.REQUEST_CODE_PREVIEW_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> listImage = data.getStringArrayListExtra("listImage");
            // The list is rebuilt from the returned "listImage" paths with fresh entries, and
            // unlike initValue it is not sorted before being handed to the adapters.
            fileWithDetails = new ArrayList<>();
            for (String path : listImage) {
                HybridFileParcelable fileParcelable = RootHelper.generateBaseFile(new File(path), false);
                if (fileParcelable != null) {
                    FileWithDetail fileWithDetail = createListParcelables(fileParcelable);
                    if (fileWithDetail != null) {
                        fileWithDetails.add(fileWithDetail);
                    }
                }
            }
            // Both adapters get the new list, since the field no longer points to the list they
            // held before.
            listAudioAdapter.notifyData(fileWithDetails);
            listAudioTypeGridAdapter.notifyData(fileWithDetails);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept in a field because the click and delete handlers later change its
        // items.
        getMenuInflater().inflate(R.menu.selection_doc_menu, menu);
        this.menu = menu;
        // Only the toggle for the inactive layout is shown: in list mode the grid item is visible,
        // and in grid mode the list item.
        boolean isShowViewTypeList = SharedPreferencesUtils.isShowViewTypeList(this);
        if (isShowViewTypeList) {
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
        // The home button returns the same RESULT_OK with an empty intent that onBackPressed
        // sends.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        } else if (item.getItemId() == R.id.select_all) {
            // Each adapter toggles on its own selection flag. Because long press, select all and
            // multi-delete set both flags together, both branches normally agree: when neither is
            // open, every item is selected and both open; when both are open, every item is
            // cleared and both close.
            if (listAudioAdapter != null) {
                if (!listAudioAdapter.isSelectionOpen()) {
                    for (FileWithDetail fileWithDetail : fileWithDetails) {
                        fileWithDetail.setSelected(true);
                    }
                    listAudioAdapter.notifyData(fileWithDetails);
                    listAudioAdapter.setSelectionOpen(true);
                    relDelete.setVisibility(View.VISIBLE);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
                } else {
                    for (FileWithDetail fileWithDetail : fileWithDetails) {
                        fileWithDetail.setSelected(false);
                    }
                    listAudioAdapter.notifyData(fileWithDetails);
                    listAudioAdapter.setSelectionOpen(false);
                    relDelete.setVisibility(View.GONE);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
                    item.setTitle("Select All");
                }
            }
            // The grid branch repeats the select and deselect loops; setting the flags a second
            // time leaves the same result, and it keeps the grid adapter's selection flag and data
            // in step.
            if (listAudioTypeGridAdapter != null) {
                if (!listAudioTypeGridAdapter.isSelectionOpen()) {
                    for (FileWithDetail fileWithDetail : fileWithDetails) {
                        fileWithDetail.setSelected(true);
                    }
                    listAudioTypeGridAdapter.notifyData(fileWithDetails);
                    listAudioTypeGridAdapter.setSelectionOpen(true);
                    relDelete.setVisibility(View.VISIBLE);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
                } else {
                    for (FileWithDetail fileWithDetail : fileWithDetails) {
                        fileWithDetail.setSelected(false);
                    }
                    listAudioTypeGridAdapter.notifyData(fileWithDetails);
                    listAudioTypeGridAdapter.setSelectionOpen(false);
                    relDelete.setVisibility(View.GONE);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
                    item.setTitle("Select All");
                }
            }
        } else if (item.getItemId() == R.id.action_gridview) {
            // Stores the grid choice, swaps the menu toggles, and attaches the grid manager and
            // adapter, which already hold the current list.
            SharedPreferencesUtils.setIsShowViewTypeList(this, false);
            menu.findItem(R.id.action_list).setVisible(true);
            menu.findItem(R.id.action_gridview).setVisible(false);
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listAudioTypeGridAdapter);
            return true;
        } else if (item.getItemId() == R.id.action_list) {
            // This is the reverse of the grid switch: the list preference is stored, and the
            // linear manager and list adapter are attached.
            SharedPreferencesUtils.setIsShowViewTypeList(this, true);
            menu.findItem(R.id.action_list).setVisible(false);
            menu.findItem(R.id.action_gridview).setVisible(true);
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listAudioAdapter);
            return true;
        } else if (item.getItemId() == R.id.sortby) {
            // The sort dialog reports success through the callback, and changeTypeSort then
            // re-sorts with the new stored type.
            GeneralDialogCreation.showSortDialog(this, new OnSortCompleteCallBack() {
                @Override
                public void onSuccess() {
                    changeTypeSort();
                }
            });
            return true;
        } else if (item.getItemId() == R.id.dsort) {
            // Builds a single-choice dialog from the directorysortmode array, with the stored
            // directory sort index preselected; that stored string must parse as an int.
            String[] dirnames = getResources().getStringArray(R.array.directorysortmode);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.directorysort);
            builder.items(dirnames)
                    .itemsCallbackSingleChoice(
                            Integer.parseInt(SharedPreferencesUtils.getDSort(this)),
                            new MaterialDialog.ListCallbackSingleChoice() {

                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which,
                                                           CharSequence text) {
                                    // The chosen index is stored as a string, for example "2" for
                                    // the third entry, and the list is re-sorted right away.
                                    SharedPreferencesUtils.setDSort(ListAudioActivity.this, which + "");
                                    ListAudioActivity.this.changeTypeSort();
                                    return true;
                                }
                            }
                    );
            builder.build().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void changeTypeSort() {
        // sortList sorts the list in place and returns the same instance, so the reassignment
        // keeps the same list; both adapters are then refreshed.
        fileWithDetails = sortList(fileWithDetails);
        listAudioAdapter.notifyData(fileWithDetails);
        listAudioTypeGridAdapter.notifyData(fileWithDetails);
    }

    private ArrayList<FileWithDetail> sortList(ArrayList<FileWithDetail> arrayListComparable) {
        // The stored sort type must be a numeric string, or parseInt throws NumberFormatException.
        int sc = Integer.parseInt(SharedPreferencesUtils.getTypeSort(this));
        int order = 1;
        // Sort types above 3 are the descending variants of 0..3
        if (sc > 3) {
            // For example, a stored type of 5 becomes sc 1 with order -1, while 2 stays sc 2 with
            // order 1.
            sc -= 4;
            order = -1;
        }
        // The directory sort mode from the dsort dialog is passed to FileListSorter along with the
        // sort type and direction.
        int dsortby = Integer.parseInt(
                SharedPreferencesUtils.getDSort(this));

        // Collections.sort changes the argument itself; the return value is that same list, not a
        // copy.
        Collections.sort(arrayListComparable, (new FileListSorter(dsortby, sc, order)));
        return arrayListComparable;
    }

    private void initView() {
    }
}
