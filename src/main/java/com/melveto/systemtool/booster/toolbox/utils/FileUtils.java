/*
 * Static helpers that share no state. The intent helpers turn files into FileProvider content
 * URIs, grant read access and launch through start, which shows a toast when no app can take the
 * intent. zip and addToZip write folder trees as entries with names joined by '/', unzip rebuilds
 * them under one folder, and both move bytes through copy. deleteRecursive and getSize walk trees
 * alike, treating anything listFiles cannot list as a plain file, and getAppSize uses getSize for
 * this app's own caches. getAppDrawable reads the icon from an apk file that need not be
 * installed.
 */
package com.melveto.systemtool.booster.toolbox.utils;

import android.app.usage.StorageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.interfaces.OnExtractSuccessCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File actions: open, open with, share, zip and unzip, delete, copy and sizes.
 */
public class FileUtils {

    /**
     * A content uri for the file that other apps may read (the manifest's FileProvider).
     */
    public static Uri getUri(File file, Context context) {
        // The authority is the package name plus ".fileprovider" and must match the provider the
        // app declares; files outside that provider's declared paths make getUriForFile throw
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Opens the file in the app that handles its MIME type.
     */
    public static void openFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(file, context), MimeTypes.getMimeType(file.getPath()));
        // NEW_TASK allows starting from a context that is not an activity; the read grant lets the
        // viewer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    /**
     * Lets the user pick any app to open the file with.
     */
    public static void openWith(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With the any type, every viewer offers itself, not only those made for the file's type.
        intent.setDataAndType(getUri(file, context), "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK goes on the chooser, the intent actually started; the inner intent carries the
        // read grant.
        start(context, Intent.createChooser(intent, context.getString(R.string.open_with))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void shareFiles(ArrayList<File> files, Context context) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(getUri(file, context));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // A single file keeps its own type so that fitting apps are offered; several files, or
        // none, use the any type.
        intent.setType(files.size() == 1 ? MimeTypes.getMimeType(files.get(0).getPath()) : "*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, context.getString(R.string.share))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // startActivity throws when no app matches; the user gets a short toast instead.
            Toast.makeText(context, R.string.no_app_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Extracts the archive into a folder in destDir named after it, then hands
     * that folder's path to the callback.
     */
    public static void unzip(Context context, String zipPath, String destDir, OnExtractSuccessCallBack callBack)
            throws IOException {
        String name = new File(zipPath).getName();
        // The folder takes the archive name minus its last extension: archive.tar.zip gives
        // archive.tar, and a name with no dot is used whole.
        File outDir = new File(destDir, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Entry names can contain subfolders, so each file lands at that relative path
                // under outDir.
                File out = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created first because an archive need not list a folder entry before
                // that folder's files.
                out.getParentFile().mkdirs();
                OutputStream output = new FileOutputStream(out);
                // copy stops at the end of the current entry, where ZipInputStream reads -1.
                copy(zip, output);
                output.close();
            }
        } finally {
            zip.close();
        }
        // Reached only when every entry was written; an exception skips it.
        callBack.onSuccess(outDir.getPath());
    }

    /**
     * Writes the files, folders with all they hold, into one zip archive.
     */
    public static void zip(ArrayList<File> files, File zipFile) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            for (File file : files) {
                // Each selected item goes in at the archive root under its own name.
                addToZip(zip, file, file.getName());
            }
        } finally {
            zip.close();
        }
    }

    private static void addToZip(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // A trailing slash marks a folder entry, so empty folders survive unzip; children get
            // names such as dir/sub/file.txt.
            zip.putNextEntry(new ZipEntry(name + "/"));
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(zip, child, name + "/" + child.getName());
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        InputStream input = new FileInputStream(file);
        copy(input, zip);
        input.close();
        // Folder entries are not closed here; the next putNextEntry or the stream's close ends
        // them.
        zip.closeEntry();
    }

    public static void copy(InputStream input, OutputStream output) throws IOException {
        // Moves 8 KB at a time and closes neither stream, so the callers own both.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static boolean deleteRecursive(File file) {
        // listFiles is null for a plain file, which goes straight to delete; a folder is emptied
        // first because delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // Only the top item's result is returned; a child that could not be deleted shows up here
        // as false, since its folder stays non-empty.
        return file.delete();
    }

    /**
     * The total size in bytes of the file, or of all files in the folder.
     */
    public static long getSize(File file) {
        File[] children = file.listFiles();
        // A plain file, or a folder that cannot be listed, counts by length(): a folder holding
        // files of 100 and 250 bytes and an empty subfolder sums to 350.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * The bytes of cache an app holds: this app's cache folders are measured, another app's come
     * from StorageStatsManager (API 26+, with usage access); 0 when they cannot be read.
     */
    public static long getAppSize(Context context, String packageName) {
        // This app's own cache folders are measured on disk directly, which needs no special
        // permission.
        if (context.getPackageName().equals(packageName)) {
            File external = context.getExternalCacheDir();
            // The external cache dir is null when external storage is unavailable, and then adds
            // 0.
            return getSize(context.getCacheDir()) + (external == null ? 0 : getSize(external));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                // Cache bytes on the internal volume for the current user; any failure, such as
                // missing usage access or an unknown package, is caught and gives 0.
                return manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()).getCacheBytes();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The icon of the app inside the apk file, or the generic apk icon when it cannot be read.
     */
    public static Bitmap getAppDrawable(String path, Context context) {
        PackageManager pm = context.getPackageManager();
        // Parses the apk file without installing it; returns null when the file cannot be parsed.
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_doc_apk_grid);
        }
        // loadIcon reads resources from these paths; pointing both at the file lets it find the
        // icon inside the uninstalled apk.
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        Drawable icon = info.applicationInfo.loadIcon(pm);
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Drawables that are not bitmaps are drawn onto a new bitmap of their own size; max(1, …)
        // covers a drawable with no intrinsic size, which reports -1, such as a colour drawable.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }
}
