/*
 * Gson fills these private fields by their JSON names, and the getters hand the parts out
 * unchanged. Because the class extends BaseDataContainer, PostConversionAdapterFactory, when
 * registered with Gson, runs postProcess on it once it is read.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The bank's configuration as fetched before sign-in, one part per configuration class.
 */
public class FIConfigurationDataContainer extends BaseDataContainer {
    /**
     * A part the configuration omits stays null, so callers must check each getter's result before
     * reaching into it.
     */
    private FISpecificConfiguration fiSpecificConfiguration;
    private LoginPageConfiguration loginPageConfiguration;
    private UnSecureLoginConfiguration unSecureLoginConfiguration;
    private BioCatchConfiguration bioCatchConfiguration;
    private TasConfiguration tasConfiguration;
    private DemoConfiguration demoConfiguration;
    /**
     * Gson maps JSON keys to field names as written, e.g. epoxyForBma, unless a naming policy is
     * set. Renaming a field therefore breaks that part of the parse.
     */
    private EpoxyForBma epoxyForBma;
    /** The navigation offered before sign-in. */
    private Navigation navigation;

    public FISpecificConfiguration getFiSpecificConfiguration() {
        return fiSpecificConfiguration;
    }

    public LoginPageConfiguration getLoginPageConfiguration() {
        return loginPageConfiguration;
    }

    public UnSecureLoginConfiguration getUnSecureLoginConfiguration() {
        return unSecureLoginConfiguration;
    }

    public BioCatchConfiguration getBioCatchConfiguration() {
        return bioCatchConfiguration;
    }

    public TasConfiguration getTasConfiguration() {
        return tasConfiguration;
    }

    public DemoConfiguration getDemoConfiguration() {
        return demoConfiguration;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public EpoxyForBma getEpoxyForBma() {
        return epoxyForBma;
    }
}
