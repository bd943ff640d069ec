/*
 * Lists check-image errors, each with a priority number from 1 to 29 that follows declaration
 * order. Each constant also carries a user-facing message, filled from the error_user_message
 * string-array resource by loadUserErrorMessages. That method must run before the messages are
 * read. The static loaded flag makes it copy the entries only once per process.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;

import com.banking.bankinglibrary.R;

public enum VertifyHardErrors {
    TooDark(1),
    TooLight(2),
    SpotNoise(3),
    UndersizedImage(4),
    OversizedImage(5),
    FoldedCorners(6),
    ExcessSkew(7),
    BelowMinSize(8),
    AboveMaxSize(9),
    FrontRecognition(10),
    BackTooDark(11),
    BackTooLight(12),
    OutOfScale(13),
    BackUndersizedImage(14),
    BackOversizedImage(15),
    BackBelowMinSize(16),
    BackAboveMaxSize(17),
    BackRecognition(18),
    CropError(19),
    BackCropError(20),
    SystemError(21),
    General(22),
    RearEndorsement(23),
    MICRLocate(24),
    BackMICRLocate(25),
    OutOfFocus(26),
    UpsideDown(27),
    FramingError(28),
    DupSuspectUsability(29);

    public static boolean loaded = false;
    private int mIntPriority;
    public String mStrUserErrorMessage;

    VertifyHardErrors(int priority) {
        mIntPriority = priority;
    }

    public static void loadUserErrorMessages(Context context) {
        if (!loaded) {
            String[] userErrors = context.getResources().getStringArray(R.array.error_user_message);
            VertifyHardErrors[] errors = VertifyHardErrors.values();
            // Messages are matched to constants by position: entry 0 goes to TooDark, entry 1 to
            // TooLight, and so on. If the array is shorter than the enum, the trailing constants
            // keep a null message.
            for (int i = 0; i < userErrors.length; i++) {
                errors[i].mStrUserErrorMessage = userErrors[i];
            }
            loaded = true;
        }
    }
}
