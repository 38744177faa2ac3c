/*
 * Reads an XML stream with a pull parser and fills a ManifestInfo with components, permissions,
 * elements, intent filters, meta-data, libraries, packages and SDK versions, each chosen by
 * comparing the tag name with a decoded string. Only start tags are acted on. Two locals,
 * annotationInfo and filter, carry the most recent element and intent filter from one tag to the
 * next, so filter-related tags depend on the tags that set them appearing earlier in the stream.
 * Several entries are recorded only when a flag attribute passed to DeviceInfoUtils2.getBoolean
 * with true as the second argument yields false.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.DeviceInfoUtils2;
import com.vivo.unionsdk.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import ads.protect.strings.decode.impl.StringDecoder;
import ads.protect.strings.decode.impl.StringDecoder2;

/**
 * Xml解析器
 */
public class ManifestParser2 {
    /**
     * Returns null only for a null stream. Any exception during parsing is logged and the
     * ManifestInfo built up to that point is returned, so callers may get partial data rather than
     * null.
     */
    public static ManifestInfo parse(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        ManifestInfo manifestInfo = new ManifestInfo();

        try {
            XmlPullParser parser = Xml.newPullParser();
            // The input encoding is a decoded string handed straight to setInput.
            parser.setInput(inputStream, StringDecoder.timer(new byte[]{}, 33));

            int eventType = parser.getEventType();
            ElementInfo annotationInfo = null;
            IntentFilter filter = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is read for every event, but only the START_TAG case uses it.
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (StringDecoder.timer(new byte[]{}, 139).equals(nodeName)) {
                            String activityName = parser.getAttributeValue(null, StringDecoder.timer(new byte[]{}, 167));
                            if (!TextUtils.isEmpty(activityName)) {
                                // Every occurrence of a decoded placeholder in the name is
                                // replaced with the host app's package name, so one template name
                                // resolves per app.
                                activityName = activityName.replace(StringDecoder.timer(new byte[]{}, 244), context.getPackageName());
                            }

                            ActivityComponent activityComponent = new ActivityComponent(activityName);
                            String isProxy = parser.getAttributeValue(null, StringDecoder2.dbHelper(new byte[]{}, 246));
                            // A false flag sends the component to addService; otherwise it goes to
                            // addReceiver and also gets the icon lookup below.
                            if (!DeviceInfoUtils2.getBoolean(isProxy, true)) {
                                manifestInfo.addService(activityComponent);
                            } else {
                                manifestInfo.addReceiver(activityComponent);
                                String launcherIcon = parser.getAttributeValue(null, StringDecoder.timer(new byte[]{}, 133));
                                int iconRes = 0;
                                if (!TextUtils.isEmpty(launcherIcon)) {   // 单独处理 icon
                                    // If the decoded separator is absent, lastIndexOf gives -1 and
                                    // substring(0) keeps the whole value; otherwise only the text
                                    // after its last occurrence remains for the resource lookup.
                                    launcherIcon = launcherIcon.substring(launcherIcon.lastIndexOf(StringDecoder2.dbHelper(new byte[]{}, 180)) + 1);
                                    if (!TextUtils.isEmpty(launcherIcon)) {
                                        // The resource type and package are decoded strings;
                                        // getIdentifier returns 0 when no such resource exists, so
                                        // iconRes is 0 both for a missing attribute and for an
                                        // unknown name.
                                        iconRes = context.getResources().getIdentifier(launcherIcon, StringDecoder.timer(new byte[]{}, 81), StringDecoder.timer(new byte[]{}, 211));
                                    }
                                }
                                // The resolved id is stored through setTheme.
                                activityComponent.setTheme(iconRes);
                            }
                            // The component becomes current, so a following intent filter tag
                            // attaches to it.
                            annotationInfo = activityComponent;
                        } else if (StringDecoder2.dbHelper(new byte[]{}, 68).equals(nodeName)) {
                            String permissionName = parser.getAttributeValue(null, StringDecoder2.dbHelper(new byte[]{}, 155));
                            String isShadow = parser.getAttributeValue(null, StringDecoder2.dbHelper(new byte[]{}, 195));
                            // The object is made current even when the flag keeps it out of
                            // manifestInfo, so later filter tags still attach to it.
                            annotationInfo = new ActivityComponent(permissionName);
                            if (!DeviceInfoUtils2.getBoolean(isShadow, true)) {
                                manifestInfo.addPermission((ActivityComponent) annotationInfo);
                            }
                        } else if (StringDecoder2.dbHelper(new byte[]{}, 31).equals(nodeName)) {
                            String elementName = parser.getAttributeValue(null, StringDecoder2.dbHelper(new byte[]{}, 192));
                            annotationInfo = new ElementInfo(elementName);
                            if (!DeviceInfoUtils2.getBoolean(parser.getAttributeValue(null, StringDecoder.timer(new byte[]{}, 70)), true)) {
                                manifestInfo.addDeclaredElement(annotationInfo);
                            }
                        } else if (StringDecoder2.dbHelper(new byte[]{}, 6).equals(nodeName)) {
                            // Casts the current element, so an earlier tag must have set
                            // annotationInfo to an ActivityComponent; a null or ElementInfo value
                            // throws and ends parsing through the catch below. The new filter
                            // becomes current for the action, category and data tags.
                            filter = new IntentFilter();
                            ((ActivityComponent) annotationInfo).addIntentFilter(filter);
                        } else if (StringDecoder2.dbHelper(new byte[]{}, 48).equals(nodeName)) {
                            String value = parser.getAttributeValue(null, StringDecoder.timer(new byte[]{}, 6));
                            // Adds the attribute value to whichever filter was created last; it
                            // relies on a filter tag having come first.
                            filter.addAction(value);
                        } else if (StringDecoder.timer(new byte[]{}, 186).equals(nodeName)) {
                            String value = parser.getAttributeValue(null, StringDecoder2.dbHelper(new byte[]{}, 114));
                            filter.addCategory(value);
                        } else if (StringDecoder2.dbHelper(new byte[]{}, 242).equals(nodeName)) {
                            String dataScheme = parser.getAttributeValue(null, StringDecoder2.dbHelper(new byte[]{}, 88));
                            if (!TextUtils.isEmpty(dataScheme)) {
                                // The same placeholder replacement as for component names, using a
                                // separate decoded placeholder string.
                                dataScheme = dataScheme.replace(StringDecoder2.dbHelper(new byte[]{}, 80), context.getPackageName());
                                filter.addDataScheme(dataScheme);
                            }
                            String authoritie = parser.getAttributeValue(null, StringDecoder2.dbHelper(new byte[]{}, 197));
                            if (!TextUtils.isEmpty(authoritie)) {
                                // A null port adds the authority with no port.
                                filter.addDataAuthority(authoritie, null);
                            }
                            String path = parser.getAttributeValue(null, StringDecoder2.dbHelper(new byte[]{}, 227));
                            if (!TextUtils.isEmpty(path)) {
                                // PATTERN_LITERAL means the path must match exactly, with no
                                // wildcard handling.
                                filter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
                            }
                        } else if (StringDecoder2.dbHelper(new byte[]{}, 186).equals(nodeName)) {
                            // Unlike the earlier ElementInfo branch, this one adds the element
                            // with no flag check.
                            annotationInfo = new ElementInfo(parser.getAttributeValue(null, StringDecoder.timer(new byte[]{}, 35)));
                            manifestInfo.addElement((ElementInfo) annotationInfo);
                        } else if (StringDecoder2.dbHelper(new byte[]{}, 152).equals(nodeName)) {
                            String name = parser.getAttributeValue(null, StringDecoder.timer(new byte[]{}, 232));
                            String value = parser.getAttributeValue(null, StringDecoder2.dbHelper(new byte[]{}, 163));

                            // This is the same decoded string used as the tag name in the earlier
                            // ElementInfo branch; for that name the attribute value is discarded
                            // and a fixed decoded value stored instead.
                            if (StringDecoder2.dbHelper(new byte[]{}, 31).equals(name)) {
                                value = StringDecoder.timer(new byte[]{}, 140);
                            }

                            annotationInfo = new MetaDataEntry(name, value);
                            manifestInfo.addMetaData((MetaDataEntry) annotationInfo);
                        } else if (StringDecoder2.dbHelper(new byte[]{}, 149).equals(nodeName)) {
                            String hideString = parser.getAttributeValue(null, StringDecoder.timer(new byte[]{}, 84));
                            if (!DeviceInfoUtils2.getBoolean(hideString, true)) {
                                manifestInfo.addLibrary(parser.getAttributeValue(null, StringDecoder.timer(new byte[]{}, 223)));
                            }
                        } else if (StringDecoder.timer(new byte[]{}, 248).equals(nodeName)) {
                            String hideString = parser.getAttributeValue(null, StringDecoder.timer(new byte[]{}, 207));
                            if (!DeviceInfoUtils2.getBoolean(hideString, true)) {
                                manifestInfo.addPackage(parser.getAttributeValue(null, StringDecoder2.dbHelper(new byte[]{}, 232)));
                            }
                        } else if (StringDecoder.timer(new byte[]{}, 75).equals(nodeName)) {
                            String hideString = parser.getAttributeValue(null, StringDecoder2.dbHelper(new byte[]{}, 143));
                            if (!DeviceInfoUtils2.getBoolean(hideString, true)) {
                                manifestInfo.addSdkVersion(parser.getAttributeValue(null, StringDecoder.timer(new byte[]{}, 148)));
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Advancing here for every event type, handled or not, is what moves the loop
                // toward END_DOCUMENT.
                eventType = parser.next();
            }

        } catch (Exception e) {
            // Catches every exception, including runtime ones from the casts and filter calls
            // above, so parsing stops at the first failure without propagating it.
            LogUtils.logError(StringDecoder2.dbHelper(new byte[]{}, 22), StringDecoder2.dbHelper(new byte[]{}, 14), e);
        } finally {
            if (inputStream != null) {
                try {
                    // The stream passed in is closed here, so callers must not reuse it; a failure
                    // while closing is ignored.
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return manifestInfo;
    }
}
