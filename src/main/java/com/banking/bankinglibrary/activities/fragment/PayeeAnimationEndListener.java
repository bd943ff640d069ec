/*
 * Runs when a payee row's animation ends and reaches the fragment through the row holder. If the
 * holder's payee is still the current one, it restores and forgets any expanded row in the
 * adapter, then notifies the fragment of the removal. Otherwise it hides the payee list and shows
 * the empty view.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.adapters.PayeeAdapter;

public final class PayeeAnimationEndListener extends AnimatorListenerAdapter {

		public final BillPayExistingPayeeFragment.PayeeRowHolder owner;

		public PayeeAnimationEndListener(BillPayExistingPayeeFragment.PayeeRowHolder holder) {
			owner = holder;
		}

		@Override
		public final void onAnimationEnd(Animator animation) {
			if (owner.fragment.isCurrentPayee(owner.payeeId)) {
				final PayeeAdapter adapter = owner.fragment.payeeAdapter;
				if (adapter.expandedView != null) {
					//Restore the expanded row's layout to match_parent
					ViewGroup.LayoutParams params
							= adapter.expandedView.getLayoutParams();
					// The row height is set back to MATCH_PARENT so the row no longer keeps its
					// expanded height.
					params.height = ViewGroup.LayoutParams.MATCH_PARENT;
					adapter.expandedView.setLayoutParams(params);
					// Clearing the reference records that no row is expanded.
					adapter.expandedView = null;
				}
				owner.fragment.onPayeeRemoved();
			} else {
				//Hide the payee list and show the empty view
				owner.fragment.payeeContainer.setVisibility(View.GONE);
				owner.fragment.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
