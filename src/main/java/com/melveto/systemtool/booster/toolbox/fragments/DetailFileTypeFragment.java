/*
 * Lists the files of one TypeFile category and lets the user act on them. LoadFilesListTask loads
 * the files in the background, using the category's string form as the path and OpenMode.CUSTOM.
 * The results go into a RecyclerView that switches between a linear list adapter and a two-column
 * grid adapter, according to a stored preference. Both adapters are fed the same list, which is
 * sorted by stored preferences after every load. Row actions open, rename, delete, compress,
 * extract, encrypt or decrypt a file, and several success dialogs can send FileActivity to a
 * folder. Deletes and decrypts start a fresh load so the rows match the disk again.
 */
package com.melveto.systemtool.booster.toolbox.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.FileActivity;
import com.melveto.systemtool.booster.toolbox.adapter.ListFileAdapter;
import com.melveto.systemtool.booster.toolbox.adapter.ListFileTypeGridAdapter;
import com.melveto.systemtool.booster.toolbox.asynctasks.LoadFilesListTask;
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
import com.melveto.systemtool.booster.toolbox.model.EncryptedEntry;
import com.melveto.systemtool.booster.toolbox.model.FileListSorter;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.model.OpenMode;
import com.melveto.systemtool.booster.toolbox.utils.CryptUtil;
import com.melveto.systemtool.booster.toolbox.utils.DataUtils;
import com.melveto.systemtool.booster.toolbox.utils.EncryptDecryptUtils;
import com.melveto.systemtool.booster.toolbox.utils.FileUtils;
import com.melveto.systemtool.booster.toolbox.utils.SharedPreferencesUtils;
import com.melveto.systemtool.booster.toolbox.utils.TypeFile;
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
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Implements OnAsyncTaskFinished so it can be passed to LoadFilesListTask as the receiver of
 * loaded lists. OnBackPressedListener is implemented with an empty body, so back presses get no
 * handling of their own here.
 */
public class DetailFileTypeFragment extends BaseFragment implements OnAsyncTaskFinished, OnBackPressedListener{
    /**
     * Category read back from the arguments bundle in onCreate. Its toString() value becomes
     * CURRENT_PATH, the path given to every load.
     */
    private TypeFile typeFile;
    private RecyclerView recyleView;
    private RelativeLayout relNoFile;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout progreesBar;
    private Context mContext;
    /**
     * The list adapter and the grid adapter are both created over the same rows and both receive
     * every new result. Because of this, changeTypeView can swap which one is attached without
     * loading again.
     */
    private ListFileAdapter listFileAdapter;
    private ListFileTypeGridAdapter listFileTypeGridAdapter;
    /**
     * Both layout managers are created once in initValue and reused. Each switch attaches the
     * linear one with the list adapter, or the two-column grid one with the grid adapter, never a
     * mixed pair.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mLayoutManagerTypeGrid;
    /**
     * The most recently started load. It is kept so that each refresh path can cancel it while its
     * status is still RUNNING before starting a replacement.
     */
    private LoadFilesListTask loadFilesListTask;
    /**
     * Request code sent with the permission request in checkandRequestPermission. Because the
     * request is made through the activity, the grant result comes back to the activity with this
     * code, not to this fragment.
     */
    int REQUEST_ID_MULTIPLE_PERMISSIONS = 999;
    /**
     * Set once in initValue and only read after that. Every reload in this class passes this value
     * together with OpenMode.CUSTOM.
     */
    private String CURRENT_PATH = "";
    private String CURRENT_PATH1 = "";
    /**
     * Rows behind both adapters. onAsyncTaskFinished and changeTypeSort replace this field with
     * the sorted list and hand that same list to both adapters. The click handlers index into this
     * field by adapter position, so it must stay in the order the adapters were given.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();

    /**
     * Factory for this fragment. It stores the category under the "typeFile" key, which onCreate
     * reads back. Arguments survive the system recreating the fragment; fields do not.
     * putSerializable needs TypeFile to be Serializable.
     */
    public static DetailFileTypeFragment instance(TypeFile typeFile) {
        DetailFileTypeFragment fragment = new DetailFileTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("typeFile", typeFile);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the whole screen here rather than in a view callback. getArguments() must be
     * non-null, so the fragment is expected to come from instance(). The context captured here is
     * what the permission check, the file opening and the grid rename use later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        typeFile = (TypeFile) getArguments().getSerializable("typeFile");
        // containerView and inflater come from BaseFragment. The null check means the view is
        // built and wired only the first time, not again when a fragment that already has its view
        // goes through onCreate.
        if (containerView == null) {
            // Inflated with no parent view, so layout_* attributes on the layout's root are not
            // resolved against a container at this point.
            containerView = inflater.inflate(R.layout.fragment_detail_file_type, null);
            // The order matters. initIdView must find the views before initValue attaches adapters
            // to recyleView. initValue must create the adapters before initActionView checks them
            // for null and sets their listeners. initView then starts the first load.
            initIdView(containerView);
            initValue();
            initView();
            initActionView();
        }
    }
    private void initIdView(View view){
        recyleView = view.findViewById(R.id.recyle_view);
        relNoFile = view.findViewById(R.id.rel_no_file);
        progreesBar = view.findViewById(R.id.progrees_bar);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

    }
    private void initValue(){
        // The category's string form is used directly as the load path. LoadFilesListTask receives
        // it with OpenMode.CUSTOM and decides what it means.
        CURRENT_PATH = typeFile.toString();
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so
        // changes to the rows do not force it to lay itself out again.
        recyleView.setHasFixedSize(true);
        // The grid manager uses a span count of 2, so the grid view shows two columns.
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManagerTypeGrid = new GridLayoutManager(getContext(),2);
        listFileAdapter = new ListFileAdapter(getContext(), fileWithDetails);
        listFileTypeGridAdapter = new ListFileTypeGridAdapter(getContext(),fileWithDetails);
        // Chooses the starting view from the stored preference. A true value gives the linear
        // list, and anything else the two-column grid. changeTypeView repeats this same choice
        // later.
        if(SharedPreferencesUtils.isShowViewTypeList(getContext())){
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listFileAdapter);
        }else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listFileTypeGridAdapter);
        }
    }
    private void initView(){
        // Pull-to-refresh repeats the load that initView starts: cancel a running load, then start
        // a new one for CURRENT_PATH with this fragment as the receiver.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only a task whose status is RUNNING is cancelled, and cancel(true) may interrupt
                // its worker thread. A cancelled AsyncTask gets onCancelled instead of
                // onPostExecute, so if the task reports its result from onPostExecute, the old
                // result cannot arrive after the new one.
                if (loadFilesListTask != null&&loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
                    loadFilesListTask.cancel(true);
                }
                loadFilesListTask = new LoadFilesListTask(getContext(),CURRENT_PATH,OpenMode.CUSTOM,DetailFileTypeFragment.this);
                // executeOnExecutor with THREAD_POOL_EXECUTOR runs the load on the shared parallel
                // pool. It does not queue behind other AsyncTasks on the default serial executor.
                loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Shows the refresh spinner for the first load. onAsyncTaskFinished clears it when the
        // result arrives, and it clears it the same way after a pull-to-refresh.
        mSwipeRefreshLayout.setRefreshing(true);
        if (loadFilesListTask != null&&loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadFilesListTask.cancel(true);
        }
        loadFilesListTask = new LoadFilesListTask(getContext(),CURRENT_PATH,OpenMode.CUSTOM,DetailFileTypeFragment.this);
        loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    /**
     * Returns true only when CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are all
     * granted. Otherwise it asks for the missing ones in one request and returns false at once,
     * without waiting for the user's answer.
     */
    private boolean checkandRequestPermission(){
        // Despite its name, this variable holds the CAMERA permission status, not a storage one.
        int permissionStorage = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        int permissionReadStorage = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteStorage = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if(permissionStorage!= PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if(permissionReadStorage!= PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if(permissionWriteStorage!= PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Only the permissions that are not yet granted go into the request. For example, if only
        // WRITE_EXTERNAL_STORAGE is missing, the request array holds that single entry.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(),
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            // The system dialog is asynchronous, so the caller gets false right away. A list row
            // click therefore does nothing this time, and the user has to tap again once
            // permission is granted.
            return false;
        }
        return true;
    }
    private void initActionView(){
        // Setting a click listener makes the progress view clickable, even with an empty body.
        // Taps that land on it while it is visible are then consumed by it and do not reach the
        // views behind it.
        progreesBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
       // The list adapter and the grid adapter are both created in initValue before this method
       // runs, so this check passes and both sets of listeners get registered.
       if(listFileAdapter!= null){
           listFileAdapter.setOnItemClickListener(new ListFileAdapter.OnItemClickListener() {
               @Override
               public void setItemClickListener(int position) {
                   // The file is opened only after every permission in checkandRequestPermission
                   // is granted. If any is missing, the click just triggers the permission
                   // request.
                   if(checkandRequestPermission()){
                       // getDesc() holds the file's full path in every handler here. The row's
                       // File is always rebuilt from it, and no File object is stored on the row.
                       File f = new File(fileWithDetails.get(position).getDesc());
                       FileUtils.openFile(f, mContext);
                       // The path is recorded in the shared history only when it is not empty. The
                       // file is opened before this check, so an empty path is still passed to
                       // openFile.
                       if (!fileWithDetails.get(position).getDesc().equals("")){
                           DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                       }
                   }
               }

               @Override
               public void setItemLongClickListener(int position) {

               }
           });
           listFileAdapter.setOnActionListener(new OnActionFileListener() {
               @Override
               public void setItemCopyListener(FileWithDetail fileWithDetail) {

               }

               @Override
               public void setItemCutListener(FileWithDetail fileWithDetail) {

               }

               @Override
               public void setOnRenameListener(FileWithDetail fileWithDetail) {
                   GeneralDialogCreation.showRenameDialog(fileWithDetail, getContext(), new GeneralDialogCreation.RenameSuccess() {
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
                   // deleteFilesDialog takes a list, so the single file is wrapped in a one-item
                   // list.
                   ArrayList<FileWithDetail> lst = new ArrayList<>();
                   lst.add(fileWithDetail);
                   GeneralDialogCreation.deleteFilesDialog(lst, getContext(), new GeneralDialogCreation.DeleteSuccess() {
                       @Override
                       public void onSuccess() {
                           // After a successful delete the whole category is loaded again instead
                           // of removing the row locally. This uses the same cancel-then-start
                           // steps as pull-to-refresh.
                           if (loadFilesListTask != null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
                               loadFilesListTask.cancel(true);
                           }
                           loadFilesListTask = new LoadFilesListTask(getActivity(), CURRENT_PATH, OpenMode.CUSTOM, DetailFileTypeFragment.this);
                           loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                       }
                   });
               }

               @Override
               public void setOnCompressListener(final FileWithDetail fileWithDetail) {
                   ArrayList<FileWithDetail> lst = new ArrayList<>();
                   lst.add(fileWithDetail);
                   // The archive goes into the same folder as the source file: its parent
                   // directory is the destination passed to showCompressDialog.
                   File file = new File(fileWithDetail.getDesc());
                   GeneralDialogCreation.showCompressDialog(getContext(), lst, file.getParent(), new OnCompressSuccessCallBack() {
                       @Override
                       public void onSuccess(final String pathSuccess) {
                           // The dialog only offers navigation. Its positive button moves
                           // FileActivity to a folder, and the negative button has no handler of
                           // its own.
                           int colorSelected = getContext().getResources().getColor(R.color.primary_pink);
                           new MaterialDialog.Builder(getContext())
                                   .title(R.string.yaShuo1)
                                   .content(R.string.yaShuo2)
                                   .positiveText(R.string.jieya3)
                                   .positiveColor(colorSelected)
                                   .negativeText(R.string.cancel)
                                   .negativeColor(colorSelected)
                                   .onPositive(new MaterialDialog.SingleButtonCallback() {
                                       @Override
                                       public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                           // pathSuccess is the path of the created archive, so
                                           // its parent is the folder that holds it. The
                                           // getActivity() result is cast to FileActivity, which
                                           // assumes this fragment is hosted by that activity.
                                           File file1 = new File(pathSuccess);
                                           ((FileActivity)getActivity()).goManagerFile(file1.getParent());
                                       }
                                   })
                                   .show();
                       }
                   });
               }

               @Override
               public void setOnExtractListener(final FileWithDetail fileWithDetail) {
                   final File file = new File(fileWithDetail.getDesc());
                   // The progress view is shown before unzip starts. It is hidden again either in
                   // the success callback or in the IOException handler, if unzip throws before
                   // reporting.
                   progreesBar.setVisibility(View.VISIBLE);
                   try {
                       // Extracts the archive into its own folder. Success arrives through the
                       // callback with a result path, and failures that unzip throws directly land
                       // in the catch below.
                       FileUtils.unzip(getContext(), fileWithDetail.getDesc(), file.getParent(), new OnExtractSuccessCallBack() {
                           @Override
                           public void onSuccess(final String pathSuccess) {
                               progreesBar.setVisibility(View.GONE);
                               int colorSelected = getContext().getResources().getColor(R.color.primary_pink);
                               new MaterialDialog.Builder(getContext())
                                       .title(R.string.yaShuo1)
                                       .content(R.string.yaShuo2)
                                       .positiveText(R.string.jieya3)
                                       .positiveColor(colorSelected)
                                       .negativeText(R.string.cancel)
                                       .negativeColor(colorSelected)
                                       .onPositive(new MaterialDialog.SingleButtonCallback() {
                                           @Override
                                           public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                               ((FileActivity)getActivity()).goManagerFile(pathSuccess);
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

                   // When the confirm preference is on, a warning dialog comes first and
                   // encryption continues only from its button. Both branches then take the same
                   // steps: reuse a non-empty stored password, or ask for one, store it and
                   // encrypt with it.
                   if(SharedPreferencesUtils.isShowCofirmEncrypt(getContext())){
                       GeneralDialogCreation.showEncryptWarningDialog(getContext(), new EncryptButtonCallback() {
                           @Override
                           public void onButtonPressed() {
                               // getPasswordEncrypt is read twice, once for the check and once for
                               // the value. Both reads come from the same stored preference.
                               if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")){
                                   encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                               }else {
                                   GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                                       @Override
                                       public void onButtonPressed(String password) {
                                           // The entered password is stored before encrypting.
                                           // Later encrypt actions then see a non-empty stored
                                           // password and skip the authenticate dialog.
                                           SharedPreferencesUtils.setPasswordEncrypt(getContext(),password);
                                           encryptFile(fileWithDetail, password);
                                       }
                                   });
                               }
                           }
                       });
                   }else {
                       if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")){
                           encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                       }else {
                           GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                               @Override
                               public void onButtonPressed(String password) {
                                   SharedPreferencesUtils.setPasswordEncrypt(getContext(),password);
                                   encryptFile(fileWithDetail, password);
                               }
                           });
                       }
                   }

               }

               @Override
               public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {

                   try {
                       // The entry is looked up by the selected file's own path. encryptFile
                       // records entries under the original path plus ".kfm", so a file whose path
                       // is exactly that value finds its entry.
                       EncryptedEntry encryptedEntry = EncryptDecryptUtils.findEncryptedEntry(getContext(), fileWithDetail.getDesc());
                       // A null result means no entry is recorded for this path. The user gets the
                       // decryption failure toast and no password dialog.
                       if (encryptedEntry == null){
                           Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                       }else {
                           // The stored password is passed into showDecryptDialog. The dialog then
                           // reports back either through confirm, which starts decryption, or
                           // through failed, which shows the wrong-password toast.
                           String password = encryptedEntry.getPassword();
                           GeneralDialogCreation.showDecryptDialog(getContext(),password, new DecryptButtonCallback() {
                               @Override
                               public void confirm(String password) {
                                   // The progress view is shown before decryptFile starts.
                                   // decryptFile hides it either in its success callback or in any
                                   // of its catch blocks. decryptFile receives only the file
                                   // entry, not the password passed to confirm.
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
                       // A CryptException from the lookup ends the action with the general
                       // decryption failure toast. No dialog is shown.
                       e.printStackTrace();
                       Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();

                   }
               }
           });
           // The target action sends FileActivity to the folder that holds the selected file.
           listFileAdapter.setOnItemTagetListener(new ListFileAdapter.OnItemTagetClickListener() {
               @Override
               public void setItemTagetListener(FileWithDetail fileWithDetail) {
                   File f = new File(fileWithDetail.getDesc());
                   ((FileActivity)getActivity()).goManagerFile(f.getParent());
               }
           });
           listFileTypeGridAdapter.setOnItemClickListener(new ListFileTypeGridAdapter.OnItemClickListener() {
               @Override
               public void setItemClickListener(int position) {
                   // In the grid view, tapping a row opens the file at that row's path, read from
                   // fileWithDetails by position.
                   FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), mContext);

               }

               @Override
               public void setItemLongClickListener(int itemPosition) {

               }
           });
           // Handles the same actions as the list adapter's listener and calls the same helpers.
           // The one behavioural difference is the extract success dialog noted below.
           listFileTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
               @Override
               public void setItemCopyListener(FileWithDetail fileWithDetail) {

               }

               @Override
               public void setItemCutListener(FileWithDetail fileWithDetail) {

               }

               @Override
               public void setOnRenameListener(FileWithDetail fileWithDetail) {
                   // Rename here uses the context captured in onCreate, where the list adapter's
                   // rename uses getContext().
                   GeneralDialogCreation.showRenameDialog(fileWithDetail, mContext, new GeneralDialogCreation.RenameSuccess() {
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
                   ArrayList<FileWithDetail> lst = new ArrayList<>();
                   lst.add(fileWithDetail);
                   GeneralDialogCreation.deleteFilesDialog(lst, getContext(), new GeneralDialogCreation.DeleteSuccess() {
                       @Override
                       public void onSuccess() {
                           // Same reload-after-delete steps as in the list adapter's handler.
                           if (loadFilesListTask != null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
                               loadFilesListTask.cancel(true);
                           }
                           loadFilesListTask = new LoadFilesListTask(getActivity(), CURRENT_PATH, OpenMode.CUSTOM, DetailFileTypeFragment.this);
                           loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                       }
                   });
               }

               @Override
               public void setOnCompressListener(final FileWithDetail fileWithDetail) {
                   ArrayList<FileWithDetail> lst = new ArrayList<>();
                   lst.add(fileWithDetail);
                   File file = new File(fileWithDetail.getDesc());
                   GeneralDialogCreation.showCompressDialog(getContext(), lst, file.getParent(), new OnCompressSuccessCallBack() {
                       @Override
                       public void onSuccess(final String pathSuccess) {
                           int colorSelected = getContext().getResources().getColor(R.color.primary_pink);
                           new MaterialDialog.Builder(getContext())
                                   .title(R.string.yaShuo1)
                                   .content(R.string.yaShuo2)
                                   .positiveText(R.string.jieya3)
                                   .positiveColor(colorSelected)
                                   .negativeText(R.string.cancel)
                                   .negativeColor(colorSelected)
                                   .onPositive(new MaterialDialog.SingleButtonCallback() {
                                       @Override
                                       public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                           File file = new File(pathSuccess);
                                           ((FileActivity)getActivity()).goManagerFile(file.getParent());
                                       }
                                   })
                                   .show();
                       }
                   });
               }

               @Override
               public void setOnExtractListener(final FileWithDetail fileWithDetail) {

                   // Same extraction steps as the list handler: show the progress view, unzip into
                   // the archive's own folder, and hide the progress view on success or on an
                   // IOException.
                   final File file = new File(fileWithDetail.getDesc());
                   progreesBar.setVisibility(View.VISIBLE);
                   try {
                       FileUtils.unzip(getContext(), fileWithDetail.getDesc(), file.getParent(), new OnExtractSuccessCallBack() {
                           @Override
                           public void onSuccess(final String pathSuccess) {
                               progreesBar.setVisibility(View.GONE);
                               int colorSelected = getContext().getResources().getColor(R.color.primary_pink);
                               new MaterialDialog.Builder(getContext())
                                       .title(R.string.yaShuo1)
                                       .content(R.string.yaShuo2)
                                       .positiveText(R.string.jieya3)
                                       .positiveColor(colorSelected)
                                       .negativeText(R.string.cancel)
                                       .negativeColor(colorSelected)
                                       .onPositive(new MaterialDialog.SingleButtonCallback() {
                                           @Override
                                           public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                               // The grid handler navigates to the parent of the
                                               // extracted result path, not to the path itself.
                                               File file = new File(pathSuccess);
                                               ((FileActivity)getActivity()).goManagerFile(file.getParent());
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

                   // Same password selection as the list handler: an optional warning first, then
                   // a non-empty stored password or a newly entered one that is stored before use.
                   if(SharedPreferencesUtils.isShowCofirmEncrypt(getContext())){
                       GeneralDialogCreation.showEncryptWarningDialog(getContext(), new EncryptButtonCallback() {
                           @Override
                           public void onButtonPressed() {
                               if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")){
                                   encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                               }else {
                                   GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                                       @Override
                                       public void onButtonPressed(String password) {
                                           SharedPreferencesUtils.setPasswordEncrypt(getContext(),password);
                                           encryptFile(fileWithDetail, password);
                                       }
                                   });
                               }
                           }
                       });
                   }else {
                       if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")){
                           encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                       }else {
                           GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                               @Override
                               public void onButtonPressed(String password) {
                                   SharedPreferencesUtils.setPasswordEncrypt(getContext(),password);
                                   encryptFile(fileWithDetail, password);
                               }
                           });
                       }
                   }

               }

               @Override
               public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {

                   try {
                       // Same lookup as the list handler: an entry must exist for this exact path
                       // before the decrypt dialog is shown.
                       EncryptedEntry encryptedEntry = EncryptDecryptUtils.findEncryptedEntry(getContext(), fileWithDetail.getDesc());
                       if (encryptedEntry == null){
                           Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                       }else {
                           String password = encryptedEntry.getPassword();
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
           listFileTypeGridAdapter.setOnItemTagetListener(new ListFileTypeGridAdapter.OnItemTagetClickListener() {
               @Override
               public void setItemTagetListener(FileWithDetail fileWithDetail) {
                   File f = new File(fileWithDetail.getDesc());
                   ((FileActivity)getActivity()).goManagerFile(f.getParent());
               }
           });
       }
    }
    /**
     * Encrypts a single file with the given password. It shows the progress view, records an
     * EncryptedEntry, and then runs CryptUtil.encrypt. The success callback hides the progress
     * view, shows a toast and offers navigation. Every exception path hides the progress view,
     * logs the error and shows the failure toast.
     */
    private void encryptFile(final FileWithDetail fileWithDetail, String password){
        try {
            progreesBar.setVisibility(View.VISIBLE);
            CryptHandler handler = new CryptHandler(getContext());
            // The entry is stored under the file's path with ".kfm" appended, and it is added
            // before CryptUtil.encrypt runs. setOnDeccryptListener later looks entries up by the
            // selected file's path, so the file whose path matches this value can be decrypted.
            EncryptedEntry newEntry = new EncryptedEntry(fileWithDetail.getDesc().concat(".kfm"), password);
            handler.addEntry(newEntry);
            // CryptUtil receives the whole FileWithDetail, not just its path. The success callback
            // may run after this method has already returned.
            CryptUtil.encrypt(getContext(), fileWithDetail, new EncryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();
                    progreesBar.setVisibility(View.GONE);
                    int colorSelected = getContext().getResources().getColor(R.color.primary_pink);
                    new MaterialDialog.Builder(getContext())
                            .title(R.string.yaShuo1)
                            .content(R.string.yaShuo2)
                            .positiveText(R.string.jieya3)
                            .positiveColor(colorSelected)
                            .negativeText(R.string.cancel)
                            .negativeColor(colorSelected)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Navigation goes to the folder of the original file. That is
                                    // the folder the ".kfm" entry path points into.
                                    File file = new File(fileWithDetail.getDesc());
                                    ((FileActivity)getActivity()).goManagerFile(file.getParent());
                                }
                            })
                            .show();
                }
            });
        } catch (CryptException e) {
            // Every catch block here does the same three things: hide the progress view, log the
            // error and show the encryption failure toast. The final catch of Exception also
            // covers unchecked exceptions thrown by CryptHandler or CryptUtil.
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
        } catch (Exception e){
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Decrypts a file that already has a recorded entry. The caller must show the progress view
     * first. On success this method hides it, starts a fresh load, shows a toast and offers
     * navigation. Every exception hides it and shows the failure toast.
     */
    private void decryptFile(final FileWithDetail fileWithDetail){
        try {
            CryptUtil.decrypt(getContext(), fileWithDetail, new DecryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();
                    progreesBar.setVisibility(View.GONE);
                    // Decryption changes the files on disk, so the category is loaded again with
                    // the same cancel-then-start steps used elsewhere.
                    if (loadFilesListTask != null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
                        loadFilesListTask.cancel(true);
                    }
                    loadFilesListTask = new LoadFilesListTask(getContext(), CURRENT_PATH, OpenMode.CUSTOM, DetailFileTypeFragment.this);
                    loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    int colorSelected = getContext().getResources().getColor(R.color.primary_pink);
                    new MaterialDialog.Builder(getContext())
                            .title(R.string.yaShuo1)
                            .content(R.string.yaShuo2)
                            .positiveText(R.string.jieya3)
                            .positiveColor(colorSelected)
                            .negativeText(R.string.cancel)
                            .negativeColor(colorSelected)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Navigation goes to the folder of the file that was
                                    // decrypted.
                                    File file = new File(fileWithDetail.getDesc());
                                    ((FileActivity)getActivity()).goManagerFile(file.getParent());
                                }
                            })
                            .show();
                }
            });
        } catch (IOException e) {
            // Every catch block below behaves the same way. Each hides the progress view, shows
            // the decryption failure toast and logs the error, and the final catch of Exception
            // covers anything else.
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
        } catch (Exception e){
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Receives each finished load. It sorts the result, gives the same sorted list to both
     * adapters, shows or hides the empty placeholder, and stops the refresh spinner that initView
     * or a pull-to-refresh turned on.
     */
    @Override
    public void onAsyncTaskFinished(ArrayList<FileWithDetail> data) {
        // sortList sorts data in place and returns it, so fileWithDetails now refers to the task's
        // list itself and not to the list the adapters were built with.
        fileWithDetails = sortList(data);
        listFileAdapter.notifyData(fileWithDetails);
        listFileTypeGridAdapter.notifyData(fileWithDetails);
        // The check uses data, which is the same object as the freshly assigned fileWithDetails.
        // An empty result shows the no-file layout, and any row hides it.
        if (data.size() == 0){
            relNoFile.setVisibility(View.VISIBLE);
        }else {
            relNoFile.setVisibility(View.GONE);
        }
        // The spinner is cleared whether the result is empty or not.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {

    }
    /**
     * Swaps between list and grid to match the current preference. No reload is needed, because
     * both adapters were already given the same rows. The caller must save the preference before
     * calling this.
     */
    public void changeTypeView(){

        if(SharedPreferencesUtils.isShowViewTypeList(getContext())){
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listFileAdapter);
        }else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listFileTypeGridAdapter);
        }
    }
    /**
     * Re-sorts the rows already shown, using the current sort preferences, and pushes them to both
     * adapters. The caller must save the new sort type first.
     */
    public void changeTypeSort(){
        fileWithDetails = sortList(fileWithDetails);
        listFileAdapter.notifyData(fileWithDetails);
        listFileTypeGridAdapter.notifyData(fileWithDetails);
    }
    /**
     * Reads the stored sort type and directory setting and sorts data in place with
     * FileListSorter. Both preferences must hold integer text, because Integer.parseInt throws
     * NumberFormatException on anything else.
     */
    private ArrayList<FileWithDetail> sortList(ArrayList<FileWithDetail> data){
        // Worked example: a stored type of "5" gives asc = -1 and sortField = 1, which is field 1
        // in descending order. A stored type of "2" gives sortField = 2 with asc = 1.
        int typeSort = Integer.parseInt(SharedPreferencesUtils.getTypeSort(getContext()));
        int sortField = 0;
        int asc = 1;
        // Values above 3 select the same sort field in descending order
        if(typeSort > 3){
            asc = -1;
            sortField = typeSort - 4;
        }else {
            sortField = typeSort;
        }
        // The parsed directory setting is passed to FileListSorter as its first argument. Its
        // meaning is decided inside FileListSorter.
        int dirsOnTop = Integer.parseInt(SharedPreferencesUtils.getDSort(getContext()));
        // Collections.sort works in place, so the list passed in is reordered and that same list
        // is returned.
        Collections.sort(data, new FileListSorter(dirsOnTop, sortField, asc));
        return data;
    }
}
