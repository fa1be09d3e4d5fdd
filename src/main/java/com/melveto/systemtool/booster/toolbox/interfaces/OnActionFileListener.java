/*
 * Receives the file actions offered for one FileWithDetail, with one method per action, covering
 * copying, moving, archiving, encryption, deletion and renaming. Every method is passed the file
 * that the action applies to.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

public interface OnActionFileListener {
    void setItemCopyListener(FileWithDetail fileWithDetail);

    void setItemCutListener(FileWithDetail fileWithDetail);

    void setOnCompressListener(FileWithDetail fileWithDetail);

    void setOnEncryptListener(FileWithDetail fileWithDetail);

    void setOnDeccryptListener(FileWithDetail fileWithDetail);

    void setOnDeleteListener(FileWithDetail fileWithDetail);

    void setOnExtractListener(FileWithDetail fileWithDetail);

    void setOnRenameListener(FileWithDetail fileWithDetail);
}
