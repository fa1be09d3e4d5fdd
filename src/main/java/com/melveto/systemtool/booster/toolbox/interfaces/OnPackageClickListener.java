/*
 * Click listener that receives the model Package, written with its full name so it does not clash
 * with java.lang.Package.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface OnPackageClickListener {
    void onClick(com.melveto.systemtool.booster.toolbox.model.Package mPackage);
}
