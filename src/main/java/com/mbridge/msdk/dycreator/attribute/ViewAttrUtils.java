/*
 * Static helpers for dynamically built views. They cover decimal division, dp-to-pixel conversion,
 * copying selected XML attributes of a view into a string map, turning a separated flag string
 * into a map of true flags, and registering a view with the SplashBinder singleton by role. None
 * of these methods throws: failures are logged or printed and replaced by a fallback such as 1.0,
 * 0 or an empty map.
 */
package com.mbridge.msdk.dycreator.attribute;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mbridge.msdk.dycreator.binding.SplashBinder;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import ads.protect.strings.codec.decode.StringDecoder;
import ads.protect.strings.codec.decode.StringDecoder2;

public final class ViewAttrUtils {

    /**
     * Builds each BigDecimal from Double.toString so each operand keeps its short decimal form,
     * then divides with half-up rounding to scale digits. For example, divide2(2, 3, 2) gives
     * 0.67. A negative scale, a zero divisor (ArithmeticException) or NaN/infinite input
     * (NumberFormatException) all return 1.0 instead of failing.
     */
    public static double divide2(double v1, double v2, int scale) {
        if (scale < 0) {
            return 1.0f;
        }
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            Logger2.d(StringDecoder.timer(new byte[]{}, 139), e.getMessage());
            return 1.0f;
        }
    }

    /**
     * Returns 0 when the context or its resources are null, or on any exception. Otherwise it
     * multiplies by density and adds 0.5 so the cast rounds: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28 px.
     */
    public static int dipToPx(Context context, float dpValue) {
        if (context == null) return 0;
        try {
            Resources r = context.getResources();

            if (r == null) return 0;

            float scale = r.getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            Logger2.d(StringDecoder2.dbHelper(new byte[]{}, 149), e.getMessage());
            return 0;
        }
    }

    /**
     * 获取 attr 配置
     */
    public static Map<String, String> getAttributeMap(Context context, AttributeSet attrs) {
        // The result is never null; it stays empty when context or attrs is null or no attribute
        // name matches.
        Map<String, String> map = new HashMap<String, String>();
        if (context != null && attrs != null) {

            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String name = attrs.getAttributeName(i);
                // Five attribute names are checked independently for each index. If an attribute
                // repeats, the later one overwrites the earlier entry, because HashMap.put
                // replaces the value.
                if (!TextUtils.isEmpty(name) && name.equals(StringDecoder2.dbHelper(new byte[]{}, 55))) {
                    String labelStr = attrs.getAttributeValue(i);
                    try {
                        // The first eight characters of the value are dropped, and the rest is
                        // looked up in AttrValueMap.map; the stored value is null when there is no
                        // entry. A null value or one shorter than eight characters throws, and the
                        // exception is printed, so that attribute is skipped.
                        map.put(StringDecoder.timer(new byte[]{}, 21), AttrValueMap.map.get(labelStr.substring(8)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(name) && name.equals(StringDecoder2.dbHelper(new byte[]{}, 4))) {
                    String actionStr = attrs.getAttributeValue(i);
                    try {
                        map.put(StringDecoder2.dbHelper(new byte[]{}, 99), AttrValueMap.map.get(actionStr.substring(8)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(name) && name.equals(StringDecoder.timer(new byte[]{}, 215))) {
                    String bool = attrs.getAttributeValue(i);
                    try {
                        map.put(StringDecoder2.dbHelper(new byte[]{}, 183), AttrValueMap.map.get(bool.substring(8)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(name) && name.equals(StringDecoder.timer(new byte[]{}, 110))) {
                    String text = attrs.getAttributeValue(i);
                    try {
                        map.put(StringDecoder2.dbHelper(new byte[]{}, 21), AttrValueMap.map.get(text.substring(8)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(name) && name.equals(StringDecoder.timer(new byte[]{}, 85))) {
                    String text = attrs.getAttributeValue(i);
                    try {
                        // Unlike the other four attributes, this one is stored as the raw
                        // attribute value, with no prefix stripping and no AttrValueMap lookup.
                        map.put(StringDecoder.timer(new byte[]{}, 235), text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return map;
    }

    /**
     * Only two recognised tokens produce entries, each mapped to true. The result never contains
     * false, and unknown tokens or an empty or null input leave the map without that key.
     */
    public static Map<String, Boolean> parseBooleanFlags(String booleanStr) {
        Map<String, Boolean> booleanMap = new HashMap<>();
        if (!TextUtils.isEmpty(booleanStr)) {
            // String.split treats the separator as a regular expression, so a separator containing
            // regex metacharacters would split differently from a literal match.
            String[] array = booleanStr.split(StringDecoder2.dbHelper(new byte[]{}, 98));
            if (array != null && array.length > 0) {
                for (String perStr : array) {
                    if (perStr.equals(StringDecoder.timer(new byte[]{}, 224))) {
                        booleanMap.put(StringDecoder2.dbHelper(new byte[]{}, 182), true);
                    }
                    if (perStr.equals(StringDecoder.timer(new byte[]{}, 83))) {
                        booleanMap.put(StringDecoder2.dbHelper(new byte[]{}, 26), true);
                    }
                }
            } else {
                if (booleanStr.equals(StringDecoder.timer(new byte[]{}, 5))) {
                    booleanMap.put(StringDecoder2.dbHelper(new byte[]{}, 48), true);
                }
                if (booleanStr.equals(StringDecoder2.dbHelper(new byte[]{}, 202))) {
                    booleanMap.put(StringDecoder.timer(new byte[]{}, 61), true);
                }
            }
        }
        return booleanMap;
    }

    /**
     * Only the presence of each key matters; the values are ignored. A view whose map holds
     * several keys is registered in several roles, in the order data, action, effect, report. A
     * null map or view does nothing.
     */
    public static void bindViewActions(Map<String, String> actions, View target) {
        if (actions != null && target != null) {
            if (actions.containsKey(StringDecoder.timer(new byte[]{}, 140))) {
                SplashBinder.getInstance().bindDataView(target);
            }
            if (actions.containsKey(StringDecoder.timer(new byte[]{}, 231))) {
                SplashBinder.getInstance().bindActionView(target);
            }
            if (actions.containsKey(StringDecoder2.dbHelper(new byte[]{}, 243))) {
                SplashBinder.getInstance().bindEffectView(target);
            }
            if (actions.containsKey(StringDecoder.timer(new byte[]{}, 109))) {
                SplashBinder.getInstance().bindReportView(target);
            }
        }
    }
}
