package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Cardless ATM withdrawal: whether it is on and the most one withdrawal may take.
 */
public class MobileCashConfiguration {
    private boolean enabled;
    private WithdrawalAmount withdrawalAmount;

    public static class WithdrawalAmount {
        /**
         * Primitive, so an absent maximum reads as 0.
         */
        private int maximum;

        public int getMaximum() {
            return maximum;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Null when absent, so check it before calling getMaximum.
     */
    public WithdrawalAmount getWithdrawalAmount() {
        return withdrawalAmount;
    }
}
