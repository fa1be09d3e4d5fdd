/*
 * Drives FileManagerActivity under Robolectric against real files written into the emulated
 * external storage directory, covering listing and sorting, the grid view, folder navigation,
 * row-menu actions, encryption, search, the category views and bookmarks, plus FileListSorter on
 * its own. Each test writes its files with write and then calls start, which must come before any
 * helper that reads the activity. The UI is driven through the main looper. settle advances it in
 * small steps with short real sleeps so background work can post back, and waitFor repeats settle
 * until a condition on the visible rows holds. Row menus are popups whose ListView is found by
 * walking the latest popup window's views.
 */
package com.melveto.systemtool.booster.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.ListRootFileTypeGridAdapter;
import com.melveto.systemtool.booster.toolbox.model.FileListSorter;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The file manager (job 19) and its file actions (job 20), each run on files made under
 * external storage, through FileManagerActivity as the home tile starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesJobsTest {
    /**
     * External storage root set in setUp; every file a test writes and every path it checks is
     * resolved against it.
     */
    private File root;
    /**
     * Set only by start; rows, row, list and the menu helpers dereference it, so they need start
     * to have run.
     */
    private FileManagerActivity activity;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        // Grants camera and both storage permissions to the application before any activity is
        // built, so the file manager finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void browserListsSortsGoesIntoFolderAndBack() throws Exception {
        // Sizes 10, 1000 and 100 with times 3000, 1000 and 2000 ms give a, c, b by ascending size
        // or descending time and b, c, a the other way round. Names give a, b, c.
        write("a.txt", 10, 3000);
        write("b.txt", 1000, 1000);
        write("c.txt", 100, 2000);
        // The folder docs holds one file, so entering it shows a single known row.
        write("docs/inner.txt", 1, 1000);
        start();
        // Folders come first, then files by name.
        assertEquals(Arrays.asList("docs", "a.txt", "b.txt", "c.txt"), rows());
        // Picks an entry of the sort dialog's list by position; every expected order below keeps
        // the folder on top.
        sortBy(1);
        assertEquals(Arrays.asList("docs", "b.txt", "c.txt", "a.txt"), rows());
        sortBy(2);
        assertEquals(Arrays.asList("docs", "a.txt", "c.txt", "b.txt"), rows());
        // c, b, a is the names reversed; neither the sizes (100, 1000, 10) nor the times (2000,
        // 1000, 3000) run in that order.
        sortBy(4);
        assertEquals(Arrays.asList("docs", "c.txt", "b.txt", "a.txt"), rows());

        // The grid swaps the adapter asynchronously, so the wait checks both the adapter class and
        // that all four rows are laid out again before the order is compared.
        shadowOf(activity).clickMenuItem(R.id.action_view);
        waitFor(() -> list().getAdapter() instanceof ListRootFileTypeGridAdapter && rows().size() == 4);
        // The last chosen sort survives the switch to the grid.
        assertEquals(Arrays.asList("docs", "c.txt", "b.txt", "a.txt"), rows());

        // Tapping a folder row opens it; back from inside returns to the root with the folder
        // still first, and back at the root finishes the activity.
        row("docs").performClick();
        waitFor(() -> rows().equals(Collections.singletonList("inner.txt")));
        activity.onBackPressed();
        waitFor(() -> rows().size() == 4);
        assertEquals("docs", rows().get(0));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newFolderAndNewTextFileAppear() throws Exception {
        start();
        // The floating button opens a chooser dialog; its new_folder view then opens an
        // AlertDialog whose positive button creates the folder.
        activity.findViewById(R.id.fab).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.new_folder).performClick();
        settle();
        AlertDialog folderDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) folderDialog.findViewById(R.id.folder_name)).setText("made");
        folderDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows().contains("made"));
        assertTrue(new File(root, "made").isDirectory());

        // vault.txt is saved with the encrypt box ticked, so its bytes on disk must differ from
        // the typed text, while note.txt holds exactly the five bytes of hello.
        newTextFile("vault.txt", true);
        newTextFile("note.txt", false);
        assertFalse("hello".equals(new String(Files.readAllBytes(new File(root, "vault.txt").toPath()))));
        assertEquals("hello", new String(Files.readAllBytes(new File(root, "note.txt").toPath())));
    }

    /**
     * Creates a text file with the content hello through the floating button's new_file dialog,
     * ticking or clearing the encrypt box, and returns once the file's row is listed.
     */
    private void newTextFile(String name, boolean encrypt) {
        activity.findViewById(R.id.fab).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.new_file).performClick();
        settle();
        AlertDialog fileDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) fileDialog.findViewById(R.id.file_name)).setText(name);
        ((EditText) fileDialog.findViewById(R.id.file_content)).setText("hello");
        ((CheckBox) fileDialog.findViewById(R.id.encrypt_content)).setChecked(encrypt);
        fileDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows().contains(name));
    }

    @Test
    public void renameCopyCutCompressDeleteExtract() throws Exception {
        // one.txt has 5 bytes, so the extracted copy's length can be checked at the end; box
        // starts empty as the paste target.
        write("one.txt", 5, 1000);
        new File(root, "box").mkdirs();
        start();
        // rename opens a MaterialDialog text input, which input fills and confirms.
        rowMenu("one.txt", R.id.rename);
        input("two.txt");
        waitFor(() -> rows().contains("two.txt"));
        assertFalse(new File(root, "one.txt").exists());

        // A copy pasted into box is stored as copy two.txt, while the cut below moves two.txt
        // under its own name and leaves only box at the root.
        rowMenu("two.txt", R.id.copy);
        paste("box");
        assertTrue(new File(root, "box/copy two.txt").exists());
        rowMenu("two.txt", R.id.cut);
        paste("box");
        assertTrue(new File(root, "box/two.txt").exists());
        waitFor(() -> rows().equals(Collections.singletonList("box")));
        assertFalse(new File(root, "two.txt").exists());

        // Compressing asks for the archive name and writes the archive beside the folder.
        rowMenu("box", R.id.compress);
        input("box.zip");
        assertTrue(new File(root, "box.zip").length() > 0);
        // Delete waits on a confirm dialog before the folder goes.
        rowMenu("box", R.id.delete);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> rows().equals(Collections.singletonList("box.zip")));
        assertFalse(new File(root, "box").exists());

        // Extracting box.zip puts its entries under a folder named box, so the archived box folder
        // lands at box/box with both files inside and two.txt still 5 bytes.
        rowMenu("box.zip", R.id.ex);
        assertEquals(5, new File(root, "box/box/two.txt").length());
        assertTrue(new File(root, "box/box/copy two.txt").exists());
    }

    @Test
    public void encryptThenDecryptOnlyWithTheRightPassword() throws Exception {
        // 300 bytes of cycling letters, kept so the decrypted file can be compared byte for byte.
        byte[] original = write("secret.txt", 300, 1000);
        start();
        // Encrypting shows a confirm dialog and then a password input; the result replaces
        // secret.txt with secret.txt.kfm.
        rowMenu("secret.txt", R.id.encrypt);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        input("pw1");
        waitFor(() -> rows().equals(Collections.singletonList("secret.txt.kfm")));
        File encrypted = new File(root, "secret.txt.kfm");
        assertFalse(Arrays.equals(original, Files.readAllBytes(encrypted.toPath())));
        assertFalse(new File(root, "secret.txt").exists());

        rowMenu("secret.txt.kfm", R.id.decrypt);
        // A wrong password shows the password failure message and leaves the encrypted file in
        // place with no plain file restored.
        input("wrong");
        assertEquals(activity.getString(R.string.crypt_decryption_fail_password), ShadowToast.getTextOfLatestToast());
        assertTrue(encrypted.exists());
        assertFalse(new File(root, "secret.txt").exists());

        // The right password restores the original bytes and removes the .kfm file.
        rowMenu("secret.txt.kfm", R.id.decrypt);
        input("pw1");
        waitFor(() -> rows().equals(Collections.singletonList("secret.txt")));
        assertArrayEquals(original, Files.readAllBytes(new File(root, "secret.txt").toPath()));
        assertFalse(encrypted.exists());
    }

    @Test
    public void failedActionsKeepTheFilesAndSayWhy() throws Exception {
        // foreign.kfm has the .kfm ending but holds plain letters, so decrypting it fails with the
        // general message rather than the password one.
        write("foreign.kfm", 40, 1000);
        write("keep.txt", 4, 1000);
        start();
        rowMenu("foreign.kfm", R.id.decrypt);
        assertEquals(activity.getString(R.string.crypt_decryption_fail), ShadowToast.getTextOfLatestToast());
        // Renaming onto an existing name fails; the lengths 4 and 40 show neither file was
        // overwritten.
        rowMenu("keep.txt", R.id.rename);
        input("foreign.kfm");
        assertEquals(activity.getString(R.string.rename_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(4, new File(root, "keep.txt").length());
        assertEquals(40, new File(root, "foreign.kfm").length());
    }

    @Test
    public void searchFindsAFileByPartOfItsNameOnce() throws Exception {
        // The match sits two folders down and other.txt does not contain port, so exactly one hit
        // is right.
        write("sub/deep/Report-2024.txt", 3, 1000);
        write("sub/other.txt", 3, 1000);
        start();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        input("port");
        waitFor(() -> !rows().isEmpty());
        // An extra settle after the first row appears gives any late duplicate results time to
        // show before the single row is checked.
        settle();
        assertEquals(Collections.singletonList("Report-2024.txt"), rows());
    }

    @Test
    public void eachCategoryListsItsKindAndRecentOpenedFiles() throws Exception {
        // Registers MediaProvider below under the authority media, so the category views read this
        // test's files.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        for (String name : new String[]{"pic.jpg", "clip.mp4", "song.mp3", "pack.zip", "app.apk", "notes.log", "plain.dat"}) {
            // Every file is dated ten days back. 10 * 24 * 3600 = 864000 fits an int, and the long
            // 1000L makes the final product 864000000 ms without overflow, so none of these files
            // counts as recent.
            write("media/" + name, 20, System.currentTimeMillis() - 10 * 24 * 3600 * 1000L);
        }
        start();
        // plain.dat matches none of the kinds and is absent from every list.
        assertEquals(Collections.singletonList("pic.jpg"), category(R.id.action_image));
        assertEquals(Collections.singletonList("clip.mp4"), category(R.id.action_video));
        assertEquals(Collections.singletonList("song.mp3"), category(R.id.action_audio));
        assertEquals(Collections.singletonList("pack.zip"), category(R.id.action_archive));
        assertEquals(Collections.singletonList("app.apk"), category(R.id.action_apk));
        assertEquals(Collections.singletonList("notes.log"), category(R.id.action_doc));

        // Only fresh.dat carries the current time, so it is the sole entry of the
        // recently-modified list.
        write("media/fresh.dat", 20, System.currentTimeMillis());
        assertEquals(Collections.singletonList("fresh.dat"), category(R.id.action_recently));

        // Opening pic.jpg from the image list fires a view intent and records the file, after
        // which the recently-opened list holds just that file.
        category(R.id.action_image);
        row("pic.jpg").performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Collections.singletonList("pic.jpg"), category(R.id.action_recent));
    }

    @Test
    public void fileOfNoKnownKindShowsItsExtensionInPlaceOfTheIcon() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // plain.dat with the current time shows at the root and in the recently list, and both
        // rows must show its extension text in place of an icon.
        write("plain.dat", 20, System.currentTimeMillis());
        start();
        assertExtensionShown("plain.dat");
        assertEquals(Collections.singletonList("plain.dat"), category(R.id.action_recently));
        assertExtensionShown("plain.dat");
    }

    /**
     * The row shows the text after the last dot in generictext and leaves generic_icon without a
     * drawable.
     */
    private void assertExtensionShown(String name) {
        assertEquals("dat", ((TextView) row(name).findViewById(R.id.generictext)).getText().toString());
        assertNull(((ImageView) row(name).findViewById(R.id.generic_icon)).getDrawable());
    }

    @Test
    public void categoryGridOffersTheCategoryListsEntriesAndFolderGridKeepsCopyCutRename() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        write("pic.jpg", 20, 1000);
        start();
        // The image category's row menu is read first; it must lack copy, cut and rename.
        List<Integer> listIds = menuIds(category(R.id.action_image).get(0));
        assertFalse(listIds.contains(R.id.copy) || listIds.contains(R.id.cut) || listIds.contains(R.id.rename));
        // In the grid form of the category, the menu must offer the same items in the same order.
        shadowOf(activity).clickMenuItem(R.id.action_view);
        waitFor(() -> list().getAdapter() instanceof ListRootFileTypeGridAdapter && rows().contains("pic.jpg"));
        assertEquals(listIds, menuIds("pic.jpg"));

        // The storage view's adapter must be exactly ListRootFileTypeGridAdapter, not just an
        // instance of it as checked above, and its menu keeps copy, cut and rename.
        shadowOf(activity).clickMenuItem(R.id.action_storage);
        waitFor(() -> list().getAdapter().getClass() == ListRootFileTypeGridAdapter.class && rows().contains("pic.jpg"));
        assertTrue(menuIds("pic.jpg").containsAll(Arrays.asList(R.id.copy, R.id.cut, R.id.rename)));
    }

    @Test
    public void bookmarkFromRowMenuIsListedKeepsItsEditedNameAndOpensItsFolder() throws Exception {
        write("fav/x.txt", 1, 1000);
        start();
        // The book item on the folder's row menu adds the folder to the list that BookMarkActivity
        // shows.
        rowMenu("fav", R.id.book);
        shadowOf(activity).clickMenuItem(R.id.action_bookmarks);
        // The bookmarks screen is started for a result; building it from that same intent lets its
        // result be fed back later.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<BookMarkActivity> books = Robolectric.buildActivity(BookMarkActivity.class, started).setup();
        settle();
        RecyclerView list = books.get().findViewById(R.id.list);
        View bookRow = list.getChildAt(0);
        assertEquals("fav", ((TextView) bookRow.findViewById(R.id.text1)).getText().toString());
        // The row's delete_button opens a popup whose edit item brings up a rename dialog for the
        // bookmark.
        bookRow.findViewById(R.id.delete_button).performClick();
        pick(findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), R.id.edit);
        ((EditText) dialog().getCustomView().findViewById(R.id.text1)).setText("favourite");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        // The new title is stored in DataUtils' book list as well as shown on the row.
        assertEquals("favourite", DataUtils.getInstance().getBooks().get(0).getTitle());
        bookRow = list.getChildAt(0);
        assertEquals("favourite", ((TextView) bookRow.findViewById(R.id.text1)).getText().toString());
        // Tapping the bookmark sets RESULT_OK with an intent; handing that intent to the file
        // manager makes it open fav, which shows its one file.
        bookRow.findViewById(R.id.bookmarkrow).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(books.get()).getResultCode());

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(books.get()).getResultIntent());
        waitFor(() -> rows().equals(Collections.singletonList("x.txt")));
    }

    @Test
    public void sorterPutsFoldersFirstOrLastAndFallsBackToNamesForSizes() {
        // Sizes 900 and 10 with dates 1 and 2; the folder's name zdir sorts after both file names,
        // so its place comes from being a folder.
        FileWithDetail dir = entry("zdir", true, 0, 0);
        FileWithDetail big = entry("big", false, 900, 1);
        FileWithDetail small = entry("small", false, 10, 2);
        List<FileWithDetail> list = new ArrayList<>(Arrays.asList(big, dir, small));
        // The folder comes first, then files by ascending name, big before small.
        list.sort(new FileListSorter(0, 0, 1));
        assertEquals(Arrays.asList(dir, big, small), list);
        // With these arguments the folder goes last and the files come in descending name order.
        list.sort(new FileListSorter(1, 1, -1));
        assertEquals(Arrays.asList(small, big, dir), list);
        // The entries are not on disk, so the size order falls back to ascending names.
        list.sort(new FileListSorter(2, 2, -1));
        assertEquals(Arrays.asList(big, small, dir), list);
    }

    /**
     * Builds an entry with the given size, folder flag and date string; the path under /nowhere
     * means no file exists for it.
     */
    private static FileWithDetail entry(String name, boolean isDir, long size, long date) {
        return new FileWithDetail(null, "/nowhere/" + name, "", "", "", size, isDir, false, String.valueOf(date));
    }

    /**
     * Builds and sets up the activity, then waits until the list view exists and the path text is
     * non-empty before settling once more.
     */
    private void start() {
        activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        waitFor(() -> list() != null && !((TextView) activity.findViewById(R.id.path)).getText().toString().isEmpty());
        settle();
    }

    /**
     * Writes size bytes of cycling letters, so 30 bytes give a to z and then a to d. It creates
     * the parent folders, sets the modified time in ms and returns the bytes.
     */
    private byte[] write(String name, int size, long modified) throws Exception {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) ('a' + i % 26);
        }
        Files.write(file.toPath(), bytes);
        file.setLastModified(modified);
        return bytes;
    }

    /**
     * Runs the main looper for 20 steps of 50 ms, one second of looper time. Each step adds a 5 ms
     * real sleep so background threads can post their results. An interrupt becomes a
     * RuntimeException.
     */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Calls settle up to 100 times until the condition holds, then asserts it, naming the visible
     * rows when it fails.
     */
    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue("condition not met; rows " + rows(), condition.getAsBoolean());
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyle_view);
    }

    /**
     * Names from the firstline text of each laid-out child in screen order. Only laid-out rows
     * count, and a missing list gives an empty result.
     */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.firstline)).getText().toString());
        }
        return names;
    }

    /**
     * First laid-out row whose firstline equals the name; when none matches, the test fails with
     * the rows it did see.
     */
    private View row(String name) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (((TextView) row.findViewById(R.id.firstline)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + rows());
    }

    /**
     * Opens the row's menu and picks the item.
     */
    private void rowMenu(String name, int itemId) {
        pick(openMenu(name), itemId);
    }

    /**
     * Clicks the popup item with the given id and settles; the adapter's items are MenuItems, and
     * an absent id fails the test.
     */
    private void pick(ListView items, int itemId) {
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("menu item not shown");
    }

    /**
     * Taps the row's properties button, then finds the ListView inside the application's latest
     * popup window.
     */
    private ListView openMenu(String name) {
        row(name).findViewById(R.id.properties).performClick();
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return findList(popup.getContentView());
    }

    /**
     * Ids of all items in the row's popup menu, in order; the popup is left open.
     */
    private List<Integer> menuIds(String name) {
        ListView items = openMenu(name);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            ids.add(((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId());
        }
        return ids;
    }

    /**
     * Depth-first search for the first ListView at or below view; null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The latest dialog as a MaterialDialog; the cast throws ClassCastException when the latest
     * dialog is of another kind.
     */
    private MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (MaterialDialog) dialog;
    }

    /**
     * Types the text into the latest MaterialDialog's input and confirms it.
     */
    private void input(String text) {
        MaterialDialog dialog = dialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    /**
     * Opens the sort dialog and taps the option at position which in its list.
     */
    private void sortBy(int which) {
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        settle();
        dialog().getRecyclerView().findViewHolderForAdapterPosition(which).itemView.performClick();
        settle();
    }

    /**
     * Goes into the folder, pastes what was copied or cut there, and comes back up.
     */
    private void paste(String folder) {
        // Waits until the path text ends with the folder name before pasting, then goes back and
        // waits for the folder row.
        row(folder).performClick();
        waitFor(() -> ((TextView) activity.findViewById(R.id.path)).getText().toString().endsWith(folder));
        activity.findViewById(R.id.accept_move).performClick();
        settle();
        activity.onBackPressed();
        waitFor(() -> rows().contains(folder));
    }

    /**
     * Picks a category from the options menu, then waits for a state with no path view and a
     * finished swipe refresh. The names are sorted so load order does not matter.
     */
    private List<String> category(int menuId) {
        shadowOf(activity).clickMenuItem(menuId);
        settle();
        waitFor(() -> list() != null && activity.findViewById(R.id.path) == null
                && !((android.support.v4.widget.SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        List<String> names = rows();
        Collections.sort(names);
        return names;
    }

    /**
     * The media store over the files under external storage: images, video, audio by extension,
     * and every file for the files table.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Picks extensions from the URI path: jpg and png for images, mp4 for video, mp3 for
         * audio; any other path lists every file. Selection, arguments and sort order are ignored.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getPath();
            List<String> kinds = path.contains("images") ? Arrays.asList("jpg", "png")
                    : path.contains("video") ? Collections.singletonList("mp4")
                    : path.contains("audio") ? Collections.singletonList("mp3") : null;
            // The cursor's columns are exactly the requested projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            addFiles(cursor, Environment.getExternalStorageDirectory(), projection, kinds);
            return cursor;
        }

        /**
         * Walks the folder recursively and adds a row for each file whose text after its last dot
         * is in kinds. A name without a dot is compared whole, since lastIndexOf gives -1 and the
         * substring then starts at 0.
         */
        private void addFiles(MatrixCursor cursor, File folder, String[] projection, List<String> kinds) {
            File[] files = folder.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    addFiles(cursor, file, projection, kinds);
                } else if (kinds == null || kinds.contains(file.getName().substring(file.getName().lastIndexOf('.') + 1))) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // _data gets the path and _size the length in bytes; every other column
                        // gets the modified time in whole seconds, so 1500 ms gives 1.
                        row[c] = projection[c].equals("_data") ? file.getPath()
                                : projection[c].equals("_size") ? file.length() : file.lastModified() / 1000;
                    }
                    cursor.addRow(row);
                }
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Insert returns null, and delete and update below change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
