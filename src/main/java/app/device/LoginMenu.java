/*
 * Builds the login-screen menu once, in a static initializer that runs when the class is first
 * loaded. It adds location when maps are available, sign-up when the institution configuration has
 * a non-empty mobile registration URL, and always "more" last. Later changes to those conditions
 * are not reflected. FISpecificConfiguration must already be in ServiceLocator before first use,
 * because its getMobileRegistration() is called unconditionally.
 */
package app.device;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

public final class LoginMenu extends NavItemRegistry {

    public static final NavItem moreMenuItem;

    public static final ArrayList<NavItem> loginMenuItems;
    static {
        NavItem locationMenuItem = new NavItem(101, R.string.location_button_login, 6);
        NavItem signupMenuItem = new NavItem(102, R.string.signup_button_login, 8);
        moreMenuItem = new NavItem(R.drawable.icon_more, R.string.more_button_login, 12);
        loginMenuItems = new ArrayList<>();
        // The order in which items are added fixes the display order: location, sign-up, then
        // more.
        if (Utils.isMapsAvailable()) {
            loginMenuItems.add(locationMenuItem);
        }
        if(!TextUtils.isEmpty(((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getMobileRegistration().getUrl())) {
            loginMenuItems.add(signupMenuItem);
        }
        loginMenuItems.add(moreMenuItem);
    }
}
