package app.ads.manager;

/**
 * A module slot of the registry RequestHub; ModuleHook fills it with the module that implements it.
 * The word filter: it masks the words of its list in the texts the game shows.
 */
public interface KeywordFilter {

    /** Loads the word list, unless it is loaded. */
    void open();

    /** The text with each listed word masked by as many '*'. */
    String filter(String content);

    /** Reads the word list again. */
    void update();
}
