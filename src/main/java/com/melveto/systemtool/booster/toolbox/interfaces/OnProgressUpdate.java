/*
 * Generic listener that receives progress updates of any type T.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface OnProgressUpdate<T> {
    void onUpdate(T update);
}
