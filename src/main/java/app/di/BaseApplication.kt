package app.di

import android.app.Application

/**
 * Base of the app's Application class, the root of its dependency graph. The application has
 * nothing injected into it, so it adds no members of its own.
 */
abstract class BaseApplication : Application()
