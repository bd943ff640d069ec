package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.view.View;

/**
 * Copies of the merged dispatchers' branches that the transfer screens use, while
 * DialogActionClickListener and OnClickDispatcher stay out of the build (the README says why);
 * once they build, these screens go back to them and the copies go. Each copy holds its
 * dispatcher's own branch, under the same kind number.
 */
public final class DispatcherCopies {

    /**
     * The class only holds the nested listeners and is never instantiated.
     */
    private DispatcherCopies() {
    }

    /** DialogActionClickListener's branch 0: the personal transfer's confirmation is dismissed. */
    public static final class DialogActionClickCopy implements DialogInterface.OnClickListener {
        public final Object target;
        public final int kind;

        public DialogActionClickCopy(Object target, int kind) {
            this.target = target;
            this.kind = kind;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any other kind does nothing; for kind 0, target must be a TransferFragment.
            if (kind == 0) {
                ((TransferFragment) target).dismissAlertDialog();
            }
        }
    }

    /** OnClickDispatcher's branch 6: the personal transfer's button. */
    public static final class OnClickDispatcherCopy implements View.OnClickListener {
        public final Object target;
        public final int kind;

        public OnClickDispatcherCopy(Object target, int kind) {
            this.target = target;
            this.kind = kind;
        }

        @Override
        public void onClick(View view) {
            // Only kind 6 acts, as in the dispatcher; the static call is given the target as its
            // fragment.
            if (kind == 6) {
                TransferFragment.onPrimaryButtonClicked((TransferFragment) target);
            }
        }
    }
}
