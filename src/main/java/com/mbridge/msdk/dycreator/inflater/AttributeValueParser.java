/*
 * Turns attribute strings from dynamic layout definitions into Android values: colours, pixel
 * sizes, resource ids, localized strings, OR-ed static int flags, inflated views and two-colour
 * gradients. One lazily created instance must get init first, because most methods read the stored
 * Context and return a default (black, 0, null) or fail without it. init also loads key/value
 * pairs from an XML asset into StringMapHolder.stringMap. resolveString keeps its own soft-cached
 * copy of the same asset map. The two attribute-name lookup tables and that string cache are held
 * through SoftReferences and rebuilt whenever the collector has cleared them.
 */
package com.mbridge.msdk.dycreator.inflater;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;

import com.mbridge.msdk.dycreator.baseview.GradientOrientationUtils;
import com.mbridge.msdk.dycreator.attribute.DebugLogger;
import com.mbridge.msdk.dycreator.attribute.DisplayUtils;
import com.mbridge.msdk.dycreator.attribute.StringMapHolder;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.tools.ResourceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import obfuscated.strings.runtime.decoder.StringDecoder2;
import obfuscated.strings.runtime.decoder.StringDecoder3;

public class AttributeValueParser {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AttributeValueParser instance;
    private Context context;
    private SoftReference<HashMap<String, AttributeType>> typeMap;
    /**
     * Second name-to-AttributeType table, built separately from typeMap; several AttributeType
     * constants appear in both.
     */
    private SoftReference<HashMap<String, AttributeType>> extendedTypeMap;
    /**
     * Lazily loaded copy of the asset string map used by resolveString; it may be cleared by the
     * collector and is reloaded on the next lookup.
     */
    private SoftReference<HashMap<String, String>> stringCache;
    /**
     * Set only by the two-argument init: the app files directory in debug builds, otherwise the
     * caller's path.
     */
    private String resourcePath;
    private String densityQualifier;

    private AttributeValueParser() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AttributeValueParser getInstance() {
        if (instance == null) {
            synchronized (AttributeValueParser.class) {
                if (instance == null) {
                    instance = new AttributeValueParser();
                }
            }
        }

        return instance;
    }

    public final void init(Context c) {
        try {
            // The value compared against 320 is the display's height in pixels, despite the
            // variable name.
            int screenWidthDensity = (DisplayUtils.getDisplayMetrics(c)).heightPixels;
            // Either debug mode or a height of 320 pixels or less selects the second qualifier.
            densityQualifier = ((screenWidthDensity > 320) && !DebugLogger.isDebug) ? StringDecoder3.decode(new byte[]{}, 143) : StringDecoder2.decode(new byte[]{}, 112);
            // The context must be stored before loadStringMapFromAssets runs, since that method
            // opens the asset through it.
            this.context = c;
            StringMapHolder.stringMap = getInstance().loadStringMapFromAssets();
        } catch (Exception e) {
            // Any failure, including a missing asset, is only logged, so callers cannot tell
            // whether init succeeded.
            Logger2.d(StringDecoder3.decode(new byte[]{}, 206), e.getMessage());
        }

    }

    public final void init(Context c, String path) {
        try {
            // In debug builds the supplied path is ignored.
            if (DebugLogger.isDebug) {
                resourcePath = c.getFilesDir().toString();
            } else {
                resourcePath = path;
            }
            int screenWidthDensity = (DisplayUtils.getDisplayMetrics(c)).heightPixels;
            densityQualifier = ((screenWidthDensity > 320) && !DebugLogger.isDebug) ? StringDecoder3.decode(new byte[]{}, 184) : StringDecoder3.decode(new byte[]{}, 139);
            this.context = c;
            StringMapHolder.stringMap = getInstance().loadStringMapFromAssets();
        } catch (Exception e) {
            Logger2.d(StringDecoder2.decode(new byte[]{}, 78), e.getMessage());
        }

    }

    public final void setImageFromResource(String source, ImageView view) {
        // Nothing happens for null or unprefixed sources, or before init has stored a context.
        if (source != null && source.startsWith(StringDecoder3.decode(new byte[]{}, 213))) {
            if (context != null) {
                try {
                    // The whole source string, prefix included, is passed as the resource name to
                    // getIdentifier.
                    int imageId = context.getResources().getIdentifier(source, StringDecoder2.decode(new byte[]{}, 66), context.getPackageName());
                    view.setImageResource(imageId);
                } catch (Exception e) {
                    Logger2.d(StringDecoder2.decode(new byte[]{}, 123), e.getMessage());
                }
            }
        }
    }

    public final int resolveColor(String source) {
        // Black is the result for null or empty input and for input that matches neither prefix.
        int color = Color.BLACK;
        if (!TextUtils.isEmpty(source)) {
            if (source.startsWith(StringDecoder3.decode(new byte[]{}, 215))) {
                int length = source.length();
                // The total length includes the prefix. A length-7 value is rewritten with replace
                // before decoding, while a length-9 value is decoded as is.
                if (length == 7) {
                    source = source.replace(StringDecoder3.decode(new byte[]{}, 255), StringDecoder3.decode(new byte[]{}, 150));
                    // Long.decode throws NumberFormatException on non-numeric text, and nothing
                    // here catches it, so the exception reaches the caller.
                    long l = Long.decode(source);
                    // The cast keeps the low 32 bits: a decoded 0xFF112233 (4279312947) becomes
                    // the int -15654349, which Android reads as an ARGB colour.
                    color = (int) l;
                } else if (length == 9) {
                    long l = Long.decode(source);
                    color = (int) l;
                } else {
                    DebugLogger.log(StringDecoder2.decode(new byte[]{}, 92));
                    // Any other length under the first prefix yields white rather than the black
                    // default.
                    color = Color.WHITE;
                }
            } else if (source.startsWith(StringDecoder3.decode(new byte[]{}, 69))) {
                // The first seven characters are dropped as the prefix; the rest is looked up as a
                // resource name through the SDK's global context, not the one stored by init.
                String resName = source.substring(7);
                int resId = ResourceUtils.getResourceId(SdkEnvironment.getInstance().getContext(), resName, StringDecoder3.decode(new byte[]{}, 112));
                // Context.getColor(int) needs API level 23 or later.
                color = SdkEnvironment.getInstance().getContext().getColor(resId);
            }
        }

        return color;
    }

    public final int parseDimension(String source) {
        try {
            // A bare integer is returned as is, with no unit conversion.
            return Integer.parseInt(source);
        } catch (Exception e) {
            // The number is taken from the text before the first marker; if that marker is absent,
            // the text before the second marker is used.
            int pointIndex = source.indexOf(StringDecoder3.decode(new byte[]{}, 2));
            int unitIndex = source.indexOf(StringDecoder2.decode(new byte[]{}, 104));
            // If neither marker is present, substring(0, -1) throws. A null source also fails
            // here, with a NullPointerException. Neither exception is caught.
            int value = Integer.parseInt(source.substring(0, pointIndex == -1 ? unitIndex : pointIndex));
            if (source.contains(StringDecoder2.decode(new byte[]{}, 16))) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The converted value is truncated: 12 at
                // density 2.0 gives 24, and 7 at density 1.5 gives 10.5, returned as 10.
                return (int) TypedValue.applyDimension(1, value, context.getResources().getDisplayMetrics());
            } else if (source.contains(StringDecoder2.decode(new byte[]{}, 48))) {
                // This branch and the final else both return the parsed number without scaling.
                return value;
            } else {
                return value;
            }


        }
    }

    public final int resolveResourceId(String resId) {
        int result = 0;
        if (context != null) {
            String pkgName = context.getPackageName();
            // The input must split into at least three parts. The split and the frags[1] access
            // happen before the try, so a shorter input throws to the caller.
            String[] frags = resId
                    .split(StringDecoder2.decode(new byte[]{}, 152));
            // The class name is the app package, then a separator, then the second fragment; the
            // third fragment names the field read below.
            String className = pkgName + StringDecoder2.decode(new byte[]{}, 160)
                    + frags[1];
            try {
                Class cls = Class.forName(className);
                // newInstance needs a public no-argument constructor; any reflection failure is
                // printed and leaves the result at 0.
                Object object = cls.newInstance();
                //成员变量名
                Field field = cls.getDeclaredField(frags[2]);
                field.setAccessible(true);
                result = (Integer) field.get(object); //根据Field和指定的对象取出对应field的值。
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public final String resolveString(String source) {
        String result = null;
        if (!TextUtils.isEmpty(source)) {
            if (source.startsWith(StringDecoder2.decode(new byte[]{}, 179))) {
                // The cache is reloaded when it was never built or when the collector has cleared
                // it.
                if (stringCache == null || stringCache.get() == null) {
                    stringCache = new SoftReference<HashMap<String, String>>(loadStringMapFromAssets());
                }
                // Eight characters are stripped as the prefix, and the remainder is the lookup
                // key.
                source = source.substring(8);
                // If the asset map is null or empty, the method falls through to return null
                // without trying the resource lookup.
                if (stringCache.get() != null && stringCache.get().size() > 0) {

                    result = stringCache.get().get(source);
                    // An empty or missing asset entry falls back to a string resource of the same
                    // name, read through the SDK's global context.
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    } else {
                        try {
                            int resId = ResourceUtils.getResourceId(SdkEnvironment.getInstance().getContext(), source, StringDecoder2.decode(new byte[]{}, 107));
                            result = SdkEnvironment.getInstance().getContext().getString(resId);
                        } catch (Exception e) {
                            Logger2.d(StringDecoder3.decode(new byte[]{}, 186), e.getMessage());
                            // A failed resource lookup returns null rather than the raw source.
                            return null;
                        }
                        return result;
                    }
                }
            } else {
                // Unprefixed text is returned unchanged, so plain literals pass straight through.
                return source;
            }
        }
        return null;
    }

    public final int resolveFieldValue(String source) {
        // Returned unchanged when no field value could be read
        int result = 48;
        // Upper-casing is done before splitting, so the field names are matched in upper case.
        source = source.toUpperCase();
        String[] fields = source.split(StringDecoder3.decode(new byte[]{108, 16}, 48));
        Class cls = null;
        try {
            cls = Class.forName(StringDecoder2.decode(new byte[]{104, 117, 105, 77, 47, 112, 72, 52, 110, 76, 76, 69, 114, 99, 105, 47
            , 107, 100, 97, 107, 120, 98, 80, 97, 114, 116, 99, 61, 10}, 231));
            for (String field : fields) {
                Field f = cls.getField(field);
                // The reference comparison is true only for the first array element, so the
                // default is discarded and the result becomes the OR of all named fields. For
                // fields worth 0x10 and 0x01 the result is 0x11. If a later name fails, the OR of
                // the fields read so far is kept.
                result = (field == fields[0] ? 0 : result) | f.getInt(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final View createView(String tag) {
        if (context != null) {
            try {
                // A fresh ViewInflater is created for each call, bound to the context stored by
                // init.
                ViewInflater viewInflater = new ViewInflater(context);
                new String();
                DebugLogger.log(tag.toString());
                // The null second argument is passed to ViewInflater.inflate along with the tag;
                // any exception, including a null tag, is logged and the method returns null.
                View view = viewInflater.inflate(tag.toString(), null);
                return view;
            } catch (Exception e) {
                Logger2.d(StringDecoder3.decode(new byte[]{}, 225), e.getMessage());
            }
        }
        return null;
    }

    /**
     * Expects at least three entries: start colour, end colour and an orientation name. Any
     * missing entry or unparseable colour makes the method return null.
     */
    public final GradientDrawable createGradientDrawable(String[] arr) {
        try {
            GradientDrawable.Orientation orientation = GradientOrientationUtils.getOrientation(arr[2]);
            int startColor = Color.parseColor(arr[0]);
            int endColor = Color.parseColor(arr[1]);
            GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            return gradientDrawable;
        } catch (Exception e) {
            Logger2.d(StringDecoder3.decode(new byte[]{}, 97), e.getMessage());
            return null;
        }

    }

    private HashMap<String, String> loadStringMapFromAssets() {
        InputStream is = null;
        try {
            is = context.getAssets().open(StringDecoder3.decode(new byte[]{}, 183));
        } catch (IOException e) {
            // If the asset cannot be opened, the parser receives a null stream.
            e.printStackTrace();
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(is, StringDecoder2.decode(new byte[]{}, 254));
            int eventType = xmlPullParser.getEventType();
            HashMap<String, String> hashMap = new HashMap<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = xmlPullParser.getName();
                        // Only start tags with the matching name are used. The key is the value of
                        // the tag's first attribute and the value is its text, so a repeated key
                        // keeps its last value.
                        if (StringDecoder3.decode(new byte[]{}, 68).equals(name)) {
                            String key = xmlPullParser.getAttributeValue(0);
                            // nextText moves the parser to the matching end tag, and the next()
                            // call at the end of the loop continues from there.
                            String value = xmlPullParser.nextText();
                            hashMap.put(key, value);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a raw HashMap; callers look up attribute names in it to get their AttributeType.
     */
    public final HashMap getTypeMap() {
        if (typeMap == null || typeMap.get() == null) {
            // A capacity of 45 leaves room for the entries below without resizing.
            HashMap hashMap = new HashMap<String, AttributeType>(45);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 86), AttributeType.b);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 84), AttributeType.c);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 245), AttributeType.d);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 145), AttributeType.e);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 51), AttributeType.f);
            // AttributeType.l and AttributeType.m are each registered under two different names in
            // this table.
            hashMap.put(StringDecoder2.decode(new byte[]{}, 97), AttributeType.l);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 190), AttributeType.m);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 175), AttributeType.q);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 79), AttributeType.r);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 14), AttributeType.s);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 83), AttributeType.x);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 226), AttributeType.W);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 210), AttributeType.U);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 33), AttributeType.a);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 146), AttributeType.g);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 254), AttributeType.h);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 78), AttributeType.j);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 69), AttributeType.i);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 105), AttributeType.k);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 221), AttributeType.Q);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 128), AttributeType.n);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 204), AttributeType.o);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 16), AttributeType.l);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 76), AttributeType.m);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 81), AttributeType.u);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 205), AttributeType.v);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 126), AttributeType.t);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 236), AttributeType.w);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 162), AttributeType.ad);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 179), AttributeType.ac);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 241), AttributeType.af);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 136), AttributeType.ag);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 247), AttributeType.ae);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 25), AttributeType.y);
            // Wrapping the map in a SoftReference lets the collector reclaim it under memory
            // pressure, after which the check above rebuilds it on the next call.
            typeMap = new SoftReference<HashMap<String, AttributeType>>(hashMap);
        }
        return typeMap.get();
    }

    /**
     * Built the same way as getTypeMap, but for a larger, separate set of attribute names.
     */
    public final HashMap<String, AttributeType> getExtendedTypeMap() {
        if (extendedTypeMap == null || extendedTypeMap.get() == null) {
            HashMap hashMap = new HashMap<String, AttributeType>(55);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 104), AttributeType.a);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 177), AttributeType.G);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 44), AttributeType.H);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 253), AttributeType.I);
            // This call, and two later ones, pass the same arguments to the decoder. If it returns
            // equal keys, HashMap keeps only the last put, which is AttributeType.b.
            hashMap.put(StringDecoder3.decode(new byte[]{}, 18), AttributeType.K);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 165), AttributeType.J);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 139), AttributeType.aa);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 127), AttributeType.ab);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 186), AttributeType.L);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 206), AttributeType.M);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 136), AttributeType.N);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 18), AttributeType.O);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 124), AttributeType.P);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 225), AttributeType.Q);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 64), AttributeType.R);
            // The same decoder arguments recur later with AttributeType.al, so with equal keys
            // that later value replaces S.
            hashMap.put(StringDecoder2.decode(new byte[]{}, 225), AttributeType.S);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 18), AttributeType.b);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 4), AttributeType.c);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 7), AttributeType.g);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 45), AttributeType.ae);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 189), AttributeType.W);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 134), AttributeType.T);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 43), AttributeType.U);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 65), AttributeType.d);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 243), AttributeType.V);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 244), AttributeType.E);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 50), AttributeType.F);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 207), AttributeType.Q);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 180), AttributeType.o);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 151), AttributeType.X);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 197), AttributeType.Y);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 141), AttributeType.r);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 26), AttributeType.Z);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 197), AttributeType.ah);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 172), AttributeType.ai);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 188), AttributeType.aj);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 11), AttributeType.ak);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 225), AttributeType.al);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 114), AttributeType.z);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 55), AttributeType.A);
            hashMap.put(StringDecoder3.decode(new byte[]{}, 27), AttributeType.B);
            // The table is rebuilt on the next call after the collector clears this reference.
            extendedTypeMap = new SoftReference<HashMap<String, AttributeType>>(hashMap);
        }
        return extendedTypeMap.get();
    }
}
