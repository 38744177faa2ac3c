package app.ads.manager;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Hands RequestHub the module of each slot: the class marked @ServiceImpl that implements the
 * slot's interface, as listed under META-INF/services. A slot that no module fills stays null.
 */
public class ModuleHook {

    public static final ModuleHook channelName = new ModuleHook();

    public <T> T get(Class<T> type) {
        Iterator<T> modules = ServiceLoader.load(type, ModuleHook.class.getClassLoader()).iterator();
        return modules.hasNext() ? modules.next() : null;
    }
}
