/*
 * Shows a full-screen location permission priming screen that ends by completing the
 * PERMISSION_PRIMING post-login condition. On Android 10 and later, the foreground section is
 * shown first and the background section only after fine location is granted; earlier versions
 * show only the background section. The buttons either start permission requests or call
 * finishPriming. Results come back to onRequestPermissionsResult under request code 2000 for fine
 * location and 2001 for background location, and each result either moves on to the background
 * section or finishes. onCreate switches the theme and hides host navigation, and onDestroyView
 * undoes both.
 */
package miraria;

import app.device.PermissionUtils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.b1_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.Utils;

import app.registry.SessionState;
import host.FullscreenHost;
import host.PostLoginHost;
import priming.PermissionPrimingPresenter;
import theme.ThemeColors;
import tracking.AnalyticsTracker;

public class MiraRiaFragment extends BaseBankingController {
    /**
     * The sections and images for the two steps. They are set in onActivityCreated, and their
     * visibility is switched by SDK level and by permission results.
     */
    public LinearLayout backgroundLocationLayout;
    public ImageView backgroundImageView;
    public LinearLayout foregroundLocationLayout;
    public ImageView foregroundImageView;
    /**
     * Taken from b1_2.S() in onCreate. Every listener and finishPriming use it, so it must be set
     * before any button can be pressed.
     */
    public PermissionPrimingPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen theme is set before the view is inflated; onDestroyView sets
        // applicationTheme back.
        getActivity().setTheme(R.style.FullscreenTheme);
        // Only a host implementing FullscreenHost has its navigation hidden; other activities are
        // left as they are.
        if (getActivity() instanceof FullscreenHost) {
            ((FullscreenHost) getActivity()).setNavigationVisible(false);
        }

        presenter = b1_2.S();
        // onScreenCreated is called once per fragment creation, right after the presenter is
        // obtained.
        presenter.onScreenCreated();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final LayoutInflater contextInflater = getThemedInflater(inflater);
        // The view is stored in rootView as well as returned. Passing false leaves attaching it to
        // the container to the caller.
        return rootView = contextInflater.inflate(R.layout.activity_push_permission_priming, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Both calls run on every resume, so coming back to the screen is tracked again each time.
        AnalyticsTracker.trackSection(IfsAppSection.PUSH_MARKETING);
        AnalyticsTracker.trackState(IfsAppState.TRACK_PUSH_MARKETING_PERMISSION_PRIMING);
    }

    @Override
    public final int getPageId() {
        return 7;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((LinearLayout) findView(R.id.permission_priming_content)).setBackgroundColor(ThemeColors.getBackgroundColor());
        ((TextView) findView(R.id.locations_prompt_title)).setTextColor(ThemeColors.getTextColor());
        ((TextView) findView(R.id.locations_prompt_title)).setText(Utils.getLabel(R.string.locations_prompt_title_label));
        // Both layouts are looked up before the SDK check at the end of this method, which depends
        // on them to set visibility.
        foregroundLocationLayout = (LinearLayout) findView(R.id.foreground_location_details_layout);
        backgroundLocationLayout = (LinearLayout) findView(R.id.background_location_details_layout);
        foregroundImageView = (ImageView) findView(R.id.foreground_permission_priming_image);
        // The drawable must be an AnimationDrawable, because getDrawable is cast to one below to
        // start it; any other drawable type makes that cast throw.
        foregroundImageView.setImageResource(R.drawable.permission_priming_foreground_location_animation);
        // Tinted with the theme text color, like the labels around it.
        foregroundImageView.setColorFilter(ThemeColors.getTextColor());
        ((TextView) findView(R.id.foreground_location_access_usage)).setTextColor(ThemeColors.getTextColor());
        ((TextView) findView(R.id.foreground_location_access_usage)).setText(Utils.getLabel(R.string.foreground_location_access_usage_title_label));
        Button giveForegroundAccessButton = (Button) findView(R.id.give_foreground_location_access_button);
        giveForegroundAccessButton.setText(Utils.getLabel(R.string.provide_foreground_location_access_button_label));
        giveForegroundAccessButton.setTextColor(ThemeColors.getTextColor());
        giveForegroundAccessButton.setOnClickListener(new GiveForegroundListener());
        Button refuseForegroundAccessButton = (Button) findView(R.id.refuse_foreground_location_access_button);
        refuseForegroundAccessButton.setTextColor(ThemeColors.getTextColor());
        refuseForegroundAccessButton.setText(Utils.getLabel(R.string.refuse_foreground_location_access_button_label));
        refuseForegroundAccessButton.setOnClickListener(new RefuseForegroundListener());
        // The background step mirrors the foreground one, except that its give button, refuse
        // button and usage title get no text here and keep the text from the layout.
        backgroundImageView = (ImageView) findView(R.id.background_permission_priming_image);
        backgroundImageView.setImageResource(R.drawable.permission_priming_background_location_animation);
        backgroundImageView.setColorFilter(ThemeColors.getTextColor());
        ((TextView) findView(R.id.background_location_access_usage)).setTextColor(ThemeColors.getTextColor());
        TextView backgroundLocationAccessUsageServices = (TextView) findView(R.id.background_location_access_usage_services);
        backgroundLocationAccessUsageServices.setTextColor(ThemeColors.getTextColor());
        // This text comes from getString rather than Utils.getLabel, and it is parsed as HTML so
        // its markup shows as formatting.
        backgroundLocationAccessUsageServices.setText(Html.fromHtml(getString(R.string.background_location_access_usage_services_text)));
        Button giveBackgroundAccessButton = (Button) findView(R.id.give_background_location_access_button);
        giveBackgroundAccessButton.setTextColor(ThemeColors.getTextColor());
        giveBackgroundAccessButton.setOnClickListener(new GiveBackgroundListener());
        Button refuseBackgroundAccessButton = (Button) findView(R.id.refuse_background_location_access_button);
        refuseBackgroundAccessButton.setTextColor(ThemeColors.getTextColor());
        refuseBackgroundAccessButton.setOnClickListener(new RefuseBackgroundListener());

        // Only recolored; its text comes from the layout.
        TextView backgroundAccessUsageInfo = (TextView) findView(R.id.background_location_access_usage_info);
        backgroundAccessUsageInfo.setTextColor(ThemeColors.getTextColor());

        // From Android 10 on, foreground access is asked for first
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Only one section is visible at a time; the other is GONE, so it takes no space.
            backgroundLocationLayout.setVisibility(View.GONE);
            foregroundLocationLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) foregroundImageView.getDrawable()).start();
        } else {
            // Before Android 10, the background section is the only step shown, and its give
            // button runs the whole request sequence.
            foregroundLocationLayout.setVisibility(View.GONE);
            backgroundLocationLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) backgroundImageView.getDrawable()).start();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Undoes onCreate by restoring applicationTheme and showing host navigation again.
        getActivity().setTheme(R.style.applicationTheme);
        if (getActivity() instanceof FullscreenHost) {
            ((FullscreenHost) getActivity()).setNavigationVisible(true);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends priming the same way the refuse buttons do, and returning true stops the base
        // class from handling the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPriming();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void finishPriming() {
        // userId is read from the SessionState singleton at the time of the call and passed to the
        // presenter.
        SessionState state = SessionState.getInstance();
        presenter.onPrimingFinished(state.userId);

        // Only a PostLoginHost is told that the PERMISSION_PRIMING condition is complete; other
        // hosts get no signal from here.
        if (getActivity() instanceof PostLoginHost) {
          ((PostLoginHost) getActivity()).completeCondition(PostLoginCondition.PostLoginConditionType.PERMISSION_PRIMING);
        }
    }

    // Asks for fine location and, on Android 10 and later, for background location as well
    public static void requestLocationPermissions(final MiraRiaFragment fragment) {
        // The presenter is notified before each permission request, so on Android 10 and later,
        // when the first call returns true, it is notified twice.
        fragment.presenter.onPermissionRequested();
        // Request code 2000 stands for fine location and 2001 for background location;
        // onRequestPermissionsResult dispatches on these same codes.
        final boolean permissionRequested = PermissionUtils.requestPermissionFromFragment(2000, fragment, Manifest.permission.ACCESS_FINE_LOCATION);
        // A false return ends this method without calling finishPriming.
        if (permissionRequested) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                fragment.presenter.onPermissionRequested();
                final boolean backgroundPermissionRequested = PermissionUtils.requestPermissionFromFragment(2001, fragment, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                // On Android 10 and later, priming finishes here only when both request calls
                // return true.
                if (backgroundPermissionRequested) {
                    fragment.finishPriming();
                }
            } else {
                fragment.finishPriming();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A grant for code 2000 with at least one result moves to the background section on
        // Android 10 and later instead of finishing. Any other outcome, including an empty
        // grantResults array, resets the flag and finishes.
        if (2000 == requestCode) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    foregroundLocationLayout.setVisibility(View.GONE);
                    backgroundLocationLayout.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) backgroundImageView.getDrawable()).start();
                } else {
                    // PermissionUtils.permissionRequested is reset on every path that finishes
                    // priming.
                    PermissionUtils.permissionRequested = false;
                    finishPriming();
                }
            } else {
                PermissionUtils.permissionRequested = false;
                finishPriming();
            }
        } else if (2001 == requestCode) {
            PermissionUtils.permissionRequested = false;
            finishPriming();
        } else {
            // Other request codes go to the base controller unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The accept button of the foreground step; it runs the full request sequence.
     */
    public final class GiveForegroundListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            requestLocationPermissions(MiraRiaFragment.this);
        }
    }

    /**
     * Declining foreground location records a declined push-marketing choice and event, the same
     * as RefuseBackgroundListener.
     */
    public final class RefuseForegroundListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finishPriming();
            presenter.onPushMarketingChoice(false);
            AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_DECLINED);
        }
    }

    public final class GiveBackgroundListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // On Android 10 and later, this section appears only after fine location has been
            // granted, so only background location is requested. Earlier versions run the whole
            // sequence.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                presenter.onPermissionRequested();
                final boolean accepted = PermissionUtils.requestPermissionFromFragment(2001, MiraRiaFragment.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                if (accepted) {
                    finishPriming();
                }
            } else {
                requestLocationPermissions(MiraRiaFragment.this);
            }
            // The accepted choice and event are recorded right after the request call returns,
            // before any permission result arrives and whatever the user then picks.
            presenter.onPushMarketingChoice(true);
            AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_ACCEPTED);
        }
    }

    /**
     * Declining here records the same declined choice and event as the foreground refuse button.
     */
    public final class RefuseBackgroundListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finishPriming();
            presenter.onPushMarketingChoice(false);
            AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_DECLINED);
        }
    }
}
