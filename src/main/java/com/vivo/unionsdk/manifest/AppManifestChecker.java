/*
 * Checks the app's manifest-related setup on a background thread and reports every mismatch at the
 * end. doInBackground reads an asset fully into memory and parses it with ManifestParser2 into a
 * ManifestInfo. It then gets the app's own component data from ManifestParser.parseManifest as an
 * AppInfo2. The check methods compare the two and add text messages to the shared problems list.
 * onPostExecute then joins those messages, logs them, and throws an IllegalArgumentException when
 * the list is not empty.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.AppInfo2;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.JsonHelper;
import com.vivo.unionsdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ads.sdk.common.security.CipherUtil.StringDecoder;
import ads.sdk.common.security.CipherUtil.StringDecoder2;

/**
 * Takes no params and reports no progress or result. All output goes through the problems list,
 * which onPostExecute reads after doInBackground returns.
 */
public class AppManifestChecker extends AsyncTask<Void, Void, Void> {

    private Context context;
    /**
     * Holds String messages. It is written only during doInBackground and read in onPostExecute,
     * and AsyncTask runs those two in that order. Nothing clears it.
     */
    private ArrayList problems = new ArrayList();

    public AppManifestChecker(Context context) {
        // Keeps the application context rather than the caller's, so the task holds no Activity
        // while it runs in the background.
        this.context = context.getApplicationContext();
    }

    @Override
    public Void doInBackground(Void... params) {
        // Declared outside the try so the finally block can close it on every return path.
        InputStream manifestInput = null;
        try {
            try {
                manifestInput = context.getAssets().open(StringDecoder.timer(new byte[]{}, 34));
            } catch (IOException e) {
                // A failed open is not rethrown. The null stream is turned into a problem entry
                // just below.
                manifestInput = null;
                LogUtils.e(StringDecoder2.dbHelper(new byte[]{}, 183), StringDecoder2.dbHelper(new byte[]{}, 210), e);
            }
            if (manifestInput == null) {
                problems.add(StringDecoder.timer(new byte[]{}, 11));
                return null;
            }
            byte[] bytes = null;
            // A read failure is only logged. The return below adds no problem entry, so
            // onPostExecute then sees an empty list unless earlier code added one.
            try {
                bytes = readStream(manifestInput);
            } catch (IOException e) {
                LogUtils.e(StringDecoder2.dbHelper(new byte[]{}, 132), StringDecoder2.dbHelper(new byte[]{}, 150), e);
            }
            if (bytes == null) {
                LogUtils.e(StringDecoder.timer(new byte[]{}, 136), StringDecoder.timer(new byte[]{}, 60));
                return null;
            }
            // The parser is given a new in-memory stream over the copied bytes. The asset stream
            // itself stays open until the finally block.
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ManifestInfo manifestInfo = ManifestParser2.parse(this.context, bais);
            if (manifestInfo == null) {
                this.problems.add(StringDecoder2.dbHelper(new byte[]{}, 31));
                return null;
            }
            // This second description comes from the context, not from the asset. Every check
            // below compares it with manifestInfo.
            AppInfo2 appInfo2 = ManifestParser.parseManifest(this.context);
            if (appInfo2 == null) {
                this.problems.add(StringDecoder2.dbHelper(new byte[]{}, 140));
                return null;
            }

            // The checks run one after another and each only appends to problems, so one failing
            // check does not stop the rest. checkOutwardConfig and checkResources do not use
            // appInfo2.
            checkIntentFilters(manifestInfo, appInfo2);
            checkServices(manifestInfo, appInfo2);
            checkActivities(manifestInfo, appInfo2);
            checkPermissions(manifestInfo, appInfo2);
            checkMetaData(manifestInfo, appInfo2);
            checkOutwardConfig();
            checkResources(manifestInfo);
        } finally {
            if (manifestInput != null) {
                try {
                    manifestInput.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Each message is followed by the same separator string. When there are no messages, a
        // fixed placeholder is appended so the log line still has content.
        StringBuilder sb = new StringBuilder();
        Iterator it = problems.iterator();
        while (it.hasNext()) {
            sb.append(((String) it.next()) + StringDecoder2.dbHelper(new byte[]{}, 97));
        }
        if (TextUtils.isEmpty(sb.toString())) {
            sb.append(StringDecoder2.dbHelper(new byte[]{}, 85));
        }
        LogUtils.i(StringDecoder.timer(new byte[]{}, 102), StringDecoder.timer(new byte[]{}, 175) + sb.toString() + StringDecoder2.dbHelper(new byte[]{}, 227));
        // The exception is thrown from onPostExecute, which runs on the main thread, so it reaches
        // that thread's caller rather than the background worker.
        if (!problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder2.dbHelper(new byte[]{}, 43) + sb.toString() + StringDecoder.timer(new byte[]{}, 180));
        }
    }

    /**
     * Looks up each activity from getActivities2 by name in appInfo2's activity map. A name
     * missing from the map is one problem. A theme that differs under != is another. Only when
     * both match are the intent filters compared. For aliases the rule is reversed: a problem is
     * added when the alias name is found in the map.
     */
    private void checkIntentFilters(ManifestInfo manifestInfo, AppInfo2 appInfo2) {
        ArrayList activities = manifestInfo.getActivities2();
        ArrayList aliases = manifestInfo.getActivityAliases();
        Map activityMap = appInfo2.getActivityMap();
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            ActivityComponent activityComponent = (ActivityComponent) it.next();
            String name = activityComponent.getName();
            ActivityComponent activityComponent2 = (ActivityComponent) activityMap.get(name);
            if (activityComponent2 == null) {
                problems.add(StringDecoder2.dbHelper(new byte[]{}, 16) + name);
            } else if (activityComponent.getTheme() != activityComponent2.getTheme()) {
                problems.add(StringDecoder.timer(new byte[]{}, 135) + name);
            } else {
                compareFilterLists(activityComponent.getIntentFilters(), activityComponent2.getIntentFilters(), name);
            }
        }
        Iterator it2 = aliases.iterator();
        while (it2.hasNext()) {
            String name3 = ((ActivityComponent) it2.next()).getName();
            if (((ActivityComponent) activityMap.get(name3)) != null) {
                problems.add(StringDecoder2.dbHelper(new byte[]{}, 49) + name3);
            }
        }
    }

    // Reports the component when either list keeps intent filters that found no match in the other.
    private void compareFilterLists(ArrayList apiList, ArrayList sdkList, String name) {
        // a1 collects sdk filters left unmatched and a2 collects api filters left unmatched.
        // Example: api [A, B] and sdk [A'], where A matches A'. A' leaves a1 and A leaves a2, but
        // B stays in a2, so one problem is added.
        ArrayList a1 = new ArrayList();
        ArrayList a2 = new ArrayList();
        int i = 0;
        int l1 = apiList.size();
        int l2 = sdkList.size();
        // If api is empty, every sdk filter counts as unmatched. Two empty lists add nothing. A
        // non-empty api list with an empty sdk list keeps every api filter in a2.
        if (l1 == 0) {
            a1.addAll(sdkList);
        } else {
            a2.addAll(apiList);
            if (l2 != 0) {
                a1.addAll(sdkList);
                while (i < l1) {
                    IntentFilter f2 = (IntentFilter) apiList.get(i);
                    boolean needSave = false;
                    for (int j = 0; j < l2; j++) {
                        IntentFilter f1 = (IntentFilter) sdkList.get(j);
                        // One api filter can match several sdk filters, and each match removes
                        // that sdk filter from a1.
                        if (matchesFilter(f2, f1)) {
                            needSave = true;
                            a1.remove(f1);
                        }
                    }
                    if (needSave) {
                        a2.remove(f2);
                    }
                    i++;
                }
            }
        }
        if (a1.size() > 0 || a2.size() > 0) {
            problems.add(StringDecoder.timer(new byte[]{}, 73) + name);
        }
    }

    /**
     * Compares actions, categories, schemes, hosts and paths in that order. It returns false at
     * the first part that differs, so later parts are not read.
     */
    private boolean matchesFilter(IntentFilter f1, IntentFilter f2) {
        if (!matchesFilterPart(f1, f2, 0)) {
            return false;
        }
        if (!matchesFilterPart(f1, f2, 1)) {
            return false;
        }
        if (!matchesFilterPart(f1, f2, 2)) {
            return false;
        }
        if (!matchesFilterPart(f1, f2, 3)) {
            return false;
        }
        if (matchesFilterPart(f1, f2, 4)) {
            return true;
        }
        return false;
    }

    // type: 0 actions, 1 categories, 2 data schemes, 3 data authorities (hosts), 4 data paths
    private boolean matchesFilterPart(IntentFilter f1, IntentFilter f2, int type) {
        // The counts for the part must be equal. Each entry of f1 must then equal some entry of
        // f2. The check runs in one direction only: f1 actions [X, X] against f2 [X, Y] passes,
        // because both counts are 2 and X is found each time.
        int l1 = 0;
        int l2 = 0;
        if (type == 0) {
            l1 = f1.countActions();
            l2 = f2.countActions();
        } else if (type == 1) {
            l1 = f1.countCategories();
            l2 = f2.countCategories();
        } else if (type == 2) {
            l1 = f1.countDataSchemes();
            l2 = f2.countDataSchemes();
        } else if (type == 3) {
            l1 = f1.countDataAuthorities();
            l2 = f2.countDataAuthorities();
        } else if (type == 4) {
            l1 = f1.countDataPaths();
            l2 = f2.countDataPaths();
        }
        if (l1 != l2) {
            return false;
        }
        for (int i = 0; i < l1; i++) {
            boolean no = false;
            String p1 = null;
            String p2 = null;
            for (int j = 0; j < l2; j++) {
                if (type == 0) {
                    p1 = f1.getAction(i);
                    p2 = f2.getAction(j);
                } else if (type == 1) {
                    p1 = f1.getCategory(i);
                    p2 = f2.getCategory(j);
                } else if (type == 2) {
                    p1 = f1.getDataScheme(i);
                    p2 = f2.getDataScheme(j);
                } else if (type == 3) {
                    // Authorities are compared by host only, so two filters that differ only in
                    // port count as equal.
                    p1 = f1.getDataAuthority(i).getHost();
                    p2 = f2.getDataAuthority(j).getHost();
                } else if (type == 4) {
                    // Paths are compared by their string only. The pattern type (literal, prefix
                    // or glob) is not part of the comparison.
                    p1 = f1.getDataPath(i).getPath();
                    p2 = f2.getDataPath(j).getPath();
                }
                if (p1.equals(p2)) {
                    no = true;
                }
            }
            if (!no) {
                return false;
            }
        }
        return true;
    }

    /**
     * A problem is added for each activity name from manifestInfo.getActivities that is present in
     * appInfo2's activities.
     */
    private void checkActivities(ManifestInfo manifestInfo, AppInfo2 appInfo2) {
        Map acticitesSDK = appInfo2.getActivities();
        Iterator it = manifestInfo.getActivities().iterator();
        while (it.hasNext()) {
            String name = ((ActivityComponent) it.next()).getName();
            ActivityComponent activityComponent = (ActivityComponent) acticitesSDK.get(name);
            if (activityComponent != null) {
                problems.add(StringDecoder.timer(new byte[]{}, 181) + name);
            }
        }
    }

    /**
     * As with activities, a service name counts as a problem when it is found in appInfo2's
     * services.
     */
    private void checkServices(ManifestInfo manifestInfo, AppInfo2 appInfo2) {
        Map servicesSDK = appInfo2.getServices();
        Iterator it = manifestInfo.getServices().iterator();
        while (it.hasNext()) {
            String name = ((ElementInfo) it.next()).getName();
            ElementInfo elementInfo = (ElementInfo) servicesSDK.get(name);
            if (elementInfo != null) {
                problems.add(StringDecoder2.dbHelper(new byte[]{}, 119) + name);
            }
        }
    }

    /**
     * Here the rule is the opposite: each permission from the asset must be present in appInfo2,
     * and each missing one is reported.
     */
    private void checkPermissions(ManifestInfo manifestInfo, AppInfo2 appInfo2) {
        Map permissionsSDK = appInfo2.getPermissions();
        Iterator it = manifestInfo.getPermissions().iterator();
        while (it.hasNext()) {
            String name = ((ElementInfo) it.next()).getName();
            ElementInfo elementInfo = (ElementInfo) permissionsSDK.get(name);
            if (elementInfo == null) {
                problems.add(StringDecoder.timer(new byte[]{}, 38) + name);
            }
        }
    }

    /**
     * With no entries, nothing is checked. If the app has no meta-data bundle, every entry is
     * reported and the method returns. Otherwise an entry fails when the app's value is missing or
     * empty. It also fails when the expected value is non-empty and not equal to the app's value,
     * so an empty expected value accepts any non-empty app value.
     */
    private void checkMetaData(ManifestInfo manifestInfo, AppInfo2 appInfo2) {
        ArrayList metaDataEntries = manifestInfo.getMetaDataEntries();
        Bundle sdkMetaData = appInfo2.getMetaData();
        if (!metaDataEntries.isEmpty()) {
            Iterator it = metaDataEntries.iterator();
            if (sdkMetaData == null) {
                while (it.hasNext()) {
                    MetaDataEntry metaDataEntry = (MetaDataEntry) it.next();
                    problems.add(StringDecoder.timer(new byte[]{}, 24) + metaDataEntry.getName());
                }
                return;
            }
            while (it.hasNext()) {
                MetaDataEntry metaDataEntry = (MetaDataEntry) it.next();
                String name = metaDataEntry.getName();
                String originalVale = metaDataEntry.getValue();
                // Bundle.getString returns null when the key holds a non-String value, so such an
                // entry is reported as missing.
                String sdkValue = sdkMetaData.getString(name);
                if (TextUtils.isEmpty(sdkValue)) {
                    problems.add(StringDecoder2.dbHelper(new byte[]{}, 36) + name);
                } else if (!TextUtils.isEmpty(originalVale) && !originalVale.equals(sdkValue)) {
                    problems.add(StringDecoder2.dbHelper(new byte[]{}, 42) + name);
                }
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward returns true. It reads a JSON asset and descends through
     * three nested JSON strings. It passes only when the innermost value is non-empty and differs
     * from a fixed decoded constant.
     */
    private void checkOutwardConfig() {
        InputStream is = null;
        try {
            boolean outward = MiitHelper.isOutward();
            boolean right = false;
            if (!outward) {
                return;
            }
            try {
                is = this.context.getAssets().open(StringDecoder2.dbHelper(new byte[]{}, 173));
                if (is == null) {
                    problems.add(StringDecoder2.dbHelper(new byte[]{}, 93));
                    return;
                }
                // Lines are concatenated without separators before parsing. This is harmless for
                // JSON, since line breaks are only whitespace there.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder jsonBuilder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    jsonBuilder.append(line);
                }
                JSONObject json = new JSONObject(jsonBuilder.toString());
                String dataDescription = JsonHelper.getString(json, StringDecoder2.dbHelper(new byte[]{}, 180));
                if (!TextUtils.isEmpty(dataDescription)) {
                    String data = JsonHelper.getString(new JSONObject(dataDescription), StringDecoder2.dbHelper(new byte[]{}, 149));
                    if (!TextUtils.isEmpty(data)) {
                        String dsv = JsonHelper.getString(new JSONObject(data), StringDecoder2.dbHelper(new byte[]{}, 42));
                        if (!TextUtils.isEmpty(dsv) && !dsv.equals(StringDecoder2.dbHelper(new byte[]{}, 146))) {
                            right = true;
                        }
                    }
                }
                if (!right) {
                    problems.add(StringDecoder2.dbHelper(new byte[]{}, 244));
                }
            } catch (IOException e4) {
                LogUtils.e(StringDecoder.timer(new byte[]{}, 163), StringDecoder2.dbHelper(new byte[]{}, 133), e4);
                if (is == null) {
                    problems.add(StringDecoder2.dbHelper(new byte[]{}, 53));
                }
            } catch (JSONException e6) {
                LogUtils.e(StringDecoder.timer(new byte[]{}, 155), StringDecoder.timer(new byte[]{}, 245), e6);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e9) {
                }
            }
        }
    }

    /**
     * For each of the three name lists, looks up the name in the app's own package under that
     * list's resource type. getIdentifier returns 0 when no such resource exists, so any positive
     * id means the name is present, and that is reported.
     */
    private void checkResources(ManifestInfo manifestInfo) {
        ArrayList resourceNamesA = manifestInfo.getResourceNamesA();
        ArrayList resurceNamesB = manifestInfo.getResourceNamesB();
        ArrayList resourceNamesC = manifestInfo.getResourceNamesC();
        Iterator it = resourceNamesA.iterator();
        while (it.hasNext()) {
            String aName = (String) it.next();
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            if (resources.getIdentifier(aName, StringDecoder2.dbHelper(new byte[]{}, 214), packageName) > 0) {
                problems.add(StringDecoder.timer(new byte[]{}, 157) + aName);
            }
        }
        it = resurceNamesB.iterator();
        while (it.hasNext()) {
            String bName = (String) it.next();
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            if (resources.getIdentifier(bName, StringDecoder.timer(new byte[]{}, 23), packageName) > 0) {
                problems.add(StringDecoder.timer(new byte[]{}, 138) + bName);
            }
        }
        it = resourceNamesC.iterator();
        while (it.hasNext()) {
            String cName = (String) it.next();
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            if (resources.getIdentifier(cName, StringDecoder2.dbHelper(new byte[]{}, 250), packageName) > 0) {
                problems.add(StringDecoder.timer(new byte[]{}, 203) + cName);
            }
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 and returns the collected bytes.
     * The stream is left open, so the caller must close it.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int read = is.read(buffer);
            if (read == -1) {
                return out.toByteArray();
            }
            out.write(buffer, 0, read);
        }
    }
}
