/*
 * Keeps one shared instance per AssetBase subclass in a static map keyed by class. getInstance
 * looks the class up and, on the first request, builds the instance reflectively and stores it.
 */
package app.message.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class AssetBase {

    public static final class SingletonRegistry {

        public static Map<Class<? extends AssetBase>, AssetBase> instances
                = new HashMap<Class<? extends AssetBase>, AssetBase>();

        public static Map instances() {
            return instances;
        }

    }

    // Returns the cached instance for the class, creating it on first use; null if creation fails
    public synchronized static <E extends AssetBase> AssetBase getInstance(
            Class<E> clazz) {
        AssetBase instance = null;

        // The method is synchronized, so two first callers cannot both create the class. A failed
        // creation stores nothing, and the next call tries again.
        if (SingletonRegistry.instances().containsKey(clazz)) {
            instance = (AssetBase) SingletonRegistry.instances().get(clazz);
        } else {
            try {
                // This needs an accessible no-argument constructor.
                instance = (E) clazz.newInstance();
                SingletonRegistry.instances().put(clazz, instance);
            } catch (IllegalAccessException e) {
                instance = null;
                e.printStackTrace();
            } catch (InstantiationException e) {
                instance = null;
                e.printStackTrace();
            }
        }

        return instance;
    }

}
