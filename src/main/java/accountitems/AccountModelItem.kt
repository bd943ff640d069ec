package accountitems

import com.banking.accounts.models.AccountCardModel

/**
 * What the accounts page shows: the account cards, in order, and a message for the user.
 */
class AccountModelItem(val cards: List<AccountCardModel> = emptyList(), val message: String? = null)
