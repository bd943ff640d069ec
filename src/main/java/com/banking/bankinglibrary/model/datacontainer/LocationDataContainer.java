package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank's branch and ATM locations; kept across session resets.
 */
public class LocationDataContainer extends BaseDataContainer {
    private ArrayList<Location> locations = new ArrayList<>();

    /**
     * The live list, not a copy; changes show in the container.
     */
    public List<Location> getList() {
        return locations;
    }
}
