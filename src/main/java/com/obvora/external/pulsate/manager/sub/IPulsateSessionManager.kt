package com.obvora.external.pulsate.manager.sub

/**
 * The session part of the SDK, as IPulsateManager hands it out.
 */
interface IPulsateSessionManager
