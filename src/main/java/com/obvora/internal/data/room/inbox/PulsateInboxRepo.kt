package com.obvora.internal.data.room.inbox

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Repository for accessing inbox and message data.
 *
 * @property mPulsateInboxDao The DAO to access the data
 */
internal class PulsateInboxRepo(private val mPulsateInboxDao : PulsateInboxDao) {

    /**
     * Inserts the inbox to the data access object
     */
    fun insertInbox(alias: String, inbox: String) {
        // Bundle up additional data
        val inboxDBO = PulsateInboxDBO(alias, inbox)

        // Insert
        insertInbox(inboxDBO)
    }

    /**
     * Inserts a message or messages to the data access object
     */
    fun insertMessages(guid: String, alias: String, messages: String) {
        // Bundle up additional data
        val messagesDBO = PulsateMessagesDBO(guid, alias, messages)

        // Insert
        insertMessages(messagesDBO)
    }

    /**
     * Inserts a messages instance
     *
     * @param messagesDBO The messages to insert
     */
    private fun insertMessages(messagesDBO: PulsateMessagesDBO) {
        // Runs on the io scheduler because Room rejects queries on the main thread; REPLACE means
        // a row with the same key is overwritten, not duplicated.
        Completable.fromRunnable { mPulsateInboxDao.insertMessages(messagesDBO) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                // The disposable is not kept, so the write cannot be cancelled once queued.
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
                // Failures are only logged through the provider; the caller gets no signal and
                // nothing is retried. With no provider instance the error is dropped.
                override fun onError(e: Throwable) {
                    PulsateProvider.instance?.log(e)
                }

            })
    }

    /**
     * Inserts an inbox instance
     *
     * @param inboxDBO The inbox and the current user to insert
     */
    private fun insertInbox(inboxDBO: PulsateInboxDBO) {
        // Same fire-and-forget pattern as insertMessages: io thread for the write, result observed
        // on the main thread.
        Completable.fromRunnable { mPulsateInboxDao.insertInbox(inboxDBO) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    PulsateProvider.instance?.log(e)
                }

            })
    }

    /**
     * Returns the inbox for the alias, or an empty inbox if it can't be loaded.
     *
     * @return The inbox available for the current user
     */
    fun getInboxForCurrentUser(alias: String) : Single<PulsateInboxDBO> {
        // A missing row makes Room's Single fail with EmptyResultSetException, so the fallback
        // here turns "no inbox yet" and real read errors alike into an inbox with an empty string
        // body.
        return mPulsateInboxDao.getInboxForAlias(alias)
            .onErrorReturn { return@onErrorReturn PulsateInboxDBO(alias, "") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns the messages for this guid and alias, or a value with an empty string body when none
     * are stored or the read fails.
     */
    fun getMessages(guid: String, alias: String) : Single<PulsateMessagesDBO> {
        return mPulsateInboxDao.getMessages(guid, alias)
            .onErrorReturn { return@onErrorReturn PulsateMessagesDBO(guid, alias, "") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
