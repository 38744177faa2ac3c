/*
 * Reads an XML document with a pull parser into three results held in public fields: a map of
 * entries, a list of names and a list of values. parse resets them, walks the start and end tags
 * in order, and matches each tag name against strings from the two decoder tables to decide what
 * to keep. parse2 builds and fills a fresh config in one step. A text identical to the last fully
 * parsed one is skipped, and getString reads the map afterwards with a fallback.
 */
package app.config.xml;

import android.util.Xml;

import ad.core.util.text.codec.StringDecoder;
import ad.core.util.text.codec.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfig {
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> values = new ArrayList<>();
    /**
     * Null until a parse meets the tag that opens the entries block, and replaced by a new map
     * each time that tag appears.
     */
    public HashMap<String, String> entries;
    /**
     * The last text that parsed without error; parse compares against it to skip repeated work.
     */
    public String lastXml;

    /** A config read from this XML text. */
    public static XmlConfig parse2(String xml) {
        XmlConfig config = new XmlConfig();
        config.parse(xml);
        return config;
    }

    /** The text of the entry called name, or def when the config has no such entry. */
    public String getString(String name, String def) {
        // Example: with entries {a=1}, getString("a", "x") gives "1" and getString("b", "x") gives
        // "x"; while entries is null every call gives def.
        String value = entries == null ? null : entries.get(name);
        return value == null ? def : value;
    }

    public void parse(String xml) {
        // Only an identical text that parsed fully is skipped, so the fields still hold its
        // results.
        if (lastXml != null && lastXml.equals(xml)) {
            return;
        }

        // Clearing first keeps a new parse from mixing with results of the previous text.
        entries = null;
        names.clear();
        values.clear();

        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());

        try {
            parser.setInput(inputStream, StringDecoder2.decode(new byte[]{}, 113));

            ArrayList<XmlEntry> entryList = null;
            XmlEntry currentEntry = null;

            // true while inside the block whose child tags are stored in entries
            boolean readingEntries = false;

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();

                    if (StringDecoder.decode(new byte[]{}, 154).equals(name)) {
                        entryList = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 11).equals(name)) {
                        entryList = new ArrayList<>();
                    } else if (StringDecoder2.decode(new byte[]{}, 172).equals(name)) {
                        entryList = new ArrayList<>();
                    } else if (StringDecoder2.decode(new byte[]{}, 85).equals(name)) {
                        entryList = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 90).equals(name)) {
                        entryList = new ArrayList<>();
                    } else if (StringDecoder2.decode(new byte[]{}, 130).equals(name)) {
                        HashMap<String, String> parameters = new HashMap<>();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String attr = parser.getAttributeName(i);
                            parameters.put(attr, parser.getAttributeValue(i));
                        }
                        // Every attribute of this tag, keyed by its name, becomes one XmlEntry's
                        // settings.
                        currentEntry = new XmlEntry(parameters);
                    } else if (StringDecoder.decode(new byte[]{}, 157).equals(name)) {
                        entries = new HashMap<>();
                        readingEntries = true;
                    } else if (readingEntries) {
                        // nextText moves the parser to this element's end tag; a child element
                        // inside it makes nextText throw, which ends the parse.
                        String nextText = parser.nextText();
                        entries.put(name, nextText);
                    } else if (StringDecoder2.decode(new byte[]{}, 94).equals(name)) {
                        String nextText = parser.nextText();
                        if (nextText.length() > 0) {
                            // The separator is a regular expression for String.split; text made
                            // only of separators splits into an empty array, which adds nothing.
                            String[] strings = nextText.split(StringDecoder2.decode(new byte[]{}, 148));
                            if (strings.length > 0) {
                                Collections.addAll(names, strings);
                            }
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 91).equals(name)) {
                        // Looked up by name without a namespace; a tag that lacks the attribute
                        // adds nothing.
                        String value = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 181));
                        if (value != null) {
                            values.add(value);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String endTagName = parser.getName();

                    if (StringDecoder.decode(new byte[]{}, 13).equals(endTagName)) {
                        if (entryList != null) {
                            entryList.add(currentEntry);
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 160).equals(endTagName)) {
                        // Once the block closes, later tags are no longer stored as entries.
                        readingEntries = false;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // The fields keep whatever was read before the error, and clearing lastXml makes the
            // next call with the same text parse again.
            e.printStackTrace();
            lastXml = null;
            return;
        }

        lastXml = xml;
    }

}
