/*
 * Exercises the photo picker, image list, preview and large-photo grid, the audio, video and
 * large-file lists, the album adapters, the media loaders and SimilarPhoto. Everything runs under
 * Robolectric with native graphics, so bitmaps hold real pixels. Each test puts media onto
 * external storage through photo or sized, and media records each file in MediaProvider, an
 * in-memory SQLite table that setUp registers under the media authority so MediaStore URIs reach
 * it. Screens are built from the intents the previous screen started, and results go back through
 * receiveResult. idle runs what is posted to the main looper, and await repeats idle until a
 * loader's result shows.
 */
package com.melveto.systemtool.booster.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellefen.applock.R;
import com.melveto.processing.selectaudio.AlbumAudio;
import com.melveto.processing.selectaudio.AlbumAudioLoaderRunnable;
import com.melveto.processing.selectaudio.Audio;
import com.melveto.processing.selectaudio.AudioLoaderRunnable;
import com.melveto.processing.selectaudio.FolderAudioAdapter;
import com.melveto.processing.selectaudio.ListAudioActivity;
import com.melveto.processing.selectlargefile.ListFileActivity;
import com.melveto.processing.selecvideo.AlbumVideo;
import com.melveto.processing.selecvideo.AlbumVideoLoaderRunnable;
import com.melveto.processing.selecvideo.FolderVideoAdapter;
import com.melveto.processing.selecvideo.ListVideoActivity;
import com.melveto.processing.selecvideo.Video;
import com.melveto.systemtool.booster.toolbox.adapter.FolderAdapter;
import com.melveto.systemtool.booster.toolbox.adapter.ListImageTypeGridAdapter;
import com.melveto.systemtool.booster.toolbox.helper.ImageLargeLoaderRunnable;
import com.melveto.systemtool.booster.toolbox.model.AlbumImage;
import com.melveto.systemtool.booster.toolbox.model.Group;
import com.melveto.systemtool.booster.toolbox.model.Image;
import com.melveto.systemtool.booster.toolbox.model.Photo;
import com.melveto.systemtool.booster.toolbox.utils.SimilarPhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Jobs 21 and 22: the photo picker, the image list and preview, and the audio, video and large-file
 * lists, run on media put onto external storage and into a MediaStore provider kept by the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaJobsTest {
    /**
     * External storage root; photo and sized resolve their paths against it.
     */
    private File root;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        // A fresh provider for each test, so its rows and the date_added counter start over.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
    }

    @Test
    public void selectImageShowsAlbumsLargeAndDuplicatePhotosAndEachOpensItsList() throws Exception {
        // a1 and a2 are identical left-half PNGs and form the duplicate pair; b is drawn top-half.
        File a1 = photo("DCIM/Camera/a1.png", true);
        File a2 = photo("DCIM/Camera/a2.png", true);
        File b = photo("Pictures/b.png", false);
        // 4 << 20 is 4194304 bytes, or 4 MiB. The label shows it as 4.0 MB, and it makes big the
        // only large photo.
        File big = sized(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/big.jpg", 4 << 20);
        FileActivity host = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        shadowOf(host).clickMenuItem(R.id.action_photos);
        Intent pick = shadowOf(host).getNextStartedActivity();
        final SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class, pick).setup().get();
        final RecyclerView albums = activity.findViewById(R.id.folder_image);
        // Two albums, DCIM/Camera and Pictures; the count, label and shortcut views are filled in
        // by a background load, so they are polled.
        await(() -> albums.getAdapter().getItemCount() == 2
                && activity.findViewById(R.id.select_large_photo).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.select_duplicate_photo).getVisibility() == View.VISIBLE);
        assertEquals("Free up space: 4.0 MB large photos", ((TextView) activity.findViewById(R.id.tv_large_image)).getText().toString());

        // Each pick is traced through listOf, which passes the picker's result to the file manager
        // and reads the paths handed on to the image list.
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Album position 0 is Pictures, listed with big ahead of b.
        assertEquals(Arrays.asList(big.getPath(), b.getPath()), listOf(host, pick, activity, "Pictures"));
        activity.findViewById(R.id.select_large_photo).performClick();
        assertEquals(Arrays.asList(big.getPath()), listOf(host, pick, activity, "Large Photos"));
        activity.findViewById(R.id.select_duplicate_photo).performClick();
        // The duplicates come as a2, then a1.
        assertEquals(Arrays.asList(a2.getPath(), a1.getPath()), listOf(host, pick, activity, "Duplicate Photos"));

        // image_large1 opens the large-photo grid, which holds the one large photo.
        activity.findViewById(R.id.image_large1).performClick();
        Intent large = shadowOf(activity).getNextStartedActivity();
        LargeImageActivity largeList = Robolectric.buildActivity(LargeImageActivity.class, large).setup().get();
        assertEquals(1, ((RecyclerView) largeList.findViewById(R.id.recycle_large)).getAdapter().getItemCount());
    }

    @Test
    public void imageListShowsListAndGridPreviewsSharesAndDeletes() throws Exception {
        // The paths go straight into the intent, in the extras the file manager uses.
        File a = photo("Pictures/a.png", true);
        File b = photo("Pictures/b.png", false);
        Intent start = new Intent().putExtra("folderName", "Pictures")
                .putStringArrayListExtra("listImage", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath())));
        ListImageActivity list = Robolectric.buildActivity(ListImageActivity.class, start).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyle_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The grid menu item swaps the adapter on the same RecyclerView.
        shadowOf(list).clickMenuItem(R.id.action_gridview);
        assertTrue(rows.getAdapter() instanceof ListImageTypeGridAdapter);

        // idle lays out the grid so position 0 has a view holder to tap.
        idle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toPreview = shadowOf(list).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
        // Share starts a chooser whose wrapped intent sends several items.
        preview.findViewById(R.id.action_share).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Deleting the shown photo needs the confirm dialog; the preview's result then makes the
        // list drop that row.
        preview.findViewById(R.id.action_delete).performClick();
        confirmDialog();
        assertFalse(a.exists());
        preview.onBackPressed();
        shadowOf(list).receiveResult(toPreview, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(1, rows.getAdapter().getItemCount());

        // Deleting the only photo of a preview closes it, back to the emptied list.
        idle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        toPreview = shadowOf(list).getNextStartedActivity();
        preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
        preview.findViewById(R.id.action_delete).performClick();
        confirmDialog();
        assertTrue(preview.isFinishing());
        shadowOf(list).receiveResult(toPreview, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void previewOfPhotosGoneFromDiskSharesOnlyWhatIsLeft() throws Exception {
        File a = photo("Pictures/a.png", true);
        File b = photo("Pictures/b.png", false);
        // Position 1 points at b; a is deleted before the preview starts, so the share must hold
        // only b.
        Intent start = new Intent().putExtra("position", 1)
                .putStringArrayListExtra("listImage", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath())));
        assertTrue(a.delete());
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, start).setup();
        controller.get().findViewById(R.id.action_share).performClick();
        Intent share = (Intent) shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the first shared URI is checked, by its last path segment.
        assertEquals("b.png", share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).getLastPathSegment());

        // The photo shown goes too; the screen comes back, as on a turn, with none left.
        assertTrue(b.delete());
        // recreate rebuilds the activity as on a configuration change; with b gone too, share and
        // info must start nothing and open no dialog.
        PreviewActivity preview = controller.recreate().get();
        preview.findViewById(R.id.action_share).performClick();
        preview.findViewById(R.id.action_infor).performClick();
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void audioVideoAndLargeFileListsListTheirFilesAndRunRowActions() throws Exception {
        // Audio of 2 MiB, video of 7 MiB, and a 6 MiB file in the files table, where type gives
        // null so the row's media_type stays null.
        sized(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/song.mp3", 2 << 20);
        File clip = sized(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/clip.mp4", 7 << 20);
        sized(MediaStore.Files.getContentUri("external"), "Download/six.bin", 6 << 20);

        FileActivity host = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        // album picks the first album from the file manager's music dialog; the list's title is
        // the folder name.
        ListAudioActivity audio = Robolectric.buildActivity(ListAudioActivity.class, album(host, R.id.action_music)).setup().get();
        RecyclerView rows = audio.findViewById(R.id.recyle_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Music", audio.getSupportActionBar().getTitle());
        // Tapping the row opens the song with a view intent; share on its menu goes through a
        // chooser.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(audio).getNextStartedActivity().getAction());
        rowMenu(rows, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(audio).getNextStartedActivity().getAction());

        // The large-file list loads in the background; of the three files only clip.mp4 appears in
        // it.
        shadowOf(host).clickMenuItem(R.id.action_large_files);
        Intent toLarge = shadowOf(host).getNextStartedActivity();
        final ListFileActivity large = Robolectric.buildActivity(ListFileActivity.class, toLarge).setup().get();
        final RecyclerView largeRows = large.findViewById(R.id.recyle_view);
        await(() -> largeRows.getAdapter().getItemCount() == 1);
        idle();
        assertEquals("clip.mp4", ((TextView) largeRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.firstline)).getText().toString());

        // Deleting from the video list's row menu, once confirmed, removes both the file and the
        // row.
        ListVideoActivity video = Robolectric.buildActivity(ListVideoActivity.class, album(host, R.id.action_movies)).setup().get();
        rows = video.findViewById(R.id.recyle_view);
        rowMenu(rows, R.id.delete);
        confirmDialog();
        assertFalse(clip.exists());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void largePhotoGridPreviewsAndDeletesPhotos() throws Exception {
        File a = photo("Big/a.png", true);
        File b = photo("Big/b.png", false);
        // The grid takes its photos in the largeImages extra, a and then b.
        ArrayList<Photo> photos = new ArrayList<>();
        for (File f : new File[]{a, b}) {
            Photo p = new Photo();
            p.setPath(f.getPath());
            photos.add(p);
        }
        LargeImageActivity grid = Robolectric.buildActivity(LargeImageActivity.class, new Intent().putExtra("largeImages", photos)).setup().get();
        RecyclerView cells = grid.findViewById(R.id.recycle_large);
        idle();
        // Tapping the first cell's picture opens the preview on every path in the grid.
        cells.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgPicture).performClick();
        Intent toPreview = shadowOf(grid).getNextStartedActivity();
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), toPreview.getStringArrayListExtra("listImage"));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
        // The preview deletes the photo it shows; after the result the grid keeps one cell, which
        // turns out to be b.
        preview.findViewById(R.id.action_delete).performClick();
        confirmDialog();
        preview.onBackPressed();
        shadowOf(grid).receiveResult(toPreview, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(1, cells.getAdapter().getItemCount());

        idle();
        // A long press selects the cell, and rel_delete, confirmed in an AlertDialog, deletes the
        // selection.
        cells.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgPicture).performLongClick();
        grid.findViewById(R.id.rel_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(b.exists());
        assertEquals(0, cells.getAdapter().getItemCount());
        // The delete also removes b's MediaStore row, checked by querying the images table for b's
        // path.
        Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + " = ?", new String[]{b.getPath()}, null);
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void albumRowsRefreshedToSmallerAlbumsShowNoOldPicturesAndIgnoreEarlyTaps() throws Exception {
        // A bare Activity hosts the lists that refreshed builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String a = photo("F/a.png", true).getPath();
        AlbumImage two = new AlbumImage("two");
        two.getImages().addAll(Arrays.asList(new Image(1, "a.png", a), new Image(2, "b.png", photo("F/b.png", false).getPath())));
        AlbumImage one = new AlbumImage("one");
        one.getImages().add(new Image(1, "a.png", a));
        // A click listener that fails the test shows that the early tap on the stale row is
        // ignored.
        FolderAdapter photos = new FolderAdapter(host, new ArrayList<>(Arrays.asList(two)));
        photos.setOnItemClickListener(album -> fail());
        // Album two fills both picture slots; after the swap to album one the second slot must
        // have no drawable left.
        View row = refreshed(host, photos, () -> photos.notifyData(new ArrayList<>(Arrays.asList(one))));
        assertNull(((ImageView) row.findViewById(R.id.image2)).getDrawable());

        // Four videos, each with the path a, then an album with none: the first icon must be
        // hidden.
        AlbumVideo videos4 = new AlbumVideo("four");
        for (int i = 0; i < 4; i++) videos4.getVideos().add(new Video(a));
        FolderVideoAdapter videos = new FolderVideoAdapter(host, new ArrayList<>(Arrays.asList(videos4)));
        videos.setOnItemClickListener(album -> fail());
        row = refreshed(host, videos, () -> videos.notifyData(new ArrayList<>(Arrays.asList(new AlbumVideo("none")))));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imageIcon1).getVisibility());

        // Two songs, then one: the second icon must be hidden.
        ArrayList<Audio> songs = new ArrayList<>(Arrays.asList(new Audio(1, "1", a), new Audio(2, "2", a)));
        FolderAudioAdapter audios = new FolderAudioAdapter(host, new ArrayList<>(Arrays.asList(new AlbumAudio("two", songs))));
        row = refreshed(host, audios, () -> audios.notifyData(new ArrayList<>(Arrays.asList(new AlbumAudio("one", new ArrayList<>(songs.subList(0, 1)))))));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imageIcon2).getVisibility());
    }

    @Test
    public void largePhotosAreThoseOverThreeMebibytes() throws Exception {
        // 3 << 20 is 3145728 bytes. Only the file one byte over counts as large, so the limit is
        // strictly greater than 3 MiB.
        sized(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "L/three.jpg", 3 << 20);
        File over = sized(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "L/over.jpg", (3 << 20) + 1);
        final List<Photo> found = new ArrayList<>();
        // run is called directly on the test thread, before the assertions read found.
        new ImageLargeLoaderRunnable(RuntimeEnvironment.getApplication(), new ImageLargeLoaderRunnable.OnImageLoaderRunable() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<Photo> images) {
                found.addAll(images);
            }

            @Override
            public void onError() {
            }
        }).run();
        assertEquals(1, found.size());
        assertEquals(over.getPath(), found.get(0).getPath());
    }

    @Test
    public void audioAndVideoLoadersLeaveOutRowsWithoutAPath() throws Exception {
        File song = sized(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/song.mp3", 10);
        sized(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Lost/song.mp3", 10);
        sized(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Lost/clip.mp4", 10);
        // The update goes through the files table, which has no media_type filter, and nulls _data
        // for both rows under a Lost folder.
        ContentValues noPath = new ContentValues();
        noPath.putNull(MediaStore.MediaColumns.DATA);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Files.getContentUri("external"),
                noPath, MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{"%/Lost/%"});

        // One listener type serves all three loaders. The raw onSuccess takes each loader's list,
        // and the two onError forms match the differing callbacks.
        class Found extends ArrayList<Object> implements AudioLoaderRunnable.OnAudioLoaderRunable,
                AlbumAudioLoaderRunnable.OnListennerLoadAbumble, AlbumVideoLoaderRunnable.OnListennerLoadAbumble {
            public void onStart() {
            }

            public void onSuccess(ArrayList found) {
                addAll(found);
            }

            public void onError() {
            }

            public void onError(String error) {
            }
        }
        Found audios = new Found();
        // Of the two song.mp3 rows, the one that still has a path, under Music, is the first
        // result.
        new AudioLoaderRunnable(RuntimeEnvironment.getApplication(), "song.mp3", audios).run();
        assertEquals(song.getPath(), ((Audio) audios.get(0)).getPath());
        Found albums = new Found();
        // Both album loaders report into one list; the single Music album is all that comes back,
        // so rows without a path form no album.
        new AlbumAudioLoaderRunnable(RuntimeEnvironment.getApplication(), albums).run();
        new AlbumVideoLoaderRunnable(RuntimeEnvironment.getApplication(), albums).run();
        assertEquals(1, albums.size());
        assertEquals("Music", ((AlbumAudio) albums.get(0)).getName());
    }

    @Test
    public void similarPhotoGroupsLookAlikePhotosOnly() throws Exception {
        ArrayList<Photo> photos = new ArrayList<>();
        // 1 and 3 are the same left-half image and 2 is top-half; 4 is 10 bytes with no image
        // data.
        for (File f : new File[]{photo("x/1.png", true), photo("x/2.png", false), photo("x/3.png", true),
                sized(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "x/4.jpg", 10)}) {
            Photo p = new Photo();
            p.setPath(f.getPath());
            photos.add(p);
        }
        // Expected groups: 1 with 3, then 2 alone; 4 is in none.
        List<Group> groups = SimilarPhoto.find(RuntimeEnvironment.getApplication(), photos);
        assertEquals(2, groups.size());
        assertEquals(Arrays.asList(photos.get(0), photos.get(2)), groups.get(0).getPhotos());
        assertEquals(Arrays.asList(photos.get(1)), groups.get(1).getPhotos());
    }

    /**
     * Lays the adapter's rows out in a list on the host, then refreshes it through swap and taps the first row
     * before the list is laid out again, as a quick tap can; returns that row as laid out anew.
     */
    private static View refreshed(Activity host, RecyclerView.Adapter<?> adapter, Runnable swap) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        swap.run();
        row.performClick();
        idle();
        // The same view must still sit at position 0, so the checks see whatever content it keeps
        // from the first album.
        assertEquals(row, list.findViewHolderForAdapterPosition(0).itemView);
        return row;
    }

    /** Picks the first album in the file manager's album dialog; returns the list screen it starts. */
    private static Intent album(FileActivity host, int menuItem) throws Exception {
        shadowOf(host).clickMenuItem(menuItem);
        // The dialog shows only after the albums load, so it is polled.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's rows are laid out separately, so the first one is awaited too.
        await(() -> dialog.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking an album closes the dialog before the list screen starts.
        assertFalse(dialog.isShowing());
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens the first row's menu and picks the item, as a tap on the popup list would. */
    @SuppressWarnings("unchecked")
    private static void rowMenu(RecyclerView rows, int itemId) throws Exception {
        idle();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.properties).performClick();
        idle();
        // The popup is reached through WindowManagerGlobal's private mViews list, whose last entry
        // is the most recently added window root.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global);
        ListView menu = findList(roots.get(roots.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("menu item not shown");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** The picker's result goes back to the file manager, which opens the image list on it. */
    private ArrayList<String> listOf(FileActivity host, Intent pick, Activity picker, String folderName) {
        // Hands the picker's result code and intent to the file manager as its activity result.
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent toList = shadowOf(host).getNextStartedActivity();
        assertEquals(folderName, toList.getStringExtra("folderName"));
        ArrayList<String> paths = toList.getStringArrayListExtra("listImage");
        ListImageActivity list = Robolectric.buildActivity(ListImageActivity.class, toList).setup().get();
        // The image list shows one row for each passed path.
        assertEquals(paths.size(), ((RecyclerView) list.findViewById(R.id.recyle_view)).getAdapter().getItemCount());
        return paths;
    }

    /** A 64x64 PNG, black on the left half (or the top half) and white elsewhere, in the MediaStore. */
    private File photo(String path, boolean leftHalf) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // leftHalf draws (0, 0, 32, 64), the left half; otherwise (0, 0, 64, 32), the top half;
        // the rest stays white.
        canvas.drawRect(0, 0, leftHalf ? 32 : 64, leftHalf ? 64 : 32, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered in the images table, so its media_type is 1.
        return media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }

    private File sized(Uri table, String path, long length) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // setLength gives the exact size without writing content, so these files are not valid
        // images, and even 7 << 20 bytes take no writing.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(length);
        }
        return media(table, file);
    }

    /**
     * Inserts only the path; the provider derives the name, size, album and date columns from the
     * file.
     */
    private static File media(Uri table, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
        return file;
    }

    /**
     * Confirms the latest MaterialDialog and runs what that posts.
     */
    private static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background loaders post their results there. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of idle plus a 10 ms sleep, about five seconds, before failing.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * The MediaStore of the test: one table of files; the images, audio and video tables are its
     * rows of one media type, and the files table is all of them.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * In-memory database holding the one files table.
         */
        private SQLiteDatabase db;
        /**
         * Per-insert counter: the first insert gets date_added 1 and the next 2, so later files
         * are newer.
         */
        private int clock;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                    + " _size INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER,"
                    + " bucket_id INTEGER, bucket_display_name TEXT, media_type INTEGER)");
            return true;
        }

        private static String type(Uri uri) {
            List<String> types = Arrays.asList("file", "images", "audio", "video");
            int type = types.indexOf(uri.getPathSegments().get(1));
            return type > 0 ? String.valueOf(type) : null;
        }

        /**
         * The type value goes first because where puts its placeholder before the caller's
         * selection.
         */
        private static String[] args(Uri uri, String[] args) {
            if (type(uri) == null) return args;
            List<String> all = new ArrayList<>();
            all.add(type(uri));
            if (args != null) all.addAll(Arrays.asList(args));
            return all.toArray(new String[0]);
        }

        /**
         * The parentheses keep an OR in the caller's selection inside the type filter.
         */
        private static String where(Uri uri, String selection) {
            if (type(uri) == null) return selection;
            return selection == null ? "media_type = ?" : "media_type = ? AND (" + selection + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every table reads the same files rows, narrowed by where and args.
            return db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The DATA value must name a file, and its length is read now, so the file must be
            // written before media is called.
            File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
            values.put("_display_name", file.getName());
            values.put("title", file.getName());
            values.put("_size", file.length());
            // The album id is the parent path's hashCode and the album name the parent folder's
            // name, so files in one folder share an album.
            values.put("bucket_id", file.getParent().hashCode());
            values.put("bucket_display_name", file.getParentFile().getName());
            values.put("date_added", ++clock);
            values.put("date_modified", clock);
            // Null for the files table, so such rows match none of the typed tables.
            values.put("media_type", type(uri));
            // Appends the new row's id to the table URI.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes only rows of the URI's media type, with the same filter as query.
            return db.delete("files", where(uri, selection), args(uri, selectionArgs));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update("files", values, where(uri, selection), args(uri, selectionArgs));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
