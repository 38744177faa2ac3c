/*
 * Declares one accessor returning a map from classes to sparse arrays of objects keyed by
 * integers.
 */
package app.config.util.text.manager;

import android.util.SparseArray;

import java.util.HashMap;

public interface InstanceStore {
    HashMap<Class, SparseArray<Object>> cache();
}
