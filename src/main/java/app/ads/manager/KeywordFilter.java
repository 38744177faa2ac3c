package app.ads.manager;

/**
 * A module slot of the registry RequestHub; ModuleHook fills it with the module that implements it.
 */
public interface KeywordFilter {
}
