package com.melveto.systemtool.booster.toolbox.model;

import java.io.File;

/**
 * One file or folder as read from disk: path, permission text, link target, date, size and kind.
 */
public class HybridFileParcelable {
    private String path;
    private String permission;
    private String link = "";
    private long date;
    private long size;
    private boolean isDirectory;
    private OpenMode mode = OpenMode.FILE;

    public HybridFileParcelable(String path, String permission, long date, long size, boolean isDirectory) {
        this.path = path;
        this.permission = permission;
        this.date = date;
        this.size = size;
        this.isDirectory = isDirectory;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }

    public String getPermission() {
        return permission;
    }

    public String getLink() {
        return link;
    }

    public long getDate() {
        return date;
    }

    /**
     * The size in bytes, or -1 when it is not known (folders).
     */
    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public OpenMode getMode() {
        return mode;
    }

    /**
     * Network shares are named "smb://..."; everything read here is local.
     */
    public boolean isSmb() {
        return path.startsWith("smb:/");
    }
}
