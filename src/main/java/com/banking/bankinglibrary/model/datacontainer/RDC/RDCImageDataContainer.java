package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

/**
 * The bank's check of one captured image: its status code (1016 while still processing), the
 * hash the bank keeps the image under, its size, and the hard errors found (names of
 * VertifyHardErrors) with the bank's message.
 */
public class RDCImageDataContainer extends BaseDataContainer {
    /**
     * 1016 marks an image still being processed; other codes come from the bank's check.
     */
    private int statusCode;
    private String hash;
    private int width;
    private int height;
    /**
     * Entries are VertifyHardErrors names as strings. No default, so this can be null.
     */
    private List<String> hardErrors;
    private String errorMessage;

    public int getStatusCode() {
        return statusCode;
    }

    public String getHash() {
        return hash;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<String> getHardErrors() {
        return hardErrors;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
