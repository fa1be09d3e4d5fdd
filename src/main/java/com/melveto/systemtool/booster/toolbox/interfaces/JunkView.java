/*
 * View contract that extends BaseView and receives a total size as a long.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface JunkView extends BaseView {
    void getTotalSizeList(long size);
}
