/*
 * Builds a list of file entries, each with an icon, a formatted size and metadata, on a background
 * thread, and hands the finished list to a listener. In CUSTOM mode the last segment of path is a
 * numeric category code. The code selects a MediaStore query, a recursive walk of external storage
 * filtered by file extension, the history list, or an empty list. In FILE mode RootHelper lists
 * the directory at path. Each source that yields files turns each hit into a HybridFileParcelable
 * and then, through createListParcelables, into a FileWithDetail. The extension walks collect into
 * the shared walkResults field, which their callers copy out and clear.
 */
package com.melveto.systemtool.booster.toolbox.asynctasks;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.database.UtilsHandler;
import com.melveto.systemtool.booster.toolbox.helper.RootHelper;
import com.melveto.systemtool.booster.toolbox.interfaces.GetModeCallBack;
import com.melveto.systemtool.booster.toolbox.interfaces.OnAsyncTaskFinished;
import com.melveto.systemtool.booster.toolbox.interfaces.OnFileFound;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.model.HybridFileParcelable;
import com.melveto.systemtool.booster.toolbox.model.Icons;
import com.melveto.systemtool.booster.toolbox.model.OpenMode;
import com.melveto.systemtool.booster.toolbox.utils.DataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One-shot AsyncTask: doInBackground picks and runs a source off the main thread, and
 * onPostExecute passes the result to listener on the main thread. All state is per task instance,
 * and only the background work writes to walkResults, lockBitmapDrawable and openmode.
 */
public class LoadFilesListTask extends AsyncTask<Void, Void, ArrayList<FileWithDetail>> {
    private OnAsyncTaskFinished listener;
    private String path;
    private Context context;
    /**
     * Accumulator that recursionFile appends to. It is empty between listings only because each
     * caller clears it right after copying.
     */
    private ArrayList<FileWithDetail> walkResults;
    /**
     * Lock icon, loaded on the first directory that createListParcelables sees and reused after
     * that.
     */
    private Drawable lockBitmapDrawable = null;
    private DataUtils dataUtils = DataUtils.getInstance();
    /**
     * Chosen by the caller, but ModeCallback may overwrite it while RootHelper.getFiles runs.
     */
    private OpenMode openmode;

    /**
     * Stores its arguments without checks. A null openMode makes the switch in doInBackground
     * throw NullPointerException when the task runs.
     */
    public LoadFilesListTask(Context context, String path, OpenMode openMode, OnAsyncTaskFinished listener) {
        walkResults = new ArrayList<>();
        this.path = path;
        this.context = context;
        this.listener = listener;
        this.openmode = openMode;
    }

    @Override
    protected ArrayList<FileWithDetail> doInBackground(Void... voids) {
        // Filled only by the FILE branch. The anonymous OnFileFound adds to it, which is why it is
        // final.
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();
        // CUSTOM always returns or throws inside its own inner switch, so it never falls through
        // into the FILE case.
        switch (openmode) {
            case CUSTOM:
                String typeCode = path;
                if (path.contains("/")) {
                    // Keeps only the text after the last slash. For example, "/category/12" gives
                    // "12", and "abc/" gives an empty string.
                    typeCode = path.substring(path.lastIndexOf('/') + 1, path.length());
                }
                // An empty code defaults to 5, the history list. A non-numeric code makes
                // Integer.parseInt throw NumberFormatException out of doInBackground. For example,
                // "12" selects listDocsPDF and "0" selects listImages.
                switch (TextUtils.isEmpty(typeCode) ? 5 : Integer.parseInt(typeCode)) {
                    case 0:
                        return listImages();
                    case 1:
                        return listVideos();
                    case 2:
                        return listaudio();
                    case 3:
                        return listDocsMore();
                    case 4:
                        return listApks();
                    case 5:
                        return listRecent();

                    case 6:
                        return listRecentFiles();
                    case 7:
                        return listCompress();
                    case 10:
                        return listApks1();
                    case 11:
                        return listDocsXLS();
                    case 12:
                        return listDocsPDF();
                    case 13:
                        return listDocsTXT();
                    case 14:
                        return listDocsXML();
                    case 15:
                        return listDocsHTML();
                    case 16:
                        return listDocsWord();
                    case 17:
                        return listAllFile();
                    default:
                        // Reached for codes 8, 9, any negative number or any number above 17.
                        throw new IllegalStateException();
                }
            case FILE:
                // Lists path without a recursive walk. Each entry RootHelper reports is converted
                // at once and added to finalList. ModeCallback lets RootHelper report the mode it
                // actually used back into openmode.
                RootHelper.getFiles(path, false, false, new ModeCallback(), new OnFileFound() {
                    @Override
                    public void onFileFound(HybridFileParcelable file) {
                        FileWithDetail fileWithDetail = createListParcelables(file);
                        if (fileWithDetail != null)
                            finalList.add(fileWithDetail);
                    }
                });
                // Returned after getFiles finishes, so the list holds every entry reported by that
                // point.
                return finalList;
        }

        // Reached only for OpenMode values other than CUSTOM and FILE, and then the result is an
        // empty list.
        return finalList;
    }

    @Override
    protected void onPostExecute(ArrayList<FileWithDetail> files) {
        // Runs on the main thread after doInBackground returns, so the listener can touch UI
        // directly with the list it receives.
        super.onPostExecute(files);
        listener.onAsyncTaskFinished(files);
    }

    /**
     * Directories get a folder icon, or the lock icon when their name ends in ".kfm", and keep
     * size 0 with an empty size text. Other files get a MIME-based icon and, when the size is
     * known, the raw byte count plus a human-readable form. Permission, link, directory flag and
     * mode come from baseFile, and the date is turned into a string by concatenation.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {
        boolean isDirectory = baseFile.isDirectory();
        Drawable image = null;
        long size = 0L;
        String sizeSt = "";
        if (isDirectory) {
            // Loaded at most once per task, even if it is never used because no directory name
            // ends in ".kfm".
            if (lockBitmapDrawable == null)
                lockBitmapDrawable = context.getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            image = context.getResources().getDrawable(R.drawable.ic_grid_folder_new);
            if (baseFile.getName().endsWith(".kfm"))
                image = lockBitmapDrawable;
        } else {
            // A size of -1 leaves size at 0 and sizeSt empty, so an unknown size shows as blank
            // text.
            if (baseFile.getSize() != -1) {
                try {
                    size = baseFile.getSize();
                    sizeSt = Formatter.formatFileSize(context, size);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            // The icon is chosen from the path, with the second argument passed as false.
            image =Icons.loadMimeIcon(baseFile.getPath(),
                    false, context.getResources());
        }

        // The first false is passed into the constructor's eighth parameter, and
        // baseFile.getDate() + "" stores the date as its decimal text.
        FileWithDetail fileWithDetail = new FileWithDetail(image, baseFile.getPath(), baseFile.getPermission(),
                baseFile.getLink(), sizeSt, size, baseFile.isDirectory(), false, baseFile.getDate() + "");
        fileWithDetail.setMode(baseFile.getMode());
        return fileWithDetail;
    }

    /**
     * Queries the image provider for file paths only. The rows are read in provider order, and
     * each path is wrapped by RootHelper and converted. Rows where generateBaseFile returns null
     * are skipped.
     */
    private ArrayList<FileWithDetail> listImages() {
        final String[] projection = {MediaStore.Images.ImageColumns.DATA};
        ArrayList<FileWithDetail> files = new ArrayList<>();

        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);

        // A null cursor or zero rows yields an empty list, and the cursor is still closed further
        // down.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    final String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(data), false);
                    if (baseFile != null) {
                        FileWithDetail fileWithDetail = createListParcelables(baseFile);
                        if (fileWithDetail != null)
                            files.add(fileWithDetail);
                    }
                }
                while (cursor.moveToNext());

                // The cursor is closed on both the early-return path and the fall-through path, so
                // every branch releases it.
                if (cursor != null)
                    cursor.close();
                return files;
            }
        }
        if (cursor != null)
            cursor.close();
        return files;
    }

    /**
     * Same flow as listImages, but against the external video table. The column name comes from
     * the video columns.
     */
    private ArrayList<FileWithDetail> listVideos() {
        final String[] projection = {MediaStore.Images.ImageColumns.DATA};
        ArrayList<FileWithDetail> files = new ArrayList<>();

        final Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    final String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(data), false);
                    if (baseFile != null) {
                        FileWithDetail fileWithDetail = createListParcelables(baseFile);
                        if (fileWithDetail != null)
                            files.add(fileWithDetail);
                    }
                }
                while (cursor.moveToNext());

                if (cursor != null)
                    cursor.close();
                return files;
            }
        }
        if (cursor != null)
            cursor.close();
        return files;
    }

    /**
     * Same flow as listImages, but against the external audio table.
     */
    private ArrayList<FileWithDetail> listaudio() {
        final String[] projection = {MediaStore.Audio.AudioColumns.DATA};
        final Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);
        ArrayList<FileWithDetail> files = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    final String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                    HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(data), false);
                    if (baseFile != null) {
                        FileWithDetail fileWithDetail = createListParcelables(baseFile);
                        if (fileWithDetail != null)
                            files.add(fileWithDetail);
                    }
                }
                while (cursor.moveToNext());

                if (cursor != null)
                    cursor.close();
                return files;
            }
        }
        if (cursor != null)
            cursor.close();
        return files;
    }

    /**
     * The rows of the files-table query are never read. A non-empty result only gates the
     * recursive walk from the external storage root with flag 1, the "other documents" extensions.
     * The walk visits every readable directory, so its cost grows with the whole storage tree.
     */
    private ArrayList<FileWithDetail> listDocsMore() {
        final String[] projection = {MediaStore.Files.FileColumns.DATA};
        ArrayList<FileWithDetail> files = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                null,
                null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                File sdCard = Environment.getExternalStorageDirectory();
                if (sdCard != null) {
                    recursionFile(sdCard, 1);
                }
                // walkResults is shared by every recursionFile call. It is copied out and then cleared
                // so a later listing on this task does not see these entries.
                files.addAll(walkResults);
                walkResults.clear();
            }
        }
        if (cursor != null)
            cursor.close();
        // Keeps indices 0 through 200. For example, a walk that finds 250 files removes indices
        // 249 down to 201, leaving 201 entries.
        if (files.size() > 200) {
            for (int i = files.size() - 1; i > 200; i--) {
                files.remove(i);
            }
        }
        return files;
    }

    /**
     * Same gated walk as listDocsMore, with flag 2 for the spreadsheet extensions.
     */
    private ArrayList<FileWithDetail> listDocsXLS() {
        final String[] projection = {MediaStore.Files.FileColumns.DATA};
        ArrayList<FileWithDetail> files = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                null,
                null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                File sdCard = Environment.getExternalStorageDirectory();
                if (sdCard != null) {
                    recursionFile(sdCard, 2);
                }
                files.addAll(walkResults);
                walkResults.clear();
            }
        }
        if (cursor != null)
            cursor.close();
        if (files.size() > 200) {
            for (int i = files.size() - 1; i > 200; i--) {
                files.remove(i);
            }
        }
        return files;
    }

    /**
     * Same gated walk, with flag 3 for ".pdf".
     */
    private ArrayList<FileWithDetail> listDocsPDF() {
        final String[] projection = {MediaStore.Files.FileColumns.DATA};
        ArrayList<FileWithDetail> files = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                null,
                null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                File sdCard = Environment.getExternalStorageDirectory();
                if (sdCard != null) {
                    recursionFile(sdCard, 3);
                }
                files.addAll(walkResults);
                walkResults.clear();
            }
        }
        if (cursor != null)
            cursor.close();
        if (files.size() > 200) {
            for (int i = files.size() - 1; i > 200; i--) {
                files.remove(i);
            }
        }
        return files;
    }

    /**
     * Same gated walk, with flag 4 for ".txt".
     */
    private ArrayList<FileWithDetail> listDocsTXT() {
        final String[] projection = {MediaStore.Files.FileColumns.DATA};
        ArrayList<FileWithDetail> files = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                null,
                null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                File sdCard = Environment.getExternalStorageDirectory();
                if (sdCard != null) {
                    recursionFile(sdCard, 4);
                }
                files.addAll(walkResults);
                walkResults.clear();
            }
        }
        if (cursor != null)
            cursor.close();
        if (files.size() > 200) {
            for (int i = files.size() - 1; i > 200; i--) {
                files.remove(i);
            }
        }
        return files;
    }

    /**
     * Same gated walk, with flag 5 for ".xml".
     */
    private ArrayList<FileWithDetail> listDocsXML() {
        final String[] projection = {MediaStore.Files.FileColumns.DATA};
        ArrayList<FileWithDetail> files = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                null,
                null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                File sdCard = Environment.getExternalStorageDirectory();
                if (sdCard != null) {
                    recursionFile(sdCard, 5);
                }
                files.addAll(walkResults);
                walkResults.clear();
            }
        }
        if (cursor != null)
            cursor.close();
        if (files.size() > 200) {
            for (int i = files.size() - 1; i > 200; i--) {
                files.remove(i);
            }
        }
        return files;
    }

    /**
     * Same gated walk, with flag 6 for ".html" only, so ".htm" files are not matched.
     */
    private ArrayList<FileWithDetail> listDocsHTML() {
        final String[] projection = {MediaStore.Files.FileColumns.DATA};
        ArrayList<FileWithDetail> files = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                null,
                null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                File sdCard = Environment.getExternalStorageDirectory();
                if (sdCard != null) {
                    recursionFile(sdCard, 6);
                }
                files.addAll(walkResults);
                walkResults.clear();
            }
        }
        if (cursor != null)
            cursor.close();
        if (files.size() > 200) {
            for (int i = files.size() - 1; i > 200; i--) {
                files.remove(i);
            }
        }
        return files;
    }

    /**
     * Same gated walk, with flag 7 for ".doc" and ".docx".
     */
    private ArrayList<FileWithDetail> listDocsWord() {
        final String[] projection = {MediaStore.Files.FileColumns.DATA};
        ArrayList<FileWithDetail> files = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                null,
                null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                File sdCard = Environment.getExternalStorageDirectory();
                if (sdCard != null) {
                    recursionFile(sdCard, 7);
                }
                files.addAll(walkResults);
                walkResults.clear();
            }
        }
        if (cursor != null)
            cursor.close();
        if (files.size() > 200) {
            for (int i = files.size() - 1; i > 200; i--) {
                files.remove(i);
            }
        }
        return files;
    }

    // Walks the tree and collects matching files into walkResults; the return value is always null.
    private ArrayList<FileWithDetail> recursionFile(File f, int flag) {

        // listFiles returns null when f is not a readable directory, and such a directory is then
        // silently skipped.
        File[] fileArray = f.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                // Recursion goes depth-first in the order listFiles returns, so the order of the
                // results depends on the file system. Very deep trees add one stack frame per
                // level.
                if (file.isDirectory()) {
                    // Directories are only descended into, never added, so only regular files can
                    // reach walkResults.
                    recursionFile(file, flag);
                    continue;
                }
                // Extension matching is done on the name alone, without opening the file.
                if (matchesFlag(file, flag)) {
                    final String data = file.getAbsolutePath();
                    // generateBaseFile is given a fresh File built from the absolute path, and a
                    // null result drops the file.
                    HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(data), false);
                    if (baseFile != null) {
                        FileWithDetail fileWithDetail = createListParcelables(baseFile);
                        if (fileWithDetail != null)
                            walkResults.add(fileWithDetail);
                    }
                }

            }
        }
        return null;
    }

    // flag: 0 archives, 1 other documents, 2 Excel, 3 PDF, 4 TXT, 5 XML, 6 HTML, 7 Word
    private boolean matchesFlag(File file, int flag) {
        // Matching uses case-sensitive endsWith, so "REPORT.PDF" does not match flag 3. Any flag
        // outside 0 to 7 matches nothing.
        switch (flag) {
            case 0:
                // Flag 0 is used by listCompress.
                if (file.getName().endsWith(".zip") || file.getName().endsWith(".rar") || file.getName().endsWith(".7z") || file.getName().endsWith(".jar")) {
                    return true;
                }
                break;
            case 1:
                // A suffix such as ".in" matches any name ending in those letters, for example
                // "login" does not match but "plugin.in" does.
                String[] itemsOther = new String[]{".asm", ".text/x-asm", ".def", ".in", ".rc", ".list", ".log", ".pl", ".prop", ".properties", ".rc", ".msg", ".odt", ".pages", ".rtf", ".wpd", ".wps"};
                for (String str : itemsOther) {
                    if (file.getName().endsWith(str)) {
                        return true;
                    }
                }
                break;
            case 2:
                String[] itemsExcel = new String[]{".xls", ".xlsx", ".xlsm"};
                for (String str : itemsExcel) {
                    if (file.getName().endsWith(str)) {
                        return true;
                    }
                }
                break;
            case 3:
                String[] itemsPDF = new String[]{".pdf"};
                for (String str : itemsPDF) {
                    if (file.getName().endsWith(str)) {
                        return true;
                    }
                }
                break;
            case 4:
                String[] itemsTXT = new String[]{".txt"};
                for (String str : itemsTXT) {
                    if (file.getName().endsWith(str)) {
                        return true;
                    }
                }
                break;
            case 5:
                String[] itemsXML = new String[]{".xml"};
                for (String str : itemsXML) {
                    if (file.getName().endsWith(str)) {
                        return true;
                    }
                }
                break;
            case 6:
                String[] itemsHTML = new String[]{".html"};
                for (String str : itemsHTML) {
                    if (file.getName().endsWith(str)) {
                        return true;
                    }
                }
                break;
            case 7:
                String[] itemsWord = new String[]{".doc", ".docx"};
                for (String str : itemsWord) {
                    if (file.getName().endsWith(str)) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Same gated walk as the document listings, with flag 0 for the archive extensions, and the
     * same cap of 201 entries.
     */
    private ArrayList<FileWithDetail> listCompress() {
        final String[] projection = {MediaStore.Files.FileColumns.DATA};
        ArrayList<FileWithDetail> files = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                null,
                null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                File sdCard = Environment.getExternalStorageDirectory();
                if (sdCard != null) {
                    recursionFile(sdCard, 0);
                }
                files.addAll(walkResults);
                walkResults.clear();
            }
        }
        if (cursor != null)
            cursor.close();
        if (files.size() > 200) {
            for (int i = files.size() - 1; i > 200; i--) {
                files.remove(i);
            }
        }
        return files;
    }

    /**
     * Reads every path in the external files table and keeps those ending in ".apk". The test is
     * case-sensitive, so ".APK" is skipped.
     */
    private ArrayList<FileWithDetail> listApks() {
        final String[] projection = {MediaStore.Files.FileColumns.DATA};
        ArrayList<FileWithDetail> files = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                null,
                null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    final String data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    // Inside a do-while, continue jumps to the moveToNext condition, so skipping a
                    // row still moves the cursor forward.
                    if (data == null) {
                        continue;
                    } else if (!data.endsWith(".apk")) {
                        continue;
                    }
                    HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(data), false);
                    if (baseFile != null) {
                        FileWithDetail fileWithDetail = createListParcelables(baseFile);
                        if (fileWithDetail != null)
                            files.add(fileWithDetail);
                    }
                }
                while (cursor.moveToNext());

                if (cursor != null)
                    cursor.close();
                return files;
            }
        }
        if (cursor != null)
            cursor.close();
        return files;
    }

    /**
     * Code 10 always produces an empty list.
     */
    private ArrayList<FileWithDetail> listApks1() {

        return new ArrayList<>();
    }

    /**
     * Entries come back in the order getHistoryList returns them. Paths that no longer resolve to
     * a base file are dropped as well.
     */
    private ArrayList<FileWithDetail> listRecent() {
        UtilsHandler utilsHandler = new UtilsHandler(context);
        // history entries, skipping the root path, SMB files and directories
        ArrayList<String> singleList = utilsHandler.getHistoryList();
        ArrayList<FileWithDetail> files = new ArrayList<>();
        for (int j = 0; j < singleList.size(); j++)
            if (!singleList.get(j).equals("/")) {
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(singleList.get(j)), false);
                if (baseFile == null || baseFile.isSmb() || baseFile.isDirectory()) continue;
                FileWithDetail fileWithDetail = createListParcelables(baseFile);
                if (fileWithDetail != null)
                    files.add(fileWithDetail);
            }
        return files;
    }

    /**
     * Reads every path in the external files table and keeps regular files modified within the
     * last two days. It checks each file's own lastModified, not the DATE_MODIFIED column it also
     * requests.
     */
    private ArrayList<FileWithDetail> listRecentFiles() {
        ArrayList<FileWithDetail> files = new ArrayList<>();

        final String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED};
        Calendar now = Calendar.getInstance();
        //Set time to 2 days ago day of year
        now.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR) - 2);
        // Calendar is lenient by default, so on day 1 of a year the day of year becomes -1 and the
        // date rolls back into late December of the previous year.
        Date twoDaysAgo = now.getTime();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                null,
                null,
                null);
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    final String thePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    // Like the other do-while loops, continue still moves to the next row.
                    if (TextUtils.isEmpty(thePath)) continue;
                    File recentFile = new File(thePath);
                    // Date.compareTo returns 1 only when twoDaysAgo is later, which means the file
                    // is older than the cutoff. A missing file reports lastModified 0, which is
                    // always older, so it is skipped.
                    if (twoDaysAgo.compareTo(new Date(recentFile.lastModified())) == 1 || recentFile.isDirectory()) {
                        continue;
                    } else {
                        HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(thePath), false);
                        if (baseFile != null) {
                            FileWithDetail fileWithDetail = createListParcelables(baseFile);
                            if (fileWithDetail != null)
                                files.add(fileWithDetail);
                        }
                    }
                } while (cursor.moveToNext());
                // Closed before the cap is applied. The cap keeps the first 201 entries in
                // provider order, not the newest ones.
                cursor.close();
                if (files.size() > 200) {
                    for (int i = files.size() - 1; i > 200; i--) {
                        files.remove(i);
                    }
                }
            } else {
                // The check is always true here, because this branch sits inside cursor != null.
                if (cursor != null)
                    cursor.close();
                if (files.size() > 200) {
                    for (int i = files.size() - 1; i > 200; i--) {
                        files.remove(i);
                    }
                }
                return files;
            }
        }

        return files;
    }

    /**
     * Lists files above the size threshold by asking the provider to filter and sort, then checks
     * the size column again for each row. Results come in DATE_MODIFIED order with no direction
     * given, which SQL treats as ascending, so the oldest come first.
     */
    private ArrayList<FileWithDetail> listAllFile() {
        ArrayList<FileWithDetail> files = new ArrayList<>();
        final String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE};
        // 6291456 is 6 × 1024 × 1024 bytes. The selection is passed as raw SQL with no arguments.
        String minSize = MediaStore.Files.FileColumns.SIZE + " > 6291456";
        String sort = MediaStore.Files.FileColumns.DATE_MODIFIED;
        final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                minSize,
                null,
                sort);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    final String thePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    // A NULL size column reads back as 0 through getLong, so such rows fail the
                    // check further down.
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    if (thePath == null) {
                        continue;
                    }
                    HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(thePath), false);
                    if (baseFile != null) {
                        FileWithDetail fileWithDetail = createListParcelables(baseFile);
                        if (fileWithDetail != null)
                            if (size > 6291456) {
                                Log.e("file.scanner", "path: " + thePath);
                                files.add(fileWithDetail);
                            }
                    }
                }
                while (cursor.moveToNext());

                // Each kept path is logged at error level, and the final count is logged below.
                if (cursor != null)
                    cursor.close();
                Log.e("file.scanner", "listAllFile: " + files.size());
                return files;
            }

        }
        if (cursor != null)
            cursor.close();
        return files;
    }

    /**
     * Inner class, so its callback writes straight into the enclosing task's openmode field.
     */
    class ModeCallback implements GetModeCallBack {

        @Override
        public void getMode(OpenMode mode) {
            // Any later read of openmode in this task sees the mode RootHelper reported, not the
            // one passed to the constructor.
            openmode = mode;
        }
    }
}
