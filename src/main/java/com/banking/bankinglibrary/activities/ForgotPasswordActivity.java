/*
 * Hosts the forgot-login fragment. Pressing home hides the soft keyboard before the normal
 * handling. The options menu inflates the toolbar menu and shows the logout control only when the
 * session is logged in.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import app.registry.SessionState;

public class ForgotPasswordActivity extends IFSActivityController
{

	@Override
	public final boolean onActionItemSelected( int theItemId )
	{
		if ( android.R.id.home == theItemId )
		{
			// The item still reaches super after the keyboard is hidden, so home behaves as the
			// base class defines.
			hideKeyboard();
		}

		return super.onActionItemSelected( theItemId );
	}

	@Override
	public final void onCreate( Bundle theSavedInstanceState )
	{
		super.onCreate( theSavedInstanceState );
		inflateContent( R.layout.forgot_password_activity_layout, new int[] { R.id.forgot_password_fragment }, false );
		actionBarWrapper.setTitle( R.string.forgot_login_label );
	}

	@Override
	public final boolean onCreateOptionsMenu( Menu theMenu )
	{
		super.onCreateOptionsMenu( theMenu );

		// Adding the toolbar to the activity
		getMenuInflater().inflate( actionBarWrapper.menuResId, theMenu );

		// Hide key along with Login button. if user is not logged in.
		boolean isLoggedIn = SessionState.getInstance().loggedIn;
		if ( !isLoggedIn )
		{
			setLogoutVisibility( View.INVISIBLE );
		}
		else
		{
			setLogoutVisibility( View.VISIBLE );
		}

		// Returning true makes Android display the inflated menu.
		return true;

	}

}
