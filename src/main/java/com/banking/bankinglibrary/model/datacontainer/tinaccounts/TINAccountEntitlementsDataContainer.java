package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * What the user may do in each business (TIN) profile, as the bank server answers it.
 */
public class TINAccountEntitlementsDataContainer extends BaseDataContainer {
}
