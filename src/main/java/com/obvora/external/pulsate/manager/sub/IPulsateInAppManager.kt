package com.obvora.external.pulsate.manager.sub

/**
 * The inapp part of the SDK, as IPulsateManager hands it out.
 */
interface IPulsateInAppManager
