/*
 * A storage browser fragment that lists one folder of the device in either a linear list or a
 * 3-column grid and lets the user act on each entry. Every listing goes through homePath, which
 * cancels any running load and starts a LoadFilesListTask; the results come back through
 * onAsyncTaskFinished, which sorts them and hands the list to both adapters. Both adapters work
 * from the fileWithDetails list, so switching view type needs no reload. The cut or copy source
 * waits in mMovingPath and mCopy until the accept button is pressed. The encrypt and decrypt flows
 * record and look up passwords through SharedPreferencesUtils and CryptHandler. onCreate must run
 * initIdView, initValue, initView and initActionView in that order, because each step uses views
 * or adapters that the step before it created.
 */
package com.melveto.systemtool.booster.toolbox.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellefen.applock.R;
import com.snatik.storage.EncryptConfiguration;
import com.snatik.storage.Storage;
import com.melveto.systemtool.booster.toolbox.FileActivity;
import com.melveto.systemtool.booster.toolbox.adapter.ListRootFileAdapter;
import com.melveto.systemtool.booster.toolbox.adapter.ListRootFileTypeGridAdapter;
import com.melveto.systemtool.booster.toolbox.asynctasks.LoadFilesListTask;
import com.melveto.systemtool.booster.toolbox.asynctasks.SearchAsyncTask;
import com.melveto.systemtool.booster.toolbox.database.CryptHandler;
import com.melveto.systemtool.booster.toolbox.exceptions.CryptException;
import com.melveto.systemtool.booster.toolbox.interfaces.DecryptButtonCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.DecryptSuccessCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.EncryptButtonAccessCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.EncryptButtonCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.EncryptSuccessCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.OnActionFileListener;
import com.melveto.systemtool.booster.toolbox.interfaces.OnAsyncTaskFinished;
import com.melveto.systemtool.booster.toolbox.interfaces.OnBackPressedListener;
import com.melveto.systemtool.booster.toolbox.interfaces.OnCompressSuccessCallBack;
import com.melveto.systemtool.booster.toolbox.interfaces.OnExtractSuccessCallBack;
import com.melveto.systemtool.booster.toolbox.interfaces.SearchCallbacks;
import com.melveto.systemtool.booster.toolbox.model.EncryptedEntry;
import com.melveto.systemtool.booster.toolbox.model.FileListSorter;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.model.OpenMode;
import com.melveto.systemtool.booster.toolbox.utils.CryptUtil;
import com.melveto.systemtool.booster.toolbox.utils.DataUtils;
import com.melveto.systemtool.booster.toolbox.utils.EncryptDecryptUtils;
import com.melveto.systemtool.booster.toolbox.utils.FileUtils;
import com.melveto.systemtool.booster.toolbox.utils.SharedPreferencesUtils;
import com.melveto.systemtool.booster.toolbox.view.AddItemsDialog;
import com.melveto.systemtool.booster.toolbox.view.GeneralDialogCreation;
import com.melveto.systemtool.booster.toolbox.view.NewFolderDialog;
import com.melveto.systemtool.booster.toolbox.view.NewTextFileDialog;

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
 * Implements the task, back-press and dialog callback interfaces itself, so it passes `this` as
 * the listener to LoadFilesListTask, SearchAsyncTask and the add-item, folder and text-file
 * dialogs.
 */
public class MangerFileFragment extends BaseFragment implements OnAsyncTaskFinished, OnBackPressedListener, AddItemsDialog.DialogListener, NewFolderDialog.DialogListener, NewTextFileDialog.DialogListener, SearchCallbacks {

    /**
     * Captured once in onCreate; the item-click handlers pass it to FileUtils.openFile instead of
     * calling getContext() at click time.
     */
    Context mContext;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyleView;
    private RelativeLayout relNoFile;
    /**
     * Both layout managers are built once in initValue and reused by changeTypeView, which swaps
     * between them without creating new ones.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mLayoutGrirdManager;
    private ListRootFileAdapter listRootFileAdapter;
    private ListRootFileTypeGridAdapter listRootFileTypeGridAdapter;
    private FloatingActionButton floatingActionButton;
    private TextView mPathView;
    private LinearLayout mMovingLayout;
    private TextView mMovingText;
    private Button declineMove, acceptMove;
    /**
     * Holds the source path of a pending cut or copy; null means nothing is pending, and both the
     * accept and decline buttons reset it to null.
     */
    private String mMovingPath;
    /**
     * Chooses what the accept button does with mMovingPath: true copies the file under a "copy "
     * prefixed name, false moves it.
     */
    private boolean mCopy;
    private RelativeLayout progreesBar;
    private LinearLayout ll_file_store1, ll_file_store2;
    /**
     * The folder currently shown. The empty string means no folder has been chosen yet, and
     * homePath then falls back to the external storage root.
     */
    private String path = "";
    /**
     * Passed to both adapters at construction; onAsyncTaskFinished later swaps in the sorted
     * result list through notifyData.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    private LoadFilesListTask loadFilesListTask;
    private Storage storage;
    private SearchAsyncTask searchAsyncTask;
    /**
     * Tracks which root the path menu last jumped to, so showPathMenu offers only the other one
     * (internal or external).
     */
    private boolean mInternal = false;
    /**
     * These three constants are used only in onNewFile, which passes them to EncryptConfiguration
     * when the user asks for the new text file to be encrypted.
     */
    private static final String IVX = "abcdefghijklmnop";
    private static final String SECRET_KEY = "secret1234567890";
    private static final byte[] SALT = "0000111100001111".getBytes();
    /**
     * Android recreates fragments through a public no-argument constructor, so any startup data
     * must come through the arguments bundle rather than constructor parameters.
     */
    public MangerFileFragment(){

    }
    /**
     * Stores the start path in the arguments bundle under "path", so it survives fragment
     * recreation; initValue reads it back from there.
     */
    public static MangerFileFragment instance(String path){
        MangerFileFragment mangerFileFragment = new MangerFileFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        mangerFileFragment.setArguments(args);
        return mangerFileFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Views and listeners are built only when containerView is still null, so running onCreate
        // again with an existing view does not inflate it a second time or re-register listeners.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.fragment_manger_file, null);
            // The order matters: initValue needs the views found by initIdView, and initActionView
            // attaches listeners to the adapters that initValue creates.
            initIdView(containerView);
            initValue();
            initView();
            initActionView();

        }
    }

    private void initIdView(View v) {
        recyleView = v.findViewById(R.id.recyle_view);
        relNoFile = v.findViewById(R.id.rel_no_file);
        floatingActionButton = v.findViewById(R.id.fab);
        mPathView = v.findViewById(R.id.path);
        mMovingLayout = v.findViewById(R.id.moving_layout);
        mMovingText = v.findViewById(R.id.moving_file_name);
        declineMove = v.findViewById(R.id.decline_move);
        acceptMove = v.findViewById(R.id.accept_move);

        progreesBar = v.findViewById(R.id.progrees_bar);
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
    }

    private void initValue() {
        storage = new Storage(getContext());
        // Item changes never resize the RecyclerView itself, so a fixed size lets it skip
        // re-measuring on each insert.
        recyleView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutGrirdManager = new GridLayoutManager(getContext(), 3);
        // Both adapters get the same list instance, so each item added in onProgressUpdate is seen
        // by whichever adapter is currently attached.
        listRootFileAdapter = new ListRootFileAdapter(getContext(), fileWithDetails);
        listRootFileTypeGridAdapter = new ListRootFileTypeGridAdapter(getContext(), fileWithDetails);
        // The saved view-type preference picks the starting layout; changeTypeView applies the
        // same rule later when the preference changes.
        if (SharedPreferencesUtils.isShowViewTypeList(getContext())) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listRootFileAdapter);
        } else {
            recyleView.setLayoutManager(mLayoutGrirdManager);
            recyleView.setAdapter(listRootFileTypeGridAdapter);
        }
        // With no arguments path stays "", and the else branch below then lists the external
        // storage root through homePath.
        if (getArguments() != null) {
            path = getArguments().getString("path");
        }
        File file = new File(path);
        // A non-empty path that does not exist on disk is treated as a name to search for under
        // the external storage root, not as a folder to list; the path view shows that root while
        // the search runs.
        if (!file.exists() && !path.equals("")) {
            // Only one search runs at a time: a search that is still running is cancelled before
            // the new one starts.
            if (searchAsyncTask != null && searchAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                searchAsyncTask.cancel(true);
            }
            searchAsyncTask = new SearchAsyncTask(getContext(), path, Environment.getExternalStorageDirectory(), this);
            searchAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
            mPathView.setText(Environment.getExternalStorageDirectory().getPath());
            progreesBar.setVisibility(View.VISIBLE);
        } else {
            // Covers both an existing path and the empty one; homePath turns the empty case into
            // the external storage root.
            homePath(path);
        }

    }

    private void initView() {
        // Pull-to-refresh reloads the current folder; onAsyncTaskFinished turns the refresh
        // spinner off when the load completes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homePath(path);
            }
        });
        // The empty click listener makes the progress overlay clickable, so it absorbs taps and
        // the list under it cannot be used while work is running.
        progreesBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void initActionView() {
        listRootFileAdapter.setOnItemClickListener(new ListRootFileAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                // Position indexes fileWithDetails directly, which lines up with the adapter
                // because both hold the same list; folders open in place, and files go to
                // FileUtils.openFile.
                if (fileWithDetails.get(position).isDirectory()) {
                    homePath(fileWithDetails.get(position).getDesc());

                } else {
                    File file = new File(fileWithDetails.get(position).getDesc());
                    FileUtils.openFile(file, mContext);
                }
            }

            @Override
            public void setItemLongClickListener(int position) {

            }
        });
        listRootFileAdapter.setOnActionListener(new OnActionFileListener() {
            @Override
            public void setItemCutListener(FileWithDetail fileWithDetail) {

                // Cut does not move anything yet. It only records the source and shows the moving
                // bar; the move happens when acceptMove is pressed, using whichever folder is
                // shown at that moment.
                mMovingText.setText(getString(R.string.moving_file, storage.getFile(fileWithDetail.getDesc()).getName()));
                mMovingPath = fileWithDetail.getDesc();
                mCopy = false;
                mMovingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void setItemCopyListener(FileWithDetail fileWithDetail) {
                // Same as cut, except that mCopy is true, so accepting makes a copy and leaves the
                // source in place.
                mMovingText.setText(getString(R.string.copy_file, storage.getFile(fileWithDetail.getDesc()).getName()));
                mMovingPath = fileWithDetail.getDesc();
                mCopy = true;
                mMovingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void setOnRenameListener(FileWithDetail fileWithDetail) {
                // A rename reloads the current folder only on success, so the list shows the new
                // name; on failure only a toast appears.
                GeneralDialogCreation.showRenameDialog(fileWithDetail, getContext(), new GeneralDialogCreation.RenameSuccess() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.rename_success), Toast.LENGTH_LONG).show();
                        homePath(path);
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.rename_failed), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void setOnDeleteListener(FileWithDetail fileWithDetail) {
                // This local list shadows the fragment field and holds only the one tapped item,
                // because deleteFilesDialog takes a list.
                ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                fileWithDetails.add(fileWithDetail);
                GeneralDialogCreation.deleteFilesDialog(fileWithDetails, getContext(), new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        homePath(path);
                    }
                });
            }

            @Override
            public void setOnCompressListener(FileWithDetail fileWithDetail) {
                ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                fileWithDetails.add(fileWithDetail);
                File file = new File(fileWithDetail.getDesc());
                // The archive is written into the selected item's parent folder, so for an item at
                // /a/b/c.txt the archive lands in /a/b.
                GeneralDialogCreation.showCompressDialog(getContext(), fileWithDetails, file.getParent(), new OnCompressSuccessCallBack() {
                    @Override
                    public void onSuccess(final String pathSuccess) {
                        int color = getContext().getResources().getColor(R.color.primary_pink);
                        new MaterialDialog.Builder(getContext())
                                .title(R.string.yaShuo1)
                                .content(R.string.yaShuo2)
                                .positiveText(R.string.jieya3)
                                .positiveColor(color)
                                .negativeText(R.string.cancel)
                                .negativeColor(color)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // pathSuccess is the archive path, so its parent is the
                                        // folder the host FileActivity opens; the cast assumes the
                                        // fragment lives in a FileActivity.
                                        File file1 = new File(pathSuccess);
                                        ((FileActivity) getActivity()).goManagerFile(file1.getParent());
                                    }
                                })
                                .show();

                    }
                });
            }

            @Override
            public void setOnExtractListener(FileWithDetail fileWithDetail) {
                // The progress bar is shown before unzip starts and is hidden either in onSuccess
                // or in the IOException handler below.
                progreesBar.setVisibility(View.VISIBLE);
                File file = new File(fileWithDetail.getDesc());
                try {
                    // Extracts into the archive's own parent folder. Here the positive button
                    // opens pathSuccess itself, while the grid handler opens the parent of
                    // pathSuccess.
                    FileUtils.unzip(getContext(), fileWithDetail.getDesc(), file.getParent(), new OnExtractSuccessCallBack() {
                        @Override
                        public void onSuccess(final String pathSuccess) {
                            progreesBar.setVisibility(View.GONE);
                            int color = getContext().getResources().getColor(R.color.primary_pink);
                            new MaterialDialog.Builder(getContext())
                                    .title(R.string.yaShuo1)
                                    .content(R.string.yaShuo2)
                                    .positiveText(R.string.jieya3)
                                    .positiveColor(color)
                                    .negativeText(R.string.cancel)
                                    .negativeColor(color)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            ((FileActivity) getActivity()).goManagerFile(pathSuccess);
                                        }
                                    })
                                    .show();

                        }
                    });
                } catch (IOException e) {
                    progreesBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
        /* Show warning dialog if user enabled it*/
                if (SharedPreferencesUtils.isShowCofirmEncrypt(getContext())) {

                    // With the confirmation preference on, the warning dialog comes first, and the
                    // password step runs only after its button is pressed.
                    GeneralDialogCreation.showEncryptWarningDialog(getContext(), new EncryptButtonCallback() {
                        @Override
                        public void onButtonPressed() {
                /* If user has already created a master key skip authentication*/
                            if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                                // A saved non-empty password is reused as the master password for
                                // every later encryption, so the user is asked for one only the
                                // first time.
                                encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));

                            } else {
                    /* Show password creation if user hasnt created yet*/
                                GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                                    @Override
                                    public void onButtonPressed(String password) {
                                        // The password is saved before encrypting, so the next
                                        // encryption takes the saved-password branch.
                                        SharedPreferencesUtils.setPasswordEncrypt(getContext(), password);
                                        encryptFile(fileWithDetail, password);
                                    }
                                });
                            }
                        }
                    });
                } else {
            /* If user has already created a master key skip authentication*/
                    if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                        encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));

                    } else {
            /* Show password creation if user hasnt created yet*/
                        GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                            @Override
                            public void onButtonPressed(String password) {
                                SharedPreferencesUtils.setPasswordEncrypt(getContext(), password);
                                encryptFile(fileWithDetail, password);

                            }
                        });
                    }
                }
            }

            @Override
            public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                try {
                    // Looks up the stored entry by the item's own path; encryptFile registers
                    // entries under the original path with ".kfm" added, so only items whose path
                    // matches such a name are found.
                    final EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(getContext(), fileWithDetail.getDesc());
                    if (entry == null) {
        /* No file found in database. */
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    } else {
                        String password = entry.getPassword();

                        // The stored password goes to the dialog, which decides whether the typed
                        // one matches: confirm starts the decryption and failed only shows a
                        // toast.
                        GeneralDialogCreation.showDecryptDialog(getContext(), password, new DecryptButtonCallback() {
                            @Override
                            public void confirm(String password) {
                                // Progress is shown here, not inside decryptFile; decryptFile
                                // hides it on success or on any exception.
                                progreesBar.setVisibility(View.VISIBLE);
                                decryptFile(fileWithDetail);
                            }

                            @Override
                            public void failed() {
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (CryptException e) {
                    // A lookup failure gets the same generic decryption-failed toast as a missing
                    // entry.
                    e.printStackTrace();
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                }
            }
        });
        // The grid adapter gets the same handlers as the list adapter, so both view types behave
        // the same; changes to one set usually need repeating in the other.
        listRootFileTypeGridAdapter.setOnItemClickListener(new ListRootFileTypeGridAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                if (fileWithDetails.get(position).isDirectory()) {
                    homePath(fileWithDetails.get(position).getDesc());

                } else {
                    File file = new File(fileWithDetails.get(position).getDesc());
                    FileUtils.openFile(file, mContext);
                }
            }

            @Override
            public void setItemLongClickListener(int position) {

            }
        });
        listRootFileTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
            @Override
            public void setItemCutListener(FileWithDetail fileWithDetail) {

                mMovingText.setText(getString(R.string.moving_file, storage.getFile(fileWithDetail.getDesc()).getName()));
                mMovingPath = fileWithDetail.getDesc();
                mCopy = false;
                mMovingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void setItemCopyListener(FileWithDetail fileWithDetail) {
                mMovingText.setText(getString(R.string.copy_file, storage.getFile(fileWithDetail.getDesc()).getName()));
                mMovingPath = fileWithDetail.getDesc();
                mCopy = true;
                mMovingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void setOnRenameListener(FileWithDetail fileWithDetail) {
                GeneralDialogCreation.showRenameDialog(fileWithDetail, getContext(), new GeneralDialogCreation.RenameSuccess() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.rename_success), Toast.LENGTH_LONG).show();
                        homePath(path);
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.rename_failed), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void setOnDeleteListener(FileWithDetail fileWithDetail) {
                ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                fileWithDetails.add(fileWithDetail);
                GeneralDialogCreation.deleteFilesDialog(fileWithDetails, getContext(), new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        homePath(path);
                    }
                });
            }

            @Override
            public void setOnCompressListener(FileWithDetail fileWithDetail) {
                ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                fileWithDetails.add(fileWithDetail);
                File file = new File(fileWithDetail.getDesc());
                GeneralDialogCreation.showCompressDialog(getContext(), fileWithDetails, file.getParent(), new OnCompressSuccessCallBack() {
                    @Override
                    public void onSuccess(final String pathSuccess) {
                        int color = getContext().getResources().getColor(R.color.primary_pink);
                        new MaterialDialog.Builder(getContext())
                                .title(R.string.yaShuo1)
                                .content(R.string.yaShuo2)
                                .positiveText(R.string.jieya3)
                                .positiveColor(color)
                                .negativeText(R.string.cancel)
                                .negativeColor(color)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        File file1 = new File(pathSuccess);
                                        ((FileActivity) getActivity()).goManagerFile(file1.getParent());
                                    }
                                })
                                .show();

                    }
                });
            }

            @Override
            public void setOnExtractListener(FileWithDetail fileWithDetail) {
                progreesBar.setVisibility(View.VISIBLE);
                File file = new File(fileWithDetail.getDesc());
                try {
                    // Unlike the list handler, the positive button here opens the parent folder of
                    // pathSuccess rather than pathSuccess itself.
                    FileUtils.unzip(getContext(), fileWithDetail.getDesc(), file.getParent(), new OnExtractSuccessCallBack() {
                        @Override
                        public void onSuccess(final String pathSuccess) {
                            progreesBar.setVisibility(View.GONE);
                            int color = getContext().getResources().getColor(R.color.primary_pink);
                            new MaterialDialog.Builder(getContext())
                                    .title(R.string.yaShuo1)
                                    .content(R.string.yaShuo2)
                                    .positiveText(R.string.jieya3)
                                    .positiveColor(color)
                                    .negativeText(R.string.cancel)
                                    .negativeColor(color)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            File file1 = new File(pathSuccess);
                                            ((FileActivity) getActivity()).goManagerFile(file1.getParent());
                                        }
                                    })
                                    .show();

                        }
                    });
                } catch (IOException e) {
                    progreesBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
        /* Show warning dialog if user enabled it*/
                if (SharedPreferencesUtils.isShowCofirmEncrypt(getContext())) {

                    GeneralDialogCreation.showEncryptWarningDialog(getContext(), new EncryptButtonCallback() {
                        @Override
                        public void onButtonPressed() {
                /* If user has already created a master key skip authentication*/
                            if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                                encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));

                            } else {
                    /* Show password creation if user hasnt created yet*/
                                GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                                    @Override
                                    public void onButtonPressed(String password) {
                                        SharedPreferencesUtils.setPasswordEncrypt(getContext(), password);
                                        encryptFile(fileWithDetail, password);
                                    }
                                });
                            }
                        }
                    });
                } else {
            /* If user has already created a master key skip authentication*/
                    if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                        encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));

                    } else {
            /* Show password creation if user hasnt created yet*/
                        GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                            @Override
                            public void onButtonPressed(String password) {
                                SharedPreferencesUtils.setPasswordEncrypt(getContext(), password);
                                encryptFile(fileWithDetail, password);

                            }
                        });
                    }
                }
            }

            @Override
            public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                try {
                    final EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(getContext(), fileWithDetail.getDesc());
                    if (entry == null) {
        /* No file found in database. */
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    } else {
                        String password = entry.getPassword();

                        GeneralDialogCreation.showDecryptDialog(getContext(), password, new DecryptButtonCallback() {
                            @Override
                            public void confirm(String password) {
                                progreesBar.setVisibility(View.VISIBLE);
                                decryptFile(fileWithDetail);
                            }

                            @Override
                            public void failed() {
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (CryptException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Opens the add-item chooser; the choice comes back through onOptionClick because this
        // fragment is set as its listener.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddItemsDialog addItemsDialog = AddItemsDialog.newInstance();
                // Without this listener onOptionClick is never called, so the new-file and
                // new-folder dialogs could not open.
                addItemsDialog.setmListener(MangerFileFragment.this);
                addItemsDialog.show(getActivity().getFragmentManager(), "add_items");
            }
        });
        // Tapping the path label opens the up, internal and external navigation menu.
        mPathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPathMenu();
            }
        });
        // Declining only hides the bar and clears the pending source; no file is touched.
        declineMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMovingLayout.setVisibility(View.GONE);
                mMovingPath = null;
            }
        });
        // Accept hides the bar first, then acts on mMovingPath; the null check covers an accept
        // when no cut or copy is pending.
        acceptMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMovingLayout.setVisibility(View.GONE);
                if (mMovingPath != null) {
                    if (!mCopy) {
                        // The destination is the folder shown in the path label plus the source
                        // file name; for example, moving /x/a.txt while /x/Docs is shown gives
                        // /x/Docs/a.txt.
                        String toPath = mPathView.getText().toString() + File.separator + storage.getFile(mMovingPath).getName();
                        // If the shown folder is the source's own folder, the computed destination
                        // equals the source and a move is skipped with a toast.
                        if (!mMovingPath.equals(toPath)) {
                            // The folder is reloaded whether or not the move succeeds; only the
                            // "Moved" toast depends on the result.
                            if (storage.move(mMovingPath, toPath))
                                Toast.makeText(getContext(), "Moved", Toast.LENGTH_SHORT).show();
                            homePath(path);

                        } else {
                            Toast.makeText(getContext(), "The file is already here", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // The copy always gets a "copy " prefix, so copying /x/a.txt while /x/Docs
                        // is shown writes /x/Docs/copy a.txt, and copying within the same folder
                        // does not reuse the source name.
                        String toPath = mPathView.getText().toString() + File.separator + "copy " + storage.getFile(mMovingPath).getName();
                        if (storage.copy(mMovingPath, toPath))
                            Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();
                        homePath(path);

                    }
                    // Cleared after either branch, so a second accept does nothing until a new cut
                    // or copy is chosen.
                    mMovingPath = null;
                }
            }
        });
    }


    /**
     * Records a CryptHandler entry that pairs the path plus ".kfm" with the password, then asks
     * CryptUtil to encrypt; success hides progress and reloads the folder, and every exception
     * path hides progress and shows the same failure toast.
     */
    private void encryptFile(FileWithDetail fileWithDetail, String password) {
        try {
            progreesBar.setVisibility(View.VISIBLE);
            // The entry is keyed by the original path with ".kfm" appended; for /x/a.txt that is
            // /x/a.txt.kfm, the name the decrypt lookup has to match later.
            EncryptedEntry entry = new EncryptedEntry(fileWithDetail.getDesc().concat(".kfm"), password);
            CryptHandler handler = new CryptHandler(getContext());
            // The entry is stored before encryption starts, so it stays in the database even if
            // CryptUtil.encrypt then throws.
            handler.addEntry(entry);
            // Refreshing happens in the success callback, not after this call returns, so the list
            // is reloaded only once CryptUtil reports that it is done.
            CryptUtil.encrypt(getContext(), fileWithDetail, new EncryptSuccessCallback() {
                @Override
                public void success() {
                    progreesBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();

                /* Refresh current path */
                    homePath(path);
                }
            });
        } catch (CryptException e) {
            // Every catch below does the same three things: hide progress, log, and show the
            // generic encryption-failed toast. The final Exception catch covers anything not
            // listed.
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidKeyException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (UnrecoverableEntryException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (KeyStoreException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchAlgorithmException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchProviderException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (CertificateException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidAlgorithmParameterException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IllegalBlockSizeException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (BadPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            // Catch-all so that unchecked exceptions from the encryption path also hide the
            // progress bar instead of leaving the overlay blocking the screen.
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Decrypts with CryptUtil and, on success, hides progress and reloads the folder; each
     * exception hides progress and shows the decryption-failed toast. It takes no password,
     * because the dialog has already checked it.
     */
    private void decryptFile(FileWithDetail fileWithDetail) {
        try {
            // The caller showed the progress bar, so both this success callback and every catch
            // below must hide it again.
            CryptUtil.decrypt(getContext(), fileWithDetail, new DecryptSuccessCallback() {
                @Override
                public void success() {
                    progreesBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();

                /* Refresh current path */
                    homePath(path);
                }
            });

        } catch (IOException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } catch (CertificateException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } catch (InvalidKeyException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } catch (BadPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } catch (KeyStoreException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } catch (Exception e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        }
    }

    /**
     * Builds the navigation popup anchored to the path label; the listener is attached after
     * show(), which works because menu clicks can only arrive later.
     */
    private void showPathMenu() {
        PopupMenu popupMenu = new PopupMenu(getContext(), mPathView);
        popupMenu.getMenuInflater().inflate(R.menu.path_menu, popupMenu.getMenu());

        // Exactly one of the two root shortcuts is visible, chosen by mInternal, so the user is
        // offered only the root they are not at.
        popupMenu.getMenu().findItem(R.id.go_internal).setVisible(!mInternal);
        popupMenu.getMenu().findItem(R.id.go_external).setVisible(mInternal);

        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.go_up:
                        // Going up stops at the two roots: from the external storage root or the
                        // app's internal files directory nothing happens; anywhere else path moves
                        // to its parent.
                        if (!path.equals(Environment.getExternalStorageDirectory().getPath())
                                && !path.equals(storage.getInternalFilesDirectory())) {
                            File file = new File(path);
                            path = file.getParent();
                            homePath(path);
                        }
                        break;
                    case R.id.go_internal:
                        // mInternal is updated after the load starts, which is fine because the
                        // next popup is what reads it.
                        homePath(storage.getInternalFilesDirectory());
                        mInternal = true;
                        break;
                    case R.id.go_external:
                        homePath(storage.getExternalStorageDirectory());
                        mInternal = false;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Central reload for the fragment: it sets the current folder, cancels any running load,
     * records the folder in history and starts a new LoadFilesListTask whose results reach
     * onAsyncTaskFinished.
     */
    private void homePath(String paths) {
        // While path is still empty the argument is not used and the listing starts at the
        // external storage root; after that, the argument becomes the new path.
        if (path.equals("")) {
            path = Environment.getExternalStorageDirectory().getPath();
        } else {
            path = paths;
        }
        // Cancelling a running load before starting a new one keeps an older folder's results from
        // arriving after the newer request.
        if (loadFilesListTask != null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadFilesListTask.cancel(true);
        }
        // Only non-empty arguments go into the DataUtils history, so the initial fallback to the
        // storage root with "" is not recorded.
        if (!paths.equals("")) {
            DataUtils.getInstance().addHistoryFile(paths);
        }
        // The task lists path, the field just set above, not the raw argument, so the empty-path
        // fallback applies to what is actually loaded.
        loadFilesListTask = new LoadFilesListTask(getActivity(), path, OpenMode.FILE, this);
        loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Hides the progress overlay shown for searches and for the extract, encrypt and decrypt
     * flows.
     */
    @Override
    public void onPostExecute(String result) {
        progreesBar.setVisibility(View.GONE);

    }

    @Override
    public void onPreExecute(String name) {
    }

    /**
     * Items come in one at a time and are appended to the shared list; each adapter is told about
     * the single inserted index, size minus one.
     */
    @Override
    public void onProgressUpdate(FileWithDetail fileWithDetail) {
        // The list is appended to without clearing, so onAsyncTaskFinished must replace it with
        // the full result to avoid keeping earlier entries.
        fileWithDetails.add(fileWithDetail);
        listRootFileAdapter.notifyItemInserted(fileWithDetails.size() - 1);
        listRootFileTypeGridAdapter.notifyItemInserted(fileWithDetails.size() - 1);
        if (fileWithDetails.size() == 0) {
            relNoFile.setVisibility(View.VISIBLE);
        } else {
            relNoFile.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelled() {


    }

    /**
     * Final step of a folder load: it replaces the shared list with the sorted result, updates
     * both adapters, toggles the empty-folder view, shows the path and stops the refresh spinner.
     */
    @Override
    public void onAsyncTaskFinished(ArrayList<FileWithDetail> fileWithDetailsResult) {
        // sortList sorts the result in place and returns the same list, so the field now points at
        // the task's list, not the one the adapters were built with.
        fileWithDetails = sortList(fileWithDetailsResult);
        listRootFileAdapter.notifyData(fileWithDetails);
        listRootFileTypeGridAdapter.notifyData(fileWithDetails);
        // An empty result shows the "no file" panel; any entries hide it.
        if (fileWithDetailsResult.size() == 0) {
            relNoFile.setVisibility(View.VISIBLE);
        } else {
            relNoFile.setVisibility(View.GONE);

        }
        // The path label is set only here, after a load completes; move, copy and the new-item
        // handlers build their target paths from this label text.
        mPathView.setText(path);
        mSwipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Does nothing at either root, so the fragment does not go above external storage or the
     * internal files directory. Elsewhere it goes to the parent folder if the current one still
     * exists.
     */
    @Override
    public void onBackPressed() {
        if (path.equals(Environment.getExternalStorageDirectory().getPath())
                || path.equals(storage.getInternalFilesDirectory())) {


        } else {
            // If the current folder was deleted or moved, back does nothing, because its parent is
            // taken only when the folder exists.
            File file = new File(path);
            if (file.exists()) {
                path = file.getParent();
                homePath(path);
            }
        }
    }

    /**
     * Re-reads the view-type preference and swaps in the matching layout manager and adapter; both
     * adapters already hold the current data, so no reload is needed.
     */
    public void changeTypeView() {
        if (SharedPreferencesUtils.isShowViewTypeList(getContext())) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listRootFileAdapter);
        } else {
            recyleView.setLayoutManager(mLayoutGrirdManager);
            recyleView.setAdapter(listRootFileTypeGridAdapter);
        }
    }

    /**
     * Re-sorts the current list with the saved sort preferences and pushes it to both adapters
     * without reading the folder again.
     */
    public void changeTypeSort() {
        fileWithDetails = sortList(fileWithDetails);
        listRootFileAdapter.notifyData(fileWithDetails);
        listRootFileTypeGridAdapter.notifyData(fileWithDetails);

    }

    /**
     * Reads the sort preferences, sorts the given list in place with FileListSorter and returns
     * that same list.
     */
    private ArrayList<FileWithDetail> sortList(ArrayList<FileWithDetail> fileWithDetails) {
        // The preference is stored as a string and parsed here; a non-numeric value would throw
        // NumberFormatException.
        int typeSort = Integer.parseInt(SharedPreferencesUtils.getTypeSort(getContext()));
        int sortField;
        int asc = 1;
        // Sort types above 3 are the descending variants of types 0..3
        if (typeSort > 3) {
            if (typeSort > 3) {
                asc = -1;
                // For example, typeSort 6 gives asc -1 and sortField 2, a descending sort on the
                // same field as type 2.
                sortField = typeSort - 4;

            } else {
                sortField = 0;

            }
        } else {
            sortField = typeSort;
        }
        // The directories-first setting is passed to FileListSorter as its own argument, separate
        // from the sort field and direction.
        int dirsOnTop = Integer.parseInt(SharedPreferencesUtils.getDSort(getContext()));
        Collections.sort(fileWithDetails, new FileListSorter(dirsOnTop, sortField, asc));
        return fileWithDetails;
    }

    /**
     * Handles the add-item chooser: each option opens its dialog with this fragment as the
     * listener, so the result comes back to onNewFolder or onNewFile.
     */
    @Override
    public void onOptionClick(int id, String name) {
        switch (id) {
            case R.id.new_file:
                NewTextFileDialog newTextFileDialog = NewTextFileDialog.newInstance();
                newTextFileDialog.setmListener(this);
                newTextFileDialog.show(getActivity().getFragmentManager(), "new_file_dialog");
                break;
            case R.id.new_folder:
                NewFolderDialog newFolderDialog = NewFolderDialog.newInstance();
                newFolderDialog.setmListener(this);
                newFolderDialog.show(getActivity().getFragmentManager(), "new_folder_dialog");
                break;
        }
    }

    @Override
    public void onNewFolder(String name) {
        // The folder is created under the folder shown in the path label; it appears in the list
        // only because homePath reloads after success.
        String filePath = mPathView.getText().toString() + File.separator + name;
        if (storage.createDirectory(filePath)) {
            homePath(path);
            Toast.makeText(getContext(), "New folder created: " + name, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Failed create folder: " + name, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNewFile(String name, String content, boolean encrypt) {
        // Like onNewFolder, the target folder comes from the path label text, not from the path
        // field.
        String filePath = mPathView.getText().toString() + File.separator + name;

        // The encryption setting is applied to the shared Storage instance before each create, so
        // a false flag resets it to null instead of keeping the choice from the previous file.
        if (encrypt) {
            EncryptConfiguration.Builder encryptConfiguration = new EncryptConfiguration.Builder().setEncryptContent(IVX, SECRET_KEY, SALT);
            storage.setEncryptConfiguration(encryptConfiguration.build());
        } else {
            storage.setEncryptConfiguration(null);
        }

        // The result of createFile is not checked, so the success toast below appears whatever
        // happened.
        storage.createFile(filePath, content);

        // Reloading after the create makes the new file appear in the current listing.
        homePath(path);
        Toast.makeText(getContext(), "New file created: " + name, Toast.LENGTH_SHORT).show();
    }

}
