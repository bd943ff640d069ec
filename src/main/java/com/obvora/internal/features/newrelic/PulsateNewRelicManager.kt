package com.obvora.internal.features.newrelic

import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteFullException

import com.obvora.external.pulsate.common.PulsateError
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.newrelic.domain.model.PulsateNewRelicLog
import com.obvora.internal.features.newrelic.domain.use_case.PulsateNewRelicUseCases

import java.io.PrintWriter
import java.io.StringWriter
import java.lang.Thread.UncaughtExceptionHandler

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class PulsateNewRelicManager(
	private val mPulsateDataManager: PulsateDataManager,
	private val mUseCases: PulsateNewRelicUseCases
): UncaughtExceptionHandler {

	/**
	 * Failures inside the launched coroutines go to this handler instead of escaping as new
	 * uncaught exceptions.
	 */
	private val mHandler = CoroutineExceptionHandler { _, exception ->
		PulsateProvider.logError(exception = exception)
	}

	private var mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

	private var defaultUEH: UncaughtExceptionHandler? = null

	/**
	 * Installs this manager as the process-wide crash handler, keeping the prior one so crashes
	 * are still forwarded to it.
	 */
	init {
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler()
		Thread.setDefaultUncaughtExceptionHandler(this)
	}

	private fun log(message: String) {
		PulsateDebugLogger.showLog(
			PulsateDebugLogger.LOG_PULSATE_NEW_RELIC,
			PulsateLogTag.PULSATE_NEW_RELIC,
			message
		)
	}

	/**
	 * Renders the full printed stack trace, causes included, as text; a null throwable gives an
	 * empty string.
	 */
	private fun throwableToString(throwable: Throwable?) : String{
		return if(throwable != null){
			val sw = StringWriter()
			val pw = PrintWriter(sw)
			throwable.printStackTrace(pw)
			val stackTrace = sw.toString()
			pw.close()
			stackTrace
		}else{
			""
		}
	}

	fun caughtException(e: Throwable){
		log("PulsateNewRelicManager - caughtException")
	}

	fun caughtPulsateError(pulsateError: PulsateError) {
		log("PulsateNewRelicManager - caughtPulsateError")
		// The trace is built on the calling thread before launching, so the stored text matches
		// the error as reported.
		val pulsateErrorStackTrace = throwableToString(pulsateError.exception)

		mScope.launch(mHandler) {
			mUseCases.insertNewRelic.invoke(
				PulsateNewRelicLog(System.currentTimeMillis(), pulsateError.message + " \n " + pulsateErrorStackTrace, "pulsate_error")
			)
		}
	}

	override fun uncaughtException(t: Thread, e: Throwable) {
		log("PulsateNewRelicManager - uncaughtException")
		// Disk-full and disk I/O failures trigger a database cleanup instead of being stored, and
		// are then passed to the previous handler.
		if (e is SQLiteFullException || e is SQLiteDiskIOException){
			mScope.launch(mHandler) {
				mPulsateDataManager.exceptionCleanupDatabase()
				defaultUEH?.uncaughtException(t, e)
			}
		}else{
			val exceptionStackTrace = throwableToString(e)

			// Only crashes whose stack trace involves the SDK are recorded; every crash is passed on
			if(exceptionStackTrace.contains("obvora")) {
				mScope.launch(mHandler) {
					mUseCases.insertNewRelic.invoke(
						PulsateNewRelicLog(System.currentTimeMillis(), exceptionStackTrace, "crash")
					)
					// The previous handler runs only after the crash record is inserted, so the
					// row is written before the process is handed back.
					defaultUEH!!.uncaughtException(t, e)

				}
			}else{
				defaultUEH?.uncaughtException(t, e)
			}
		}
	}

	fun anrException(e: Throwable){
		log("PulsateNewRelicManager - anrException")
		val anrExceptionStackTrace = throwableToString(e)

		mScope.launch(mHandler) {
			mUseCases.insertNewRelic.invoke(
				PulsateNewRelicLog(System.currentTimeMillis(), anrExceptionStackTrace, "anr_exception")
			)
		}
	}


	/**
	 * Returns the result of the upload-and-delete use case.
	 */
	suspend fun upload() : Boolean{
		log("PulsateNewRelicManager - upload")
		return mUseCases.uploadAndDeleteNewRelic()
	}
}
