/*
 * Click listener for history entries that receives the clicked FileWithDetail.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

public interface OnHistoryFileListener {
    void setItemClickListener(FileWithDetail fileWithDetail);
}
