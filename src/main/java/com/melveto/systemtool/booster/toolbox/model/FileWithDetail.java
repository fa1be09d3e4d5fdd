/*
 * Holds one file-list row: title, path-like description, permission and symlink text, size and
 * date in both formatted and raw form, icon, open mode and a selection flag. The constructors
 * derive the raw date and its formatted text from a timestamp string. The path constructor also
 * derives the title from the path. Everything else is plain get and set.
 */
package com.melveto.systemtool.booster.toolbox.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.melveto.systemtool.booster.toolbox.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;

public class FileWithDetail implements Serializable, Comparable<FileWithDetail> {
    /**
     * Evaluated once when the class loads, then passed to Utils.getDate each time a date is
     * formatted.
     */
    private static final String CURRENT_YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    private String title;
    private String desc;
    private String permissions;
    private String symlink;
    private String size;
    private Drawable imageId;
    private boolean header;
    private long date = 0, longSize = 0;
    private String date1;
    private OpenMode mode;
    private boolean isDirectory;
    private boolean isSelected = false;
    /**
     * permissions and symlink must be non-null, because calling trim() on null throws
     * NullPointerException. mode starts as FILE.
     */
    public FileWithDetail(Drawable imageId, String title, String desc, String permissions,
                          String symlink, String size, long longSize, boolean header, String timeStamp, boolean isDirectory) {
        date1 = "";
        mode = OpenMode.FILE;
        this.imageId = imageId;
        this.title = title;
        this.desc = desc;
        this.permissions = permissions.trim();
        this.symlink = symlink.trim();
        this.size = size;
        this.header = header;
        this.longSize = longSize;
        this.isDirectory = isDirectory;
        // A blank timeStamp leaves date at 0 and date1 empty. Otherwise the untrimmed string goes
        // to Long.parseLong, so surrounding spaces or any non-digit characters throw
        // NumberFormatException.
        if (!timeStamp.trim().equals("")) {
            date = Long.parseLong(timeStamp);
            date1 = (Utils.getDate(date, CURRENT_YEAR));
        }
    }

    /**
     * This constructor takes isDirectory before header, while the main constructor takes header,
     * then timeStamp, then isDirectory. The title is the last path segment, so
     * "/sdcard/Docs/a.txt" gives the title "a.txt" and the desc the full path.
     */
    public FileWithDetail(Drawable imageId, String path, String permissions, String symlink,
                          String size, long longSize, boolean isDirectory, boolean header, String timeStamp) {
        this(imageId, new File(path).getName(), path, permissions, symlink, size, longSize, header, timeStamp, isDirectory);
    }

    /**
     * Leaves every field at its Java default, including a null mode, whereas the other
     * constructors set mode to FILE.
     */
    public FileWithDetail() {
    }

    public static String getCurrentYear() {
        return CURRENT_YEAR;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public Drawable getImageId() {
        return imageId;
    }

    public void setImageId(Drawable imageId) {
        this.imageId = imageId;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }


    public long getLongSize() {
        return longSize;
    }

    public void setLongSize(long longSize) {
        this.longSize = longSize;
    }

    public OpenMode getMode() {
        return mode;
    }

    public void setMode(OpenMode mode) {
        this.mode = mode;
    }


    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSymlink() {
        return symlink;
    }

    public void setSymlink(String symlink) {
        this.symlink = symlink;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Returns 0 for every pair, so natural ordering treats all entries as equal and a stable sort
     * keeps their order. FileListSorter supplies the real orderings.
     */
    @Override
    public int compareTo(@NonNull FileWithDetail o) {
        return 0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
