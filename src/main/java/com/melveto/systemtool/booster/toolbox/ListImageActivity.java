/*
 * Shows a folder's images in a RecyclerView that can switch between a list layout and a grid
 * layout; the launching intent supplies the images as a list of paths. Both adapters are built
 * over the one fileWithDetails list. Every selection, deletion or reload changes that list and
 * then calls notifyData on both adapters, so whichever one is attached stays in step. Taps open
 * PreviewActivity or toggle selection, and per-item actions hand rename, delete, compress, encrypt
 * and decrypt to GeneralDialogCreation dialogs and CryptUtil. onCreate must run initIdView,
 * initValue and initActionView in that order, and several handlers also expect onCreateOptionsMenu
 * to have stored the menu.
 */
package com.melveto.systemtool.booster.toolbox;

import android.app.Activity;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.ListImageAdapter;
import com.melveto.systemtool.booster.toolbox.adapter.ListImageTypeGridAdapter;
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
import com.melveto.systemtool.booster.toolbox.model.EncryptedEntry;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.model.HybridFileParcelable;
import com.melveto.systemtool.booster.toolbox.model.Icons;
import com.melveto.systemtool.booster.toolbox.utils.CryptUtil;
import com.melveto.systemtool.booster.toolbox.utils.DataUtils;
import com.melveto.systemtool.booster.toolbox.utils.EncryptDecryptUtils;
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

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ListImageActivity extends AppCompatActivity {
    /**
     * Vertical list layout, attached when the saved view type is list and when the list toggle is
     * chosen.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Grid layout with 3 columns when the isTablet resource is true and 2 otherwise; it is always
     * attached together with the grid adapter.
     */
    private RecyclerView.LayoutManager mLayoutManagerTypeGrid;
    /**
     * The list adapter and the grid adapter both receive the same fileWithDetails list, and every
     * position they report back is an index into that list, so the field and the adapters must
     * hold the same order.
     */
    private ListImageAdapter listImageAdapter;
    private ListImageTypeGridAdapter listImageTypeGridAdapter;
    private RecyclerView recyleView;
    /**
     * Options menu kept from onCreateOptionsMenu; the long-press handlers and the bulk delete
     * callback relabel its select_all item, so they depend on the menu having been created first.
     */
    private Menu menu;
    /**
     * Bar made visible while selection mode is on; clicking it deletes every selected entry after
     * confirmation.
     */
    private RelativeLayout relDelete;
    /**
     * Shared model for both adapters. A bulk delete or a preview result replaces it with a new
     * list, so handlers read the field each time instead of keeping a reference to an older list.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    /**
     * Lock icon for encrypted folders, loaded on the first directory seen and then reused for
     * every later one.
     */
    private Drawable lockBitmapDrawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Placeholder title; initValue replaces it with the folder name from the intent.
        getSupportActionBar().setTitle(R.string.photo);
        // initIdView must run first because initValue configures recyleView. initActionView runs
        // after initValue because it registers listeners on the adapters that initValue creates.
        initIdView();
        initValue();
        initView();
        initActionView();
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty intent so the launching screen learns this one closed
        // normally; the Up button in onOptionsItemSelected returns the same result.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        super.onBackPressed();
    }

    private void initView() {

    }

    private void initIdView() {
        recyleView = findViewById(R.id.recyle_view);
        relDelete = findViewById(R.id.rel_delete);
    }

    private void initValue() {
        // Reads the folder name and image paths that the caller put in the extras "folderName" and
        // "listImage".
        String folderName = getIntent().getStringExtra("folderName");
        getSupportActionBar().setTitle(folderName);
        ArrayList<String> pathListImage = getIntent().getStringArrayListExtra("listImage");
        // Each path is wrapped in a File and turned into a HybridFileParcelable. Paths for which
        // RootHelper returns null are skipped, so the list can be shorter than the input.
        for (String path : pathListImage) {
            HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
            if (baseFile != null) {
                // createListParcelables returns a newly built object, so only the null base file
                // check filters entries out here.
                FileWithDetail file = createListParcelables(baseFile);
                if (file != null)
                    fileWithDetails.add(file);
            }
        }

        // Tells RecyclerView that adapter changes do not change its own size, which lets it skip a
        // full relayout on each notify.
        recyleView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        if (getResources().getBoolean(R.bool.isTablet))
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 3);
        else
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 2);
        // Both adapters are created up front. Switching layout later then only swaps which one is
        // attached, and selection state set on one can be mirrored on the other.
        listImageAdapter = new ListImageAdapter(this, fileWithDetails);
        listImageTypeGridAdapter = new ListImageTypeGridAdapter(this, fileWithDetails);
        // The stored view-type preference decides which manager and adapter are attached first;
        // onCreateOptionsMenu reads the same preference to show the opposite toggle.
        if (SharedPreferencesUtils.isShowViewTypeList(this)) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listImageAdapter);
        } else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listImageTypeGridAdapter);
        }
    }

    private void initActionView() {
            // Every item listener for both adapters is registered inside this check; initValue
            // creates the two adapters together.
            if (listImageAdapter != null){
            listImageAdapter.setOnItemClickListener(new ListImageAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    // In selection mode a tap only flips that item's selected flag. Both adapters
                    // are notified because either one may be attached after a layout switch.
                    if (listImageAdapter.isSelectionOpen()) {
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        // Outside selection mode the tap opens PreviewActivity with every path in
                        // the current order plus the tapped index. Example: tapping position 2 of
                        // five images sends all five paths and the value 2.
                        Intent intent = new Intent(ListImageActivity.this, PreviewActivity.class);
                        ArrayList<String> listImage = new ArrayList<>();
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            listImage.add(fileWithDetail.getDesc());
                        }
                        intent.putExtra("listImage", listImage);
                        intent.putExtra("position", position);
                        // The request code lets onActivityResult rebuild the list from the paths
                        // the preview sends back.
                        startActivityForResult(intent, Constans.REQUEST_CODE_PREVIEW_IMAGE);
                        // The opened path is added to the DataUtils history only when it is not
                        // the empty string.
                        if (!fileWithDetails.get(position).getDesc().equals("")) {
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                        }
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {
                    // A long press acts only when selection mode is off. It opens selection on
                    // both adapters, selects the pressed item, relabels select_all and shows the
                    // delete bar; later long presses do nothing until selection closes.
                    if (!listImageAdapter.isSelectionOpen()) {
                        listImageAdapter.setSelectionOpen(true);
                        listImageTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                        // menu is null until onCreateOptionsMenu runs, so this line relies on the
                        // options menu already existing.
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });
            listImageAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListImageActivity.this, new GeneralDialogCreation.RenameSuccess() {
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
                    // This one-item local list shadows the field. The success callback uses the
                    // qualified ListImageActivity.this.fileWithDetails to remove the entry from
                    // the shared list.
                    ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                    fileWithDetails.add(fileWithDetail);
                    GeneralDialogCreation.deleteFilesDialog(fileWithDetails, ListImageActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            // Removes the entry handed to the listener, matched with equals, and
                            // then refreshes both adapters with the same list.
                            ListImageActivity.this.fileWithDetails.remove(fileWithDetail);
                            listImageAdapter.notifyData(ListImageActivity.this.fileWithDetails);
                            listImageTypeGridAdapter.notifyData(ListImageActivity.this.fileWithDetails);
                        }
                    });
                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {
                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {
                }

                @Override
                public void setOnCompressListener(final FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> files = new ArrayList<>();
                    files.add(fileWithDetail);
                    // The archive destination is the image's folder: for /a/b/c.jpg the parent
                    // passed to the dialog is /a/b.
                    File folder = new File(fileWithDetail.getDesc());
                    String parent = folder.getParent();
                    GeneralDialogCreation.showCompressDialog(ListImageActivity.this, files, parent, new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String pathCompress) {
                            // pathCompress is supplied by the dialog and is shown after the
                            // success text.
                            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.yaShuo1) + " save file at: " + pathCompress, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnExtractListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                    // When the confirm preference is on, the user must accept the warning dialog
                    // first. A saved non-empty password is then used directly. Otherwise the user
                    // is asked for one, and it is saved before encryptFile runs, so later
                    // encryptions skip the prompt.
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(ListImageActivity.this)) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListImageActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this).equals("")) {
                                    encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this));
                                } else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListImageActivity.this, new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(String password) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListImageActivity.this, password);
                                            encryptFile(fileWithDetail, password);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Same choice of password as above, without the warning dialog.
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this).equals("")) {
                            encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this));
                        } else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListImageActivity.this, new EncryptButtonAccessCallback() {
                                @Override
                                public void onButtonPressed(String password) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListImageActivity.this, password);
                                    encryptFile(fileWithDetail, password);
                                }
                            });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                    try {
                        // The lookup uses the item's path. When there is no entry, no password is
                        // recorded for this file, so decryption stops with the generic failure
                        // message.
                        EncryptedEntry encryptedEntry = EncryptDecryptUtils.findEncryptedEntry(ListImageActivity.this, fileWithDetail.getDesc());
                        if (encryptedEntry == null) {
                            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The stored password is handed to the decrypt dialog. Its confirm
                        // callback starts decryption and its failed callback shows the
                        // wrong-password message.
                        String password = encryptedEntry.getPassword();
                        GeneralDialogCreation.showDecryptDialog(ListImageActivity.this, password, new DecryptButtonCallback() {
                            @Override
                            public void confirm(String password) {
                                decryptFile(fileWithDetail);
                            }

                            @Override
                            public void failed() {
                                Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (CryptException e) {
                        // A CryptException from the lookup is logged and reported with the generic
                        // decryption failure.
                        e.printStackTrace();
                        Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }
            });

            listImageAdapter.setOnItemTagetListener(new ListImageAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {
                }
            });

            // The grid listeners repeat the list ones so behaviour is the same whichever layout is
            // attached; a change to one set has to be made to the other as well.
            listImageTypeGridAdapter.setOnItemClickListener(new ListImageTypeGridAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    // Selection state is read from the grid adapter here. The long-press handlers
                    // open selection on both adapters at once, so the two normally agree.
                    if (listImageTypeGridAdapter.isSelectionOpen()) {
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        Intent intent = new Intent(ListImageActivity.this, PreviewActivity.class);
                        ArrayList<String> listImage = new ArrayList<>();
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            listImage.add(fileWithDetail.getDesc());
                        }
                        intent.putExtra("listImage", listImage);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, Constans.REQUEST_CODE_PREVIEW_IMAGE);
                        if (!fileWithDetails.get(position).getDesc().equals("")) {
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                        }
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {
                    if (!listImageTypeGridAdapter.isSelectionOpen()) {
                        listImageAdapter.setSelectionOpen(true);
                        listImageTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });

            listImageTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListImageActivity.this, new GeneralDialogCreation.RenameSuccess() {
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
                    // As in the list version, this local list shadows the field, and the callback
                    // removes the entry from the shared list through the qualified name.
                    ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                    fileWithDetails.add(fileWithDetail);
                    GeneralDialogCreation.deleteFilesDialog(fileWithDetails, ListImageActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            ListImageActivity.this.fileWithDetails.remove(fileWithDetail);
                            listImageAdapter.notifyData(ListImageActivity.this.fileWithDetails);
                            listImageTypeGridAdapter.notifyData(ListImageActivity.this.fileWithDetails);
                        }
                    });
                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnExtractListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> files = new ArrayList<>();
                    files.add(fileWithDetail);
                    File folder = new File(fileWithDetail.getDesc());
                    // The archive goes to the folder that holds the image, as in the list
                    // adapter's compress action.
                    String parent = folder.getParent();
                    GeneralDialogCreation.showCompressDialog(ListImageActivity.this, files, parent, new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String pathCompress) {
                            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.yaShuo1) + " save file at: " + pathCompress, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                    // Same warning and password sequence as the list adapter's encrypt action.
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(ListImageActivity.this)) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListImageActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this).equals("")) {
                                    encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this));
                                } else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListImageActivity.this, new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(String password) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListImageActivity.this, password);
                                            encryptFile(fileWithDetail, password);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this).equals("")) {
                            encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this));
                        } else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListImageActivity.this, new EncryptButtonAccessCallback() {
                                @Override
                                public void onButtonPressed(String password) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListImageActivity.this, password);
                                    encryptFile(fileWithDetail, password);
                                }
                            });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                    try {
                        // Grid decryption follows the list flow: look up the entry by path, stop
                        // early when none exists, and otherwise let the dialog check the password.
                        EncryptedEntry encryptedEntry = EncryptDecryptUtils.findEncryptedEntry(ListImageActivity.this, fileWithDetail.getDesc());
                        if (encryptedEntry == null) {
                            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String password = encryptedEntry.getPassword();
                        GeneralDialogCreation.showDecryptDialog(ListImageActivity.this, password, new DecryptButtonCallback() {
                            @Override
                            public void confirm(String password) {
                                decryptFile(fileWithDetail);
                            }

                            @Override
                            public void failed() {
                                Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }
            });

                listImageTypeGridAdapter.setOnItemTagetListener(new ListImageTypeGridAdapter.OnItemTagetClickListener() {
                    @Override
                    public void setItemTagetListener(FileWithDetail fileWithDetail) {
                    }
                });
            }
        // The delete bar collects every selected entry and passes them all to one delete dialog.
        // Example: with five images and items 1 and 3 selected, two files go to the dialog.
        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FileWithDetail> fileForDelete = new ArrayList<>();
                for(FileWithDetail file : fileWithDetails){
                    if (file.isSelected()){
                        fileForDelete.add(file);
                    }
                }
                GeneralDialogCreation.deleteFilesDialog(fileForDelete, ListImageActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        // After success the list is rebuilt from the unselected entries rather
                        // than edited in place. Both adapters then get the new list and close
                        // selection mode, the bar is hidden and the menu label is reset; in the
                        // example the three unselected images remain.
                        ArrayList<FileWithDetail> fileFinal = new ArrayList<>();
                        for(FileWithDetail file : fileWithDetails){
                            if (!file.isSelected()){
                                fileFinal.add(file);
                            }
                        }
                        fileWithDetails = fileFinal;
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.setSelectionOpen(false);
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        menu.findItem(R.id.select_all).setTitle("Select All");
                    }
                });
            }
        });
    }

    /**
     * Records an EncryptedEntry before CryptUtil.encrypt is called, pairing the password with the
     * item's path plus ".kfm". For /a/b/c.jpg the entry path is /a/b/c.jpg.kfm. The entry is
     * written even if encrypt then throws.
     */
    private void encryptFile(FileWithDetail fileWithDetail, String password) {
        try {
            CryptHandler cryptHandler = new CryptHandler(ListImageActivity.this);
            cryptHandler.addEntry(new EncryptedEntry(fileWithDetail.getDesc().concat(".kfm"), password));
            CryptUtil.encrypt(ListImageActivity.this, fileWithDetail, new EncryptSuccessCallback() {
                @Override
                public void success() {
                    // Success is reported from the CryptUtil callback, not right after encrypt
                    // returns.
                    Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (CryptException e) {
            // Each checked failure, and any other Exception through the final catch, is logged and
            // reported with the same encryption-failure toast, so no exception leaves this method.
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (KeyStoreException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (CertificateException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (BadPaddingException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Runs CryptUtil.decrypt on the item and shows the success toast from its callback. Every
     * exception type, including any other Exception, ends in the same decryption-failure toast.
     */
    private void decryptFile(FileWithDetail fileWithDetail) {
        try {
            CryptUtil.decrypt(ListImageActivity.this, fileWithDetail, new DecryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (CertificateException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (BadPaddingException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (KeyStoreException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

        /**
         * Builds the display model for one entry. Directories get the folder icon, or the cached
         * lock icon when the name ends in ".kfm". Files get a MIME-based icon and, when getSize()
         * is not -1, both the raw byte count and a readable size from Formatter.
         */
        private FileWithDetail createListParcelables(HybridFileParcelable hybridFileParcelable) {
            Drawable drawable = null;
            String size = "";
            // These defaults remain for directories and for unknown sizes. Example: a file that
            // reports -1 keeps an empty size text and a longSize of 0.
            long longSize = 0l;
            if (hybridFileParcelable.isDirectory()) {
                // The lock drawable is loaded once; it replaces the folder icon only for names
                // ending in .kfm.
                if (lockBitmapDrawable == null) {
                    lockBitmapDrawable = getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
                }
                drawable = getResources().getDrawable(R.drawable.ic_grid_folder_new);
                if (hybridFileParcelable.getName().endsWith(".kfm")) {
                    drawable = lockBitmapDrawable;
                }
            } else {
                if (hybridFileParcelable.getSize() != -1) {
                    try {
                        longSize = hybridFileParcelable.getSize();
                        size = Formatter.formatFileSize(this, longSize);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Files get their icon from the path's MIME type, through Icons.loadMimeIcon with
                // the activity's resources.
                drawable = Icons.loadMimeIcon(hybridFileParcelable.getPath(), false, getResources());
            }
            // The date becomes a string by concatenation. The mode is set separately because the
            // constructor does not take it.
            FileWithDetail fileItem = new FileWithDetail(drawable, hybridFileParcelable.getPath(), hybridFileParcelable.getPermission(), hybridFileParcelable.getLink(), size, longSize, hybridFileParcelable.isDirectory(), false, hybridFileParcelable.getDate() + "");
            fileItem.setMode(hybridFileParcelable.getMode());
            return fileItem;
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the preview rebuilds the list; any other result keeps the
        // current list and its selections.
        if (requestCode == Constans.REQUEST_CODE_PREVIEW_IMAGE && resultCode == RESULT_OK) {
            // The preview returns its own list of paths. Building a fresh list from them and
            // re-reading each path picks up any files that changed there.
            ArrayList<String> pathListImage = data.getStringArrayListExtra("listImage");
            fileWithDetails = new ArrayList<>();
            for (String path : pathListImage) {
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
                if (baseFile != null) {
                    FileWithDetail file = createListParcelables(baseFile);
                    if (file != null)
                        fileWithDetails.add(file);
                }
            }
            // Both adapters receive the new list because the field now points to a different
            // object.
            listImageAdapter.notifyData(fileWithDetails);
            listImageTypeGridAdapter.notifyData(fileWithDetails);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.selection_menu, menu);
        this.menu = menu;
        // Only the toggle that would switch away from the current layout is shown.
        if (SharedPreferencesUtils.isShowViewTypeList(this)) {
            this.menu.findItem(R.id.action_list).setVisible(false);
            this.menu.findItem(R.id.action_gridview).setVisible(true);
        } else {
            this.menu.findItem(R.id.action_list).setVisible(true);
            this.menu.findItem(R.id.action_gridview).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up acts like Back: RESULT_OK with an empty intent, then finish.
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                return true;
            case R.id.select_all:
                {
                    // Each adapter is toggled from its own selection state. When selection is
                    // closed, every entry is selected and selection opens; when it is open, every
                    // entry is cleared and selection closes. With both adapters in step the grid
                    // block repeats the list block, so the title and delete bar end the same
                    // either way.
                    if (listImageAdapter != null){
                        if (!listImageAdapter.isSelectionOpen()){
                            for (FileWithDetail f : fileWithDetails){
                                f.setSelected(true);
                            }
                            listImageAdapter.notifyData(fileWithDetails);
                            listImageAdapter.setSelectionOpen(true);
                            relDelete.setVisibility(View.VISIBLE);
                            item.setTitle("Deselect All");
                        } else {
                            for (FileWithDetail f : fileWithDetails){
                                f.setSelected(false);
                            }
                            listImageAdapter.notifyData(fileWithDetails);
                            listImageAdapter.setSelectionOpen(false);
                            relDelete.setVisibility(View.GONE);
                            item.setTitle("Select All");
                        }
                    }
                    if (listImageTypeGridAdapter != null){
                        if (!listImageTypeGridAdapter.isSelectionOpen()){
                            for (FileWithDetail f : fileWithDetails){
                                f.setSelected(true);
                            }
                            listImageTypeGridAdapter.notifyData(fileWithDetails);
                            listImageTypeGridAdapter.setSelectionOpen(true);
                            relDelete.setVisibility(View.VISIBLE);
                            item.setTitle("Deselect All");
                        } else {
                            for (FileWithDetail f : fileWithDetails){
                                f.setSelected(false);
                            }
                            listImageTypeGridAdapter.notifyData(fileWithDetails);
                            listImageTypeGridAdapter.setSelectionOpen(false);
                            relDelete.setVisibility(View.GONE);
                            item.setTitle("Select All");
                        }
                    }
                    return super.onOptionsItemSelected(item);
                }
            case R.id.action_gridview:
                // Switching to grid saves the preference, swaps which toggle is visible and
                // attaches the grid manager and adapter. Because the model list is shared, the
                // grid shows the same items and selections.
                SharedPreferencesUtils.setIsShowViewTypeList(this,false);
                menu.findItem(R.id.action_list).setVisible(true);
                menu.findItem(R.id.action_gridview).setVisible(false);
                recyleView.setLayoutManager(mLayoutManagerTypeGrid);
                recyleView.setAdapter(listImageTypeGridAdapter);
                return true;
            case R.id.action_list:
                // Switching back to list saves the preference and attaches the list manager and
                // adapter, mirroring the grid case.
                SharedPreferencesUtils.setIsShowViewTypeList(this,true);
                menu.findItem(R.id.action_list).setVisible(false);
                menu.findItem(R.id.action_gridview).setVisible(true);
                recyleView.setLayoutManager(mLayoutManager);
                recyleView.setAdapter(listImageAdapter);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
