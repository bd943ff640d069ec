/*
 * Hosts the Zelle fragment and reports Zelle failures in error dialogs. onCreate inflates the
 * fragment, sets home navigation from the launching intent and takes the title from the
 * JackHenryZelle navigation item. loadZelleConfiguration, onNetworkEvent and onZelleError each
 * build an ErrorStatus and pass it to showErrorDialog, which shows a dialog fragment with a
 * dismiss callback.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ZelleFragment;
import com.banking.bankinglibrary.components.errorhandler.DefaultErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.userConfiguration.JHAConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;
import androidx.activity.o_2;
import androidx.core.view.b1_2;
import callbacks.DialogDismissCallback;
import errors.ErrorHelper;
import app.registry.SessionState;
import text.TextChecks;

public class JackHenryZelleActivity extends IFSActivityController implements ZelleFragment.ZelleCallbacks
{
	public static final int ZERO_INDEX = 0;
	/**
	 * This is obtained from o_2.z with the ErrorHelper class while the instance is constructed,
	 * before onCreate runs.
	 */
	public final ErrorHelper errorHelper = ( ErrorHelper )o_2.z( ErrorHelper.class );

	@Override
	public final void onCreate( final Bundle savedBundle )
	{
		super.onCreate( savedBundle );

		// The layout is inflated first so that the fragment lookup below can find the
		// jha_zelle_fragment instance.
		inflateContent( R.layout.activity_jack_henry_zelle, new int[]{ R.id.jha_zelle_fragment }, false );

		final boolean isSessionActive = getIntent().getBooleanExtra( "IS_BOTTOM_NAVIGATION_MENU_ITEM", false );
		sessionActive = isSessionActive;
		actionBarWrapper.setHomeEnabled( !isSessionActive );

		// The title is replaced only when the item exists and its label is non-empty; otherwise
		// the default title stays.
		Item item = NavigationManager.findItem( "JackHenryZelle" );
		if( item != null && TextChecks.isNotEmpty( item.fetchLabel() ) )
		{
			actionBarWrapper.setTitle( item.fetchLabel() );
		}

		// The cast assumes that container holds a ZelleFragment; any other fragment type there
		// throws ClassCastException.
		ZelleFragment fragment = ( ZelleFragment )getSupportFragmentManager().findFragmentById( R.id.jha_zelle_fragment );

		Utils.addKnownFeature( "jack_henry_zelle_feature" );

	}

	/**
	 * Fetches JHAConfiguration through b1_2.K. When the result is null, the user sees a dialog
	 * with a DISMISS action, the Sorry title and the missing-configuration message.
	 */
	@Override
	public final void loadZelleConfiguration( String errorType )
	{
		JHAConfiguration config = ( JHAConfiguration )b1_2.K( JHAConfiguration.class );
		if( config == null )
		{
			ErrorStatusContainer errorStatus = new ErrorStatusContainer();
			errorStatus.message = "APP_ERROR";
			errorStatus.titleResId = com.banking.bankinglibrary.R.string.AlertTitle_Sorry;
			errorStatus.message = Utils.getStringOrNull( com.banking.bankinglibrary.R.string.AlertMessage_ZelleConfigMissing );
			ErrorStatus error = new ErrorStatus( ErrorStatus.Action.DISMISS, errorStatus );
			showErrorDialog( error );
		}
		else
		{
			// Configured Zelle values
			final String fi_id = config.getFiId();
			final String screen_type = config.getScreenType().getValue();
			final String p_id = config.getPId();
			final String environment = config.getEnvironmentId();
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@Override
	public final void onNetworkEvent( int theErrorTypeId, NetworkEventListener.Status theStatus )
	{

		ErrorDataContainer errorContainer = SessionState.getInstance().getErrorContainer( theErrorTypeId );
		// When there is no container for that type id, no dialog is shown.
		if( errorContainer != null )
		{
			// A USER_ERROR with a blank message gets the generic unexpected-error text, so the
			// dialog is not empty. A null error type would throw here.
			if( errorContainer.getErrorType().equals( "USER_ERROR" ) && Utils.isBlank( errorContainer.getErrorMessage() ) )
			{
				errorContainer.setErrorMessage( Utils.getStringOrNull( com.banking.bankinglibrary.R.string.AlertMessage_ZelleUnexpectedError ) );
			}
			ErrorStatus status = DefaultErrorHandler.createGenericErrorStatus( errorContainer );
			// The title is forced to Sorry, whatever the generic status chose.
			status.statusContainer.titleResId = com.banking.bankinglibrary.R.string.AlertTitle_Sorry;
			showErrorDialog( status );
		}
	}

	@Override
	public final void onZelleError( final ErrorDataContainer errorContainer )
	{
		// Unlike onNetworkEvent, this keeps the title from createGenericErrorStatus and does not
		// fill in a blank message.
		final ErrorStatus status = DefaultErrorHandler.createGenericErrorStatus( errorContainer );

		showErrorDialog( status );
	}

	@Override
	public final void showErrorDialog( ErrorStatus errorStatus )
	{
		// Every error path ends here; each call shows a new ErrorDialogFragment tagged with its
		// simple class name.
		ErrorDialogFragment errorDialogFragment = ErrorDialogFragment
			.newInstance( errorStatus, new DialogDismissCallback( this, 1 ) );
		errorDialogFragment.show( getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName() );
	}

}
