package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' request. */
public final class AdRequest {

    /** The error code Google Mobile Ads reports for "no fill". */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * The ID is dropped, unlike Google Mobile Ads, which serves test ads to that device.
         */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
