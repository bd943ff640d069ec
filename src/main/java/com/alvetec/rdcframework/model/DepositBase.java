package com.alvetec.rdcframework.model;

/**
 * A row of the Deposit table: the deposit a member (the user the deposit is made for) is making.
 */
public class DepositBase {
    /**
     * The user the deposit is made for; deposits are kept per member.
     */
    public String member;
    public long depositId;
    public String memo;
    public String notes;
}
