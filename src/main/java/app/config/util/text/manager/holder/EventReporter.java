package app.config.util.text.manager.holder;

import android.content.Context;

import java.util.HashMap;

/**
 * A module slot of the registry RequestHub; ModuleHook fills it with the module that implements it.
 */
public interface EventReporter {
    /** Reports an event with its parameters. */
    void report(Context context, String event, HashMap<String, String> params);
}
