/*
 * Stand-in for the DI mobile SDK's account manager (a vendor SDK that can't be had here). The app
 * only holds a reference to one (AccountConfigHelper.accountManager) and calls none of its members.
 */
package com.di.cmf.accounts;

public class AccountManager {
}
