package com.obvora.external.pulsate.manager.sub

/**
 * The fcm part of the SDK, as IPulsateManager hands it out.
 */
interface IPulsateFcmManager
