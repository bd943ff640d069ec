/*
 * Keeps all of a dialog's content in the fragment's arguments Bundle, built by Builder or
 * newInstance through arguments. onCreateDialog rebuilds the AlertDialog from those arguments, so
 * the same dialog comes back when the fragment is recreated. The events travel as Parcelables.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.utils.Utils;

/**
 * A message dialog with a title and up to two buttons. The positive button posts its event and
 * the negative button its cancel event on the app's event bus, when they have one.
 */
public class AlertDialogFragment extends DialogFragment {
    /**
     * These are the keys of the arguments Bundle; arguments writes under these names and
     * onCreateDialog reads them back.
     */
    static final String KEY_TITLE = "title";
    static final String KEY_MESSAGE = "message";
    static final String KEY_POSITIVE_TEXT = "positiveText";
    static final String KEY_NEGATIVE_TEXT = "negativeText";
    static final String KEY_EVENT = "event";
    static final String KEY_CANCEL_EVENT = "cancelEvent";

    /**
     * Parts that are never set stay null and get the defaults applied in onCreateDialog. Each
     * setter returns the builder, so calls can be chained.
     */
    public static class Builder {
        private final String message;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogConfirmationEvent event;
        private DialogConfirmationEvent cancelEvent;

        public Builder(String message) {
            this.message = message;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setEvent(DialogConfirmationEvent event) {
            this.event = event;
            return this;
        }

        public Builder setCancelEvent(DialogConfirmationEvent cancelEvent) {
            this.cancelEvent = cancelEvent;
            return this;
        }

        public AlertDialogFragment build() {
            AlertDialogFragment fragment = new AlertDialogFragment();
            // The argument order differs from the field order: arguments takes positiveText and
            // event before negativeText and cancelEvent.
            fragment.setArguments(arguments(title, message, positiveText, event, negativeText, cancelEvent));
            return fragment;
        }
    }

    /**
     * A dialog with a title, a message and one button whose text is positiveTextResId (-1 for OK),
     * posting event when pressed.
     */
    public static AlertDialogFragment newInstance(String title, int positiveTextResId, String message,
                                                  DialogConfirmationEvent event) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        // A value of -1 stores a null positive text, which onCreateDialog turns into OK. No
        // negative button or cancel event is set here.
        fragment.setArguments(arguments(title, message,
                positiveTextResId == -1 ? null : Utils.getStringOrNull(positiveTextResId), event, null, null));
        return fragment;
    }

    static Bundle arguments(String title, String message, String positiveText, DialogConfirmationEvent event,
                            String negativeText, DialogConfirmationEvent cancelEvent) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_POSITIVE_TEXT, positiveText);
        args.putString(KEY_NEGATIVE_TEXT, negativeText);
        args.putParcelable(KEY_EVENT, event);
        args.putParcelable(KEY_CANCEL_EVENT, cancelEvent);
        return args;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without arguments, so the fragment
        // must come from Builder or newInstance.
        Bundle args = requireArguments();
        final DialogConfirmationEvent event = args.getParcelable(KEY_EVENT);
        final DialogConfirmationEvent cancelEvent = args.getParcelable(KEY_CANCEL_EVENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setMessage(args.getString(KEY_MESSAGE));
        String title = args.getString(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        String positiveText = args.getString(KEY_POSITIVE_TEXT);
        // The positive button is always added, and it reads the platform's OK when it has no text.
        builder.setPositiveButton(TextUtils.isEmpty(positiveText) ? getString(android.R.string.ok) : positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event is captured from the arguments, so a button press posts it to
                        // the shared bus. A null event posts nothing, but the dialog still closes.
                        post(event);
                    }
                });
        String negativeText = args.getString(KEY_NEGATIVE_TEXT);
        // Without negative text there is no negative button, so cancelEvent is never posted even
        // when it is set.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    post(cancelEvent);
                }
            });
        }
        return builder.create();
    }

    /**
     * Posting only non-null events lets a dialog without events close on either button.
     */
    private static void post(DialogConfirmationEvent event) {
        if (event != null) {
            Utils.getSharedInstance().post(event);
        }
    }
}
