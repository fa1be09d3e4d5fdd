/*
 * Callback pair for a two-button dialog, one method per button.
 */
package com.mellefen.view;

public interface AlertListener {
    public void onYesClicked();
    public void onNoClicked();

}
