/*
 * Full-screen image preview: the caller passes a list of file paths and a start index, each path
 * becomes a FileWithDetail shown as a page of a ViewPager, and bars over the pages offer back,
 * share, properties and delete. fileWithDetails backs the pager while listPath is what goes back
 * to the caller, and the position field follows the selected page so every action works on the
 * visible file. A confirmed delete removes the entry from both lists and rebuilds the pager.
 * Leaving through back, the home item or the back button answers RESULT_OK with the remaining
 * paths under "listImage".
 */
package com.melveto.systemtool.booster.toolbox;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.PreviewPagerAdapter;
import com.melveto.systemtool.booster.toolbox.helper.RootHelper;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.model.HybridFileParcelable;
import com.melveto.systemtool.booster.toolbox.model.Icons;
import com.melveto.systemtool.booster.toolbox.utils.FileUtils;
import com.melveto.systemtool.booster.toolbox.view.GeneralDialogCreation;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends AppCompatActivity {
    private ImageButton actionBack;
    private ImageButton actionShare;
    private ImageButton actionInfor;
    private ImageButton actionDelete;
    private RelativeLayout actionBar;
    private LinearLayout bottomBar;
    private ViewPager viewPager;
    private PreviewPagerAdapter previewPagerAdapter;
    /**
     * Folder-lock icon, loaded the first time a directory is seen and reused for later ones.
     */
    private Drawable lockBitmapDrawable = null;
    /**
     * Pages of the pager, in the order of the paths that could be read; entries are removed on
     * delete.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    /**
     * Replaced in initValue by the caller's list; this is the list sent back as the result.
     */
    private ArrayList<String> listPath = new ArrayList<>();
    private int position = 0; // Initial Position
    /**
     * Starts true, so the first setActionBar call hides both bars.
     */
    private boolean isShowActionView = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        // The order matters: views are found before they are used, the file list is built before
        // the adapter needs it, and listeners are attached last.
        initIdView();
        initValue();
        initView();
        initActionView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Gives the same result as onBackPressed, so leaving through the home item also
                // reports deletions to the caller.
                Intent intent = new Intent();
                intent.putExtra("listImage", listPath);
                setResult(RESULT_OK, intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the screen sets RESULT_OK and finishes itself, so the caller always
        // gets the current listPath.
        Intent intent = new Intent();
        intent.putExtra("listImage", listPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initIdView() {
        viewPager = findViewById(R.id.viewPager);

        actionBack = findViewById(R.id.action_back);
        actionShare = findViewById(R.id.action_share);
        actionInfor = findViewById(R.id.action_infor);
        actionDelete = findViewById(R.id.action_delete);

        actionBar = findViewById(R.id.action_bar);
        bottomBar = findViewById(R.id.bottom_bar);
    }

    private void initValue() {
        // The launching intent must carry extras with a serializable ArrayList of paths under
        // "listImage"; without extras, getExtras returns null and this line throws.
        listPath = (ArrayList<String>) getIntent().getExtras().getSerializable("listImage");
        for (String path : listPath) {
            // Paths for which no base file is produced are dropped, so indices in the pager can
            // differ from indices in listPath.
            HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
            if (baseFile != null) {
                FileWithDetail file = createListParcelables(baseFile);
                if (file != null) {
                    fileWithDetails.add(file);
                }
            }
        }
        // getInt returns 0 when "position" is absent. Skipped paths shorten the list, so the
        // position is kept inside it.
        position = getIntent().getExtras().getInt("position");
        // Example: position 7 with 5 readable files becomes 4; with no readable files, min gives
        // -1 and max raises it to 0.
        position = Math.max(0, Math.min(position, fileWithDetails.size() - 1));
    }

    private void initView() {
        previewPagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), fileWithDetails);
        viewPager.setAdapter(previewPagerAdapter);
        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the field in step with the visible page, because share, properties and
                // delete all index fileWithDetails with it.
                PreviewActivity.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void deleteFile(FileWithDetail file) {
        // The delete dialog takes a list, so the single file is wrapped in one.
        ArrayList<FileWithDetail> files = new ArrayList<FileWithDetail>();
        files.add(file);
        GeneralDialogCreation.deleteFilesDialog(files, PreviewActivity.this, new GeneralDialogCreation.DeleteSuccess() {
            @Override
            public void onSuccess() {
                // The current entry leaves the pager, and its path leaves the returned list, where
                // skipped paths may put it at another index. Deleting index 3 of 4 selects 2;
                // deleting index 0 stays at 0 and shows the following item.
                listPath.remove(fileWithDetails.remove(position).getDesc());
                if (position == 0) {
                    position = 0;
                } else {
                    position = position - 1;
                }
                // A fresh adapter over the shortened list replaces the old one, so the pages are
                // rebuilt without the removed entry.
                previewPagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), fileWithDetails);
                viewPager.setAdapter(previewPagerAdapter);
                viewPager.setCurrentItem(position);
                // With the last photo gone, the preview closes, back to the list it came from.
                if (fileWithDetails.isEmpty()) {
                    onBackPressed();
                }
            }
        });

    }

    public void setActionBar() {
        // Flips the flag and applies it to both bars together.
        isShowActionView = !isShowActionView;
        if (isShowActionView) {
            actionBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void initActionView() {
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the last file is deleted the list is empty and get(position) would throw,
                // so the click is ignored.
                if (fileWithDetails.isEmpty()) return;
                ArrayList<File> image = new ArrayList<>();
                // Only the current file is shared, wrapped in a one-element list for
                // FileUtils.shareFiles.
                image.add(new File(fileWithDetails.get(position).getDesc()));
                FileUtils.shareFiles(image, PreviewActivity.this);
            }
        });

        actionInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileWithDetails.isEmpty()) return;
                GeneralDialogCreation.showPropertiesDialogWithPermissions(fileWithDetails.get(position), fileWithDetails.get(position).getPermissions(), PreviewActivity.this, false);
            }
        });

        actionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileWithDetails != null && !fileWithDetails.isEmpty()) {
                    // Clamps position into 0..size-1 before indexing; with 3 files, a stale 5
                    // becomes 2.
                    position = position < 0 ? 0 : position;
                    position = position >= fileWithDetails.size() ? fileWithDetails.size() - 1 : position;
                    deleteFile(fileWithDetails.get(position));
                }

            }
        });
    }

    /**
     * Builds the display entry for one file. Directories get a folder icon, or the cached lock
     * icon when the name ends in ".kfm"; other files get a MIME-based icon and, when the size is
     * known, a formatted size.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {

        Drawable image = null;
        String size = "";
        long longSize = 0;
        if (baseFile.isDirectory()) {
            if (lockBitmapDrawable == null)
                lockBitmapDrawable = getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            image = getResources().getDrawable(R.drawable.ic_grid_folder_new);
            if (baseFile.getName().endsWith(".kfm")) {
                image = lockBitmapDrawable;
            }
        } else {
            // A size of -1 means unknown, so the size text stays empty and longSize stays 0.
            if (baseFile.getSize() != -1) {
                try {
                    // The assignment inside the call stores the raw byte count in longSize along
                    // with the formatted text.
                    size = Formatter.formatFileSize(this, longSize = baseFile.getSize());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            image = Icons.loadMimeIcon(baseFile.getPath(), false, getResources());

        }
        // The date is turned into text by concatenating it with an empty string.
        FileWithDetail file = new FileWithDetail(image, baseFile.getPath(), baseFile.getPermission(),
                baseFile.getLink(), size, longSize, baseFile.isDirectory(), false, baseFile.getDate() + "");
        file.setMode(baseFile.getMode());
        return file;
    }

}
