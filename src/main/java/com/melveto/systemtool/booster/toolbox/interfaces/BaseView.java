/*
 * Empty marker interface that JunkView extends to mark a view contract.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface BaseView {
}
