/*
 * Comparator that orders FileWithDetail entries for a file list. It first groups by whether each
 * entry is a directory, then compares by one of four keys chosen by sort (title, date, size or
 * extension for values 0 to 3), with asc setting the direction.
 */
package com.melveto.systemtool.booster.toolbox.model;

import java.io.File;
import java.util.Comparator;

public class FileListSorter implements Comparator<FileWithDetail> {
    private int dirsOnTop = 0, sort = 0, asc = 1;

    public FileListSorter(int dirsOnTop, int sort, int asc) {
        this.dirsOnTop = dirsOnTop;
        this.asc = asc;
        this.sort = sort;
    }

    private boolean isDirectory(FileWithDetail f) {
        return f.isDirectory();
    }

    @Override
    public int compare(FileWithDetail o1, FileWithDetail o2) {
        // A dirsOnTop of 0 puts directories first and 1 puts them last. Any other value mixes
        // directories with files and goes straight to the key comparison.
        if (dirsOnTop == 0) {
            if (isDirectory(o1) && !isDirectory(o2)) return -1;
            else if (isDirectory(o2) && !isDirectory(o1)) return 1;
        } else if (dirsOnTop == 1) {
            if (isDirectory(o1) && !isDirectory(o2)) return 1;
            else if (isDirectory(o2) && !isDirectory(o1)) return -1;
        }

        // asc is 1 for ascending or -1 for descending order
        int ret = 0;
        if (sort == 0) {
            ret = asc * (o1.getTitle().compareToIgnoreCase(o2.getTitle()));
        } else if (sort == 1) {
            ret = asc * (Long.valueOf(o1.getDate()).compareTo(o2.getDate()));
        } else if (sort == 2) {
            // Size decides only when both descriptions name existing non-directory files on disk,
            // so every comparison here checks the filesystem. Otherwise titles decide.
            if (isFile(o1.getDesc()) && isFile(o2.getDesc()))
                ret = asc * ((Long) o1.getLongSize()).compareTo(o2.getLongSize());
            else ret = o1.getTitle().compareToIgnoreCase(o2.getTitle());
        } else if (sort == 3) {
            if (!o1.isDirectory() && !o2.isDirectory()) {
                ret = asc * getExtension(o1.getTitle()).compareTo(getExtension(o2.getTitle()));
                if (ret == 0) ret = asc * o1.getTitle().compareToIgnoreCase(o2.getTitle());
            } else ret = asc * (o1.getTitle().compareToIgnoreCase(o2.getTitle()));
        }
        // A sort value outside 0 to 3 leaves ret at 0, so a stable sort keeps the input order
        // within each directory group.
        return ret;
    }

    private boolean isFile(String path) {
        return new File(path).exists() && !new File(path).isDirectory();
    }

    /**
     * Returns the text after the last dot, lowercased, so "Report.PDF" gives "pdf". With no dot,
     * lastIndexOf returns -1, so "Makefile" gives "makefile".
     */
    private static final String getExtension(String name) {
        return name.substring(name.lastIndexOf(".") + 1).toLowerCase();
    }
}
