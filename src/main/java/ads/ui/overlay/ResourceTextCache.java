package ads.ui.overlay;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's named text entries, kept in its string resources. An entry of a group is named
 * group + "_" + name. Entries read once may be kept for later lookups.
 */
public class ResourceTextCache {

    private static ResourceTextCache instance;

    private final Context context;
    private final Map<String, String> kept = new HashMap<>();

    private ResourceTextCache(Context context) {
        this.context = context;
    }

    public static synchronized ResourceTextCache getInstance(Context context) {
        if (instance == null && context != null) {
            Context app = context.getApplicationContext();
            instance = new ResourceTextCache(app != null ? app : context);
        }
        return instance;
    }

    /** The entry called name, or "" when there is none; keep stores it for later lookups. */
    public synchronized String findEntry(String name, boolean keep) {
        String value = kept.get(name);
        if (value != null) {
            return value;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        value = id == 0 ? "" : resources.getString(id);
        if (keep) {
            kept.put(name, value);
        }
        return value;
    }

    /** A reference "@name" or "@string/name" reads as its entry; any other text as itself. */
    public String resolve(String s) {
        if (s == null || !s.startsWith("@")) {
            return s;
        }
        String name = s.startsWith("@string/") ? s.substring(8) : s.substring(1);
        return findEntry(name, true);
    }

    public String findInGroup(String name, String group) {
        return findEntry(group + "_" + name, true);
    }
}
