/*
 * Sets up process-wide state when the app starts and keeps the app's locale forced when the
 * configuration changes. onCreate first publishes the application context to Utils and
 * AppContextHolder, since later calls read it. It then resolves the server environment into
 * ServiceLocator, opens the default shared preferences, records the screen size for each property
 * type and applies theme, colors and locale. Card hub and Visa lifecycle observers are registered
 * only when their boolean resources are true. onConfigurationChanged reapplies the supported
 * locale and reloads user error messages, and the class also supplies WorkManager's configuration.
 */
package com.banking

import android.content.res.Configuration
import android.graphics.Point
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.view.WindowManager
import android.app.Application
import androidx.core.view.b1_2
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration as WorkConfiguration
import com.banking.bankinglibrary.model.datacontainer.ColorContainer
import com.banking.bankinglibrary.properties.PropertyFactory
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.utils.VertifyHardErrors
import com.banking.core.net.Environment
import com.google.firebase.FirebaseApp
import com.obvora.internal.Pulsate
import com.beltera.mcs.CardAppActivityLifeCycleCallback
import com.beltera.mcs.CardAppLifeCycleOwner
import com.visa.mobileEnablement.inAppCore.VisaInAppCoreApplicationObserver
import contexts.AppContextHolder
import app.device.DeviceCapabilities
import app.device.ServiceLocator
import app.device.SharedPrefs
import app.di.BaseApplication
import logging.AppLogger
import sync.SyncLock

public class IFSApplication : BaseApplication(), WorkConfiguration.Provider {

    /**
     * Builds a new WorkManager configuration on every read and sets only the minimum logging
     * level; WorkManager reads it through Configuration.Provider.
     */
    public override val workManagerConfiguration: WorkConfiguration
        get() {
            val builder = WorkConfiguration.Builder()
            builder.setMinimumLoggingLevel(4)
            return builder.build()
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // A copy is taken so the caller's configuration is left untouched. super receives the copy
        // before the locale is forced; only then is the supported locale set on it and pushed into
        // the base context's resources.
        val configuration = Configuration(newConfig)
        super.onConfigurationChanged(configuration)
        configuration.setLocale(Utils.getSupportedLocale())

        baseContext.resources.updateConfiguration(
            configuration,
            baseContext.resources.displayMetrics)

        // Runs after the new locale is in the resources, so the user error messages are loaded
        // again against them; the loaded flag is cleared before the reload is requested.
        VertifyHardErrors.loaded = false
        VertifyHardErrors.loadUserErrorMessages(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Must come before the preferences step below, which opens the default shared preferences
        // through Utils.context.
        Utils.context = applicationContext
        AppContextHolder.context = applicationContext

        // The name is upper-cased and matched to an Environment constant, so "prod" becomes
        // "PROD". A name with no matching constant makes valueOf throw IllegalArgumentException,
        // and the environment falls back to QAL1.
        val raEnv = "prod"

        val sEnv = raEnv.uppercase()
        val environment = try {
            Environment.valueOf(sEnv)
        } catch (e: IllegalArgumentException) {
            Environment.QAL1
        }

        ServiceLocator.environment = environment

        AppLogger.log("Set Environment Value --- %s",sEnv)
        AppLogger.log("Set Environment --- %s",ServiceLocator.environment)

        SharedPrefs.prefs = PreferenceManager.getDefaultSharedPreferences(Utils.context)

        // The bundled push SDK's start-up steps, which the splash screen runs: its graph, its
        // location watch and the device's session.
        b1_2.e = object : b1_2.PulsateStartup {
            override fun h(application: Application) = Pulsate.init(application)
            override fun n() = Pulsate.start()
            override fun d(application: Application) = Pulsate.startSession(application)
        }

        // Firebase is initialized only when Utils.isGliaEnabled() returns true.
        if (Utils.isGliaEnabled())
            FirebaseApp.initializeApp(this);

        if (Utils.isGliaEnabled()) {
            // The empty block only waits until any thread holding SyncLock.lock releases it;
            // glia_init is then reset to false on every start while the flag is on.
            synchronized(SyncLock.lock) {}
            SharedPrefs.putBoolean("glia_init", false)
        }

        // Store the screen size (short side as width) and density for every property type
        val context = applicationContext
        // The same display values are written to every property type, and the display is looked up
        // again on each pass. Example: a landscape size of 2340x1080 has x > y, so it is stored as
        // width 1080 and height 2340, the same as in portrait.
        for (type in PropertyFactory.PropertyType.values()) {
            val screenProperties = PropertyFactory.getProperties(type)
            val defaultDisplay = (context.getSystemService("window") as WindowManager).defaultDisplay
            val point = Point()
            defaultDisplay.getSize(point)
            val x = point.x
            screenProperties.width = x
            val y = point.y
            screenProperties.height = y
            if (x > y) {
                screenProperties.width = y
                screenProperties.height = x
            }
            val metrics = DisplayMetrics()
            defaultDisplay.getMetrics(metrics)
            screenProperties.density = metrics.density
        }

        // Both values are overwritten on every process start, so whatever an earlier run stored
        // under these keys does not carry over.
        SharedPrefs.putInt(111, "currentSelectedMenuId")
        SharedPrefs.putBoolean("FORCE_LOGOUT",false)

        //Proper set DeviceType info
        DeviceCapabilities.tabletCheckDisabled = applicationContext.resources.getBoolean(R.bool.phone_only)
        // The theme is set on the application context before ColorContainer is initialized with
        // that same context.
        applicationContext.setTheme(R.style.applicationTheme)

        ColorContainer.getInstance().init(applicationContext)

        // Unlike onConfigurationChanged, this sets the supported locale by editing the resources'
        // own configuration object in place, without making a copy.
        val configuration = baseContext.resources.configuration
        configuration.setLocale(Utils.getSupportedLocale())
        baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)

        // A missing or unreadable resource throws, and the exception is treated as false, so the
        // card hub stays unregistered. The Visa check below works the same way.
        val isCardHomeEnabled: Boolean = try {
            Utils.getBooleanResource(com.banking.bankinglibrary.R.bool.card_hub_enabled)
        } catch (e: java.lang.Exception) {
            false
        }

        if (isCardHomeEnabled) {
            // Card hub listens both to each activity's lifecycle and, through
            // ProcessLifecycleOwner, to the whole process's lifecycle.
            registerActivityLifecycleCallbacks(CardAppActivityLifeCycleCallback())
            ProcessLifecycleOwner.get().lifecycle.addObserver(CardAppLifeCycleOwner())
        }

        val isProvisionEnabled: Boolean = try{
            Utils.getBooleanResource(com.banking.bankinglibrary.R.bool.visa_provision_enabled)
        }catch (e: java.lang.Exception){
            false
        }
        if (isProvisionEnabled){
            ProcessLifecycleOwner.get().lifecycle.addObserver(VisaInAppCoreApplicationObserver())
        }
    }
}
