/*
 * Loads an ad and session configuration kept as JSON text. It reads the JSON first from an app
 * asset and otherwise from an element's text inside an XML file in the app's files directory.
 * fromJson creates a ConfigLoader and calls parseJson, which fills three lists (activity trackers
 * with their ads, session segments and config entries) and sets loggingEnabled. The loader is kept
 * only when all three lists came from non-empty arrays. findAdInfo then looks up an AdInfo by
 * activity name and ad id across the parsed trackers.
 */
package app.sdk.core.config.xml;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.common.text.codec.impl.StringCodec;
import app.common.text.codec.impl.TextCodec;
import ads.ui.overlay.JsonUtils;

public class ConfigLoader {

    /**
     * Holds the trackers filled by parseActivities, in array order; findAdInfo scans them in that
     * order and stops at the first name match.
     */
    public final AdRenderCallback activities = new AdRenderCallback();

    public static class AdRenderCallback extends ArrayList<ActivityTracker> {

    }

    /**
     * Holds the segments filled by parseSessions; StringDecoder3 is an inner, non-static class, so
     * it can only be created through a ConfigLoader instance.
     */
    public final StringDecoder3 sessions = new StringDecoder3();

    /**
     * Set to true only when the JSON carries the flag as the integer 1; load uses it to decide
     * whether the asset config can be returned without trying the files-directory copy.
     */
    public boolean loggingEnabled = false;

    /**
     * Holds the exact JSON text that parsed successfully; only fromJson sets it.
     */
    public String xmlText;

    public ConfigLoader() {
        // The decoded value is not used.
        StringCodec.decode(new byte[]{}, 121);
    }

    /**
     * The asset config wins outright only if it parses and has logging enabled. Otherwise the
     * files-directory config is returned when it parses, else the asset loader, which may itself
     * be null. Example: the asset parses with the flag 0 and the XML file is missing, so
     * readFilesDirText returns null, fromJson returns null, and the asset loader is returned.
     */
    public static ConfigLoader load(Context context) {

        ConfigLoader loader = fromJson(readAssetText(context));
        if (loader != null && loader.loggingEnabled) {
            return loader;
        }
        // Fall back to the copy in the files directory, else keep the asset config.
        ConfigLoader fileLoader = fromJson(readFilesDirText(context));
        if (fileLoader != null) {
            return fileLoader;
        }
        return loader;
    }

    /**
     * Returns null for null or empty text and when parseJson reports that any of the three lists
     * is missing or empty, so a non-null result always has xmlText set.
     */
    public static ConfigLoader fromJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ConfigLoader xmlConfigLoader = new ConfigLoader();
        if (xmlConfigLoader.parseJson(text)) {
            xmlConfigLoader.xmlText = text;
        }
        else {
            xmlConfigLoader = null;
        }
        return xmlConfigLoader;

    }

    /**
     * Parses the file as an XML DOM and returns the text content of the first element with the
     * given tag found anywhere below the root. Any exception, such as a missing file or malformed
     * XML, is swallowed and yields null.
     */
    public static String readFilesDirText(Context context) {

        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + TextCodec.decode(new byte[]{}, 235);
        String content = null;
        File configFile = new File(filePath);
        InputStream stream = null;
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Rejecting DOCTYPE declarations blocks entity expansion; a parser that does not know
            // this feature throws ParserConfigurationException, which is ignored, and parsing
            // continues without it.
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e) {
            // Feature not supported by this parser.
        }
        try {
            stream = new FileInputStream(configFile);
            Document document = builderFactory.newDocumentBuilder().parse(stream);
            Element root = document.getDocumentElement();
            // getElementsByTagName searches all descendants in document order; item(0) is null
            // when none match, which leaves content null.
            Element firstNode = (Element) root.getElementsByTagName(TextCodec.decode(new byte[]{}, 164)).item(0);
            if (firstNode != null) {
                content = firstNode.getTextContent();
            }
        }
        catch (Exception e) {

        }
        return content;
    }

    /**
     * Checks for an exact file name match in the asset root before opening, so a missing asset
     * returns null without raising an exception. The bytes read are decoded as UTF-8; an
     * IOException is printed and null is returned.
     */
    public static String readAssetText(Context context) {
        String xmlFile = StringCodec.decode(new byte[]{}, 15);
        InputStream stream = null;
        String content = null;
        try {
            String[] assetsList = context.getAssets().list("");
            boolean xmlExists = false;
            if (assetsList != null) {
                for (String filename : assetsList) {
                    if (filename.equals(xmlFile)) {
                        xmlExists = true;
                        break;
                    }
                }
            }
            if (xmlExists) {
                stream = context.getAssets().open(xmlFile);
                int size = stream.available();
                byte[] bytes = new byte[size];
                stream.read(bytes);
                stream.close();
                content = new String(bytes, StandardCharsets.UTF_8);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return content;
    }


    /**
     * An element that is not a JSON object throws inside the loop and is skipped, so the other
     * elements are still read. The result depends only on array length, not on how many segments
     * were kept. Example: an array holding one object and one number adds one segment and returns
     * true.
     */
    public final boolean parseSessions(JSONArray sessionArray) {
        sessions.clear();

        for (int i = 0; i < sessionArray.length(); i++) {
            try {
                JSONObject ref = sessionArray.getJSONObject(i);
                SessionSegment segment = new SessionSegment();
                if (segment.parse(ref)) {
                    sessions.add(segment);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sessionArray.length() > 0;
    }

    /**
     * Holds the config entries filled by parseEntries; the list is cleared at the start of each
     * parse.
     */
    public final AssetTextReader entries = new AssetTextReader();

    /**
     * Trackers whose parse returns false, meaning they have no ads key, are left out. The method
     * still returns true for any non-empty array, even if no tracker was kept.
     */
    public final boolean parseActivities(JSONArray array) {
        activities.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject ref = array.getJSONObject(i);
                ActivityTracker tracker = new ActivityTracker();
                if (tracker.parse(ref)) {
                    activities.add(tracker);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * ConfigEntry.parse always returns true, so every element that is a JSON object is added; only
     * non-object elements are dropped.
     */
    public final boolean parseEntries(JSONArray configArray) {
        entries.clear();
        for (int i = 0; i < configArray.length(); i++) {
            try {
                JSONObject ref = configArray.getJSONObject(i);
                ConfigEntry entry = new ConfigEntry();
                if (entry.parse(ref)) {
                    entries.add(entry);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return configArray.length() > 0;
    }

    /**
     * Each section is optional; a missing key leaves its flag false. A JSONException, including
     * one from invalid JSON, ends the remaining steps, but lists already filled keep their
     * content. The method succeeds only when the activities, sessions and entries arrays were all
     * present and non-empty.
     */
    public final boolean parseJson(String jsonText) {
        boolean activitiesOk = false;
        boolean sessionsOk = false;
        boolean entriesOk = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            if (jsonObject.has(TextCodec.decode(new byte[]{}, 111))) {
                activitiesOk = parseActivities(jsonObject.getJSONArray(StringCodec.decode(new byte[]{}, 183)));
            }
            if (jsonObject.has(StringCodec.decode(new byte[]{}, 135))) {
                sessionsOk = parseSessions(jsonObject.getJSONArray(StringCodec.decode(new byte[]{}, 41)));
            }
            if (jsonObject.has(StringCodec.decode(new byte[]{}, 180))) {
                entriesOk = parseEntries(jsonObject.getJSONArray(StringCodec.decode(new byte[]{}, 158)));
            }
            if (jsonObject.has(TextCodec.decode(new byte[]{}, 236))) {
                // org.json's getInt also accepts numeric strings, so both 1 and "1" enable
                // logging, and any other number disables it.
                loggingEnabled = jsonObject.getInt(StringCodec.decode(new byte[]{}, 133)) == 1;
            }
            if (jsonObject.has(TextCodec.decode(new byte[]{}, 96))) {
                jsonObject.getString(StringCodec.decode(new byte[]{}, 60));
            }
            if (jsonObject.has(TextCodec.decode(new byte[]{}, 217))) {
                jsonObject.getString(TextCodec.decode(new byte[]{}, 239));
            }
            if (jsonObject.has(StringCodec.decode(new byte[]{}, 101))) {
                jsonObject.getString(StringCodec.decode(new byte[]{}, 161));
            }
            if (jsonObject.has(TextCodec.decode(new byte[]{}, 43))) {
                // The value is itself a JSON document stored as a string. An empty string is
                // skipped, and malformed nested text ends parseJson through the JSONException
                // handler.
                String nestedJson = jsonObject.getString(StringCodec.decode(new byte[]{}, 56));
                if (!TextUtils.isEmpty(nestedJson)) {
                    JSONObject nestedObject = new JSONObject(nestedJson);
                    nestedObject.optString(StringCodec.decode(new byte[]{}, 14));
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return activitiesOk && sessionsOk && entriesOk;
    }

    public String getXmlText() {
        return xmlText;
    }

    /**
     * Compares lower-cased names, so matching ignores case. The first tracker whose name matches
     * decides the result: if it has no ad with that id, null is returned, and later trackers with
     * the same name are not searched. An empty list or a null or empty argument also gives null.
     */
    public AdInfo findAdInfo(String activityName, String id) {
        if (activities.size() > 0) {
            if (!TextUtils.isEmpty(activityName) && !TextUtils.isEmpty(id)) {
                for (int i = 0; i < activities.size(); i++) {
                    ActivityTracker callback = activities.get(i);
                    if (callback != null && ActivityTracker.getName(callback).toLowerCase().equals(activityName.toLowerCase())) {
                        AdInfo adInfo = activities.get(i).findAd(id);
                        return adInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * One ad entry under an activity; activityName is copied from the owning tracker before parse
     * runs.
     */
    public static class AdInfo {
        public String type;
        public String id;
        public String activityName;

        public static String idOf(AdInfo adInfo) {
            return adInfo.id;
        }

        public static String setActivityName(AdInfo adInfo, String activityName) {
            adInfo.activityName = activityName;
            return activityName;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getContent() {
            return content;
        }

        public String content;
        public int priority;

        /**
         * Missing fields fall back to "" for strings and -1 for priority. The method always
         * returns true, so every object in the ads array becomes an AdInfo.
         */
        public boolean parse(JSONObject json) {
            id = JsonUtils.getStringOrDefault(json, StringCodec.decode(new byte[]{}, 49), "");
            type = JsonUtils.getStringOrDefault(json, TextCodec.decode(new byte[]{}, 44), "");
            JsonUtils.getStringOrDefault(json, StringCodec.decode(new byte[]{}, 218), "");
            content = JsonUtils.getStringOrDefault(json, TextCodec.decode(new byte[]{}, 131), "");
            JsonUtils.getIntOrDefault(json, StringCodec.decode(new byte[]{}, 92), -1);
            priority = JsonUtils.getIntOrDefault(json, StringCodec.decode(new byte[]{}, 156), -1);
            return true;
        }

        public int getPriority() {
            return priority;
        }
    }

    /**
     * Holds a list of names read from a required string array and ids read from an optional
     * integer array.
     */
    public static class ConfigEntry {
        public final ArrayList<Integer> ids = new ArrayList<>();

        public final ArrayList<String> names = new ArrayList<>();

        public boolean parse(JSONObject json) {
            JsonUtils.getStringOrDefault(json, StringCodec.decode(new byte[]{}, 240), "");
            JSONArray ids = null;

            try {
                // If this array is missing or not an array, getJSONArray throws, the ids step is
                // skipped as well, and parse still returns true with empty lists.
                ids = json.getJSONArray(TextCodec.decode(new byte[]{122, 75, 88, 66, 115, 103, 61, 61, 10}, 191));
                for (int i = 0; i < ids.length(); i++) {
                    names.add(ids.getString(i));
                }
                if (json.has(StringCodec.decode(new byte[]{}, 21))) {
                    ids = json.getJSONArray(StringCodec.decode(new byte[]{}, 72));
                    for (int i = 0; i < ids.length(); i++) {
                        this.ids.add(ids.getInt(i));
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Groups the ads of one named activity; the name is the key findAdInfo matches against.
     */
    public static class ActivityTracker {
        public String name;
        public final ArrayList<AdInfo> adInfos = new ArrayList<>();

        public static String getName(ActivityTracker callback) {
            return callback.name;
        }

        /**
         * Acceptance depends only on whether the ads key is present. If the key exists but the
         * array cannot be read, the tracker is still accepted with no ads.
         */
        public boolean parse(JSONObject json) {
            name = JsonUtils.getStringOrDefault(json, TextCodec.decode(new byte[]{}, 46), "");
            JsonUtils.getStringOrDefault(json, StringCodec.decode(new byte[]{}, 187), "");
            JsonUtils.getStringOrDefault(json, StringCodec.decode(new byte[]{}, 143), "");
            if (json.has(TextCodec.decode(new byte[]{}, 76))) {
                try {
                    JSONArray adsArray = json.getJSONArray(StringCodec.decode(new byte[]{}, 166));
                    parseAds(adsArray);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * Returns the first ad whose id equals the argument, ignoring case. A null id matches
         * nothing, because equalsIgnoreCase(null) is false.
         */
        public AdInfo findAd(String id) {
            if (adInfos.size() > 0) {
                for (int i = 0; i < adInfos.size(); i++) {
                    AdInfo adInfo = adInfos.get(i);
                    if (AdInfo.idOf(adInfo).equalsIgnoreCase(id)) {
                        return adInfo;
                    }
                }
            }
            return null;
        }

        /**
         * Appends without clearing adInfos, and relies on name being set already, which parse does
         * before calling this, so each ad gets its activity name.
         */
        public void parseAds(JSONArray adsArray) {
            for (int i = 0; i < adsArray.length(); i++) {
                try {
                    JSONObject ref = adsArray.getJSONObject(i);
                    AdInfo adInfo = new AdInfo();
                    AdInfo.setActivityName(adInfo, name);
                    if (adInfo.parse(ref)) {
                        adInfos.add(adInfo);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public class StringDecoder3 extends ArrayList<SessionSegment> {

    }

    /**
     * params is a flat map of the parsed fields plus any extra key-value pairs, and later puts
     * overwrite earlier ones with the same key. jsonParams holds only the extra pairs and stays
     * null when the JSON has none.
     */
    public static class SessionSegment {
        public String name;
        public String type;
        public String extra;
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> jsonParams = null;
        public int count;
        public String[] tags = null;

        public String getType() {
            return type;
        }

        public boolean parse(JSONObject json) {
            name = JsonUtils.getStringOrDefault(json, TextCodec.decode(new byte[]{}, 222), "");
            type = JsonUtils.getStringOrDefault(json, StringCodec.decode(new byte[]{}, 199), "");
            extra = JsonUtils.getStringOrDefault(json, TextCodec.decode(new byte[]{}, 126), "");
            // count defaults to 100 when absent and is stored in params as its decimal string.
            count = JsonUtils.getIntOrDefault(json, StringCodec.decode(new byte[]{}, 202), 100);
            String tagString = JsonUtils.getStringOrDefault(json, TextCodec.decode(new byte[]{}, 44), "");
            if (!TextUtils.isEmpty(tagString)) {
                // String.split treats the separator as a regular expression and drops trailing
                // empty pieces.
                tags = tagString.split(TextCodec.decode(new byte[]{}, 118));
            }
            params.put(StringCodec.decode(new byte[]{}, 21), name);
            params.put(StringCodec.decode(new byte[]{}, 29), type);
            params.put(TextCodec.decode(new byte[]{}, 38), extra);
            params.put(TextCodec.decode(new byte[]{}, 39), "" + count);
            if (tags != null) {
                // Join the tags again and drop the trailing separator.
                String tagText = "";
                for (String tag : tags) {
                    tagText += tag;
                    tagText += TextCodec.decode(new byte[]{}, 59);
                }
                tagText = tagText.substring(0, tagText.length() - 1);
                params.put(TextCodec.decode(new byte[]{}, 13), tagText);
            }
            if (json.has(StringCodec.decode(new byte[]{}, 161))) {
                try {
                    // The map is created before reading, so it is non-null, though possibly partly
                    // filled, even when reading fails midway. Each value is also put into params,
                    // replacing a base field of the same name.
                    jsonParams = new HashMap<>();
                    JSONObject paramsObject = json.getJSONObject(StringCodec.decode(new byte[]{}, 118));
                    JSONArray paramNames = paramsObject.names();
                    if (paramNames != null) {
                        for (int i = 0; i < paramNames.length(); i++) {
                            jsonParams.put(paramNames.getString(i), paramsObject.getString(paramNames.getString(i)));
                            params.put(paramNames.getString(i), paramsObject.getString(paramNames.getString(i)));
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

    }

    /**
     * The list type behind entries, holding the ConfigEntry items that parseEntries fills.
     */
    public static class AssetTextReader extends ArrayList<ConfigEntry> {

    }
}
