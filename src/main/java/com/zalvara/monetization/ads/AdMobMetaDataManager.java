/*
 * Maps AdMob's numeric load-failure codes to readable log text through the nested enum.
 */
package com.zalvara.monetization.ads;

public class AdMobMetaDataManager {

    /**
     * The error codes AdMob passes to onAdFailedToLoad and the text logged for each.
     */
    public enum ErrorCode {
        INTERNAL_ERROR(0, "Internal error, an invalid response was received from the ad server"),
        INVALID_REQUEST(1, "Invalid request, for example the ad unit id was incorrect"),
        NETWORK_ERROR(2, "Network error, the ad request failed due to network connectivity"),
        NO_FILL(3, "No fill, the ad request was successful but no ad was returned");

        private final int mCode;
        private final String mMessage;

        ErrorCode(int code, String message) {
            mCode = code;
            mMessage = message;
        }

        /**
         * Scans every constant for a match. For example, 3 gives "NO_FILL (3): No fill, the ad
         * request was successful but no ad was returned", while any unlisted number gives "Unknown
         * error (n)".
         */
        public static String getErrorMessgae(int errorCode) {
            for (ErrorCode code : values()) {
                if (code.mCode == errorCode) {
                    return code.name() + " (" + errorCode + "): " + code.mMessage;
                }
            }
            return "Unknown error (" + errorCode + ")";
        }
    }
}
