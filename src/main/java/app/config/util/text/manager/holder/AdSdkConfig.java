package app.config.util.text.manager.holder;

/**
 * A module slot of the registry RequestHub: the module lays its views out again when the
 * configuration of the screen changes.
 */
public interface AdSdkConfig {
    void flush();
}
