package app.net.ext;

/**
 * The show counts that the ad agents note when an ad shows: the count the shown request had
 * reached, and the session of the last native express ad shown.
 */
public final class Tracker {

    public static int sessionCount;

    public static int session;
}
