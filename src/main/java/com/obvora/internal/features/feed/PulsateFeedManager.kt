/*
 * Gives the app its inbox feed and the feed's settings. Pages are fetched through the data manager
 * and handed to the caller's listener, and taps are passed on to the utils. Settings are read and
 * written either in the stored settings row (new-thread button, initials) or in the user data
 * (authorised). Reads run on an IO coroutine scope and answer through a listener, while writes run
 * in the background and report nothing back.
 */
package com.obvora.internal.features.feed

import android.view.View
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateFeedManager
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The user's inbox feed: its pages from the server (kept in the inbox table), what a tap on an
 * item does, and the feed's settings (new-thread button, initials as avatars, authorisation).
 */
class PulsateFeedManager internal constructor(
    private val mDatabase: PulsateAppDatabase,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateUserUseCases: PulsateUserUseCases,
    private val mPulsateUtils: PulsateUtils
) : IPulsateFeedManager {

    /**
     * SupervisorJob keeps one failed read or write from cancelling the other coroutines started in
     * this scope.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var mOnInboxRightButtonClickListener: View.OnClickListener? = null
    var mUserUnauthorizedListener: IPulsateUserUnauthorizedListener? = null

    /**
     * Runs value on an IO thread and passes its result to listener, or passes a thrown error to
     * listener.onError. With a null listener the value is still computed, but nobody hears of it.
     * Listeners are called on the IO thread, not the main thread.
     */
    private fun <T> read(listener: IPulsateValueListener<T?>?, value: suspend () -> T) {
        mScope.launch(CoroutineExceptionHandler { _, e -> listener?.onError(e) }) {
            listener?.onSuccess(value())
        }
    }

    /**
     * Reads the stored settings row, applies change and writes the result back, on an RxJava IO
     * thread. Read errors are dropped, so in that case no write happens and the caller is not
     * told.
     */
    private fun changeSettings(change: (PulsateSettingsDBO) -> PulsateSettingsDBO) {
        mDatabase.pulsateSettingsDao().getPulsateSettings().subscribeOn(Schedulers.io())
            .subscribe({ settings -> mDatabase.pulsateSettingsDao().insertPulsateSettings(change(settings)) }, {})
    }

    /** The first page comes fresh from the server; later pages add to it. */
    fun getFeed(page: Int, listener: IPulsateValueListener<PulsateFeedState?>?) {
        // Any page of 1 or less, including 0 and negatives, reloads the first page; page 3, for
        // example, asks getMoreFeedItems(3).
        val feed = if (page <= 1) mPulsateDataManager.getFeedForCurrentUser() else mPulsateDataManager.getMoreFeedItems(page)
        feed.subscribe({ state -> listener?.onSuccess(state) }, { e -> listener?.onError(e) })
    }

    fun handleFeedClick(pulsateFeedItem: PulsateFeedItem, destination: Int) {
        mPulsateUtils.handleFeedClick(pulsateFeedItem, destination)
    }

    fun isNewThreadButtonEnabled(listener: IPulsateValueListener<Boolean?>?) =
        read(listener) { mDatabase.pulsateSettingsDao().getPulsateSettings().blockingGet().isNewThreadBtnEnabled }

    fun setNewThreadButtonEnabled(enabled: Boolean) = changeSettings { it.copy(isNewThreadBtnEnabled = enabled) }

    fun isUseInitialsEnabled(listener: IPulsateValueListener<Boolean?>?) =
        read(listener) { mDatabase.pulsateSettingsDao().getPulsateSettings().blockingGet().useInitialsForUserAvatar }

    fun useInitialsForUserAvatar(useInitials: Boolean) = changeSettings { it.copy(useInitialsForUserAvatar = useInitials) }

    fun isUserAuthorized(listener: IPulsateValueListener<Boolean?>?) =
        read(listener) { mPulsateUserUseCases.getUserData().isAuthorized }

    fun setUserAuthorized(authorized: Boolean) {
        // The empty handler swallows any error, so a failed update keeps the old value and reports
        // nothing.
        mScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            mPulsateUserUseCases.updateUserData { it.copy(isAuthorized = authorized) }
        }
    }

    fun setOnInboxRightButtonClickListener(listener: View.OnClickListener?) {
        mOnInboxRightButtonClickListener = listener
    }

    fun setUserUnauthorizedListener(listener: IPulsateUserUnauthorizedListener?) {
        mUserUnauthorizedListener = listener
    }

    /** Tells the unauthorised listener again when the user is not authorised. */
    fun showLastUnauthorizedMessage() {
        mScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // The check reads the stored user data, so the listener fires on an IO thread and only
            // while isAuthorized is false.
            if (!mPulsateUserUseCases.getUserData().isAuthorized) {
                mUserUnauthorizedListener?.onUnauthorizedAction()
            }
        }
    }

    /** Brings the feed up to date from the server; the host shows it from the inbox. */
    fun showFeed() {
        // With no listener, the state this request returns is dropped here.
        getFeed(1, null)
    }
}
