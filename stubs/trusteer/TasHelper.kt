// Stand-in for the app's helper around IBM Trusteer's TAS SDK, which no registry serves. Trusteer
// is off here (R.bool.ibm_trusteer_enabled), so nothing is collected.
package trusteer

/**
 * Entry point to the Trusteer risk checks.
 */
object TasHelper
