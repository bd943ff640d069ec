package com.obvora.external.pulsate.manager.sub

/**
 * The location part of the SDK, as IPulsateManager hands it out.
 */
interface IPulsateLocationManager
