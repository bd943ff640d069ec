/*
 * Holds an account presenter untyped and exposes it through a casting getter.
 */
package app.presenter

import app.accounts.presenter.AccountPresenter

class PresenterHolder(kind: Int) {
    // Holds the presenter; kind 1 stores a map here instead
    var storedPresenter: Any? = null
    var entries: Any? = null

    /**
     * Kind 1 starts both fields as empty hash maps; other kinds leave them null.
     */
    init {
        if (kind == 1) {
            storedPresenter = HashMap<Any, Any>()
            entries = HashMap<Any, Any>()
        }
    }

    /**
     * A null storedPresenter throws UninitializedPropertyAccessException with a lateinit-style
     * message.
     */
    val presenter: AccountPresenter
        get() = storedPresenter as AccountPresenter?
            ?: throw UninitializedPropertyAccessException("lateinit property presenter has not been initialized")
}
