package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The same-bank recipients as the older (non-Epoxy) service caches them in the session.
 */
public class IntraFIRecipientsDataContainer extends BaseDataContainer {
}
