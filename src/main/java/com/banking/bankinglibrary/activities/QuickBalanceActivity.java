package com.banking.bankinglibrary.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceFragment;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.controller.BaseActivity;

/**
 * Called when the user opens the quick-balance activity. This activity's
 * only job is to show the quick-balance fragment.
 *
 */
public class QuickBalanceActivity extends BaseActivity {

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// load the theme -- dark vs. light
		final int primaryTextColor = this.getResources()
				.getColor(R.color.FI_Primary_Text);

		// Text that is exactly white means a dark theme; any other color uses the light theme.
		if (Color.WHITE == primaryTextColor) {
			// The theme is set before setContentView so the views inflate with it.
			this.setTheme(R.style.qbDarkTheme);
		}
		else {
			this.setTheme(R.style.qbLightTheme);
		}

		// load the opaque background and begin populating the root view
		this.setContentView(R.layout.activity_quick_balance);

		// build out the action bar
		final RelativeLayout mainView = (RelativeLayout) this.findViewById(R.id.quick_balance_activity);
		final ActionBarWrapper actionBarWrapper = new ActionBarWrapper(this);
		// This screen uses no visible action bar.
		actionBarWrapper.setVisible(false);

		// load the fragment with the CX's accounts
		((FrameLayout)this.findViewById(R.id.quick_balance_container))
				.setVisibility(View.VISIBLE);
		final FragmentManager fragmentManager = this.getSupportFragmentManager();
		// Adds the fragment under the tag "QuickBalanceFragment" unless a restored one already exists.
		if (fragmentManager.findFragmentByTag("QuickBalanceFragment") == null) {
			final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.quick_balance_container,
					new QuickBalanceFragment(), "QuickBalanceFragment");
			fragmentTransaction.commit();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Runs on every resume and not only at launch.
		this.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
	}

}
