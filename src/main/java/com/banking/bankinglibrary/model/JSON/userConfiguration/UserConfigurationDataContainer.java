/*
 * Gathers the signed-in user's configuration into one container: the navigation, one object per
 * feature, the cross-TIN transfer flag, and the transfer and Zelle parts. It extends
 * BaseDataContainer and adds only private fields with plain getters, so it changes nothing it
 * returns. Any part the configuration omits comes back null, and the flag comes back false, so
 * callers must check each part before reading it.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The signed-in user's configuration: the navigation and one part per feature configuration
 * class.
 */
public class UserConfigurationDataContainer extends BaseDataContainer {
    /**
     * May be null itself, but once present its item and widget lists are never null, because
     * Navigation's getters substitute empty lists.
     */
    private Navigation navigation;
    private AccountsConfiguration accountsConfiguration;
    private PurchaseRewardsConfiguration purchaseRewardsConfiguration;
    private BillPayConfiguration billPayConfiguration;
    private CrossSellConfiguration crossSellConfiguration;
    private EpoxyCBSConfiguration epoxyCBSConfiguration;
    private MobileCashConfiguration mobileCashConfiguration;
    private P2PConfiguration p2PConfiguration;
    private SettingsConfiguration settingsConfiguration;
    private ApigeeConfiguration apigeeConfiguration;
    private ProfileStatusConfiguration profileStatusConfiguration;
    private QuickLinksConfiguration quickLinksConfiguration;
    /**
     * RDCConfiguration starts its deposit history as a new DepositHistory, so an RDC part without
     * that entry still reports the history shut-off switch as false.
     */
    private RDCConfiguration rdcConfiguration;

    public Navigation getNavigation() {
        return navigation;
    }

    public AccountsConfiguration getAccountsConfiguration() {
        return accountsConfiguration;
    }

    public PurchaseRewardsConfiguration getPurchaseRewardsConfiguration() {
        return purchaseRewardsConfiguration;
    }

    public BillPayConfiguration getBillPayConfiguration() {
        return billPayConfiguration;
    }

    public CrossSellConfiguration getCrossSellConfiguration() {
        return crossSellConfiguration;
    }

    public EpoxyCBSConfiguration getEpoxyCBSConfiguration() {
        return epoxyCBSConfiguration;
    }

    public MobileCashConfiguration getMobileCashConfiguration() {
        return mobileCashConfiguration;
    }

    public P2PConfiguration getP2PConfiguration() {
        return p2PConfiguration;
    }

    public SettingsConfiguration getSettingsConfiguration() {
        return settingsConfiguration;
    }

    public ApigeeConfiguration getApigeeConfiguration() {
        return apigeeConfiguration;
    }

    public ProfileStatusConfiguration getProfileStatusConfiguration() {
        return profileStatusConfiguration;
    }

    /**
     * When present, its getTokens returns an empty list if no tokens were sent, so the list can be
     * looped over without a null check.
     */
    public QuickLinksConfiguration getQuickLinksConfiguration() {
        return quickLinksConfiguration;
    }

    /** Whether a business user may transfer between accounts of different tax ids. */
    private boolean crossTinTransferEnabled;

    /**
     * A primitive flag, so a configuration without it leaves cross-TIN transfers off.
     */
    public boolean isCrossTinTransferEnabled() {
        return crossTinTransferEnabled;
    }

    /**
     * TransferConfiguration starts its memo part as a new TransferMemoConfiguration, so a transfer
     * part without a memo entry reports the memo as disabled with no validators.
     */
    private TransferConfiguration transferConfiguration;
    /**
     * When present but without a screen type, JHAConfiguration keeps its default of the send
     * screen.
     */
    private JHAConfiguration jhaConfiguration;

    public TransferConfiguration getTransferConfiguration() {
        return transferConfiguration;
    }

    public JHAConfiguration getJhaConfiguration() {
        return jhaConfiguration;
    }

    public RDCConfiguration getRDCConfiguration() {
        return rdcConfiguration;
    }
}
