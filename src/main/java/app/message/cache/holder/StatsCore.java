package app.message.cache.holder;

/**
 * A module slot of the registry RequestHub; ModuleHook fills it with the module that implements it.
 */
public interface StatsCore {
}
