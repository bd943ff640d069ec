package pushnavigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;

/**
 * Follows a push campaign's link: a tapped notification whose intent carries a link opens the
 * screen it names.
 */
public final class Navigator {

    private Uri link;

    /** True when the intent carries a link; it is kept for navigate. */
    public boolean handles(Intent intent) {
        // Overwrites any earlier link, so navigate must follow the matching handles call.
        link = intent.getData();
        return link != null;
    }

    public void navigate(Activity activity) {
        // If handles was never called or found no link, the link set here is null.
        activity.startActivity(new Intent(activity, DeepLinkActivity.class).setData(link));
    }
}
