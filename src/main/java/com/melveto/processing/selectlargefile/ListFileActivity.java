/*
 * Shows a list of files produced by a background loading task in a recycler view, which can switch
 * between a vertical list and a grid. onCreate looks up the views, starts the load, builds both
 * adapters over one shared list, attaches item and action listeners and loads a banner ad.
 * onAsyncTaskFinished later sorts the result using stored preferences and pushes it into both
 * adapters. Selection mode is held in each adapter and in each item's selected flag, and the click
 * handlers keep the delete bar, the select-all menu item and both adapters in step. Per-item
 * actions (open, rename, delete, compress, encrypt, decrypt) are handed to dialog helpers, with
 * encrypt and decrypt finished by encryptFile and decryptFile.
 */
package com.melveto.processing.selectlargefile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;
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
import com.melveto.systemtool.booster.toolbox.interfaces.OnCompressSuccessCallBack;
import com.melveto.systemtool.booster.toolbox.interfaces.OnSortCompleteCallBack;
import com.melveto.systemtool.booster.toolbox.model.EncryptedEntry;
import com.melveto.systemtool.booster.toolbox.model.FileListSorter;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.model.OpenMode;
import com.melveto.systemtool.booster.toolbox.utils.CryptUtil;
import com.melveto.systemtool.booster.toolbox.utils.EncryptDecryptUtils;
import com.melveto.systemtool.booster.toolbox.utils.FileUtils;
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
 * Implements OnAsyncTaskFinished so the loading task started in initValue can hand its finished
 * list back to this activity.
 */
public class ListFileActivity extends AppCompatActivity implements OnAsyncTaskFinished{
	/**
	 * Banner ad view that is made visible only after an ad loads and is removed from the layout
	 * when a request fails.
	 */
	AdView mAdView;
	private RecyclerView recyleView;
	private RecyclerView.LayoutManager mLayoutManager;
	private RecyclerView.LayoutManager mLayoutManagerTypeGrid;
	/**
	 * The single backing list shared by the list and grid adapters. Sorting and bulk delete
	 * replace this reference, and each replacement is pushed into both adapters with notifyData so
	 * neither adapter keeps showing an older list.
	 */
	private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
	private ListLargeFileAdapter listLargeFileAdapter;
	private ListLargeFileTypeGridAdapter listLargeFileTypeGridAdapter;
	/**
	 * The options menu captured in onCreateOptionsMenu. It stays null until then, and the
	 * long-press and bulk-delete handlers read it to retitle the select-all item.
	 */
	private Menu menu;
	/**
	 * Bottom delete bar. It is shown when selection mode opens and hidden when selection closes or
	 * a bulk delete succeeds.
	 */
	private RelativeLayout relDelete;
	private LoadFilesListTask loadFilesListTask;
	/**
	 * Placeholder view shown only when the loaded list comes back empty.
	 */
	private RelativeLayout relNoFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The init calls must run in this order: initIdView finds recyleView, which initValue
		// needs, and initValue creates the adapters, which initActionView checks before it
		// attaches listeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_file);
		/* set up action bar */
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.large_file);
		initIdView();
		initValue();
		initView();
		initActionView();
		initAds();
	}
	/**
	 * Requests one banner ad and switches its visibility from the load result, so a failed request
	 * takes up no space.
	 */
	void initAds(){
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				mAdView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				mAdView.setVisibility(View.GONE);
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdClosed() {
			}
		});
	}
	private void initIdView() {
		recyleView = findViewById(R.id.recyle_view);
		relDelete = findViewById(R.id.rel_delete);
		relNoFile = findViewById(R.id.rel_no_file);
	}

	/**
	 * Cancels a load that is still running before starting a new one, so two tasks cannot both
	 * report back. The new task runs on the thread-pool executor rather than the serial default,
	 * so it does not wait behind other AsyncTasks.
	 */
	private void initValue() {
		if(loadFilesListTask != null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING){
			loadFilesListTask.cancel(true);
		}
		loadFilesListTask = new LoadFilesListTask(ListFileActivity.this,
				"17", OpenMode.CUSTOM, this);
		loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// Both adapters are built over the same list instance, so a selected flag set through one
		// is seen by the other. The stored view-type preference decides which layout manager and
		// adapter are attached first.
		recyleView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(ListFileActivity.this);
		// The grid uses 3 columns when the isTablet resource is true and 2 columns otherwise.
		if(getResources().getBoolean(R.bool.isTablet)){
			mLayoutManagerTypeGrid = new GridLayoutManager(ListFileActivity.this,3);
		}else{
			mLayoutManagerTypeGrid = new GridLayoutManager(ListFileActivity.this,2);
		}
		listLargeFileAdapter = new ListLargeFileAdapter(ListFileActivity.this, fileWithDetails);
		listLargeFileTypeGridAdapter = new ListLargeFileTypeGridAdapter(ListFileActivity.this, fileWithDetails);
		if(SharedPreferencesUtils.isShowViewTypeList(ListFileActivity.this)){
			recyleView.setLayoutManager(mLayoutManager);
			recyleView.setAdapter(listLargeFileAdapter);
		}else{
			recyleView.setLayoutManager(mLayoutManagerTypeGrid);
			recyleView.setAdapter(listLargeFileTypeGridAdapter);
		}
	}

	/**
	 * Attaches matching listeners to the list and grid adapters. Every selection change is pushed
	 * to both adapters, so switching views with the menu shows the same selection.
	 */
	private void initActionView() {
		if (listLargeFileAdapter != null) {
			listLargeFileAdapter.setOnItemClickListener(new ListLargeFileAdapter.OnItemClickListener() {
				@Override
				public void setItemClickListener(int position) {
					// In selection mode a tap flips the item's selected flag. Otherwise the tap
					// opens the file at the path held in getDesc.
					if (listLargeFileAdapter.isSelectionOpen()) {
						fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
						listLargeFileAdapter.notifyData(fileWithDetails);
						listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
					} else {
						FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), ListFileActivity.this);
					}
				}

				@Override
				public void setItemLongClickListener(int position) {
					// A long press opens selection mode on both adapters and selects the pressed
					// item. It only acts when selection is closed, so a long press during
					// selection does nothing. It reads the menu field, so it depends on
					// onCreateOptionsMenu having already run.
					if (!listLargeFileAdapter.isSelectionOpen()) {
						listLargeFileAdapter.setSelectionOpen(true);
						listLargeFileTypeGridAdapter.setSelectionOpen(true);
						fileWithDetails.get(position).setSelected(true);

						listLargeFileAdapter.notifyData(fileWithDetails);
						listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
						menu.findItem(R.id.select_all).setTitle("Deselect All");
						relDelete.setVisibility(View.VISIBLE);
					}
				}
			});
			listLargeFileAdapter.setOnActionListener(new OnActionFileListener() {
				@Override
				public void setOnRenameListener(final FileWithDetail fileWithDetail) {
					GeneralDialogCreation.showRenameDialog(fileWithDetail,
							ListFileActivity.this, new GeneralDialogCreation.RenameSuccess() {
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
					// Wraps the single item in a list because the delete dialog takes a list. On
					// success, only this item is removed from the shared list and both adapters
					// are refreshed.
					final ArrayList<FileWithDetail> docList = new ArrayList<FileWithDetail>();
					docList.add(fileWithDetail);
					GeneralDialogCreation.deleteFilesDialog(docList, ListFileActivity.this,
						new GeneralDialogCreation.DeleteSuccess() {
							@Override
							public void onSuccess() {
								fileWithDetails.remove(fileWithDetail);
								listLargeFileAdapter.notifyData(fileWithDetails);
								listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
							}
						});
				}

				@Override
				public void setOnCompressListener(FileWithDetail fileWithDetail) {
					final ArrayList<FileWithDetail> docList = new ArrayList<FileWithDetail>();
					docList.add(fileWithDetail);
					// The archive is written to the parent directory of the file's path. The
					// success toast reports the path that the dialog hands back.
					File file = new File(fileWithDetail.getDesc());
					String currentDir = file.getParent();
					GeneralDialogCreation.showCompressDialog(ListFileActivity.this,
							docList, currentDir, new OnCompressSuccessCallBack() {
								@Override
								public void onSuccess(String filepath) {
									Toast.makeText(ListFileActivity.this,getResources().
											getString(R.string.yaShuo1)+" save file at: "+ filepath, Toast.LENGTH_LONG).show();
								}
							});
				}

				@Override
				public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
					try {
						// Looks up the stored encryption record by the file's path. If no record
						// is found, a failure toast is shown and no dialog opens.
						EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(ListFileActivity.this, fileWithDetail.getDesc());
						if (entry == null) {
							Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
						} else {
							String passwordEncryption = entry.getPassword(); //retrieve the encryption password for file
							// The stored password is given to the dialog, which calls either
							// confirm or failed. confirm ignores the typed password, because
							// decryptFile works from the file entry alone.
							GeneralDialogCreation.showDecryptDialog(ListFileActivity.this,passwordEncryption, new DecryptButtonCallback() {
								@Override
								public void confirm(String password) {
									decryptFile(fileWithDetail);
								}

								@Override
								public void failed() {
									Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (CryptException e) {
						e.printStackTrace();
						Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
					// When the confirm-encrypt preference is on, a warning dialog comes first. In
					// both branches, if the saved password equals the empty string, the user is
					// asked for one, it is saved and then used. Otherwise the saved password is
					// used directly.
					if(SharedPreferencesUtils.isShowCofirmEncrypt(ListFileActivity.this)) {
						GeneralDialogCreation.showEncryptWarningDialog(ListFileActivity.this, new EncryptButtonCallback() {
							@Override
							public void onButtonPressed() {
								if (SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this).equals("")) {
									GeneralDialogCreation.showEncryptAuthenticateDialog(ListFileActivity.this, new EncryptButtonAccessCallback() {
										@Override
										public void onButtonPressed(String password) {
											SharedPreferencesUtils.setPasswordEncrypt(ListFileActivity.this, password);
											encryptFile(fileWithDetail, password);
										}
									});
								} else {
									encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this));
								}
							}
						});
					}else{
						if (SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this).equals("")) {
							GeneralDialogCreation.showEncryptAuthenticateDialog(ListFileActivity.this, new EncryptButtonAccessCallback() {
								@Override
								public void onButtonPressed(String password) {
									SharedPreferencesUtils.setPasswordEncrypt(ListFileActivity.this, password);
									encryptFile(fileWithDetail, password);
								}
							});
						} else {
							encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this));
						}
					}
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
			});
			listLargeFileAdapter.setOnItemTagetListener(new ListLargeFileAdapter.OnItemTagetClickListener() {
				@Override
				public void setItemTagetListener(FileWithDetail taget) {

				}
			});
			// The grid adapter's listeners mirror the list adapter's. Any change made here must
			// also be made in the list adapter's listeners so the two views behave the same.
			listLargeFileTypeGridAdapter.setOnItemClickListener(new ListLargeFileTypeGridAdapter.OnItemClickListener() {
				@Override
				public void setItemClickListener(int position) {
					if (listLargeFileTypeGridAdapter.isSelectionOpen()) {
						// Toggles the flag on the shared item and refreshes both adapters, so the
						// list view matches when the user switches back to it.
						fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
						listLargeFileAdapter.notifyData(fileWithDetails);
						listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
					} else {
						FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), ListFileActivity.this);
					}
				}
				@Override
				public void setItemLongClickListener(int position) {
					// Opens selection mode on both adapters, not only the grid, so switching to
					// the list view keeps selection open.
					if (!listLargeFileTypeGridAdapter.isSelectionOpen()) {
						listLargeFileAdapter.setSelectionOpen(true);
						listLargeFileTypeGridAdapter.setSelectionOpen(true);
						fileWithDetails.get(position).setSelected(true);

						listLargeFileAdapter.notifyData(fileWithDetails);
						listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
						menu.findItem(R.id.select_all).setTitle("Deselect All");
						relDelete.setVisibility(View.VISIBLE);
					}
				}
			});
			listLargeFileTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
				@Override
				public void setOnRenameListener(final FileWithDetail fileWithDetail) {
					GeneralDialogCreation.showRenameDialog(fileWithDetail,
							ListFileActivity.this, new GeneralDialogCreation.RenameSuccess() {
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
					// Deletes a single item and removes only that entry from the shared list when
					// the dialog reports success.
					final ArrayList<FileWithDetail> docList = new ArrayList<FileWithDetail>();
					docList.add(fileWithDetail);
					GeneralDialogCreation.deleteFilesDialog(docList, ListFileActivity.this,
							new GeneralDialogCreation.DeleteSuccess() {
								@Override
								public void onSuccess() {
									fileWithDetails.remove(fileWithDetail);
									listLargeFileAdapter.notifyData(fileWithDetails);
									listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
								}
							});
				}

				@Override
				public void setOnCompressListener(FileWithDetail fileWithDetail) {
					final ArrayList<FileWithDetail> docList = new ArrayList<FileWithDetail>();
					docList.add(fileWithDetail);
					// As in the list adapter, the archive goes into the parent directory of the
					// item's path.
					File file = new File(fileWithDetail.getDesc());
					String currentDir = file.getParent();
					GeneralDialogCreation.showCompressDialog(ListFileActivity.this,
							docList, currentDir, new OnCompressSuccessCallBack() {
								@Override
								public void onSuccess(String filepath) {
									Toast.makeText(ListFileActivity.this,getResources().
											getString(R.string.yaShuo1)+" save file at: "+ filepath, Toast.LENGTH_LONG).show();
								}
							});
				}

				@Override
				public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
					// Uses the same warning, password prompt and saved-password flow as the list
					// adapter's encrypt action.
					if(SharedPreferencesUtils.isShowCofirmEncrypt(ListFileActivity.this)) {
						GeneralDialogCreation.showEncryptWarningDialog(ListFileActivity.this, new EncryptButtonCallback() {
							@Override
							public void onButtonPressed() {
								if (SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this).equals("")) {
									GeneralDialogCreation.showEncryptAuthenticateDialog(ListFileActivity.this, new EncryptButtonAccessCallback() {
										@Override
										public void onButtonPressed(String password) {
											SharedPreferencesUtils.setPasswordEncrypt(ListFileActivity.this, password);
											encryptFile(fileWithDetail, password);
										}
									});
								} else {
									encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this));
								}
							}
						});
					}else{
						if (SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this).equals("")) {
							GeneralDialogCreation.showEncryptAuthenticateDialog(ListFileActivity.this, new EncryptButtonAccessCallback() {
								@Override
								public void onButtonPressed(String password) {
									SharedPreferencesUtils.setPasswordEncrypt(ListFileActivity.this, password);
									encryptFile(fileWithDetail, password);
								}
							});
						} else {
							encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this));
						}
					}
				}

				@Override
				public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
					try {
						// A lookup that returns null and a CryptException both end in the same
						// decryption-failed toast.
						EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(ListFileActivity.this,fileWithDetail.getDesc());
						if (entry == null) {
							Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
						} else {
							String passwordEncryption = entry.getPassword(); //retrieve the encryption password for file
							GeneralDialogCreation.showDecryptDialog(ListFileActivity.this, passwordEncryption, new DecryptButtonCallback() {
								@Override
								public void confirm(String password) {
									decryptFile(fileWithDetail);
								}

								@Override
								public void failed() {
									Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (CryptException e) {
						e.printStackTrace();
						Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
					}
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
			});
			listLargeFileTypeGridAdapter.setOnItemTagetListener(new ListLargeFileTypeGridAdapter.OnItemTagetClickListener() {
				@Override
				public void setItemTagetListener(FileWithDetail taget) {

				}
			});
		}
		// Collects every selected item across the whole list, not only the visible ones, and
		// passes them to the delete dialog.
		relDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<FileWithDetail> listSelected = new ArrayList<FileWithDetail>();
				for (FileWithDetail model : fileWithDetails) {
					if (model.isSelected()) {
						listSelected.add(model);
					}
				}
				GeneralDialogCreation.deleteFilesDialog(listSelected, ListFileActivity.this,
						new GeneralDialogCreation.DeleteSuccess() {
							@Override
							public void onSuccess() {
								// On success, the list is rebuilt from the unselected items. For
								// example, with 5 items of which 2 are selected, the new list
								// holds the other 3 in their original order.
								final ArrayList<FileWithDetail> docList = new ArrayList<FileWithDetail>();
								for (FileWithDetail model : fileWithDetails) {
									if (!model.isSelected()) {
										docList.add(model);
									} 
								}
								// Replaces the shared list reference. Both adapters receive the
								// new list, then selection mode is closed on each, the delete bar
								// is hidden and the menu title is reset.
								fileWithDetails = docList;
								listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
								listLargeFileTypeGridAdapter.setSelectionOpen(false);
								listLargeFileAdapter.notifyData(fileWithDetails);
								listLargeFileAdapter.setSelectionOpen(false);
								relDelete.setVisibility(View.GONE);
								menu.findItem(R.id.select_all).setTitle("Select All");
							}
						});
			}
		});
	}
	/**
	 * Records an encryption entry keyed by the file path with ".kfm" appended, together with the
	 * password, and then starts encryption. The success toast appears only from the callback.
	 */
	private void encryptFile(final FileWithDetail fileWithDetail, final String password) {
		try {
			// The entry is written before CryptUtil.encrypt runs. The catches go from specific
			// exceptions to Exception, so any failure, including a runtime exception, shows the
			// same failure toast.
			new CryptHandler(ListFileActivity.this).addEntry(new EncryptedEntry(fileWithDetail.getDesc().concat(".kfm"), password));
			CryptUtil.encrypt(ListFileActivity.this, fileWithDetail, new EncryptSuccessCallback() {
				@Override
				public void success() {
					Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();
				}
			});
		} catch (CryptException e) {
			e.printStackTrace();
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
		} catch (UnrecoverableEntryException e) {
			e.printStackTrace();
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
		} catch (KeyStoreException e) {
			e.printStackTrace();
			Toast.makeText(ListFileActivity.this,getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
		} catch (CertificateException e) {
			e.printStackTrace();
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
		} catch (BadPaddingException e) {
			e.printStackTrace();
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}catch (Exception e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * Starts decryption for the entry. The success toast comes from the callback, and every caught
	 * exception shows the same decryption-failed toast.
	 */
	private void decryptFile(final FileWithDetail fileWithDetail) {
		try {
			CryptUtil.decrypt(ListFileActivity.this, fileWithDetail, new DecryptSuccessCallback() {
				@Override
				public void success() {
					Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();
				}
			});
		} catch (IOException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (CertificateException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (UnrecoverableEntryException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (BadPaddingException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (KeyStoreException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}catch (Exception e) {
			Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	private void initView() {
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.selection_doc_menu, menu);
		// Keeps the menu for the click handlers and shows only the toggle for the view mode that
		// is not active: a grid button in list mode and a list button in grid mode.
		this.menu = menu;
		if(SharedPreferencesUtils.isShowViewTypeList(ListFileActivity.this)){
			menu.findItem(R.id.action_list).setVisible(false);
			menu.findItem(R.id.action_gridview).setVisible(true);
		}else{
			menu.findItem(R.id.action_list).setVisible(true);
			menu.findItem(R.id.action_gridview).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button finishes with RESULT_OK and an empty intent.
		if (item.getItemId() == android.R.id.home) { // handle action back bar
			setResult(RESULT_OK, new Intent());
			finish();
			return true;
		}
		switch (item.getItemId()) {
			// Each adapter toggles from its own selection flag. After a long press both adapters
			// are open, so select all takes the else branches, clears every flag, closes selection
			// and resets the title to "Select All". From a closed state it selects every item and
			// shows the delete bar.
			case R.id.select_all:
				if (listLargeFileAdapter != null) {
					if(!listLargeFileAdapter.isSelectionOpen()) {
						for (FileWithDetail model : fileWithDetails) {
							model.setSelected(true);
						}
						listLargeFileAdapter.notifyData(fileWithDetails);
						listLargeFileAdapter.setSelectionOpen(true);
						relDelete.setVisibility(View.VISIBLE);
						item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
					}else{
						for (FileWithDetail model : fileWithDetails) {
							model.setSelected(false);
						}
						listLargeFileAdapter.notifyData(fileWithDetails);
						listLargeFileAdapter.setSelectionOpen(false);
						relDelete.setVisibility(View.GONE);
						item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
						item.setTitle("Select All");
					}
				}
				// The grid block runs after the list block and sets the same flags again, so the
				// final icon and bar visibility come from the grid adapter's branch.
				if (listLargeFileTypeGridAdapter != null) {
					if(!listLargeFileTypeGridAdapter.isSelectionOpen()) {
						for (FileWithDetail model : fileWithDetails) {
							model.setSelected(true);
						}
						listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
						listLargeFileTypeGridAdapter.setSelectionOpen(true);
						relDelete.setVisibility(View.VISIBLE);
						item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
					}else{
						for (FileWithDetail model : fileWithDetails) {
							model.setSelected(false);
						}
						listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
						listLargeFileTypeGridAdapter.setSelectionOpen(false);
						relDelete.setVisibility(View.GONE);
						item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
						item.setTitle("Select All");
					}
				}
				break;
			case R.id.action_gridview:
				// Saves grid mode, swaps which toggle is visible and attaches the grid layout
				// manager and adapter. The adapter already holds the current list, so nothing is
				// reloaded.
				SharedPreferencesUtils.setIsShowViewTypeList(ListFileActivity.this,false);
				menu.findItem(R.id.action_list).setVisible(true);
				menu.findItem(R.id.action_gridview).setVisible(false);
				recyleView.setLayoutManager(mLayoutManagerTypeGrid);
				recyleView.setAdapter(listLargeFileTypeGridAdapter);
				return true;
			case R.id.action_list:
				// Saves list mode and attaches the linear layout manager and the list adapter. The
				// grid adapter keeps its data for the next switch.
				SharedPreferencesUtils.setIsShowViewTypeList(ListFileActivity.this, true);
				menu.findItem(R.id.action_list).setVisible(false);
				menu.findItem(R.id.action_gridview).setVisible(true);
				recyleView.setLayoutManager(mLayoutManager);
				recyleView.setAdapter(listLargeFileAdapter);
				return true;
			case R.id.sortby:
				// Once the sort dialog reports success, the current list is sorted again with the
				// stored sort settings.
				GeneralDialogCreation.showSortDialog(ListFileActivity.this, new OnSortCompleteCallBack() {
					@Override
					public void onSuccess() {
						changeTypeSort();
					}
				});
				return true;
			case R.id.dsort:
				// The stored directory-sort value is parsed as an int to preselect its item. The
				// chosen index is saved back as a string, and the list is sorted again.
				final String[] values = getResources().getStringArray(R.array.directorysortmode);
				MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
				builder.title(R.string.directorysort);
				builder.items(values)
						.itemsCallbackSingleChoice(Integer.parseInt(SharedPreferencesUtils.getDSort(this)), new MaterialDialog.ListCallbackSingleChoice() {
							@Override
							public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
								SharedPreferencesUtils.setDSort(ListFileActivity.this,"" + which);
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
	 * Sorts the shared list in place and pushes it to both adapters.
	 */
	private void changeTypeSort() {
		fileWithDetails = sortList(fileWithDetails);
		listLargeFileAdapter.notifyData(fileWithDetails);
		listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
	}
	private ArrayList<FileWithDetail>  sortList(ArrayList<FileWithDetail> list) {
		// Stored sort values 0 to 3 sort in ascending order. Values above 3 are folded down by 4
		// with a direction of -1: for example, a stored 6 becomes sortType 2 with ascending -1.
		int sortType = Integer.parseInt(SharedPreferencesUtils.getTypeSort(ListFileActivity.this));
		int ascending = 1;
		// values above 3 are the descending variants of 0..3
		if (sortType > 3) {
			ascending = -1;
			sortType = sortType - 4;
		}
		// The directory-sort preference is passed to FileListSorter together with the sort type
		// and direction. Collections.sort is stable, so entries that compare equal keep their
		// current order.
		int dSortType =  Integer.parseInt(SharedPreferencesUtils.getDSort(ListFileActivity.this));
		Collections.sort(list, new FileListSorter(dSortType, sortType, ascending));
		// Returns the same list instance it received, now reordered.
		return list;
	}

	@Override
	public void onAsyncTaskFinished(ArrayList<FileWithDetail> fileWithDetailArrayList) {
		// The task's list becomes the shared list after sorting, and both adapters are given it.
		// An empty result shows the no-file view, and any other result hides it.
		fileWithDetails = sortList(fileWithDetailArrayList);
		listLargeFileAdapter.notifyData(fileWithDetails);
		listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
		if(fileWithDetailArrayList.size()==0){
			relNoFile.setVisibility(View.VISIBLE);
		}else{
			relNoFile.setVisibility(View.GONE);
		}
	}
}
