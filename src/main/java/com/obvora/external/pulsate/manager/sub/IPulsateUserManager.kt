package com.obvora.external.pulsate.manager.sub

/**
 * The user part of the SDK, as IPulsateManager hands it out.
 */
interface IPulsateUserManager
