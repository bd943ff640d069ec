package com.banking.bankinglibrary.model.datacontainer.location;

import java.util.ArrayList;
import java.util.List;

/** A branch or ATM of the bank: where it is, how to call it, what it offers and when it opens. */
public class Location {
    private String locationType;
    private String locationName;
    private String addressLine;
    private String cityName;
    private String stateCode;
    private String postalCode;
    /**
     * Coordinates are kept as the server's text, so parse them before any map or distance use.
     */
    private String latitude;
    private String longitude;
    private String phone;
    private String mobile;
    /** Miles from the position the list was asked for, when one was given. */
    private Double distance;
    /**
     * Both lists start empty. A location without services or hours gives an empty list, not null,
     * unless the data sets them to null.
     */
    private List<String> services = new ArrayList<>();
    private ArrayList<WeekDay> weekTimings = new ArrayList<>();

    public String getLocationType() {
        return locationType;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobileValue() {
        return mobile;
    }

    public Double getDistance() {
        return distance;
    }

    public List<String> getServices() {
        // The live list is returned, so changes to it change this location.
        return services;
    }

    public List<WeekDay> getWeekTimings() {
        return weekTimings;
    }
}
