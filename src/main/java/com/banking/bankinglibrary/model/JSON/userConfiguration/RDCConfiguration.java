package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Mobile check deposit: the most one deposit may take, how captured images are sent (format and
 * compression quality, a fraction) and whether the deposit history is shut off.
 */
public class RDCConfiguration {
    /**
     * These three are kept as strings. A caller must parse them, and nothing here catches a
     * missing or malformed value.
     */
    private String maxDepositAmount;
    private String imageFormat;
    private String compressionQuality;
    /**
     * Starts non-null, so a missing history block reads as not shut off.
     */
    private DepositHistory depositHistory = new DepositHistory();

    public static class DepositHistory {
        private boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }

    public String getMaxDepositAmount() {
        return maxDepositAmount;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    /**
     * A fraction as text: "0.8" stands for 80 percent.
     */
    public String getCompressionQuality() {
        return compressionQuality;
    }

    public DepositHistory getDepositHistory() {
        return depositHistory;
    }
}
