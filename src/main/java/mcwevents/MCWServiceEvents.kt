package mcwevents

import com.banking.bankinglibrary.mcw.MCWError

/** MCWService is getting its access token. */
class AuthenticatingEvent

/** MCWService is starting the withdrawal at the ATM. */
class InitiatingEvent

/** The ATM has the withdrawal. */
class CompleteEvent

/** The withdrawal failed with this error. */
class ErrorEvent(@JvmField val error: MCWError)
