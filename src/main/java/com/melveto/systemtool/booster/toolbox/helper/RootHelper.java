package com.melveto.systemtool.booster.toolbox.helper;

import com.melveto.systemtool.booster.toolbox.interfaces.GetModeCallBack;
import com.melveto.systemtool.booster.toolbox.interfaces.OnFileFound;
import com.melveto.systemtool.booster.toolbox.model.HybridFileParcelable;
import com.melveto.systemtool.booster.toolbox.model.OpenMode;

import java.io.File;

/**
 * Reads files and folders from disk into HybridFileParcelable entries.
 */
public class RootHelper {

    /**
     * The entry for one file, or null when it does not exist or is hidden and hidden files are
     * not shown.
     */
    public static HybridFileParcelable generateBaseFile(File file, boolean showHidden) {
        if (!file.exists() || (file.isHidden() && !showHidden)) {
            return null;
        }
        String permission = (file.isDirectory() ? "d" : "-") + (file.canRead() ? "r" : "-")
                + (file.canWrite() ? "w" : "-") + (file.canExecute() ? "x" : "-");
        return new HybridFileParcelable(file.getPath(), permission, file.lastModified(),
                file.isDirectory() ? -1 : file.length(), file.isDirectory());
    }

    /**
     * Hands each entry of the folder at path to onFileFound. Root access is not used, so the mode
     * reported is always FILE.
     */
    public static void getFiles(String path, boolean root, boolean showHidden, GetModeCallBack getModeCallBack,
                                OnFileFound onFileFound) {
        getModeCallBack.getMode(OpenMode.FILE);
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            HybridFileParcelable baseFile = generateBaseFile(file, showHidden);
            if (baseFile != null) {
                onFileFound.onFileFound(baseFile);
            }
        }
    }
}
