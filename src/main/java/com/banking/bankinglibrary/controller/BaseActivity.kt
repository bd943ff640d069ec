/*
 * Chooses the screen orientation this activity requests: a device-size default that subclasses may
 * replace through screenOrientation, and after each resume the preference of the topmost
 * orientation-aware fragment. onResume applies the fragment preference and registers the
 * back-stack listener once, and onDestroy requests the device default again and removes that same
 * listener instance.
 */
package com.banking.bankinglibrary.controller

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.banking.bankinglibrary.utils.Utils

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created lazily and then kept, so the add in onResume and the remove in onDestroy work on one
     * instance.
     */
    private val backStackListener by lazy {
        BackStackChangeListener(this)
    }
    private var listenerRegistered = false

    open val screenOrientation : Int
        get() = defaultScreenOrientation()

    // Phones are held to sensor portrait, larger screens follow the user's rotation setting
    private fun defaultScreenOrientation(): Int {
        // Screen size class LARGE or XLARGE counts as a tablet: an XLARGE layout (4) passes the >=
        // LARGE (3) test, while a NORMAL phone layout (2) does not.
        val isTablet = ((Utils.context.resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
        return if (isTablet) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }


    open fun onFragmentStackChanged() {
        //Not a must for subclasses to override
    }

    fun applyFragmentOrientation() {
        // The last fragment in the manager's list is taken as the top one; when it is not
        // orientation-aware, the requested orientation stays as it was.
        val topFragment = supportFragmentManager.fragments.reversed().firstOrNull() as? OrientationAwareFragment
        topFragment?.let {
            val temp = it.getPreferredOrientation()
            requestedOrientation = if (temp == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                screenOrientation
            } else {
                temp
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val orientation = screenOrientation
        requestedOrientation = if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            screenOrientation
        } else {
            orientation
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val orientation = defaultScreenOrientation()
        requestedOrientation = if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            screenOrientation
        } else {
            orientation
        }

        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    override fun onResume() {
        super.onResume()
        applyFragmentOrientation()

        if (!listenerRegistered) {
            supportFragmentManager.addOnBackStackChangedListener(backStackListener)
            listenerRegistered = true
        }
    }

    companion object {
        const val NO_VALUE = 0
    }
}
