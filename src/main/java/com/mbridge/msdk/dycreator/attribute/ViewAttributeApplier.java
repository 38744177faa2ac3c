/*
 * Copies the attributes of a parsed layout element onto an Android view that already exists.
 * applyAttributes walks the AttributeSet in order and maps each attribute name to an AttributeType
 * through the map held by the AttributeValueParser singleton. It first handles the kinds every
 * view understands: id, background, visibility, padding and content description. The same type
 * then goes to a switch chosen by the view's class, which applies text, image, list, grid and
 * layout settings. Parsing of colours, sizes, gravity, text, images and styles is left to
 * AttributeValueParser, and failures inside the guarded blocks are logged through Logger2 while
 * the loop moves on.
 */
package com.mbridge.msdk.dycreator.attribute;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.baseview.MBHorizontalScrollView;
import com.mbridge.msdk.dycreator.inflater.AttributeType;
import com.mbridge.msdk.dycreator.inflater.AttributeValueParser;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ResourceUtils;
import com.mbridge.msdk.playercommon.PlayerView;

import java.util.HashMap;

import ads.strings.obfuscation.cipher.CipherUtil.SecondaryStringDecoder;
import ads.strings.obfuscation.cipher.CipherUtil.StringDecoder;

/**
 * Holds only the static applyAttributes entry point and no fields. Everything a call needs lives
 * in its local variables, so separate calls do not affect each other.
 */
public final class ViewAttributeApplier {
    /**
     * Applies each recognised attribute of attributeset to view in the order the set lists them,
     * changing the view in place. A later attribute of the same kind overrides an earlier one, and
     * the padding attributes depend on order through the locals below. Unknown names and null
     * arguments are ignored rather than reported.
     */
    public static void applyAttributes(View view, AttributeSet attributeset) {
        // These locals hold the side paddings seen so far, so each side attribute can keep the
        // sides set before it. They start at zero, so a side never named in the set becomes 0
        // rather than keeping the view's existing padding.
        int paddingl = 0;
        int paddingt = 0;
        int paddingr = 0;
        int paddingb = 0;
        // A null view or set returns before any parsing, leaving the view untouched.
        if (view == null || attributeset == null) return;
        try {
            // If the name-to-type map is null or empty, no attribute could be recognised, so the
            // method returns without changing the view.
            HashMap<String, AttributeType> attributeMap = AttributeValueParser.getInstance().getAttributeMap();
            if (attributeMap == null || attributeMap.isEmpty()) {
                return;
            }
            // Attributes are read by index from 0 to count - 1, which fixes the order in which
            // later values override earlier ones.
            int count = attributeset.getAttributeCount();
            for (int i = 0; i < count; i++) {
                // A name that is missing from the map gives null and is skipped, so unknown
                // attributes neither change the view nor raise an error.
                AttributeType attributeType = attributeMap.get(attributeset.getAttributeName(i));
                if (attributeType == null) {
                    continue;
                }
                // This switch holds the attributes common to all views. The same attributeType is
                // passed again to the class-specific switch after it, so a type such as ID can be
                // acted on twice for one view.
                switch (attributeType) {
                    case ID:
                        // The value must begin with one of two StringDecoder prefixes. Five or
                        // four leading characters are then cut off and the rest becomes the name.
                        // Any other value leaves id empty and the view's id unchanged.
                        String idStr = attributeset.getAttributeValue(i);
                        try {
                            String id;
                            if (idStr.startsWith(StringDecoder.decode(new byte[]{}, 129))) {
                                id = idStr.substring(5);
                            } else if (idStr.startsWith(StringDecoder.decode(new byte[]{}, 156))) {
                                id = idStr.substring(4);
                            } else {
                                id = "";
                            }
                            if (!TextUtils.isEmpty(id)) {
                                // The id is the String hashCode of the name, so the same name
                                // always yields the same int and can be computed again for a
                                // lookup; the result may be negative.
                                view.setId(id.hashCode());
                            }
                        } catch (Exception err) {
                            // A null value makes startsWith throw. The exception is logged here,
                            // and the loop continues with the next attribute.
                            Logger2.d(SecondaryStringDecoder.decode(new byte[]{}, 254), err.getMessage());
                        }
                        break;
                    case BACKGROUND:
                        // The background value takes one of three forms, each told apart by its
                        // leading prefix: a split value that may hold a gradient, a plain colour,
                        // or a drawable resource name.
                        String attributeValue = attributeset.getAttributeValue(i);
                        try {
                            // Values that start with this SecondaryStringDecoder prefix go to the
                            // split path in the else branch. All others are tested for the colour
                            // prefix and then the resource prefix, and a value matching neither
                            // sets no background.
                            if (!attributeValue.startsWith(SecondaryStringDecoder.decode(new byte[]{}, 96))) {
                                if (attributeValue.startsWith(SecondaryStringDecoder.decode(new byte[]{}, 54))) {
                                    int intColor = AttributeValueParser.getInstance().parseColor(attributeValue);
                                    view.setBackgroundColor(intColor);
                                } else if (attributeValue.startsWith(StringDecoder.decode(new byte[]{}, 139))) {
                                    // The first ten characters are dropped and the rest is looked
                                    // up by name in the app package through getIdentifier. A name
                                    // that does not exist gives 0, and setBackgroundResource(0)
                                    // clears the background.
                                    view.setBackgroundResource(SdkEnvironment.getInstance().getAppContext().getResources().getIdentifier(attributeValue.substring(10), StringDecoder.decode(new byte[]{}, 51), SdkEnvironment.getInstance().getAppContext().getPackageName()));
                                }
                            } else {
                                String[] gradientInfo = null;
                                try {
                                    // split takes a regular expression, so a pattern it cannot
                                    // compile throws. The catch turns that case into a null array.
                                    gradientInfo = attributeValue.split(SecondaryStringDecoder.decode(new byte[]{}, 209));
                                } catch (Exception e2) {
                                    // a failed split leaves gradientInfo null
                                }
                                // The part count picks the outcome. One or two parts fall through
                                // to the colour parse below. Exactly three parts try
                                // parseGradient. Four or more parts, or a null array, leave the
                                // background as it was. For example, a value that splits into
                                // three parts yields a GradientDrawable if parseGradient accepts
                                // them; otherwise the whole value is parsed as a colour.
                                if (gradientInfo == null || gradientInfo.length > 2) {
                                    if (gradientInfo == null || gradientInfo.length != 3) {
                                        break;
                                    }
                                    GradientDrawable drawable = AttributeValueParser.getInstance().parseGradient(gradientInfo);
                                    if (drawable != null) {
                                        view.setBackground(drawable);
                                        // This break leaves the switch, so the colour fallback is
                                        // skipped once a gradient has been set.
                                        break;
                                    }
                                }
                                // plain colour, or a three-part value whose gradient could not be built
                                int intColor = AttributeValueParser.getInstance().parseColor(attributeValue);
                                view.setBackgroundColor(intColor);
                            }
                        } catch (Exception err) {
                            // Logged failures include a null value and any exception thrown by
                            // parseColor, parseGradient or the resource lookup.
                            Logger2.d(StringDecoder.decode(new byte[]{}, 199), err.getMessage());
                        }
                        break;
                    case VISIBILITY:
                        // Only two values change visibility: one compared exactly, which gives
                        // INVISIBLE, and one compared ignoring case, which gives GONE. Empty or
                        // other values keep the current visibility, so VISIBLE is never set here.
                        String visibilityValue = attributeset.getAttributeValue(i);
                        try {
                            if (!TextUtils.isEmpty(visibilityValue)) {
                                if (visibilityValue.equals(StringDecoder.decode(new byte[]{}, 78))) {
                                    view.setVisibility(View.INVISIBLE);
                                } else if (visibilityValue.equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[]{}, 92))) {
                                    view.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception err) {
                            Logger2.d(StringDecoder.decode(new byte[]{}, 16), err.getMessage());
                        }
                        break;
                    case PADDING:
                        // This sets all four sides but does not update the locals, so a later side
                        // attribute rebuilds padding from them: padding 8 followed by paddingTop 4
                        // leaves the view at (0, 4, 0, 0). Unlike the guarded blocks, an exception
                        // from parseDimension in any padding case reaches the outer catch and
                        // stops the remaining attributes.
                        int padding = AttributeValueParser.getInstance().parseDimension(attributeset.getAttributeValue(i));

                        view.setPadding(padding, padding, padding, padding);
                        break;
                    case PADDING_TOP:
                        // Each side case stores its value before calling setPadding with all four
                        // locals, so sides seen earlier are kept. For example, paddingLeft 10 then
                        // paddingTop 6 gives (10, 0, 0, 0) and then (10, 6, 0, 0).
                        paddingt = AttributeValueParser.getInstance().parseDimension(attributeset.getAttributeValue(i));
                        view.setPadding(paddingl, paddingt, paddingr, paddingb);
                        break;
                    case PADDING_BOTTOM:
                        paddingb = AttributeValueParser.getInstance().parseDimension(attributeset.getAttributeValue(i));
                        view.setPadding(paddingl, paddingt, paddingr, paddingb);
                        break;
                    case PADDING_LEFT:
                        paddingl = AttributeValueParser.getInstance().parseDimension(attributeset.getAttributeValue(i));
                        view.setPadding(paddingl, paddingt, paddingr, paddingb);
                        break;
                    case PADDING_RIGHT:
                        paddingr = AttributeValueParser.getInstance().parseDimension(attributeset.getAttributeValue(i));
                        view.setPadding(paddingl, paddingt, paddingr, paddingb);
                        break;
                    // Example: paddingLeft 10, then this attribute with 3, then paddingTop 6 gives
                    // left 3 at first and left 10 once the top is applied, because the local still
                    // holds 10.
                    case PADDING_LEFT_DIRECT:
                        // applied without storing it for later padding attributes
                        view.setPadding(AttributeValueParser.getInstance().parseDimension(attributeset.getAttributeValue(i)), paddingt, paddingr, paddingb);
                        break;
                    case PADDING_RIGHT_DIRECT:
                        // applied without storing it for later padding attributes
                        view.setPadding(paddingl, paddingt, AttributeValueParser.getInstance().parseDimension(attributeset.getAttributeValue(i)), paddingb);
                        break;
                    case CONTENT_DESCRIPTION:
                        // The first eight characters of the value are dropped, and the rest is the
                        // key into StringResources.strings. A missing key or empty text leaves the
                        // description unset. A value shorter than eight characters throws and is
                        // logged.
                        String contentValue = attributeset.getAttributeValue(i);
                        try {
                            if (!TextUtils.isEmpty(contentValue)) {
                                String contentDesc = StringResources.strings.get(contentValue.substring(8));
                                if (!TextUtils.isEmpty(contentDesc)) {
                                    view.setContentDescription(contentDesc);
                                }
                            }
                        } catch (Exception err) {
                            Logger2.d(StringDecoder.decode(new byte[]{}, 54), err.getMessage());
                        }
                        break;
                    default:
                        break;
                }
                // Class-specific handling is chosen by the first instanceof test that matches, so
                // subclasses must be tested before their parents. EditText and Button both extend
                // TextView, and each is tested ahead of the TextView branch.
                if (view instanceof EditText) {
                    // Edit fields receive only the generic attributes above; their text attributes
                    // are not applied.
                    continue;
                } else if (view instanceof Button) {
                    // The Button switch handles its own set of types, and some follow rules that
                    // differ from the TextView branch.
                    Button button = (Button) view;
                    try {
                        switch (attributeType) {
                            case TEXT:
                                // Every Button text goes through parseText, whereas the TextView
                                // branch parses only values that carry a given prefix.
                                button.setText(AttributeValueParser.getInstance().parseText(attributeset.getAttributeValue(i)));
                                break;
                            case ELLIPSIZE:
                                // When the value is true, the button is set up for a scrolling
                                // marquee: single line, MARQUEE ellipsizing with a repeat limit of
                                // 1000, horizontal scrolling and focus. Focus is needed because
                                // Android runs a marquee only on a focused or selected view. A
                                // false value changes nothing.
                                if (attributeset.getAttributeBooleanValue(i, false)) {
                                    button.setFocusable(true);
                                    button.setFocusableInTouchMode(true);
                                    button.setSingleLine(true);
                                    button.setEllipsize(TruncateAt.MARQUEE);
                                    button.setMarqueeRepeatLimit(1000);
                                    button.setSingleLine();
                                    button.setHorizontallyScrolling(true);
                                    button.requestFocus();
                                    break;
                                }
                                break;
                            case HORIZONTAL_FADING_EDGE:
                                button.setHorizontalFadingEdgeEnabled(attributeset.getAttributeBooleanValue(i, false));
                                break;
                            case HORIZONTALLY_SCROLLING:
                                button.setHorizontallyScrolling(attributeset.getAttributeBooleanValue(i, false));
                                break;
                            case TEXT_COLOR:
                                button.setTextColor(AttributeValueParser.getInstance().parseColor(attributeset.getAttributeValue(i)));
                                break;
                            case TEXT_SIZE:
                                // The int from parseDimension is passed to setTextSize(float),
                                // which reads it as scaled pixels. An empty value leaves the size
                                // unchanged.
                                String textSize = attributeset.getAttributeValue(i);
                                if (!TextUtils.isEmpty(textSize)) {
                                    button.setTextSize(AttributeValueParser.getInstance().parseDimension(textSize));
                                }
                                break;
                            case TYPEFACE:
                                // Only a value equal, ignoring case, to this StringDecoder
                                // constant sets the bold default typeface; any other value keeps
                                // the current typeface.
                                if (StringDecoder.decode(new byte[]{}, 5).equalsIgnoreCase(attributeset.getAttributeValue(i))) {
                                    button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                    break;
                                }
                                break;
                            case TEXT_APPEARANCE:
                                // The style name is the text after the first separator. If the
                                // separator is missing, indexOf returns -1, the + 1 makes it 0,
                                // and the whole value is used. A fixed prefix is added before
                                // parseStyleRes resolves the id, and setTextAppearance then
                                // applies it with the app context.
                                String style = attributeset.getAttributeValue(i);
                                String styleName = style.substring(style.indexOf(SecondaryStringDecoder.decode(new byte[]{}, 111)) + 1);
                                int resId = AttributeValueParser.getInstance().parseStyleRes(SecondaryStringDecoder.decode(new byte[]{}, 127) + styleName);
                                button.setTextAppearance(SdkEnvironment.getInstance().getAppContext(), resId);
                                break;
                            case GRAVITY:
                                button.setGravity(Gravity.CENTER_HORIZONTAL);
                                break;
                            case TAG:
                                // As with the content description, the key is the value minus its
                                // first eight characters. The tag is set only when the looked-up
                                // string is non-empty.
                                String tag = attributeset.getAttributeValue(i);
                                if (!TextUtils.isEmpty(tag)) {
                                    String tagValue = StringResources.strings.get(tag.substring(8));
                                    if (!TextUtils.isEmpty(tagValue)) {
                                        button.setTag(tagValue);
                                    }
                                    break;
                                }
                                break;
                        }
                    } catch (Exception err) {
                        // Any exception in a Button case is logged here, and the loop goes on to
                        // the next attribute.
                        Logger2.d(StringDecoder.decode(new byte[]{}, 244), err.getMessage());
                    }
                } else if (view instanceof TextView) {
                    // This branch is reached by text views, and by subclasses of TextView other
                    // than EditText and Button.
                    TextView textView = (TextView) view;
                    try {
                        switch (attributeType) {
                            case TEXT:
                                String text = attributeset.getAttributeValue(i);
                                if (!TextUtils.isEmpty(text)) {
                                    // Only values with this prefix go through parseText. Any other
                                    // value is shown as written, and an empty value leaves the
                                    // text unchanged.
                                    if (text.startsWith(SecondaryStringDecoder.decode(new byte[]{}, 186))) {
                                        text = AttributeValueParser.getInstance().parseText(attributeset.getAttributeValue(i));
                                    }
                                    textView.setText(text);
                                    break;
                                }
                                break;
                            case HORIZONTAL_FADING_EDGE:
                                textView.setHorizontalFadingEdgeEnabled(attributeset.getAttributeBooleanValue(i, false));
                                break;
                            case HORIZONTALLY_SCROLLING:
                                textView.setHorizontallyScrolling(attributeset.getAttributeBooleanValue(i, false));
                                break;
                            case TEXT_COLOR:
                                textView.setTextColor(AttributeValueParser.getInstance().parseColor(attributeset.getAttributeValue(i)));
                                break;
                            case TEXT_SIZE:
                                String textSize = attributeset.getAttributeValue(i);
                                if (!TextUtils.isEmpty(textSize)) {
                                    textView.setTextSize(AttributeValueParser.getInstance().parseDimension(textSize));
                                    break;
                                }
                                break;
                            case TYPEFACE:
                                // Same rule as for buttons: only a case-insensitive match with the
                                // constant sets bold, and other values keep the current typeface.
                                if (StringDecoder.decode(new byte[]{}, 80).equalsIgnoreCase(attributeset.getAttributeValue(i))) {
                                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                    break;
                                }
                                break;
                            case TEXT_APPEARANCE:
                                // the style is resolved but not applied to plain text views
                                String style = attributeset.getAttributeValue(i);
                                String styleName = style.substring(style.indexOf(StringDecoder.decode(new byte[]{}, 44)) + 1);
                                AttributeValueParser.getInstance().parseStyleRes(StringDecoder.decode(new byte[]{}, 214) + styleName);
                                break;
                            case GRAVITY:
                                // parseGravity turns the attribute text into the Gravity flags
                                // that setGravity expects.
                                textView.setGravity(AttributeValueParser.getInstance().parseGravity(attributeset.getAttributeValue(i)));
                                break;
                            case LINES:
                                // The value 1 is the fallback passed to getAttributeIntValue for
                                // the line count.
                                textView.setLines(attributeset.getAttributeIntValue(i, 1));
                                break;
                            case ELLIPSIZE:
                                // Four separate equality tests each map one constant to a
                                // TruncateAt mode. An empty value, or one that matches none of
                                // them, keeps the current ellipsize setting.
                                String ellipsize = attributeset.getAttributeValue(i);
                                if (!TextUtils.isEmpty(ellipsize)) {
                                    if (ellipsize.equals(SecondaryStringDecoder.decode(new byte[]{}, 236))) {
                                        textView.setEllipsize(TruncateAt.END);
                                    }
                                    if (ellipsize.equals(StringDecoder.decode(new byte[]{}, 195))) {
                                        textView.setEllipsize(TruncateAt.START);
                                    }
                                    if (ellipsize.equals(StringDecoder.decode(new byte[]{}, 109))) {
                                        textView.setEllipsize(TruncateAt.MIDDLE);
                                    }
                                    if (ellipsize.equals(SecondaryStringDecoder.decode(new byte[]{}, 251))) {
                                        textView.setEllipsize(TruncateAt.MARQUEE);
                                    }
                                }
                                break;
                            case SINGLE_LINE:
                                textView.setSingleLine(attributeset.getAttributeBooleanValue(i, false));
                                break;
                            case TAG:
                                String tagText = attributeset.getAttributeValue(i);
                                if (!TextUtils.isEmpty(tagText)) {
                                    String tagValue = StringResources.strings.get(tagText.substring(8));
                                    if (!TextUtils.isEmpty(tagValue)) {
                                        textView.setTag(tagValue);
                                    }
                                    break;
                                }
                                break;
                            case DRAWABLE_END:
                                // Only a value that starts with this prefix is used. Its first ten
                                // characters are dropped and the rest is the drawable name; any
                                // other value sets no drawable.
                                String drawableEnd = attributeset.getAttributeValue(i);
                                String drawableName;
                                if (drawableEnd.startsWith(SecondaryStringDecoder.decode(new byte[]{}, 113))) {
                                    drawableName = drawableEnd.substring(10);
                                } else {
                                    drawableName = "";
                                }
                                if (!TextUtils.isEmpty(drawableName)) {
                                    // ResourceUtils finds the id by name and type in the app
                                    // context. The relative setter places the drawable on the end
                                    // side, which is the right in left-to-right text, and leaves
                                    // the other three sides empty. If the id is not valid,
                                    // getDrawable throws and the catch below logs it.
                                    int drawableId = ResourceUtils.getResourceId(SdkEnvironment.getInstance().getAppContext(), drawableName, SecondaryStringDecoder.decode(new byte[]{}, 22));
                                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, textView.getResources().getDrawable(drawableId), null);
                                }
                                break;
                            case DRAWABLE_PADDING:
                                // The parsed dimension becomes the gap between the text and its
                                // compound drawables.
                                textView.setCompoundDrawablePadding(AttributeValueParser.getInstance().parseDimension(attributeset.getAttributeValue(i)));
                                break;
                        }
                    } catch (Exception err) {
                        Logger2.d(SecondaryStringDecoder.decode(new byte[]{}, 211), err.getMessage());
                    }
                } else if (view instanceof ImageView) {
                    // This branch is reached only by image views. Loading the source is left
                    // entirely to AttributeValueParser.loadImage.
                    ImageView imageView = (ImageView) view;
                    try {
                        switch (attributeType) {
                            case IMAGE_SRC:
                                String src = attributeset.getAttributeValue(i);
                                AttributeValueParser.getInstance().loadImage(src, imageView);
                                break;
                            case SCALE_TYPE:
                                // Three constants map to FIT_XY, CENTER_INSIDE and CENTER_CROP.
                                // Any other value, or an empty one, keeps the view's current scale
                                // type.
                                String scaleType = attributeset.getAttributeValue(i);
                                if (!TextUtils.isEmpty(scaleType)) {
                                    if (scaleType.equals(StringDecoder.decode(new byte[]{}, 111))) {
                                        imageView.setScaleType(ScaleType.FIT_XY);
                                    } else if (scaleType.equals(SecondaryStringDecoder.decode(new byte[]{}, 178))) {
                                        imageView.setScaleType(ScaleType.CENTER_INSIDE);
                                    } else if (scaleType.equals(SecondaryStringDecoder.decode(new byte[]{}, 47))) {
                                        imageView.setScaleType(ScaleType.CENTER_CROP);
                                    } else {
                                        break;
                                    }
                                }
                                break;
                        }
                    } catch (Exception err) {
                        Logger2.d(StringDecoder.decode(new byte[]{}, 201), err.getMessage());
                    }
                } else if (view instanceof ListView) {
                    // List views accept only the five types listed below; any other type falls out
                    // of the switch without effect.
                    ListView listView = (ListView) view;
                    try {
                        switch (attributeType) {
                            case CACHE_COLOR_HINT:
                                listView.setCacheColorHint(AttributeValueParser.getInstance().parseColor(attributeset.getAttributeValue(i)));
                                break;
                            case DIVIDER:
                                // The divider can only be removed here: a value starting with this
                                // prefix sets it to null, and every other value leaves the
                                // existing divider.
                                String divider = attributeset.getAttributeValue(i);
                                if (!TextUtils.isEmpty(divider)) {
                                    if (divider.startsWith(SecondaryStringDecoder.decode(new byte[]{}, 5))) {
                                        listView.setDivider(null);
                                        break;
                                    }
                                }
                                break;
                            case MOTION_EVENT_SPLITTING_ENABLED:
                                // Splitting is turned off only when the value equals the constant,
                                // and turned on for any other string. A null value throws and is
                                // logged.
                                listView.setMotionEventSplittingEnabled(!attributeset.getAttributeValue(i).equals(StringDecoder.decode(new byte[]{}, 179)));
                                break;
                            case SCROLLBARS:
                                // One constant hides the vertical scrollbar, and another stops
                                // scrollbars from fading. Both checks run, and other values change
                                // nothing.
                                String scrollbars = attributeset.getAttributeValue(i);
                                if (!TextUtils.isEmpty(scrollbars)) {
                                    if (scrollbars.equals(SecondaryStringDecoder.decode(new byte[]{}, 181))) {
                                        listView.setVerticalScrollBarEnabled(false);
                                    }
                                    if (scrollbars.equals(SecondaryStringDecoder.decode(new byte[]{}, 124))) {
                                        listView.setScrollbarFadingEnabled(false);
                                    }
                                    break;
                                }
                                break;
                            case SELECTOR:
                                String selector = attributeset.getAttributeValue(i);
                                if (!TextUtils.isEmpty(selector)) {
                                    // The colour is wrapped in a ColorDrawable, so the selector is
                                    // a flat colour with no separate pressed or focused states.
                                    listView.setSelector(new ColorDrawable(AttributeValueParser.getInstance().parseColor(selector)));
                                    break;
                                }
                                break;
                        }
                    } catch (Exception err) {
                        Logger2.d(StringDecoder.decode(new byte[]{}, 227), err.getMessage());
                    }
                } else if (view instanceof GridView) {
                    // GridView is tested after ListView; each branch handles only its own widget,
                    // so neither can take the other's attributes.
                    GridView gridView = (GridView) view;
                    try {
                        switch (attributeType) {
                            case NUMBER_COLUMN:
                                // The value 2 is the fallback passed to getAttributeIntValue for
                                // the column count.
                                gridView.setNumColumns(attributeset.getAttributeIntValue(i, 2));
                                break;
                            case ID:
                                // The generic ID case above has already run for grids. This case
                                // uses its own prefix, drops five characters and sets the id from
                                // the hashCode again, so when it matches it overrides the id set
                                // earlier.
                                String gridId = attributeset.getAttributeValue(i);
                                if (gridId.startsWith(SecondaryStringDecoder.decode(new byte[]{}, 136))) {
                                    gridView.setId(gridId.substring(5).hashCode());
                                    break;
                                }
                                break;
                            case MOTION_EVENT_SPLITTING_ENABLED:
                                gridView.setMotionEventSplittingEnabled(!attributeset.getAttributeValue(i).equals(SecondaryStringDecoder.decode(new byte[]{}, 38)));
                                break;
                            case CACHE_COLOR_HINT:
                                gridView.setCacheColorHint(AttributeValueParser.getInstance().parseColor(attributeset.getAttributeValue(i)));
                                break;
                            case VERTICAL_SPACING:
                                // The dimension from parseDimension is passed through
                                // DisplayUtils.pxToDp before it reaches setVerticalSpacing, which
                                // takes pixels. The horizontal case below does the same.
                                gridView.setVerticalSpacing(DisplayUtils.pxToDp(SdkEnvironment.getInstance().getAppContext(), AttributeValueParser.getInstance().parseDimension(attributeset.getAttributeValue(i))));
                                break;
                            case HORIZONTAL_SPACING:
                                gridView.setHorizontalSpacing(DisplayUtils.pxToDp(SdkEnvironment.getInstance().getAppContext(), AttributeValueParser.getInstance().parseDimension(attributeset.getAttributeValue(i))));
                                break;
                        }
                    } catch (Exception err) {
                        Logger2.d(StringDecoder.decode(new byte[]{}, 129), err.getMessage());
                    }
                } else if (view instanceof ScrollView) {
                    // Scroll views receive only the generic attributes, as do the
                    // MBHorizontalScrollView and FrameLayout branches below. The continue moves on
                    // to the next attribute.
                    ScrollView scrollView = (ScrollView) view;
                    continue;
                } else if (view instanceof PlayerView) {
                    PlayerView playerView = (PlayerView) view;
                    try {
                        switch (attributeType) {
                            case ORIENTATION:
                                // Only ORIENTATION is handled. A value equal to the constant,
                                // ignoring case, gives horizontal. Any other value, including
                                // null, gives vertical, since equalsIgnoreCase(null) is false.
                                if (SecondaryStringDecoder.decode(new byte[]{}, 86).equalsIgnoreCase(attributeset.getAttributeValue(i))) {
                                    playerView.setOrientation(LinearLayout.HORIZONTAL);
                                    break;
                                } else {
                                    playerView.setOrientation(LinearLayout.VERTICAL);
                                    break;
                                }
                        }
                    } catch (Exception err) {
                        Logger2.d(SecondaryStringDecoder.decode(new byte[]{}, 45), err.getMessage());
                    }
                } else if (view instanceof MBHorizontalScrollView) {
                    MBHorizontalScrollView mbhsv = (MBHorizontalScrollView) view;
                    continue;
                } else if (view instanceof LinearLayout) {
                    // This branch follows the same orientation rule as the PlayerView branch.
                    // Because it is tested after PlayerView, a view that matched that branch never
                    // reaches this one.
                    LinearLayout linearLayout = (LinearLayout) view;
                    try {
                        switch (attributeType) {
                            case ORIENTATION:
                                if (SecondaryStringDecoder.decode(new byte[]{}, 92).equalsIgnoreCase(attributeset.getAttributeValue(i))) {
                                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    break;
                                } else {
                                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                                    break;
                                }
                        }
                    } catch (Exception err) {
                        Logger2.d(SecondaryStringDecoder.decode(new byte[]{}, 146), err.getMessage());
                    }
                } else if (view instanceof RelativeLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) view;
                    try {
                        switch (attributeType) {
                            case GRAVITY:
                                // Relative layouts take only gravity, parsed into Gravity flags
                                // and applied to how their children are placed.
                                relativeLayout.setGravity(AttributeValueParser.getInstance().parseGravity(attributeset.getAttributeValue(i)));
                                break;
                        }
                    } catch (Exception err) {
                        Logger2.d(SecondaryStringDecoder.decode(new byte[]{}, 143), err.getMessage());
                    }
                } else if (view instanceof FrameLayout) {
                    // ScrollView is a FrameLayout subclass but is caught earlier. Both receive
                    // only the generic attributes.
                    FrameLayout frameLayout = (FrameLayout) view;
                    continue;
                } else {
                    // Any other view type receives just the generic attributes.
                    continue;
                }
            }
        } catch (Exception err) {
            // This catch is reached by exceptions outside the guarded blocks, such as one from
            // parseDimension in a padding case. The remaining attributes are then skipped, while
            // those already applied stay on the view.
            Logger2.d(SecondaryStringDecoder.decode(new byte[]{}, 56), err.getMessage());
        }
    }
}
