package com.banking.bankinglibrary.model.datacontainer;

import java.util.List;

/**
 * A bill pay error: besides its own code and message, the validation errors the bank found in the
 * payment or payee, each with its own code and message.
 */
public class BillPayErrorDataContainer extends ErrorDataContainer {
    /**
     * No default, so null when there are none. Each entry has its own code and message.
     */
    private List<ErrorDataContainer> validationError;

    public List<ErrorDataContainer> getValidationError() {
        return validationError;
    }
}
