package com.alvetec.rdcframework.model;

/**
 * A row of the DepositItem table: one check of a member's deposit. Each side's image is kept by the
 * bank under its hash; its size and the bank's results of checking it (JSON) are kept here.
 */
public class DepositItem {
    public String member;
    public long itemId;
    public double amount;
    public double amountCAR;
    /**
     * Only the hash is kept here; the bank keeps the image itself under it.
     */
    public String frontHash;
    public String backHash;
    /**
     * Each side's size is kept with its hash, since the image is not in this table.
     */
    public int widthFront;
    public int heightFront;
    public int widthBack;
    public int heightBack;
    public String resultsFront;
    public String resultsBack;
}
