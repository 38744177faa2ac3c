package app.sdk.lifecycle;

/**
 * Hears the answer of a social agent (SocialManager's agents): its values, or null when no agent
 * of the type asked for is loaded.
 */
public interface DataPopulator {
    void populate(EventParams params);
}
