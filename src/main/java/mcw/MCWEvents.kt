package mcw

/** The user picked the account to withdraw from (its identifier). */
class AccountSelectedEvent(@JvmField val accountId: String?)

/** The user entered an amount (as typed). */
class AmountSelectedEvent(@JvmField val amount: String?)

/** The withdrawal is ready: go on to the ATM's QR code. */
class MCWContinueEvent

/** Leave the withdrawal setup as it is now. */
class MCWRefreshEvent

/** The user wants to pick another account. */
class OpenAccountListEvent
