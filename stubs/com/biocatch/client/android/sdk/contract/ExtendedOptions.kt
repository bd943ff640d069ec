// Stand-in for the BioCatch SDK's extra start options, which no registry serves.
package com.biocatch.client.android.sdk.contract

/**
 * Optional settings passed when the client starts; the app sets none.
 */
class ExtendedOptions
