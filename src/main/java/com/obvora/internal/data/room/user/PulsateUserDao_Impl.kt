/*
 * Implements the user DAO on PulsateDaoSupport. The current user is read as a Single, while every
 * other method is suspend and runs its helper call inside io. Inserts pass true where the
 * interface declares REPLACE and false for actions.
 */
package com.obvora.internal.data.room.user

import androidx.room.RoomDatabase
import androidx.room.rxjava3.EmptyResultSetException
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO
import io.reactivex.rxjava3.core.Single

/**
 * PulsateUserDao over the current user, user data, action and update tables.
 */
internal class PulsateUserDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateUserDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * The highest uid is the user inserted last.
     */
    override fun getCurrentUser(): Single<PulsateCurrentUserDBO> =
        single(PulsateCurrentUserDBO::class.java, "SELECT * FROM pulsate_current_user ORDER BY uid DESC LIMIT 1")

    override suspend fun getCurrentUserData(): PulsateUserDataDBO = io {
        // one returns null when nothing matches, including when there is no current user, because
        // alias = NULL is never true. The elvis turns that into EmptyResultSetException so the
        // non-null return type holds.
        one(PulsateUserDataDBO::class.java, "SELECT * FROM pulsate_user_data WHERE alias = " +
            "(SELECT alias FROM pulsate_current_user ORDER BY uid DESC LIMIT 1)")
            ?: throw EmptyResultSetException("No data for the current user")
    }

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite reads them.
     */
    override suspend fun getAllUserActions(): List<PulsateUserActionDBO> =
        io { list(PulsateUserActionDBO::class.java, "SELECT * FROM pulsate_user_action") }

    override suspend fun deleteAllUserActions() = io { execute("DELETE FROM pulsate_user_action") }

    override suspend fun getAllUserUpdates(): List<PulsateUserUpdateDBO> =
        io { list(PulsateUserUpdateDBO::class.java, "SELECT * FROM pulsate_user_update") }

    override suspend fun deleteAllUserUpdates() = io { execute("DELETE FROM pulsate_user_update") }

    /**
     * true, matching REPLACE; with the default uid 0 this still adds a new row.
     */
    override suspend fun insertCurrentUser(user: PulsateCurrentUserDBO) =
        io { insert(PulsateDBConstants.CURRENT_USER_TABLE_NAME, listOf(user), true) }

    override suspend fun insertUserData(userData: PulsateUserDataDBO) =
        io { insert(PulsateDBConstants.USER_DATA_TABLE_NAME, listOf(userData), true) }

    /**
     * false: actions are always appended, never replaced.
     */
    override suspend fun insertUserAction(action: PulsateUserActionDBO) =
        io { insert(PulsateDBConstants.USER_ACTION_TABLE_NAME, listOf(action), false) }

    /**
     * true, so an update for a key that already exists overwrites it.
     */
    override suspend fun insertUserUpdate(update: PulsateUserUpdateDBO) =
        io { insert(PulsateDBConstants.USER_UPDATE_TABLE_NAME, listOf(update), true) }
}
