package ad.sdk.config;

/**
 * The holder of the callback, option and settings types that the ActivityTracker contract names
 * in its signatures. Nothing in the tree reads a member of them, so they hold none.
 */
public final class ConfigEntry {

    private ConfigEntry() {
    }

    /** The ad callback handed to ActivityTracker.setAdCallback. */
    public interface AdCallback {
    }

    /** The options of one ad slot or screen (ActivityTracker.applyOptions, addOptions, ...). */
    public static class AdOptions {
    }

    /** The settings handed to ActivityTracker.applySettings. */
    public static class Settings {
    }
}
