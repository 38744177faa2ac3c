package app.config.util.text;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {

    public static final class SingletonRegistry {

        public static Map<Class<? extends Singleton>, Singleton> instances
                = new HashMap<Class<? extends Singleton>, Singleton>();

        public static Map instances() {
            return instances;
        }

    }

    // Returns the cached instance for the class, creating it on first use; null if creation fails
    public synchronized static <E extends Singleton> Singleton getInstance(
            Class<E> clazz) {
        Singleton instance = null;

        if (SingletonRegistry.instances().containsKey(clazz)) {
            instance = (Singleton) SingletonRegistry.instances().get(clazz);
        } else {
            try {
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
