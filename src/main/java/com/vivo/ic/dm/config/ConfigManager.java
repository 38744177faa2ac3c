/*
 * Looks up string configuration values per package from two sources tried in order: shared
 * preferences, then a JSON file. A singleton holds the application context set by `init` and
 * caches one provider list per package. The preference source imports entries from a matching file
 * only when the file's CRC32 checksum, encoded in its name, matches its content. The file source
 * parses its JSON once and serves lookups from memory. Both sources share the same JSON parser and
 * file reader through static helpers.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.support.strings.codec.runtime.StringDecoder;
import ads.support.strings.codec.runtime.StringDecoder2;

public class ConfigManager {

    private Context appContext;
    /**
     * Package name mapped to its ordered providers, created lazily on the first lookup for that
     * package.
     */
    private Map<String, List<ConfigProvider>> sourcesByPackage;

    private static final String logTag = StringDecoder.decode(new byte[]{}, 135);

    private ConfigManager() {
    }

    private static ConfigManager instance;

    /**
     * Double-checked locking. The field is not volatile, so the second null check under the class
     * lock is what stops two instances being created.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before any lookup; until then every lookup returns its default. A null
     * context is logged and ignored.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, 109));
            return;
        }
        this.appContext = context.getApplicationContext();
    }

    /**
     * Looks up under one fixed package name and never falls back to the app's own package.
     */
    public String getConfig(String key, String defaultValue) {
        return getConfigForPackage(key, defaultValue, StringDecoder.decode(new byte[]{}, 204));
    }

    /**
     * Synchronized, so the provider cache and each source's lazy loading are touched by one thread
     * at a time.
     */
    public synchronized String getConfigForPackage(String key, String defaultValue, String packageName) {
        String targetPackage;
        if (this.appContext == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, 153));
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, 151));
            return defaultValue;
        }
        // A null package name means the caller's own application package.
        if (packageName == null) {
            targetPackage = this.appContext.getPackageName();
        } else {
            targetPackage = packageName;
        }
        if (this.sourcesByPackage == null) {
            this.sourcesByPackage = new HashMap();
        }
        Log.d(logTag, StringDecoder.decode(new byte[]{}, 234) + this.sourcesByPackage.size());
        // The preference source is tried first, so an imported value hides the same key in the
        // file source.
        List<ConfigProvider> configProviders = this.sourcesByPackage.get(targetPackage);
        if (configProviders == null) {
            configProviders = new ArrayList();
            configProviders.add(new PreferenceConfigSource(targetPackage));
            configProviders.add(new FileConfigSource(targetPackage));
            this.sourcesByPackage.put(targetPackage, configProviders);
        }
        String value = querySources(key, configProviders);
        // An empty or null result, meaning no source had the key, falls back to `defaultValue`.
        return (!TextUtils.isEmpty(value)) && (!"".equals(value)) ? value : defaultValue;
    }

    /**
     * Returns the first non-empty value in list order and skips unavailable sources; it returns ""
     * when none match.
     */
    private String querySources(String key, List<ConfigProvider> sources) {
        String value = null;
        for (Iterator iterator = sources.iterator(); iterator.hasNext(); ) {
            ConfigProvider configProvider = (ConfigProvider) iterator.next();
            if (!configProvider.isAvailable()) {
                continue;
            }
            value = configProvider.getValue(key);
            if (!TextUtils.isEmpty(value)) {
                break;
            }
        }
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * Copies a checksum-verified config file into shared preferences and answers lookups from
     * those preferences.
     */
    public class PreferenceConfigSource extends ConfigSource implements ConfigProvider {
        private boolean loaded = false;
        private Map<String, ?> cachedPrefs;

        public PreferenceConfigSource(String packageName) {
            super(packageName);
        }

        /**
         * Runs at most once per instance. `loaded` is set before any check, so a missing or bad
         * file is not retried until a new instance is made.
         */
        private void loadPackageFile() {
            if (this.loaded) {
                return;
            }
            this.loaded = true;
            File folder = null;
            File dir = new File(StringDecoder.decode(new byte[]{}, 140));
            if (dir.exists()) {
                // Picks the first entry in the directory whose path ends with the package name.
                // The order of `listFiles` is not guaranteed, so with several matches any one may
                // be chosen.
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (file == null) {
                            return false;
                        }
                        String path = file.getPath();
                        return !TextUtils.isEmpty(path) && path.endsWith(packageName);
                    }
                });
                if (files != null && files.length > 0) {
                    folder = files[0];
                }
            }
            if (folder == null || !folder.exists()) {
                return;
            }
            String configName = folder.getName();
            // An index of 0 or less means either no prefix before the package name or no match, so
            // there is no checksum to verify.
            int index = configName.lastIndexOf(this.packageName);
            if (index <= 0) {
                return;
            }
            try {
                SharedPreferences sp = ConfigManager.this.appContext.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 102), 0);
                // The file name part before the package name has to match the CRC32 of the content
                String checksum = configName.substring(0, index);
                // A matching stored checksum means this file was already imported, so parsing is
                // skipped.
                String lastChecksum = sp.getString(StringDecoder2.decode(new byte[]{}, 247) + this.packageName, "");
                if (lastChecksum.equals(checksum)) {
                    Log.i(ConfigManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 241));
                    return;
                }
                byte[] fileContent = readFileBytes(ConfigManager.this, folder);
                if (fileContent == null) {
                    Log.e(ConfigManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 242));
                    return;
                }
                CRC32 crc32 = new CRC32();
                crc32.update(fileContent);
                String currentChecksum = String.format(StringDecoder2.decode(new byte[]{}, 9), Long.valueOf(crc32.getValue()));

                // The content must hash to the checksum in the file name, or nothing is imported.
                if (!checksum.equals(currentChecksum)) {
                    Log.e(ConfigManager.getLogTag(), StringDecoder.decode(new byte[]{}, 41));
                    return;
                }
                Map<String, String> entries = parseConfigBytes(ConfigManager.this, fileContent);
                if (entries == null || entries.size() <= 0) {
                    return;
                }
                SharedPreferences.Editor editor = sp.edit();
                // The checksum is written in the same commit as the entries, so a later run skips
                // this file only after a full import.
                editor.putString(StringDecoder.decode(new byte[]{}, 192) + this.packageName, currentChecksum);
                for (Map.Entry<String, String> entry : entries.entrySet()) {
                    editor.putString(entry.getKey(), entry.getValue());
                }
                if (!editor.commit()) {
                    Log.e(ConfigManager.getLogTag(), StringDecoder.decode(new byte[]{}, 146));
                }
            } catch (Exception e) {
                Log.e(ConfigManager.getLogTag(), StringDecoder.decode(new byte[]{}, 194), e);
            }
        }

        @Override
        public boolean isAvailable() {
            loadPackageFile();
            return true;
        }

        @Override
        public String getValue(String key) {
            // `getAll` is read once and cached. Entries committed after the first lookup in this
            // instance are not seen by it.
            SharedPreferences sp = ConfigManager.this.appContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, 250), 0);
            if (this.cachedPrefs == null) {
                this.cachedPrefs = sp.getAll();
            }
            Object obj = this.cachedPrefs.get(key);
            if (obj == null) {
                return "";
            }
            // Only String values are returned; any other stored type is treated as absent.
            if (obj instanceof String) {
                return (String) obj;
            }
            return "";
        }
    }

    /**
     * Serves values from a per-package JSON file parsed on the first lookup.
     */
    public class FileConfigSource extends ConfigSource implements ConfigProvider {
        private Map<String, String> cachedEntries;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        /**
         * The empty map is assigned before reading, so a missing or unparsable file leaves it
         * empty and is never read again.
         */
        private void loadFromFile() {
            if (this.cachedEntries != null) {
                return;
            }
            this.cachedEntries = new HashMap();
            File file = new File(StringDecoder2.decode(new byte[]{}, 221) + this.packageName);
            byte[] content = readFileBytes(ConfigManager.this, file);
            if (content == null) {
                Log.e(ConfigManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 106));
                return;
            }
            try {
                Map<String, String> map = parseConfigBytes(ConfigManager.this, content);
                if (map != null) {
                    this.cachedEntries.putAll(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isAvailable() {
            // After the first load attempt this always reports available. Before that it depends
            // on the file existing.
            return (this.cachedEntries != null) || (new File(StringDecoder2.decode(new byte[]{}, 45) + this.packageName).exists());
        }

        @Override
        public String getValue(String key) {
            loadFromFile();
            String value = this.cachedEntries.get(key);
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    public interface ConfigProvider {

        boolean isAvailable();

        String getValue(String key);
    }

    /**
     * Gives both sources the package name they were created for.
     */
    public abstract class ConfigSource implements ConfigProvider {
        public String packageName;

        public ConfigSource(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Static bridges that the inner source classes use to reach the manager's context, log tag,
     * file reader and parser.
     */
    public static Context getAppContext(ConfigManager manager) {
        return manager.appContext;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static byte[] readFileBytes(ConfigManager manager, File file) {
        return manager.readFileContent(file);
    }

    public static Map<String, String> parseConfigBytes(ConfigManager manager, byte[] bytes) throws UnsupportedEncodingException, JSONException {
        return manager.parseJsonMap(bytes);
    }

    /**
     * Expects a JSON object holding an array of objects, each with a key field and a value field.
     * It returns null if the array field is missing. Items with an empty key or value are skipped.
     * A missing field or a non-object item throws `JSONException` and aborts the whole parse.
     */
    private Map<String, String> parseJsonMap(byte[] bytes) throws UnsupportedEncodingException, JSONException {
        JSONObject obj = new JSONObject(new String(bytes, StringDecoder2.decode(new byte[]{}, 144)).trim());
        if (!obj.has(StringDecoder.decode(new byte[]{}, 55))) {
            return null;
        }
        JSONArray array = obj.getJSONArray(StringDecoder.decode(new byte[]{}, 75));
        Map<String, String> result = new HashMap();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String key = item.getString(StringDecoder2.decode(new byte[]{}, 165));
            String value = item.getString(StringDecoder2.decode(new byte[]{}, 96));

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * Reads the whole file in 1 KB chunks. Any failure, such as a missing file, is logged and
     * yields null. The finally block closes the streams on both the success and failure paths.
     */
    private byte[] readFileContent(File file) {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            outputStream = new ByteArrayOutputStream(1024);
            while (true) {
                read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            byte[] result = outputStream.toByteArray();
            try {
                fileInputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            try {
                outputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }

            return result;
        } catch (Exception e) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, 137), e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }


    private static final String nullTag = null;

    /**
     * These constants are decoded once when the class loads.
     */
    private static final String spareText = StringDecoder2.decode(new byte[]{}, 196);
    private static final String extraText = StringDecoder.decode(new byte[]{}, 81);
    private static final String auxText = StringDecoder2.decode(new byte[]{}, 138);
    private static final String otherText = StringDecoder.decode(new byte[]{}, 43);
    private static final String filePathPrefix = StringDecoder2.decode(new byte[]{}, 45);
    private static final String leftoverText = StringDecoder.decode(new byte[]{}, 72);

    private static final String idleText = StringDecoder.decode(new byte[]{}, 117);

}
