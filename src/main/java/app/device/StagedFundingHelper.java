/*
 * Keeps one staged funding transaction (id, amount and a 48-hour expiry) in the store from
 * getMcwPreferences, and checks a proposed amount against the user's deposit accounts.
 * stageTransaction writes the three KEY_MCW_ keys and the getters read them back.
 * hasActiveStagedTransaction needs all three keys and deletes them once expired. With no store,
 * each preference method does nothing or returns null, 0 or false. validateStagedAmount returns a
 * numeric result code and finds accounts through getDepositAccountsWithCard.
 */
package app.device;

import android.content.SharedPreferences;
import android.text.TextUtils;

import tracking.AnalyticsTracker;
import app.registry.SessionState;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StagedFundingHelper {
    /**
     * Decrypts the amount and drops its last three characters. If decryption throws, the input is
     * returned. If decryption succeeds but the value is shorter than three characters, the
     * decrypted value is returned unchanged.
     */
    public static String stripCheckSuffix(String amount) {
        try {
            amount = AmountFormatter.decrypt(amount);
            amount = amount.substring(0, amount.length() - 3);
        } catch (Throwable e) {
            e.getMessage();
            Utils.refreshLogSetting();
        }
        return amount;
    }

    /**
     * Searches only the deposit accounts that have a card value, returning the first whose
     * identifier is equal, or null.
     */
    public static Account findAccountByIdentifier(String identifier) {
        for (final Account account : (ArrayList<Account>) getDepositAccountsWithCard()) {
            if (identifier.equals(account.getAcctIdentifier())) {
                return account;
            }
        }
        return null;
    }

    /**
     * An account qualifies when it is in the DEPOSIT category, has an available or current
     * balance, and has an account number with a non-empty plastic card value. A missing data
     * container yields an empty list.
     */
    public static ArrayList getDepositAccountsWithCard() {
        ArrayList result = new ArrayList();
        AccountDetailsDataContainer dataContainer = (AccountDetailsDataContainer) SessionState.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
        List<Account> allAccounts = null == dataContainer? Collections.<Account>emptyList() : dataContainer.getList();
        for ( final Account account : allAccounts ) {
            boolean isDepositAccountWithCard =
                    Account.AccountCategoryEnum.DEPOSIT == account.getAccountCategoryEnum()
                            && (account.hasAvailableBalance() || account.hasCurrentBalance())
                            && null != account.getAccountNumber()
                            && !TextUtils.isEmpty(account.getAccountNumber().getPlasticCardValue());

            if ( isDepositAccountWithCard ) result.add(account);
        }
        return result;
    }

    /**
     * An empty store name gives null, which the methods below treat as having no staged
     * transaction.
     */
    public static PreferenceStore getMcwPreferences() {
        String prefsName = androidx.window.layout.b_2.s();
        PreferenceStore store = null;
        if (!TextUtils.isEmpty(prefsName)) {
            store = new PreferenceStore(prefsName);
        }
        return store;
    }

    public static String getStagedTransactionId() {
        PreferenceStore prefs = getMcwPreferences();
        String id = null != prefs? prefs.getValue("KEY_MCW_ID") : null;
        return id;
    }

    public static float getStagedTransactionAmount() {
        PreferenceStore prefs = getMcwPreferences();
        // A missing amount reads as 0.
        float amount = null != prefs? prefs.prefs.getFloat("KEY_MCW_AMT", 0) : 0;
        return amount;
    }

    public static boolean hasActiveStagedTransaction() {
        PreferenceStore prefs = getMcwPreferences();
        boolean hasValues = false;
        if ( null != prefs ) {
            // All three keys must be present for a staged transaction to count.
            hasValues =
                    prefs.hasKey("KEY_MCW_STAGED_TRANS_TIMEOUT")
                            & prefs.hasKey("KEY_MCW_ID")
                            & prefs.hasKey("KEY_MCW_AMT")
            ;
            if ( hasValues ) {
                // is it expired?
                Long expiryTime = prefs.prefs.getLong("KEY_MCW_STAGED_TRANS_TIMEOUT", Long.MAX_VALUE);
                if ( expiryTime < System.currentTimeMillis() ) {
                    hasValues = false;
                    // Expired keys are removed before the expiry is tracked, so the next call
                    // finds no keys and returns false without tracking again.
                    prefs.removeKey("KEY_MCW_ID");
                    prefs.removeKey("KEY_MCW_AMT");
                    prefs.removeKey("KEY_MCW_STAGED_TRANS_TIMEOUT");
                    AnalyticsTracker.trackState(IfsAppState.MCW_TRANSACTION_EXPIRED);
                }
            }
        }
        return hasValues;
    }

    public static void clearStagedTransaction() {
        PreferenceStore prefs = getMcwPreferences();
        if ( null != prefs ) {
            prefs.removeKey("KEY_MCW_ID");
            prefs.removeKey("KEY_MCW_AMT");
            prefs.removeKey("KEY_MCW_STAGED_TRANS_TIMEOUT");
        }
    }

    public static boolean stageTransaction(float amount, String externalTransId) {
        PreferenceStore prefs = getMcwPreferences();
        boolean storedAmount = false;
        // Nothing is stored unless a store exists, the id is non-empty and the amount is positive.
        if ( null != prefs && !TextUtils.isEmpty(externalTransId) && 0 < amount ) {
            // 48*60*60*1000 = 172,800,000 ms is added to the current time. The timeout is
            // committed first and the amount last, each in its own commit.
            Long expiryTime = System.currentTimeMillis() + 48*60*60*1000L; // 48 hours ahead
            SharedPreferences preferences = prefs.prefs;
            SharedPreferences.Editor timeoutEditor = preferences.edit();
            timeoutEditor.putLong("KEY_MCW_STAGED_TRANS_TIMEOUT", expiryTime);
            timeoutEditor.commit();
            prefs.setValue("KEY_MCW_ID", externalTransId);
            SharedPreferences.Editor amountEditor = preferences.edit();
            amountEditor.putFloat("KEY_MCW_AMT", amount);
            amountEditor.commit();
            storedAmount = true;
        }
        return storedAmount;
    }

    /**
     * Result codes are checked in order: 1 for a zero amount, 2 for below 20 (including
     * negatives), 3 for above maxAmtPerTransaction, 6 for a missing or unknown account, 5 for
     * insufficient funds or an unreadable balance, 0 for success. A success becomes 4 when the
     * amount is not a whole multiple of 20. Example: amt 50 with "100.00" available passes the
     * balance check, then 50/20 = 2.5 is not whole, giving 4; amt 60 gives 3.0 and stays 0.
     */
    public static int validateStagedAmount(float amt, String acctIdentifier, float maxAmtPerTransaction) {
        int validated = 1; // presume invalid

        if (0 == amt) {
            validated = 1; // blank amount is invalid
        }
        else if (20 > amt ) {
            validated = 2; // less than $20 is invalid
        }
        else if ( maxAmtPerTransaction < amt ) {
            validated = 3; // more than max per transaction is invalid
        }
        else if ( TextUtils.isEmpty(acctIdentifier) || null == findAccountByIdentifier(acctIdentifier)) {
            validated = 6;
        }
        else if (TextUtils.isEmpty(acctIdentifier) && 0 < amt ) {
            validated = 5; // can't have an amount without an account
        }
        else {
            Account logicalAcct = findAccountByIdentifier(acctIdentifier);
            validated = 5;
            if ( null != logicalAcct ) {
                String availFunds = logicalAcct.getAvailableBalance();
                // An available balance that is null, empty or exactly "0.00" falls back to the
                // current balance.
                if ( null == availFunds || TextUtils.isEmpty(availFunds) || availFunds.equals("0.00") ) {
                    availFunds = logicalAcct.getCurrentBalance();
                }
                try {
                    // A parse failure leaves the code at 5.
                    validated = AmountFormatter.parseAmount(availFunds) >= amt ? 0 : 5; // insufficient fund or success
                } catch (Throwable ignored) {
                    ignored.getMessage();
                    Utils.refreshLogSetting();
                }
            }
        }

        if ( 0 == validated ) {
            // is the amount a multiple of $20?
            float factors = amt / 20.0f;
            // Math.round(2.5f) is 3, which differs from 2.5, so any fractional multiple of 20
            // fails.
            if ( 0 >= factors || Math.round(factors) != factors ) {
                validated = 4;
            }
        }

        return validated;
    }
}
