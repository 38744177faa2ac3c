package com.eventdata;

/**
 * The context properties that com.evtelin.AnalyticsReporter adds to each event. The part that
 * fills them is not in the tree, so they read as "" (the optional and extra ones are then left
 * out of the event).
 */
public final class EventContext {

    public static String getFirstProperty() {
        return "";
    }

    public static String getSecondProperty() {
        return "";
    }

    public static String getThirdProperty() {
        return "";
    }

    public static String getOptionalProperty() {
        return "";
    }

    public static String getExtraProperty() {
        return "";
    }
}
