package com.obvora.internal.features.user.use_case

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.user.PulsateUserDao
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO

/**
 * The use cases on the signed-in user's stored data; each one is invoked as a function.
 */
class PulsateUserUseCases(private val mPulsateUserDao: PulsateUserDao) {

    /**
     * The data of the signed-in user.
     */
    val getUserData: suspend () -> PulsateUserDataDBO = { mPulsateUserDao.getCurrentUserData() }

    /**
     * The actions waiting to be sent with the next user update.
     */
    val getUserActions: suspend () -> List<PulsateUserActionDBO> = { mPulsateUserDao.getAllUserActions() }

    /**
     * The attribute changes waiting to be sent with the next user update.
     */
    val getUserUpdates: suspend () -> List<PulsateUserUpdateDBO> = { mPulsateUserDao.getAllUserUpdates() }

    /**
     * Removes every queued action.
     */
    val deleteUserActions: suspend () -> Unit = { mPulsateUserDao.deleteAllUserActions() }

    /**
     * Removes every queued update.
     */
    val deleteUserUpdates: suspend () -> Unit = { mPulsateUserDao.deleteAllUserUpdates() }

    /**
     * Records what the user did with a campaign (guid), to be sent with the next user update;
     * sendNow sends that update at once.
     */
    val insertUserAction: suspend (String, String, String, Boolean) -> Unit = { guid, action, type, sendNow ->
        mPulsateUserDao.insertUserAction(
            PulsateUserActionDBO(guid, action, type, System.currentTimeMillis().toString())
        )
        if (sendNow) {
            // The sync starts only after the action row is written; it is not awaited and its
            // errors are only logged.
            PulsateProvider.getDI().dataManager().updateUser().subscribe({}, { e -> PulsateProvider.log(null, e) })
        }
    }

    /**
     * Stores the signed-in user's data as the given change makes it.
     */
    val updateUserData: suspend ((PulsateUserDataDBO) -> PulsateUserDataDBO) -> Unit = { change ->
        mPulsateUserDao.insertUserData(change(mPulsateUserDao.getCurrentUserData()))
    }
}
