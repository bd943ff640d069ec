/*
 * Stand-in for Mitek's MiSnap capture SDK (a vendor's closed SDK): the analysis of one camera frame,
 * which checks passed. Only the members the app calls.
 */
package com.miteksystems.misnap.analyzer;

import java.util.EnumSet;
import java.util.Set;

public class MiSnapAnalyzerResult {

    /** The checks run on a frame. */
    public enum FrameChecks {
        GLARE, LOW_CONTRAST, BUSY_BACKGROUND, MAX_SKEW_ANGLE, ROTATION_ANGLE, HORIZONTAL_MINFILL, MIN_PADDING,
        MAX_BRIGHTNESS, MIN_BRIGHTNESS, WRONG_DOCUMENT, SHARPNESS, FOUR_CORNER_CONFIDENCE
    }

    public final Set<FrameChecks> failed = EnumSet.noneOf(FrameChecks.class);

    public boolean getCheckPassed(FrameChecks check) {
        return !failed.contains(check);
    }
}
