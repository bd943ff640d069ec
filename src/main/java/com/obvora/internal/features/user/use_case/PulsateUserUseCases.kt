package com.obvora.internal.features.user.use_case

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

    val deleteUserActions: suspend () -> Unit = { mPulsateUserDao.deleteAllUserActions() }

    val deleteUserUpdates: suspend () -> Unit = { mPulsateUserDao.deleteAllUserUpdates() }
}
