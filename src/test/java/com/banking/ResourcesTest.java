package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource apk made by aapt is the one Robolectric loads, with the app's and the libraries' R in step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appAndLibraryResourcesLoadThroughTheirR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Banking", context.getString(R.string.app_name));
        assertFalse(context.getString(androidx.appcompat.R.string.abc_action_bar_home_description).isEmpty());
    }
}
