package app.cache.wrap;

/**
 * Colours that a screen names by a hidden string: a colour text ("#RRGGBB") is parsed as Android
 * parses it; another name is read as a text entry (ShareCache), where the colours stand under the
 * string tables' stand-in names, and parsed. A name with no entry is no colour, as for Android.
 */
public final class Color {

    public static int parseColor(String color) {
        if (color.startsWith("#")) {
            return android.graphics.Color.parseColor(color);
        }
        return android.graphics.Color.parseColor(ShareCache.getInstance().getString(color));
    }
}
