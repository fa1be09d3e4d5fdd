/*
 * Lets the user pick a set of photos to work on. Album folders are shown in a horizontal list, and
 * two summary cards offer large photos and duplicate (similar) photos. onCreate finds the views,
 * creates the adapter, attaches it and sets up the click handlers, in that order, because each
 * step uses what the one before it made. Each onResume calls loadFolderImage, which starts three
 * loaders. The album loader fills the folder list and then starts one image loader per album. The
 * large-photo loader sums sizes and fills up to three thumbnails. The duplicate loader groups
 * photos with SimilarPhoto.find and keeps only the groups that have more than one member. Choosing
 * a folder or a card returns its paths and a folder name through setResult and finishes; tapping a
 * large thumbnail opens LargeImageActivity for a result instead.
 */
package com.melveto.systemtool.booster.toolbox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.FolderAdapter;
import com.melveto.systemtool.booster.toolbox.constant.Constans;
import com.melveto.systemtool.booster.toolbox.customview.ShadowLayout;
import com.melveto.systemtool.booster.toolbox.helper.AlbumLoaderRunnable;
import com.melveto.systemtool.booster.toolbox.helper.ImageDuplicateLoaderRunnable;
import com.melveto.systemtool.booster.toolbox.helper.ImageLargeLoaderRunnable;
import com.melveto.systemtool.booster.toolbox.helper.ImageLoaderRunnable;
import com.melveto.systemtool.booster.toolbox.model.AlbumImage;
import com.melveto.systemtool.booster.toolbox.model.Group;
import com.melveto.systemtool.booster.toolbox.model.Image;
import com.melveto.systemtool.booster.toolbox.model.Photo;
import com.melveto.systemtool.booster.toolbox.utils.ManagerThead;
import com.melveto.systemtool.booster.toolbox.utils.SimilarPhoto;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectImageActivity extends AppCompatActivity {
    /**
     * Three thumbnail slots per card; only the first three photos of each list are drawn into
     * them.
     */
    private ImageView imageLarge1, imageLarge2, imageLarge3;
    private ImageView imageDuplicate1, imageDuplicate2, imageDuplicate3;
    private TextView tvLargeImage;
    private RecyclerView folderImage;
    private FolderAdapter folderAdapter;
    private ShadowLayout selectLargePhoto, selectDuplicatePhoto;
    /**
     * Starts empty so the adapter has a list before any load. The loaders later replace these
     * references instead of adding to them, so each resume shows only the latest scan.
     */
    private ArrayList<AlbumImage> albumImages = new ArrayList<>();
    private ArrayList<Photo> duplicateImages = new ArrayList<>();
    private ArrayList<Photo> largeImages = new ArrayList<>();
    /**
     * The "0.0" pattern prints sizes with one decimal, for example 1.5.
     */
    private DecimalFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        // The action bar is null when the theme has none, so the up arrow and title are set only
        // when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.photo);
        }
        // initIdView must come first because initView and initActionView use the views it finds,
        // and initValue must create folderAdapter before initView attaches it.
        initIdView();
        initValue();
        initView();
        initActionView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans on every resume, so photos deleted in LargeImageActivity or in another app drop
        // out of the lists when this screen comes back.
        loadFolderImage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes without calling setResult, so the caller receives
            // RESULT_CANCELED and no extras.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIdView() {
        imageLarge1 = findViewById(R.id.image_large1);
        imageLarge2 = findViewById(R.id.image_large2);
        imageLarge3 = findViewById(R.id.image_large3);
        imageDuplicate1 = findViewById(R.id.image_duplicate1);
        imageDuplicate2 = findViewById(R.id.image_duplicate2);
        imageDuplicate3 = findViewById(R.id.image_duplicate3);
        folderImage = findViewById(R.id.folder_image);
        selectLargePhoto = findViewById(R.id.select_large_photo);
        selectDuplicatePhoto = findViewById(R.id.select_duplicate_photo);
        tvLargeImage = findViewById(R.id.tv_large_image);
    }

    private void initValue() {
        format = new DecimalFormat("0.0");
        folderAdapter = new FolderAdapter(this, albumImages);
    }

    private void loadFolderImage() {
        AlbumLoaderRunnable albumLoaderRunnable = new AlbumLoaderRunnable(SelectImageActivity.this, new AlbumLoaderRunnable.OnListennerLoadAbumble() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ArrayList<AlbumImage> data) {
                // Replaces the list with the loaded albums and shows them at once; their images
                // are filled in later, one album at a time.
                albumImages = data;
                folderAdapter.notifyData(albumImages);
                // One ImageLoaderRunnable is started per album and keyed by the album's name; each
                // one's result lands on its own index.
                for (int i = 0; i < albumImages.size(); i++) {
                    // A final copy of i, so the anonymous callback can still refer to this album's
                    // index after the loop has moved on.
                    final int albumIndex = i;
                    ImageLoaderRunnable imageLoaderRunnable = new ImageLoaderRunnable(SelectImageActivity.this,
                            albumImages.get(i).getName(), new ImageLoaderRunnable.OnImageLoaderRunaable() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(final ArrayList<Image> datas) {
                            ManagerThead.getInstance().runUiThead(new Runnable() {
                                @Override
                                public void run() {
                                    albumImages.get(albumIndex).setImages(datas);
                                    folderAdapter.notifyData(albumImages);
                                }
                            });

                        }

                        @Override
                        public void onError() {

                        }
                    });
                    // Each per-album loader is handed to runUiThead, the same way the three
                    // top-level loaders are.
                    ManagerThead.getInstance().runUiThead(imageLoaderRunnable);
                }
            }

            @Override
            public void onError(String message) {

            }
        });
        ManagerThead.getInstance().runUiThead(albumLoaderRunnable);

        ImageLargeLoaderRunnable largeLoaderRunnable = new ImageLargeLoaderRunnable(SelectImageActivity.this, new ImageLargeLoaderRunnable.OnImageLoaderRunable() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final ArrayList<Photo> images) {
                ManagerThead.getInstance().runUiThead(new Runnable() {
                    @Override
                    public void run() {
                        largeImages = images;
                        // An empty result hides the large-photo card entirely, and its text and
                        // thumbnails are left unchanged.
                        if (largeImages.size() == 0) {
                            selectLargePhoto.setVisibility(View.GONE);
                        } else {
                            selectLargePhoto.setVisibility(View.VISIBLE);
                            long totalSize = 0;
                            // Every large photo counts toward totalSize, but only indexes 0 to 2
                            // get a thumbnail; any photos past the third are summed and not shown.
                            for (int i = 0; i < largeImages.size(); i++) {
                                totalSize += largeImages.get(i).getSize();
                                if (i == 0) {
                                    Uri imageUri = Uri.fromFile(new File(largeImages.get(i).getPath()));
                                    // override(160, 160) makes Glide decode at thumbnail size
                                    // instead of full resolution, and the application context
                                    // keeps the load from being tied to this activity's lifecycle.
                                    Glide.with(SelectImageActivity.this.getApplicationContext()).load(imageUri).apply(new RequestOptions().override(160, 160)).into(imageLarge1);
                                } else if (i == 1) {
                                    Uri imageUri = Uri.fromFile(new File(largeImages.get(i).getPath()));
                                    Glide.with(SelectImageActivity.this.getApplicationContext()).load(imageUri).apply(new RequestOptions().override(160, 160)).into(imageLarge2);
                                } else if (i == 2) {
                                    Uri imageUri = Uri.fromFile(new File(largeImages.get(i).getPath()));
                                    Glide.with(SelectImageActivity.this.getApplicationContext()).load(imageUri).apply(new RequestOptions().override(160, 160)).into(imageLarge3);
                                }
                            }

                            // 1073741824 is 2^30 bytes. Below it the size is shown in MB, dividing
                            // by 2^20: 524288000 bytes gives "500.0 MB". At or above it the size
                            // is shown in GB: 1610612736 bytes gives "1.5 GB".
                            if (totalSize < 1073741824L) {
                                //MB
                                tvLargeImage.setText(getResources().getString(R.string.select_large_photo) + " " + format.format(totalSize * 1.0 / 1048576.0) + " MB large photos");
                            } else {
                                //GB
                                tvLargeImage.setText(getResources().getString(R.string.select_large_photo) + " " + format.format(totalSize * 1.0 / 1073741824.0) + " GB large photos");
                            }
                        }
                    }
                });


            }

            @Override
            public void onError() {

            }
        });
        ManagerThead.getInstance().runUiThead(largeLoaderRunnable);

        ImageDuplicateLoaderRunnable imageDuplicateLoaderRunnable = new ImageDuplicateLoaderRunnable(SelectImageActivity.this, new ImageDuplicateLoaderRunnable.OnImageLoaderRunable() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final ArrayList<Photo> images) {
                // SimilarPhoto.find is run through runOtherThead, apart from the view work. Only
                // the view changes are then passed to runUiThead.
                ManagerThead.getInstance().runOtherThead(new Runnable() {
                    @Override
                    public void run() {
                        List<Group> dupGroups = SimilarPhoto.find(SelectImageActivity.this, images);
                        ArrayList<Photo> list = new ArrayList<>();
                        for (Group group : dupGroups) {
                            // Only groups with at least two similar photos count, and every member
                            // of such a group is added, including the first one. So a pair of
                            // look-alikes adds two paths to the list.
                            if (group.getPhotos().size() > 1) {
                                for (Photo item : group.getPhotos()) {
                                    list.add(item);
                                }
                            }
                        }
                        // duplicateImages is assigned before the UI runnable is posted, so both
                        // that runnable and the card's click handler read the new list.
                        duplicateImages = list;
                        ManagerThead.getInstance().runUiThead(new Runnable() {
                            @Override
                            public void run() {
                                // With no duplicates the card is hidden, so its click handler
                                // cannot be reached with an empty list.
                                if (duplicateImages.size() == 0) {
                                    selectDuplicatePhoto.setVisibility(View.GONE);
                                } else {
                                    selectDuplicatePhoto.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < duplicateImages.size(); i++) {
                                        if (i == 0) {
                                            Uri imageUri = Uri.fromFile(new File(duplicateImages.get(i).getPath()));
                                            Glide.with(SelectImageActivity.this.getApplicationContext()).load(imageUri).apply(new RequestOptions().override(160, 160)).into(imageDuplicate1);
                                        } else if (i == 1) {
                                            Uri imageUri = Uri.fromFile(new File(duplicateImages.get(i).getPath()));
                                            Glide.with(SelectImageActivity.this.getApplicationContext()).load(imageUri).apply(new RequestOptions().override(160, 160)).into(imageDuplicate2);
                                        } else if (i == 2) {
                                            Uri imageUri = Uri.fromFile(new File(duplicateImages.get(i).getPath()));
                                            Glide.with(SelectImageActivity.this.getApplicationContext()).load(imageUri).apply(new RequestOptions().override(160, 160)).into(imageDuplicate3);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onError() {

            }
        });
        ManagerThead.getInstance().runUiThead(imageDuplicateLoaderRunnable);

    }

    private void initView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        folderImage.setLayoutManager(layoutManager);
        folderImage.setAdapter(folderAdapter);
    }

    private void initActionView() {
        folderAdapter.setOnItemClickListener(new FolderAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(AlbumImage album) {
                // A folder tap returns the paths from album.getListImage together with the album
                // name as folderName, which is the same pair of extras that both cards return.
                Intent intent = new Intent();
                intent.putExtra("listImage", album.getListImage());
                intent.putExtra("folderName", album.getName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        selectLargePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the path of every large photo, not only the three shown as thumbnails,
                // under the fixed folder name "Large Photos".
                ArrayList<String> listImage = new ArrayList<>();
                for (Photo photo : largeImages) {
                    listImage.add(photo.getPath());
                }
                Intent intent = new Intent();
                intent.putExtra("listImage", listImage);
                intent.putExtra("folderName", "Large Photos");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // A tap on a large-photo thumbnail opens the large photos as a grid to select and delete.
        View.OnClickListener openLargeImages = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectImageActivity.this, LargeImageActivity.class);
                // An ArrayList passed to putExtra goes through the Serializable overload, so the
                // whole large-photo list travels in the intent.
                intent.putExtra("largeImages", largeImages);
                // Constans.REQUEST_CODE_LARGE_IMAGE tags the result that LargeImageActivity sends
                // back to this screen.
                startActivityForResult(intent, Constans.REQUEST_CODE_LARGE_IMAGE);
            }
        };
        // All three thumbnails share one listener, so tapping any of them opens the same full
        // list.
        imageLarge1.setOnClickListener(openLargeImages);
        imageLarge2.setOnClickListener(openLargeImages);
        imageLarge3.setOnClickListener(openLargeImages);

        selectDuplicatePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the large-photo card: it returns every duplicate path under "Duplicate
                // Photos" and closes the screen.
                ArrayList<String> listImage = new ArrayList<>();
                for (Photo photo : duplicateImages) {
                    listImage.add(photo.getPath());
                }
                Intent intent = new Intent();
                intent.putExtra("listImage", listImage);
                intent.putExtra("folderName", "Duplicate Photos");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

}
