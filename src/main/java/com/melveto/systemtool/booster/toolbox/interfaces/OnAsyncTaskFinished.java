/*
 * Callback that receives the ArrayList of FileWithDetail entries when an asynchronous task
 * finishes.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.util.ArrayList;

public interface OnAsyncTaskFinished {

    void onAsyncTaskFinished (ArrayList<FileWithDetail> list);
}
