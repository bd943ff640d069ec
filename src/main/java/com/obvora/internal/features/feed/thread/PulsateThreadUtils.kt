package com.obvora.internal.features.feed.thread

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import io.reactivex.rxjava3.core.Observer

/**
 * Sends the user's messages to a conversation: a talk thread or a campaign card's thread.
 */
internal object PulsateThreadUtils {

    fun sendMessage(guid: String, text: String, observer: Observer<PulsateMessage>) {
        // true marks a talk thread; sendMessageForCard passes false. The observer gets the sent
        // message or the error.
        PulsateProvider.getDI().dataManager().sendMessage(true, guid, text).subscribe(observer)
    }

    fun sendMessageForCard(guid: String, text: String, observer: Observer<PulsateMessage>) {
        PulsateProvider.getDI().dataManager().sendMessage(false, guid, text).subscribe(observer)
    }
}
