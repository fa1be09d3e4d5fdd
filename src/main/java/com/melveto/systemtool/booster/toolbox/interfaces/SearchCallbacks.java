/*
 * Search lifecycle callbacks: the query string is passed before and after the search, each found
 * FileWithDetail is passed as progress, and cancellation is reported separately.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

public interface SearchCallbacks {

    void onPreExecute(String query);

    void onPostExecute(String query);

    void onProgressUpdate(FileWithDetail fileWithDetail);

    void onCancelled();

}
