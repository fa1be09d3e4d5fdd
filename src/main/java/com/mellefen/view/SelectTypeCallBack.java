/*
 * Reports a chosen lock type as an int, or that the choice was cancelled.
 */
package com.mellefen.view;

public interface SelectTypeCallBack {
    public void onSelectedType(int type);
    public void cancelSelectType();
}
