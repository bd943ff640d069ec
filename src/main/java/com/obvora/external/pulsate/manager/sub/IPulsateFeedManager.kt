package com.obvora.external.pulsate.manager.sub

/**
 * The feed part of the SDK, as IPulsateManager hands it out.
 */
interface IPulsateFeedManager
