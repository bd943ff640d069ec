package app.di

import android.app.Activity
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.AccountDetailCallback
import com.banking.bankinglibrary.activities.AppLinkActivity
import com.banking.bankinglibrary.activities.AppLinkCallback
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.LoginActivityInjector
import com.banking.bankinglibrary.activities.MCWQRSetupActivity
import com.banking.bankinglibrary.activities.MCWQRSetupInjector
import com.banking.bankinglibrary.activities.MCWServiceActivity
import com.banking.bankinglibrary.activities.MCWServiceInjector
import com.banking.bankinglibrary.activities.MFAAddChannelActivity
import com.banking.bankinglibrary.activities.MFAAddChannelInjector
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity
import com.banking.bankinglibrary.activities.MFAConfirmIdInjector
import com.banking.bankinglibrary.activities.MFAPollStatusActivity
import com.banking.bankinglibrary.activities.MFAPollStatusInjector
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity
import com.banking.bankinglibrary.activities.PushNotificationLandingInjector
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity
import com.banking.bankinglibrary.activities.PostLoginConditionsInjector
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.activities.SettingsActivityCallback
import com.banking.bankinglibrary.activities.fragment.SRTController
import com.banking.bankinglibrary.activities.fragment.SRTViewFragment

/**
 * The component an activity's generatedComponent() returns; it injects the activities whose
 * bases ask for it, and the fragments of those screens. None of them has fields to inject.
 */
class ActivityComponent(val activity: Activity) :
    LoginActivityInjector,
    MFAConfirmIdInjector,
    MFAAddChannelInjector,
    MFAPollStatusInjector,
    MCWServiceInjector,
    MCWQRSetupInjector,
    PushNotificationLandingInjector,
    AccountDetailCallback,
    SettingsActivityCallback,
    PostLoginConditionsInjector,
    SRTController,
    AppLinkCallback {

    /**
     * Each interface requires its method. The empty bodies satisfy it, and calling them changes
     * nothing.
     */
    override fun injectLoginActivity(activity: LoginActivity) {
        // LoginActivity declares nothing to inject.
    }

    override fun injectMFAConfirmIdActivity(activity: MFAConfirmIdActivity) {
        // MFAConfirmIdActivity declares nothing to inject.
    }

    override fun injectMFAAddChannelActivity(activity: MFAAddChannelActivity) {
        // MFAAddChannelActivity declares nothing to inject.
    }

    override fun injectMFAPollStatusActivity(activity: MFAPollStatusActivity) {
        // MFAPollStatusActivity declares nothing to inject.
    }

    override fun injectMCWServiceActivity(activity: MCWServiceActivity) {
        // The withdrawal's navigator: where confirming its end goes (home unless a target waits).
        activity.navigator = activity.navigationHelper
    }

    override fun injectMCWQRSetupActivity(activity: MCWQRSetupActivity) {
        // MCWQRSetupActivity declares nothing to inject.
    }

    override fun onAccountDetail(activity: AccountDetailActivity) {
        // AccountDetailActivity declares nothing to inject.
    }

    override fun injectPushNotificationLandingActivity(activity: PushNotificationLandingActivity) {
        // Each call makes a new pushnavigation.Navigator, so every landing screen gets its own and
        // none is shared.
        activity.navigator = pushnavigation.Navigator()
    }

    override fun onSettingsReady(activity: SettingsActivity) {
        // SettingsActivity declares nothing to inject.
    }

    override fun injectPostLoginConditionsActivity(activity: PostLoginConditionsActivity) {
        // PostLoginConditionsActivity declares nothing to inject.
    }

    override fun registerFragment(fragment: SRTViewFragment) {
        // SRTViewFragment declares nothing to inject.
    }

    override fun onAppLink(activity: AppLinkActivity) {
        // AppLinkActivity declares nothing to inject.
    }
}
