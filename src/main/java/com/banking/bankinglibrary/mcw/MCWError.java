package com.banking.bankinglibrary.mcw;

import com.banking.bankinglibrary.R;

/**
 * Why a withdrawal failed, with its title and message and what the user may do next. The order
 * matters: MCWServiceActivity's repeat goes by ordinal (0 and 2 try again, 1 and 4 start over, 5
 * scans the ATM's code again).
 */
public enum MCWError {
    /** The ATM is not the one the interaction was made for. */
    MCW_TID_MISMATCH(R.string.mcw_error_tid_title, R.string.mcw_error_tid_message, true, true, true, true, true),
    /**
     * Ordinal 1. It uses the same texts as MCW_INTERACTION_NETWORK_ERROR, but clears the
     * interaction id and allows save.
     */
    MCW_OAUTH2_NETWORK_ERROR(R.string.mcw_error_network_title, R.string.mcw_error_network_message, true, true, true, true, true),
    /**
     * Ordinal 2: keeps the interaction id and offers no save.
     */
    MCW_UNKNOWN_ERROR(R.string.mcw_error_unknown_title, R.string.mcw_error_unknown_message, false, true, false, true, true),
    /**
     * Ordinal 3 is the only error without repeat, which is why the repeat rule skips it.
     */
    MCW_INITIATE_BAD_REQUEST_ERROR(R.string.mcw_error_bad_request_title, R.string.mcw_error_bad_request_message, false, false, false, true, true),
    /**
     * Ordinal 4: keeps the interaction id, unlike the sign-in network error.
     */
    MCW_INTERACTION_NETWORK_ERROR(R.string.mcw_error_network_title, R.string.mcw_error_network_message, false, true, false, true, true),
    /** The ATM's code has expired or was used: scan a new one. */
    MCW_INTERACTION_EXPIRED(R.string.mcw_error_expired_title, R.string.mcw_error_expired_message, true, true, false, true, true);

    private final int errorTtlResId;
    private final int errorMsgResId;
    private final boolean clearInteractionId;
    private final boolean repeat;
    private final boolean save;
    private final boolean cancel;
    private final boolean logout;

    /**
     * The flags come in this order: clear the interaction id, repeat, save, cancel, logout. Every
     * constant allows cancel and logout.
     */
    MCWError(int errorTtlResId, int errorMsgResId, boolean clearInteractionId, boolean repeat, boolean save, boolean cancel, boolean logout) {
        this.errorTtlResId = errorTtlResId;
        this.errorMsgResId = errorMsgResId;
        this.clearInteractionId = clearInteractionId;
        this.repeat = repeat;
        this.save = save;
        this.cancel = cancel;
        this.logout = logout;
    }

    public boolean shouldClearInteractionId() {
        return clearInteractionId;
    }

    public int getErrorTtlResId() {
        return errorTtlResId;
    }

    public int getErrorMsgResId() {
        return errorMsgResId;
    }

    public boolean canRepeat() {
        return repeat;
    }

    public boolean canSave() {
        return save;
    }

    public boolean canCancel() {
        return cancel;
    }

    public boolean canLogout() {
        return logout;
    }
}
