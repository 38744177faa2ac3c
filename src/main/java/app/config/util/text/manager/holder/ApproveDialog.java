package app.config.util.text.manager.holder;

/**
 * A module slot of the registry RequestHub: the real-name dialog, refreshed when the
 * configuration of the screen changes.
 */
public interface ApproveDialog {
    void refresh();
}
