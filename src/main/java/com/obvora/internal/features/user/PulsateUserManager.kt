/*
 * Turns the app's calls about its user into stored rows or requests. Attributes, counters and
 * revenue become PulsateUserUpdateDBO rows through update(). Each row holds a key, a kind, the
 * value as text, a value type and a timestamp, and waits for a user sync, which forceAttributeSync
 * asks for. Profile fields and privacy go through change(), which rewrites the current user's data
 * with a copy function. Events are sent right away, and the answer goes to the in-app manager.
 * Writes are launched without waiting, so callers cannot tell when they land, and failures only
 * reach the error log.
 */
package com.obvora.internal.features.user

import com.obvora.external.pulsate.PulsateRevenueEvent
import com.obvora.external.pulsate.common.PulsateGender
import com.obvora.external.pulsate.common.PulsatePrivacy
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateUserManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.PulsateCustomEvent
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO
import com.obvora.internal.features.inapp.PulsateInAppManager
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The user's data as the app tells it: profile fields and privacy on the user's row, custom
 * attributes, counters and revenue as updates sent with the next user sync, and events sent at
 * once (their answer may be an in-app notification).
 */
class PulsateUserManager internal constructor(
    private val mDatabase: PulsateAppDatabase,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateUserUseCases: PulsateUserUseCases,
    private val mPulsateInAppManager: PulsateInAppManager
) : IPulsateUserManager {

    /**
     * Shared by every write. SupervisorJob keeps one failed write from cancelling later ones.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Errors from fire-and-forget writes only go to PulsateProvider.logError.
     */
    private val mHandler = CoroutineExceptionHandler { _, e -> PulsateProvider.logError(exception = e) }

    private fun update(key: String, type: String, value: String, valueType: String) {
        mScope.launch(mHandler) {
            // The timestamp is read inside the coroutine, so it marks when the write runs, not
            // when the caller asked.
            mDatabase.pulsateUserDao().insertUserUpdate(PulsateUserUpdateDBO(key, type, value, valueType, System.currentTimeMillis()))
        }
    }

    private fun change(change: (PulsateUserDataDBO) -> PulsateUserDataDBO) {
        // The read-modify-write happens in the use case; this only launches it.
        mScope.launch(mHandler) { mPulsateUserUseCases.updateUserData(change) }
    }

    fun createAttribute(attributeName: String, attributeValueString: String) =
        update(attributeName, "attribute", attributeValueString, "string")

    fun createAttribute(attributeName: String, attributeValueInt: Int) =
        update(attributeName, "attribute", attributeValueInt.toString(), "integer")

    fun createAttribute(attributeName: String, attributeValueFloat: Float) =
        update(attributeName, "attribute", attributeValueFloat.toString(), "float")

    fun createAttribute(attributeName: String, attributeValueBool: Boolean) =
        update(attributeName, "attribute", attributeValueBool.toString(), "boolean")

    fun createAttribute(attributeName: String, attributeValueDate: Date) =
        update(attributeName, "attribute", attributeValueDate.time.toString(), "date")

    fun createEvent(event: String) = createEvents(listOf(event))

    fun createEvents(events: List<String>) {
        // All events in one call share this single timestamp.
        val now = System.currentTimeMillis()
        mPulsateDataManager.sendCustomEvents(events.map { PulsateCustomEvent(it, now) })
            .subscribe({ mPulsateInAppManager.onInAppNotification(it) }, { e -> PulsateProvider.log(null, e) })
    }

    fun createRevenueEvent(event: PulsateRevenueEvent) =
        update("revenue_" + event.name, "revenue", event.amount.toString(), "float")

    /**
     * One update row per event, each written by its own launch.
     */
    fun createRevenueEvents(events: List<PulsateRevenueEvent>) = events.forEach { createRevenueEvent(it) }

    fun incrementCounter(counterName: String, value: Int) = update(counterName, "counter", value.toString(), "integer")

    /**
     * A decrement is stored as a negative counter value, so decrementCounter("x", 3) stores "-3".
     */
    fun decrementCounter(counterName: String, value: Int) = update(counterName, "counter", (-value).toString(), "integer")

    fun forceAttributeSync() {
        // The result is ignored; only errors are logged.
        mPulsateDataManager.updateUser().subscribe({}, { e -> PulsateProvider.log(null, e) })
    }

    fun getPrivacy(listener: IPulsateValueListener<PulsatePrivacy?>?) {
        mScope.launch(CoroutineExceptionHandler { _, e -> listener?.onError(e) }) {
            // Privacy is stored as the enum ordinal, so a stored 1 maps to the second constant.
            // Reordering PulsatePrivacy would change the meaning of stored values. An out-of-range
            // number throws and reaches the listener's onError through the handler.
            listener?.onSuccess(PulsatePrivacy.values()[mPulsateUserUseCases.getUserData().privacy])
        }
    }

    fun setPrivacy(privacy: PulsatePrivacy) {
        // The local write and the server request start independently, and neither waits for the
        // other.
        change { it.copy(privacy = privacy.ordinal) }
        mPulsateDataManager.setPrivacy(privacy.name).subscribe({}, { e -> PulsateProvider.log(null, e) })
    }

    fun updateAge(age: String) = change { it.copy(age = age) }

    fun updateEmail(email: String) = change { it.copy(email = email) }

    fun updateFirstName(firstName: String) = change { it.copy(firstName = firstName) }

    /**
     * Gender is stored by enum name rather than ordinal.
     */
    fun updateGender(gender: PulsateGender) = change { it.copy(gender = gender.name) }

    fun updateLastName(lastName: String) = change { it.copy(lastName = lastName) }

    fun updatePhoneNumber(phoneNumber: String) = change { it.copy(phoneNumber = phoneNumber) }
}
