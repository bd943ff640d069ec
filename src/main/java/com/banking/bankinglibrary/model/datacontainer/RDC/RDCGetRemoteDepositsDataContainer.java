package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The user's remote (mobile) deposits as the bank server lists them.
 */
public class RDCGetRemoteDepositsDataContainer extends BaseDataContainer {
}
