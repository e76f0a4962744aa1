/* Stand-in for com.andrognito.patternlockview (see PatternLockView): the pattern as a string. */
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public final class PatternLockUtils {
    private PatternLockUtils() {
    }

    /** The dot indices (row * 3 + column) in the order drawn, e.g. "0125". */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        if (pattern == null) return "";
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) sb.append(dot.row * PatternLockView.SIZE + dot.column);
        return sb.toString();
    }
}
