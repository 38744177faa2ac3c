package app.config.util.text.manager.holder;

/**
 * A module slot of the registry RequestHub; ModuleHook fills it with the module that implements it.
 */
public interface StringDecryptor {
}
