/*
 * Orders apps by label with case-sensitive String.compareTo, so "Zebra" sorts before "apple".
 */
package com.mellefen.processappslock;

import java.util.Comparator;

public class ApplicationComparator implements Comparator<AppItem> {
    @Override
    public int compare(AppItem app1, AppItem app2) {
        // Sort by alphabetical
        return app1.sName.compareTo(app2.sName);
    }
}
