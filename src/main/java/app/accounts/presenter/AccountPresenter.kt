package app.accounts.presenter

/** The account preferences presenter, as a presenter holder keeps it. */
typealias AccountPresenter = app.accounts.AccountPreferencesContract
