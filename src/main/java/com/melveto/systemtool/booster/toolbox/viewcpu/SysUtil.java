/*
 * Converts dp to pixels by display density, truncating: 220 dp at density 2.75 gives 605.
 */
package com.melveto.systemtool.booster.toolbox.viewcpu;

import android.content.Context;

public class SysUtil {
    public static int dptopx(Context c, int dp){
        float scale = c.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }
}
