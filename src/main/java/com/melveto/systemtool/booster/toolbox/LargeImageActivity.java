/*
 * Shows a grid of image files passed in by the launching intent and lets the user preview or
 * delete them. A tap opens PreviewActivity with every path when the adapter is not in selection
 * mode, and a long press or the select-all item turns selection mode on. The list object is shared
 * with LargeImageAdapter and changed in place: removals come from the preview result and from the
 * delete dialog, and each change is followed by notifyData. The long-press and delete handlers
 * rename the select-all item through the Menu saved in onCreateOptionsMenu.
 */
package com.melveto.systemtool.booster.toolbox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.LargeImageAdapter;
import com.melveto.systemtool.booster.toolbox.constant.Constans;
import com.melveto.systemtool.booster.toolbox.model.Photo;

import java.io.File;
import java.util.ArrayList;

public class LargeImageActivity extends AppCompatActivity {
    private RecyclerView recycleLarge;
    /**
     * Replaced in initValue by the list from the intent. The same list object is handed to the
     * adapter, so selection flags and removals made here are what the adapter redraws on
     * notifyData.
     */
    private ArrayList<Photo> photoArrayList = new ArrayList<Photo>();
    private LargeImageAdapter largeImageAdapter;
    private RelativeLayout relDelete;
    /**
     * Saved so that the long-press handler and the delete dialog can change the select-all item's
     * title outside onOptionsItemSelected.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.large);

        // The order matters: views are looked up before initView attaches the layout manager, and
        // the adapter built in initValue must exist before initView sets it and initActionView
        // registers its listeners.
        initIdView();
        initValue();
        initView();
        initActionView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.selection_menu, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void initIdView() {

        recycleLarge = findViewById(R.id.recycle_large);
        relDelete = findViewById(R.id.rel_delete);
    }

    private void initValue() {
        // Requires the "largeImages" extra to hold a serializable ArrayList of Photo; that list
        // becomes the grid's data.
        photoArrayList = (ArrayList<Photo>) getIntent().getExtras().getSerializable("largeImages");
        largeImageAdapter = new LargeImageAdapter(LargeImageActivity.this, photoArrayList);
    }

    private void initView() {

        GridLayoutManager mLayoutManager;
        // The grid has 3 columns when the isTablet boolean resource is true and 2 otherwise.
        if (getResources().getBoolean(R.bool.isTablet)) {
            mLayoutManager = new GridLayoutManager(LargeImageActivity.this, 3);
        } else {
            mLayoutManager = new GridLayoutManager(LargeImageActivity.this, 2);
        }
        recycleLarge.setLayoutManager(mLayoutManager);
        recycleLarge.setAdapter(largeImageAdapter);

    }

    private void initActionView() {
        largeImageAdapter.setOnItemClickListener(new LargeImageAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(final int position) {
                // What a tap does depends on the adapter's selection flag. In selection mode it
                // flips that photo's selected state and redraws. Otherwise it opens the preview.
                if (largeImageAdapter.isSelectionOpen()) {
                    photoArrayList.get(position).setSelected(!photoArrayList.get(position).isSelected());
                    largeImageAdapter.notifyData(photoArrayList);

                } else {

                    Intent intent = new Intent(LargeImageActivity.this, PreviewActivity.class);
                    // The paths of the whole list go to the preview, which hands back the paths
                    // left under the same key in onActivityResult.
                    ArrayList<String> listImage = new ArrayList<>();
                    for (Photo photo : photoArrayList) {
                        listImage.add(photo.getPath());
                    }
                    intent.putExtra("listImage", listImage);
                    // listImage is built in the same order as photoArrayList, so this position
                    // makes the preview open on the tapped photo.
                    intent.putExtra("position", position);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        startActivityForResult(intent, Constans.REQUEST_CODE_PREVIEW_IMAGE);
                    } else {
                        startActivityForResult(intent, Constans.REQUEST_CODE_PREVIEW_IMAGE);
                    }
                }
            }

            @Override
            public void setItemLongClickListener(int position) {
                // A long press only enters selection mode; while the mode is already on it does
                // nothing. On entry it selects the pressed photo, retitles the menu item to
                // "Deselect All" and shows the delete bar.
                if (!largeImageAdapter.isSelectionOpen()) {
                    largeImageAdapter.setSelectionOpen(true);
                    photoArrayList.get(position).setSelected(true);
                    largeImageAdapter.notifyData(photoArrayList);
                    menu.findItem(R.id.select_all).setTitle("Deselect All");
                    relDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAlert();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result that is not RESULT_OK, leaves the list unchanged.
        if (requestCode == Constans.REQUEST_CODE_PREVIEW_IMAGE && resultCode == RESULT_OK) {
            // The preview returns the paths still present: the photos it deleted leave the list.
            ArrayList<String> listImage = data.getStringArrayListExtra("listImage");
            // Walking from the end keeps the indexes still to visit valid after a removal.
            // Example: with 3 photos and index 1's path absent, index 2 is kept, index 1 is
            // removed, then index 0 is checked.
            for (int i = photoArrayList.size() - 1; i >= 0; i--) {
                if (!listImage.contains(photoArrayList.get(i).getPath())) {
                    photoArrayList.remove(i);
                }
            }
            largeImageAdapter.notifyData(photoArrayList);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        // The toggle follows the adapter's selection flag, not how many photos are selected.
        // Outside selection mode it selects every photo and shows the delete bar; inside it clears
        // every selection and leaves the mode.
        if (item.getItemId() == R.id.select_all) {

            if (largeImageAdapter != null) {
                if (!largeImageAdapter.isSelectionOpen()) {
                    for (Photo photo : photoArrayList) {
                        photo.setSelected(true);
                        largeImageAdapter.notifyData(photoArrayList);
                    }
                    largeImageAdapter.setSelectionOpen(true);
                    relDelete.setVisibility(View.VISIBLE);
                    item.setTitle("Deselect All");
                } else {
                    for (Photo photo : photoArrayList) {
                        photo.setSelected(false);
                        largeImageAdapter.notifyData(photoArrayList);
                    }
                    largeImageAdapter.setSelectionOpen(false);
                    relDelete.setVisibility(View.GONE);
                    item.setTitle("Select All");
                }
            }

        }


        return super.onOptionsItemSelected(item);
    }

    private void showDeleteAlert() {
        AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Delete alert");
        builder.setMessage("All selected photos will be deleted permanently.\nAre you sure you want to delete selected photos?");
        builder.setPositiveButton("DELETE", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Stays true only if no selected file still exists after its deletion
                        // attempt. It chooses which toast is shown.
                        boolean deleted = true;
                        // Runs backward for the same reason as in onActivityResult: removing index
                        // i does not shift the indexes below it that are still to be checked.
                        for (int i = photoArrayList.size() - 1; i >= 0; i--) {
                            if (photoArrayList.get(i).isSelected()) {
                                File file = new File(photoArrayList.get(i).getPath());
                                try {
                                    if (file.exists()) {
                                        file.delete();

                                    }
                                    // Removes the MediaStore image row whose DATA column equals
                                    // this path, so the media index drops the entry too. This runs
                                    // even when the file was already absent.
                                    getContentResolver().delete(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                                } catch (Exception e) {
                                    // An exception from either delete is only printed. The exists
                                    // check below still decides whether the photo stays in the
                                    // list.
                                    e.printStackTrace();

                                }

                                // The photo leaves the list once its file is gone; one whose file
                                // could not be deleted stays.
                                if (file.exists()) {
                                    deleted = false;
                                } else {
                                    photoArrayList.remove(i);
                                }
                            }

                        }

                        largeImageAdapter.notifyData(photoArrayList);
                        Toast.makeText(LargeImageActivity.this, deleted ? "Photos deleted successfully." : "Some photos could not be deleted.", Toast.LENGTH_LONG).show();
                        // The photos left after deletion are those whose files survived. They are
                        // unselected and selection mode ends, the same end state as Deselect All.
                        for (Photo photo : photoArrayList) {
                            photo.setSelected(false);
                            largeImageAdapter.notifyData(photoArrayList);
                        }
                        largeImageAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        menu.findItem(R.id.select_all).setTitle("Select All");
                    }
                });
        builder.setNegativeButton("CANCEL", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
