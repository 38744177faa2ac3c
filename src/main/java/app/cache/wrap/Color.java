package app.cache.wrap;

/**
 * Colours that a screen names by a hidden string: a colour text ("#RRGGBB", "red") is parsed as
 * Android parses it; a colour that the project hides, which reads as its string table's stand-in
 * name, shows as a placeholder colour, since no hidden string is decoded.
 */
public final class Color {

    /** The placeholder of a hidden colour: a blue that reads on the light dialog. */
    private static final int HIDDEN = 0xFF1E88E5;

    public static final int WHITE = android.graphics.Color.WHITE;
    public static final int TRANSPARENT = android.graphics.Color.TRANSPARENT;

    public static int parseColor(String color) {
        try {
            return android.graphics.Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return HIDDEN;
        }
    }
}
