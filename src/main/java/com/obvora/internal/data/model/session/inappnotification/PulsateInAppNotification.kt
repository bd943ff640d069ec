package com.obvora.internal.data.model.session.inappnotification

/**
 * An in-app notification to show; [size] starting with "small" means the small variant.
 */
data class PulsateInAppNotification(
    val campaignGuid: String,
    val size: String,
    val title: String,
    val message: String
)
