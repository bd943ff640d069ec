package com.beltera.mcs.sdk

// The card app's values that CardAppSDK takes and hands back. The host app builds none of them
// yet; each holds what its name says, as the SDK's callers pass it through.

/** The card screen to show, with its parameters. */
class CardAppScreenParams(val screen: String, val params: Map<String, String> = emptyMap())

/** The signed-in user the card app works for. */
class CardAppUserConfiguration(val userId: String, val sessionToken: String)

/** A card notification's data. */
class CardAppNotificationData(val payload: Map<String, String>)

/** The device the card app runs on. */
class CardAppDeviceConfiguration(val deviceId: String)

/** The card app's settings. */
class CardAppConfiguration(val environment: String)

/** The host's branding for the card screens. */
class CardAppBrandingConfiguration(val primaryColor: Int)

/** The outcome of an update. */
class CardAppResult(val success: Boolean, val error: CardAppError? = null)

/** Why the card app failed. */
class CardAppError(val code: Int, val message: String)
