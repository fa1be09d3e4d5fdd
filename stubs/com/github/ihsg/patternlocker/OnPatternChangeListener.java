// Stand-in for com.github.ihsg.patternlocker (not served by any registry here): a small working
// 3x3 pattern grid with only the members this app calls, written from its callers.
package com.github.ihsg.patternlocker;

import java.util.List;

/**
 * Receives the progress of a pattern drawn on a PatternLockerView. Each list holds the selected
 * node numbers in the order drawn, numbered row by row from 0 (top left) to 8 (bottom right); it
 * is a copy the listener may keep.
 */
public interface OnPatternChangeListener {
    /** A finger went down on the grid and a new pattern began. */
    void onStart(PatternLockerView view);

    /** A node was added to the pattern. */
    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    /** The finger lifted after selecting at least one node. */
    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    /** The drawn pattern was cleared. */
    void onClear(PatternLockerView view);
}
