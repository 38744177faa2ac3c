package com.stats;

/**
 * The statistics reporter's check of a reported value (ads.ui.overlay.BannerView reports a
 * campaign with it): written from that caller, with only the member it calls.
 */
public final class StatisticsReporter {

    private StatisticsReporter() {
    }

    /** Whether the value can be reported: it holds some text. */
    public static boolean isValid(String value) {
        return value != null && value.trim().length() > 0;
    }
}
