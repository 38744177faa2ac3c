/*
 * Chooses a per-device rule from a JSON array held in settings, falling back to a built-in Base64
 * default when that setting is empty, and answers flag queries and intent building from it. The
 * first rule whose comma-style model list contains Build.MANUFACTURER (ignoring case) is cached in
 * a shared volatile static. Every query calls loadMatchedRule lazily while no rule is cached, so a
 * device with no match re-reads and re-parses the config on each call. createViewIntent depends on
 * isFlagEnabled having loaded the rule before it reads the rule's fields.
 */
package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.encoding.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.support.text.codec.codec.StringDecoder;
import strings.support.text.codec.codec.StringCipher;

public class DeviceRuleConfig {

    private static final String logTag = StringCipher.decode(new byte[]{}, 243);

    /**
     * Set only by loadMatchedRule and never cleared, so once a rule matches it is kept for the
     * life of the process.
     */
    private static volatile ManufacturerRule matchedRule;

    public static long getAllFlags() {
        // Union of every known bit, 1|2|4|8 = 15.
        return 1L | 2L | 4L | 8L;
    }

    private static Intent resolveIntent(Context context, Intent intent) {
        // With MATCH_DEFAULT_ONLY, an intent counts as usable only if some activity accepts it as
        // a default, so callers never get an intent that would fail to start.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return null;
        }
        return intent;
    }

    public static Intent createViewIntent(Context context, String apkPieces, long flag) {

        // Short-circuit order matters: matchedRule is non-null below only because isFlagEnabled
        // returned true.
        if (TextUtils.isEmpty(apkPieces) || !isFlagEnabled(flag)) {
            return null;
        }

        String[] storeBrands = matchedRule.brands;
        String urlFormat = matchedRule.urlFormat;

        Logger2.logTagged(StringCipher.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 151), new Object[]{storeBrands, urlFormat});

        if (storeBrands == null) {
            return null;
        }

        // Packages are tried in listed order and the first one that resolves wins, so list order
        // sets priority.
        for (String storeBrand : storeBrands) {

            if (TextUtils.isEmpty(storeBrand) || TextUtils.isEmpty(urlFormat)) {
                continue;
            }

            // urlFormat takes apkPieces as its single format argument.
            Intent intent = new Intent(StringCipher.decode(new byte[]{}, 143), Uri.parse(String.format(urlFormat, apkPieces)));
            intent.setPackage(storeBrand);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent resolvedIntent = resolveIntent(context, intent);

            if (resolvedIntent != null) {
                return resolvedIntent;
            }
        }

        return null;
    }

    public static boolean isFlagEnabled(long flag) {

        if (flag <= 0) {
            return false;
        }

        if (matchedRule == null) {
            loadMatchedRule();
        }

        // Bitwise test: a rule with flags 6 enables flag 4 (6&4=4) but not flag 1 (6&1=0).
        return (matchedRule != null) && ((flag & matchedRule.flags) > 0);
    }

    // Picks the first rule whose manufacturer list contains this device's manufacturer.
    private static void loadMatchedRule() {

        String config = GDTADManager.getInstance().getSM().getString(StringCipher.decode(new byte[]{}, 28));

        if (TextUtils.isEmpty(config)) {
            byte[] data = Base64.decode(StringDecoder.decode(new byte[]{}, 164), Base64.DEFAULT);
            // If decoding yields nothing, config stays empty, new JSONArray throws, and the
            // exception is only logged.
            config = (data != null) ? new String(data, Charsets.DEFAULT) : config;
        }

        try {

            JSONArray jsonArray = new JSONArray(config);

            for (int i = 0, length = jsonArray.length(); i < length; i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);

                if (jsonObject == null) {
                    continue;
                }

                ManufacturerRule rule = new ManufacturerRule();

                rule.models = jsonObject.optString(StringCipher.decode(new byte[]{}, 200));

                String brands = jsonObject.optString(StringDecoder.decode(new byte[]{}, 242));

                if (brands != null) {
                    rule.brands = brands.split(StringCipher.decode(new byte[]{}, 249));
                }

                // The second argument is the format used when the rule has no such key.
                rule.urlFormat = jsonObject.optString(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 58));
                // A missing key reads as 0, and a rule with flags 0 enables nothing.
                rule.flags = jsonObject.optLong(StringCipher.decode(new byte[]{}, 68));

                // Rules without a model list can never match and are skipped.
                if (TextUtils.isEmpty(rule.models)) {
                    continue;
                }

                String[] models = rule.models.split(StringCipher.decode(new byte[]{}, 194));

                if (models.length <= 0) {
                    continue;
                }

                for (String string : models) {
                    if (!TextUtils.isEmpty(string) && string.equalsIgnoreCase(Build.MANUFACTURER)) {
                        // The first matching rule wins; later rules are never checked.
                        matchedRule = rule;
                        return;
                    }
                }
            }

        } catch (JSONException e) {
            Logger2.log(logTag, e.getMessage());
        }

    }

    private static boolean matchesExactFlag(long flag) {

        if (flag <= 0) {
            return false;
        }

        if (matchedRule == null) {
            loadMatchedRule();
        }

        // Unlike isFlagEnabled this needs equality, so a rule with flags 12 fails the check for 4
        // even though bit 4 is set.
        return (matchedRule != null) && (matchedRule.flags == flag);
    }

    public static boolean isFlag4Enabled() {
        return matchesExactFlag(4L);
    }

    public static boolean isFlag8Enabled() {
        return matchesExactFlag(8L);
    }

    /**
     * Values parsed from one JSON array entry; the private constructor means instances are built
     * only by loadMatchedRule.
     */
    public static class ManufacturerRule {
        public String[] brands;
        public String urlFormat;
        public long flags;
        public String models;

        private ManufacturerRule() {}
    }
}
