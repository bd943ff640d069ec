package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's recipients within the same bank, as the bank lists them.
 */
public class EpoxyIntraFIRecipientsResponse extends BaseDataContainer {
    private List<EpoxyIntraFIRecipientResponse> recipients = new ArrayList<>();

    public List<EpoxyIntraFIRecipientResponse> getRecipients() {
        return recipients;
    }

    /** Two entries name the same recipient when their recipient ids match. */
    public static boolean isSameRecipient(EpoxyIntraFIRecipientResponse first, EpoxyIntraFIRecipientResponse second) {
        // A null id on first never matches, even another null id. A null id on second simply fails
        // equals.
        return first.getRecipientId() != null && first.getRecipientId().equals(second.getRecipientId());
    }
}
