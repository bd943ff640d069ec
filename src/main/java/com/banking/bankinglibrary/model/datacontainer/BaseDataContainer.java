package com.banking.bankinglibrary.model.datacontainer;

/**
 * Base of the objects the bank server's answers are read into; the session keeps them by class
 * name.
 */
public abstract class BaseDataContainer {

    /**
     * Runs once the container is filled (see PostConversionAdapterFactory); nothing by default.
     */
    public void postProcess() {
    }
}
