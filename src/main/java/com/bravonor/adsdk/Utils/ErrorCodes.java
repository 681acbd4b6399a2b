package com.bravonor.adsdk.Utils;

/**
 * Error messages that callers compare with equals to recognise a failure kind.
 */
public class ErrorCodes {
    /**
     * 竞价低于底价：a bidding ad whose eCPM is below the zone's bidFloor. The GDT loaders report
     * it as the failure message and then send a loss notice with AdReporter code 1.
     */
    public static final String ECPM_BELOW_BID_FLOOR = "ecpm低于底价";
}
