/*
 * Holds the result of one transfer, made by chaining Builder calls and ending with build(). The
 * Builder constructor takes the two account ids, and each setter stores one value and returns the
 * same builder so calls can be chained in any order. build() copies every builder field into a new
 * response. Apart from the ids, the response's fields stay public and writable after build.
 */
package com.banking.bankinglibrary.model.datacontainer;

/**
 * A transfer's answer from the core banking (Epoxy) service, kept in the session: the two
 * accounts' balances after it, the fee, the loan's payoff amount, the Reg E text and the status.
 */
public class EpoxyTransferResponse extends BaseDataContainer {
    /**
     * The two account ids are the only final fields, so they stay as the Builder constructor
     * received them.
     */
    public final String fromAccountId;
    public final String toAccountId;
    public String fromAccountAvailableBalance;
    public String fromAccountBalance;
    public String toAccountAvailableBalance;
    public String toAccountBalance;
    public String regE;
    public String toAcctPayOffAmount;
    public String transferFee;
    public int transferStatus;

    /**
     * Package-private, so callers outside this package go through Builder; later changes to the
     * builder do not reach a response already built.
     */
    EpoxyTransferResponse(Builder builder) {
        fromAccountId = builder.fromAccountId;
        toAccountId = builder.toAccountId;
        fromAccountAvailableBalance = builder.fromAccountAvailableBalance;
        fromAccountBalance = builder.fromAccountBalance;
        toAccountAvailableBalance = builder.toAccountAvailableBalance;
        toAccountBalance = builder.toAccountBalance;
        regE = builder.regE;
        toAcctPayOffAmount = builder.toAcctPayOffAmount;
        transferFee = builder.transferFee;
        transferStatus = builder.transferStatus;
    }

    public String getToAcctPayOffAmount() {
        return toAcctPayOffAmount;
    }

    public String getRegE() {
        return regE;
    }

    public static final class Builder {
        final String fromAccountId;
        final String toAccountId;
        String fromAccountAvailableBalance;
        String fromAccountBalance;
        String toAccountAvailableBalance;
        String toAccountBalance;
        String regE;
        String toAcctPayOffAmount;
        String transferFee;
        /**
         * When no setter is called, transferStatus stays 0 and the strings stay null.
         */
        int transferStatus;

        public Builder(String fromAccountId, String toAccountId) {
            this.fromAccountId = fromAccountId;
            this.toAccountId = toAccountId;
        }

        public Builder fromAccountAvailableBalance(String value) {
            fromAccountAvailableBalance = value;
            return this;
        }

        public Builder fromAccountBalance(String value) {
            fromAccountBalance = value;
            return this;
        }

        public Builder toAccountAvailableBalance(String value) {
            toAccountAvailableBalance = value;
            return this;
        }

        public Builder toAccountBalance(String value) {
            toAccountBalance = value;
            return this;
        }

        public Builder regE(String value) {
            regE = value;
            return this;
        }

        public Builder toAcctPayOffAmount(String value) {
            toAcctPayOffAmount = value;
            return this;
        }

        public Builder transferFee(String value) {
            transferFee = value;
            return this;
        }

        public Builder transferStatus(int value) {
            transferStatus = value;
            return this;
        }

        /**
         * Can be called more than once; each call gives a new response holding the builder's
         * values at that moment.
         */
        public EpoxyTransferResponse build() {
            return new EpoxyTransferResponse(this);
        }
    }
}
