/*
 * Declares the Room queries for the signed-in user and for the actions and updates queued for the
 * next user update. The current user is the row of the current user table with the highest uid.
 * getCurrentUserData reaches the user data table through that row's alias. Actions and updates are
 * read as whole tables, and each has a delete that clears its whole table.
 */
package com.obvora.internal.data.room.user

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO
import io.reactivex.rxjava3.core.Single

/**
 * The DAO for the signed-in user, their data and the actions and updates waiting to be sent.
 */
@Dao
interface PulsateUserDao {

    /**
     * The user signed in last; fails when nobody is signed in.
     */
    @Query("SELECT * FROM ${PulsateDBConstants.CURRENT_USER_TABLE_NAME} ORDER BY ${PulsateDBConstants.COLUMN_UID} DESC LIMIT 1")
    fun getCurrentUser(): Single<PulsateCurrentUserDBO>

    /**
     * The subquery picks the alias of the newest current user row; if that is "a1", the outer
     * query returns the user data row with alias "a1". With no current user the subquery yields
     * NULL, which equals nothing, so no row comes back.
     */
    @Query(
        "SELECT * FROM ${PulsateDBConstants.USER_DATA_TABLE_NAME} WHERE ${PulsateDBConstants.COLUMN_ALIAS} = " +
            "(SELECT ${PulsateDBConstants.COLUMN_ALIAS} FROM ${PulsateDBConstants.CURRENT_USER_TABLE_NAME} ORDER BY ${PulsateDBConstants.COLUMN_UID} DESC LIMIT 1)"
    )
    /**
     * Declared non-null; the implementation throws EmptyResultSetException when no row matches.
     */
    suspend fun getCurrentUserData(): PulsateUserDataDBO

    @Query("SELECT * FROM ${PulsateDBConstants.USER_ACTION_TABLE_NAME}")
    suspend fun getAllUserActions(): List<PulsateUserActionDBO>

    @Query("DELETE FROM ${PulsateDBConstants.USER_ACTION_TABLE_NAME}")
    suspend fun deleteAllUserActions()

    @Query("SELECT * FROM ${PulsateDBConstants.USER_UPDATE_TABLE_NAME}")
    suspend fun getAllUserUpdates(): List<PulsateUserUpdateDBO>

    @Query("DELETE FROM ${PulsateDBConstants.USER_UPDATE_TABLE_NAME}")
    suspend fun deleteAllUserUpdates()

    /**
     * A user with the default uid 0 gets a new generated uid, so the latest insert becomes the
     * current user.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCurrentUser(user: PulsateCurrentUserDBO)

    /**
     * Keyed by alias, so storing data for an alias that already exists replaces that user's row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserData(userData: PulsateUserDataDBO)

    /**
     * No REPLACE here: each action has a null uid and is stored as a new row, so repeated actions
     * are all kept.
     */
    @Insert
    suspend fun insertUserAction(action: PulsateUserActionDBO)

    /**
     * With key as the primary key, updating the same key with value 1 and then value 2 leaves only
     * the row holding 2.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserUpdate(update: PulsateUserUpdateDBO)
}
