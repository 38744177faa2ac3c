/*
 * Keeps one device identifier in several persistent stores and reads it back from them: private
 * SharedPreferences files and files under the external storage root. A singleton holds six
 * IdSource fields that init builds from a task id and a package name; before init they are null
 * and every getter returns "". Every source goes through BaseIdSource, which guards reads and
 * writes with a per-instance lock and turns failures into "". saveToSources writes a value only to
 * the SystemPropSource preferences and the FileSource files. fillDeviceInfo reads every source
 * into a report model, plus the first non-empty value among three preference sources.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.util.CryptoUtil;
import com.vivo.mobilead.antifraud.util.TextCodec;

import codec.strings.core.runtime.decoder.SecondStringDecoder;
import codec.strings.core.runtime.decoder.StringDecoder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceIdProvider {
    /**
     * All six stay null until init runs; if one constructor in init throws, the fields after it
     * keep their previous value.
     */
    private IdSource systemSource;
    private IdSource fileSource;
    private IdSource fallbackSource;
    private IdSource listSource;
    private IdSource packageSource;
    private IdSource externalSource;

    private static DeviceIdProvider instance;

    private static String defaultValue = "";

    private DeviceIdProvider() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null)
                    instance = new DeviceIdProvider();
            }
        }
        return instance;
    }

    /**
     * Implementations treat an empty or missing value as "nothing stored", and callers test
     * results with TextUtils.isEmpty.
     */
    public static interface IdSource {
        void write(String value);
        String read();
    }

    public static abstract class BaseIdSource implements IdSource {
        /**
         * Each source instance has its own lock, so only reads and writes of the same store wait
         * on each other. The fair setting hands the lock out roughly in request order.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        public abstract void writeValue(String value);

        public abstract String readValue();

        public void write(String value) {
            // Null or empty values are dropped before locking, so this path never overwrites a
            // stored id with nothing.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            try {

                lock.writeLock().lock();
                // Any exception from the subclass is swallowed; the finally block still releases
                // the write lock.
                writeValue(value);
            } catch (Exception e) {

            } finally {
                lock.writeLock().unlock();
            }
        }

        /**
         * Final, so every read goes through the lock. A reader waits at most 50 ms for a writer
         * and then returns "" instead of blocking. readValue may itself return null, so callers
         * must accept null as well as "".
         */
        public final String read() {
            try {
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {

            }
            return "";
        }
    }

    /**
     * Maps a source to one string entry: getPrefName selects a private preferences file and getKey
     * selects the entry inside it.
     */
    public static abstract class PrefIdSource extends BaseIdSource {
        public abstract String getPrefName();

        public abstract String getKey();

        /**
         * Returns null while ContextHolder.context is unset, and both readValue and writeValue
         * then do nothing.
         */
        private static SharedPreferences getPrefs(final String name) {
            Context context = ContextHolder.context;

            if (context == null) {
                return null;
            }

            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        /**
         * Final, so subclasses supply only the two names. apply commits to disk asynchronously, so
         * write returns before the file is updated.
         */
        public final void writeValue(String value) {
            String prefName;
            String key;

            try {
                prefName = getPrefName();
                key = getKey();

                if (TextUtils.isEmpty(prefName) || TextUtils.isEmpty(key)) {
                    return;
                }

                SharedPreferences prefs = getPrefs(prefName);

                if (prefs == null) {
                    return;
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.apply();
            } catch (Exception e) {

            }
        }

        public String readValue() {
            String prefName, key;

            try {
                prefName = getPrefName();
                key = getKey();

                // A missing name or key yields null rather than "", and BaseIdSource.read passes
                // that null through.
                if (TextUtils.isEmpty(prefName) || TextUtils.isEmpty(key)) {
                    return null;
                }

                SharedPreferences prefs = getPrefs(prefName);

                if (prefs == null) {
                    return null;
                }

                // A key that was never written reads back as "".
                return prefs.getString(key, "");
            } catch (Exception e) {

            }

            return "";
        }
    }

    /**
     * Stores the value as files under the external storage root, one for each relative path
     * returned by getPaths.
     */
    public static abstract class FileIdSource extends BaseIdSource {
        private static String getExternalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getPaths();

        public final void writeValue(String value) {
            try {
                // The write happens only when CryptoUtil.isEnabled accepts a fixed name. If
                // VivoAntiFraud.option is null, the resulting exception is caught and nothing is
                // written.
                if (!CryptoUtil.isEnabled(SecondStringDecoder.decode(new byte[] {}, 144))) {
                    return;
                }

                // When the option's excluded set contains this source's item, the write is skipped
                // entirely.
                Set<String> exludes = VivoAntiFraud.option.getExcludedItems();

                if (exludes != null && exludes.contains(TextCodec.decodeString(SecondStringDecoder.decode(new byte[] {}, 60)))) {
                    return;
                }

                List<String> paths;
                String root;

                paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }

                root = getExternalRoot();

                // Writes each missing file through a temporary file; a failure only skips that path
                for (String s : paths) {
                    String filePath = root + File.separator + s;
                    File targetFile = new File(filePath);
                    try {
                        // Existing files are never replaced, so the first value written to a path
                        // stays until that file is removed.
                        if (targetFile.exists()) {
                            continue;
                        }
                        targetFile.getParentFile().mkdirs();
                        // The value goes to a sibling temporary file first and is then renamed
                        // into place, so a reader never sees a half-written target.
                        File tempFile = new File(targetFile.getPath() + SecondStringDecoder.decode(new byte[] {}, 141));
                        if (!TextCodec.isEmpty(value)) {
                            FileWriter fileWriter = null;

                            try {
                                fileWriter = new FileWriter(tempFile);
                                fileWriter.write(value);
                            } finally {
                                if (fileWriter != null) {
                                    fileWriter.close();
                                }
                            }

                            tempFile.renameTo(targetFile);
                        }
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Returns the content of the first existing path, in getPaths order; a path whose read
         * throws is passed over for the next. It returns null when disabled or when no paths
         * exist, and "" when excluded or when no file exists.
         */
        public String readValue() {
            try {
                if (!CryptoUtil.isEnabled(StringDecoder.decode(new byte[] {89, 119, 49, 112, 71, 51, 81, 100, 101, 86,
                        99, 110, 81, 106, 66, 100, 78, 69, 99, 48, 88, 84, 74, 99, 99, 105, 66, 108, 74, 71, 65, 47, 101,
                        105, 74, 50, 77, 50, 69, 118, 98, 105, 74, 57, 76, 110, 111, 49, 90, 121, 90, 104, 74, 65, 61, 61,
                        10}, 2))) {
                    return null;
                }

                Set<String> exludes = VivoAntiFraud.option.getExcludedItems();

                if (exludes != null && exludes.contains(TextCodec.decodeString(SecondStringDecoder.decode(new byte[] {}, 91)))) {
                    return "";
                }

                List<String> paths;
                String root;

                paths = getPaths();

                if (paths == null || paths.size() == 0) {
                    return null;
                }

                root = getExternalRoot();

                for (String s : paths) {
                    String filePath = root + File.separator + s;
                    File targetFile = new File(filePath);

                    try {
                        if (!targetFile.exists()) {
                            continue;
                        }

                        // The raw file content is returned as read by CryptoUtil.readFile; any
                        // decoding is left to the caller or a subclass.
                        String content = CryptoUtil.readFile(targetFile);
                        return content;
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {

            }

            return "";
        }
    }

    /**
     * The preferences name and key are the same string: a CryptoUtil.digest of pkg, a fixed
     * separator and the host app's package name. If the context is missing at construction,
     * prefName stays null, so reads return null and writes are skipped.
     */
    public static final class SystemPropSource extends PrefIdSource {
        private String prefName;

        public SystemPropSource(final String pkg) {
            Context context = ContextHolder.context;

            if (context == null) {
                return;
            }

            try {
                prefName = CryptoUtil.digest(pkg + SecondStringDecoder.decode(new byte[] {}, 26)
                        + context.getPackageName());
            } catch (Exception e) {

            }
        }

        public String getPrefName() {
            return prefName;
        }

        public String getKey() {
            return prefName;
        }
    }

    /**
     * Uses a fixed preferences name and key, so every instance reads and writes the same entry.
     */
    public static final class FallbackSource extends PrefIdSource {
        public String getPrefName() {
            return TextCodec.decodeString(SecondStringDecoder.decode(new byte[]{}, 53));
        }

        public String getKey() {
            return TextCodec.decodeString(StringDecoder.decode(new byte[]{}, 174));
        }
    }

    /**
     * Builds its paths from roots joined with prefix plus pkg. It encrypts every value together
     * with its key before storing it.
     */
    public static final class FileSource extends FileIdSource {
        private static final String prefix = TextCodec.decodeString(StringDecoder.decode(new byte[]{}, 5));
        private static final String[] roots = new String[] {};

        private List<String> paths;
        private String key;

        /**
         * Here key is the package name and pkg is the task id, because init passes them in that
         * order.
         */
        public FileSource(final String key, final String pkg) {
            this.key = key;
            String fileName = prefix + pkg;
            paths = new ArrayList<String>();

            for (int i = 0; i < 4; i++) {
                paths.add(roots[i] + File.separator + fileName);
            }
        }

        public List<String> getPaths() {
            return paths;
        }

        @Override
        public void write(String value) {
            try {
                // Stores CryptoUtil.encrypt of key, a fixed separator and value. For key "com.app"
                // and value "abc", the encrypted input is the bytes of "com.app" + separator +
                // "abc". An IOException from encrypt means nothing is written.
                super.write(CryptoUtil.encrypt(
                        (this.key + StringDecoder.decode(new byte[]{}, 216) + value).getBytes()));
            } catch (IOException e) {

            }
        }
    }

    /**
     * Reads files at five locations under the external root; the first root is "", so the first
     * path sits directly under the root. It adds no write override, and saveToSources never writes
     * to it.
     */
    public static final class ExternalSource extends FileIdSource {
        private static final String prefix = TextCodec.decodeString(SecondStringDecoder.decode(new byte[]{}, 144));
        private static final String[] roots = new String[] {
                "",
                TextCodec.decodeString(SecondStringDecoder.decode(new byte[]{}, 62)),
                TextCodec.decodeString(SecondStringDecoder.decode(new byte[]{}, 118)),
                TextCodec.decodeString(StringDecoder.decode(new byte[]{}, 164)),
                TextCodec.decodeString(StringDecoder.decode(new byte[]{}, 132)) };

        private List<String> paths;
        private String fileName;

        public ExternalSource(final String pkg) {
            // fileName doubles as the second argument to SMSDK.xx6 when reading, so changing the
            // prefix also changes how the content is processed.
            fileName = prefix + pkg;
            paths = new ArrayList<String>();

            for (int i = 0; i < roots.length; i++) {
                paths.add(roots[i] + File.separator + fileName);
            }
        }

        public List<String> getPaths() {
            return paths;
        }

        @Override
        public String readValue() {
            String content = super.readValue();

            // Only non-empty content goes through SMSDK.xx6; null and "" both come back as "".
            if (!TextUtils.isEmpty(content)) {
                content = SMSDK.xx6(content, fileName);
            } else {
                content = "";
            }

            return content;
        }
    }

    /**
     * A preferences source with a fixed name and key; init does not create one.
     */
    public static final class ConstantSource extends PrefIdSource {
        private static final String prefName = TextCodec.decodeString(SecondStringDecoder.decode(new byte[]{}, 153));
        private static final String key = TextCodec.decodeString(StringDecoder.decode(new byte[]{}, 40));

        public String getPrefName() {
            return prefName;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Reads a single file under the external root, whose relative path is the fixed fileName.
     */
    public static final class ListSource extends FileIdSource {
        private static final String fileName = TextCodec.decodeString(SecondStringDecoder.decode(new byte[]{}, 179));

        private List<String> paths = new ArrayList<String>();

        public ListSource() {
            paths.add(fileName);
        }

        @Override
        public List<String> getPaths() {
            return paths;
        }
    }

    public static final class PackageSource extends PrefIdSource {
        private static final String suffix = TextCodec.decodeString(SecondStringDecoder.decode(new byte[]{}, 45));

        /**
         * Recomputed on every call as a digest of the host package name plus a fixed suffix. It
         * returns null when no context is set, which makes the base readValue return null.
         */
        public String getPrefName() {
            Context context = ContextHolder.context;
            String id = null;

            if (context == null) {
                return null;
            }

            String packageName = context.getPackageName();

            id = CryptoUtil.digest(packageName + suffix);

            return id;
        }

        public String getKey() {
            return getPrefName();
        }

        @Override
        public String readValue() {
            // The stored string is processed by SMSDK.xx6 with the preferences name as the second
            // argument; null or empty values return "" without that step.
            String value = super.readValue();

            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return SMSDK.xx6(value, getPrefName());
        }
    }

    /**
     * Synchronized with the getters, so a read never sees a half-finished set of sources. Calling
     * it again replaces every source.
     */
    public final synchronized void init(final String taskId, final String packageName) {
        try {
            systemSource = new SystemPropSource(packageName);
            fileSource = new FileSource(packageName, taskId);
            fallbackSource = new FallbackSource();
            listSource = new ListSource();
            packageSource = new PackageSource();
            // Receives the task id, the same value FileSource uses for its file names.
            externalSource = new ExternalSource(taskId);
        } catch (Exception e) {

        }
    }

    public final synchronized String getFileValue() {
        if (fileSource == null) {
            return "";
        }
        return fileSource.read();
    }

    /**
     * Reads the sources in the order system, package, fallback and skips any that are null. For
     * example, if the system value is "" and the package value is "X", the result is "X" and the
     * fallback is never read.
     */
    public final synchronized String getFirstAvailable() {
        List<IdSource> sources = new ArrayList<IdSource>();

        if (systemSource != null) {
            sources.add(systemSource);
        }

        if (packageSource != null) {
            sources.add(packageSource);
        }

        if (fallbackSource != null) {
            sources.add(fallbackSource);
        }

        for (IdSource oneSource : sources) {
            String id = oneSource.read();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }

        return "";
    }

    /**
     * Works like getFirstAvailable, but any Throwable from one source only moves on to the next.
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String value = source.read();

                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                return value;
            } catch (Throwable t) {

            }
        }

        return "";
    }

    public final synchronized String getSystemValue() {
        if (systemSource == null) {
            return "";
        }
        return systemSource.read();
    }

    /**
     * Not synchronized with init; it relies on each source's own lock. The system source drops
     * empty values, while the file source encrypts first, so the base write receives the encrypted
     * string.
     */
    public final void saveToSources(String value) {
        if (systemSource != null) {
            systemSource.write(value);
        }

        if (fileSource != null) {
            fileSource.write(value);
        }
    }

    /**
     * Each field is filled by its own read, with "" for a null source. setFirstAvailableValue
     * reads the system, package and fallback stores a second time, so a concurrent write can make
     * it differ from the values set above.
     */
    public final void fillDeviceInfo(AntiFraudReportModel reportData) {
        reportData.setSystemValue(getSystemValue());
        reportData.setFileValue(getFileValue());
        reportData.setFallbackValue(fallbackSource == null ? "" : fallbackSource.read());
        reportData.setListValue(listSource == null ? "" : listSource.read());
        reportData.setPackageValue(packageSource == null ? "" : packageSource.read());
        reportData.setExternalValue(externalSource == null ? "" : externalSource.read());
        reportData.setFirstAvailableValue(getFirstAvailable());
    }
}
