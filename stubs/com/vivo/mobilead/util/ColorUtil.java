package com.vivo.mobilead.util;

import android.graphics.Color;

/**
 * Stand-in for the vivo ad SDK's colour helper (only in vivo's AAR): a colour from its text
 * ("#RRGGBB", "#AARRGGBB" or a colour name); white when the text is none of these.
 */
public final class ColorUtil {

    public static int parse(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.WHITE;
        }
    }
}
