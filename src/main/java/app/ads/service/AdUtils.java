/*
 * Static helpers with no shared state: a main-thread check, a parameter signature, a device id
 * picked from several sources, a version read from an asset, a BannerView built from a PageRecord,
 * and a debug-property check.
 */
package app.ads.service;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.device.DeviceIdentity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.cache.store.page.PageRecord;
import app.base.impl.core.core.StringDecoder;
import app.base.impl.core.core.StringDecoder2;
import app.ads.base.base.app.StringDecoder3;
import ads.ui.overlay.DigestUtils;
import game.core.common.ui.util.Logger2;

//辅助类
public class AdUtils {

    /**
     * 判断是否运行在主线程
     *
     * @return boolean
     */
    public static boolean isMainThread() {
        // True only on the thread that owns the main Looper.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * 构建参数签名 (TreeMap依照ASCII排序，拼串后取摘要)
     *
     * @param paramsMap 参数Map
     * @return 大写的摘要字符串
     */
    public static String buildQueryString(HashMap<String, String> paramsMap) {
        StringBuffer sb = new StringBuffer();
        // The TreeMap sorts keys in natural String order, so the signed text does not depend on
        // HashMap iteration order. A null key makes this constructor throw NullPointerException.
        TreeMap<String, String> treeMap = new TreeMap<>(paramsMap);
        Set set = treeMap.entrySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Entries with a null or empty value are skipped, as is one reserved key; e.g. {b=2,
            // a=1, c=} contributes a, then b, and nothing for c.
            if (entry.getValue() != null && ((String) entry.getValue()).length() > 0 && !StringDecoder2.decode(new byte[]{}, 92).equals(entry.getKey())) {
                sb.append((String) entry.getKey());
                sb.append(StringDecoder.decode(new byte[]{}, 204));
                sb.append((String) entry.getValue());
                sb.append(StringDecoder2.decode(new byte[]{}, 201));
            }
        }
        sb.append(StringDecoder2.decode(new byte[]{}, 1));
        // The sign secret follows the sorted pairs, then the whole text is hashed and upper-cased.
        sb.append(DeviceIdentity.getSignSecret());
        return DigestUtils.hashString(sb.toString()).toUpperCase();
    }

    /**
     * 获取设备唯一id
     *
     * @return 设备唯一id
     */
    public static String getDeviceId() {
        // Sources are tried in fixed order and the first non-empty one wins; if all four are empty
        // the result is "", never null.
        String ssaid = DeviceIdentity.fetchPrimaryIdentifier();
        if (!TextUtils.isEmpty(ssaid)) {
            return ssaid;
        }
        String cacheId = DeviceIdentity.fetchCachedIdentifier();
        if (!TextUtils.isEmpty(cacheId)) {
            return cacheId;
        }
        String fallbackUuid = DeviceIdentity.getFallbackIdentifier();
        if (!TextUtils.isEmpty(fallbackUuid)) {
            return fallbackUuid;
        }
        String uuid = DeviceIdentity.getOrCreateUuid();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        return "";
    }

    /**
     * 从assets文件中读取版本信息
     *
     * @return 版本号
     */
    public static int loadVersionFromAssets(Context context) {
        String versionFilePath = StringDecoder2.decode(new byte[]{}, 62) + File.separator + StringDecoder2.decode(new byte[]{}, 53);
        InputStream is = null;
        String versionStr = null;
        try {
            is = context.getAssets().open(versionFilePath);
            // The buffer is sized by available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            versionStr = new String(buffer, StringDecoder2.decode(new byte[]{}, 235));
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 46) + versionStr);
        if (TextUtils.isEmpty(versionStr)) {
            // A missing asset or read error is swallowed above and leaves versionStr null, so the
            // result is 0.
            return 0;
        }
        // After one substring is removed and whitespace trimmed, the rest must be a decimal
        // integer or Integer.valueOf throws NumberFormatException.
        int version = Integer.valueOf(versionStr.replace(StringDecoder2.decode(new byte[]{}, 185), "").trim());
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 32) + version);
        return version;
    }

    public static BannerView createRequestConfig(PageRecord pageRecord) {
        if (null == pageRecord) {
            return null;
        }
        BannerView config = new BannerView();
        String strLimit = pageRecord.getOwner();
        String strOffset = pageRecord.getSummary();
        String strSource = pageRecord.getSource();

        config.setCode(pageRecord.getCode());
        // Empty owner and summary give 0, and an empty source gives -1; e.g. owner "", summary
        // "5", source "" yields limit 0, offset 5, source -1. Non-numeric text throws
        // NumberFormatException.
        config.setLimit(TextUtils.isEmpty(strLimit) ? 0 : Integer.valueOf(strLimit));
        config.setOffset(TextUtils.isEmpty(strOffset) ? 0 : Integer.valueOf(strOffset));
        config.setRegion(pageRecord.getRegion());
        config.setSource(TextUtils.isEmpty(strSource) ? -1 : Integer.valueOf(strSource));
        config.setType(StringDecoder.decode(new byte[]{}, 13));
        config.setFlags(0);
        return config;
    }

    public static boolean isDebugFlagEnabled() {
        // 获取属性
        String resultString = StringDecoder3.getInstance().getProperty(StringDecoder.decode(new byte[]{}, 79));
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 138) + resultString);
        if (TextUtils.isEmpty(resultString)) {
            // A missing or empty property counts as enabled, as does one equal to the expected
            // value after lower-casing. Any other value gives false.
            return true;
        }
        String lowerString = resultString.toLowerCase();
        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 137), lowerString)) {
            return true;
        }
        return false;
    }

}
