/*
 * Contract for list entries that exposes one boolean: whether the item is a section.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface Item {
    boolean isSection();
}
