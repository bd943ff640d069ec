package com.obvora.internal.data.room.user.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * An action the user took on a campaign, waiting to be sent with the next user update.
 */
@Entity(tableName = PulsateDBConstants.USER_ACTION_TABLE_NAME)
data class PulsateUserActionDBO(
    val guid: String,
    val action: String,
    val type: String,
    val occurredAtList: String,
    @PrimaryKey(autoGenerate = true)
    var uid: Long? = null
)
