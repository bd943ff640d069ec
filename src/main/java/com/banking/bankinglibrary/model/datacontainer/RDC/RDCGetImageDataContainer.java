package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The front and back images of one past deposit, each Base64 encoded.
 */
public class RDCGetImageDataContainer extends BaseDataContainer {
    /**
     * Either side can be null; check before reading bytes.
     */
    private Image mFrontImage;
    private Image mBackImage;

    public static class Image {
        /**
         * Base64 text; decode it before using it as an image.
         */
        private String bytes;

        public String getBytes() {
            return bytes;
        }
    }

    public Image getmFrontImage() {
        return mFrontImage;
    }

    public Image getmBackImage() {
        return mBackImage;
    }
}
