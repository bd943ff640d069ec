package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.view.View;

import java.util.UUID;

/**
 * Copies of the merged dispatchers' branches that the transfer screens use, while
 * FragmentDialogClickListener, DialogOnClickListener, DialogActionClickListener and
 * OnClickDispatcher stay out of the build (issue 15 brings them in;
 * these screens then go back to them and the copies go). Each copy holds its dispatcher's own
 * branch, under the same kind number.
 */
public final class DispatcherCopies {

    private DispatcherCopies() {
    }

    /** FragmentDialogClickListener's branch 0: the business transfer is confirmed and made. */
    public static final class FragmentDialogClickCopy implements DialogInterface.OnClickListener {
        public final Object fragment;
        public final int kind;

        public FragmentDialogClickCopy(Object fragment, int kind) {
            this.fragment = fragment;
            this.kind = kind;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (kind == 0) {
                BusinessTransferFragment transfer = (BusinessTransferFragment) fragment;
                dialog.dismiss();
                transfer.setLookupKey(UUID.randomUUID().toString());
                if (null != transfer.getToAccount()) {
                    transfer.submitTransfer(10);
                }
            }
        }
    }

    /** DialogOnClickListener's default branch: the personal transfer is confirmed. */
    public static final class DialogOnClickCopy implements DialogInterface.OnClickListener {
        public final Object target;
        public final int type;

        public DialogOnClickCopy(Object target, int type) {
            this.target = target;
            this.type = type;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            TransferFragment fragment = (TransferFragment) target;
            fragment.F0();
            fragment.onDialogConfirmed();
        }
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
            if (kind == 6) {
                TransferFragment.onPrimaryButtonClicked((TransferFragment) target);
            }
        }
    }
}
