/*
 * Moves account, order and device data between the Android WebView cookie store and Java objects.
 * Reading goes through parseCookies, which turns the cookie string for a URL into a name-to-value
 * map that parseAccountCookie and parseUserCookie pick fields from. Writing starts at
 * setDeviceCookies. It first lets refreshCookies read a nonce and a server cipher from the
 * existing cookies and write a signed device map back. Only when that returns false does it
 * collect and sign the device data itself. It then adds system, package, channel and device-key
 * entries and writes them through setCookies. Both write paths first require UrlWhitelist to
 * accept the URL.
 */
package com.vivo.unionsdk.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.unionsdk.ReportConstants;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.pay.OrderInfo;
import com.vivo.sdkplugin.params.RequestParams;
import com.vivo.unionsdk.utils.DeviceInfoUtils;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;
import com.vivo.unionsdk.utils.LogUtils;
import com.vivo.unionsdk.utils.MapPairs;
import com.vivo.unionsdk.utils.MiitHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ads.runtime.support.text.decode.StringDecoder2;
import ads.runtime.support.text.decode.StringDecoder3;

public class CookieSync {
	/**
	 * 解析网页添加的cookie
	 * @param url url
	 */
	public static RequestParams parseAccountCookie(String url) {
        // Any missing cookie leaves its field null, because parseCookies returns an empty map when
        // the store holds nothing for this URL.
        Map<String, String> cookies = parseCookies(url);
	    String accountid = cookies.get(StringDecoder2.decode(new byte[]{}, 135));
        String vivoToken = cookies.get(StringDecoder2.decode(new byte[]{}, 119));
        String ssoid = cookies.get(StringDecoder2.decode(new byte[]{}, 203));
        String vivoUserName = cookies.get(StringDecoder3.decode(new byte[]{}, 211));
        String timestamp = cookies.get(StringDecoder3.decode(new byte[]{}, 128));
        LogUtils.debug(StringDecoder3.decode(new byte[]{}, 177), StringDecoder3.decode(new byte[]{}, 43) + ssoid + StringDecoder3.decode(new byte[]{}, 126) + vivoToken + StringDecoder3.decode(new byte[]{}, 193) + vivoUserName +
                StringDecoder3.decode(new byte[]{}, 141) + accountid);

        // Each cookie value is copied onto the request as it stands, and no field is checked for
        // null or emptiness first.
        RequestParams params = new RequestParams();
        params.setPkgName(vivoUserName);
        params.setId(ssoid);
        params.setToken(vivoToken);
        params.setUserId(accountid);
        params.setTimestamp(timestamp);
        return params;
    }

	public static void setDeviceCookies(Context context, String url) {
	    // Returns before the cookie store is touched when there is no context or the URL is
	    // outside the whitelist, so no device data is written for other hosts.
	    if (context == null || !UrlWhitelist.isAllowedUrl(url)) {
	        return;
	    }
		HashMap<String, String> deviceInfo = new HashMap<String, String>();
		// True means refreshCookies has already written a signed device map for this URL, so
		// deviceInfo stays empty and gets only the entries below. On false, the map is built and
		// signed here with a null nonce and a null cipher.
		boolean refreshCookies = refreshCookies(context, url);
		if (!refreshCookies){
			deviceInfo = collectDeviceInfo(context, null, null);
		}
		
		String value = String.valueOf(Build.VERSION.SDK_INT);
		deviceInfo.put(StringDecoder2.decode(new byte[]{}, 161), value);

		value = Build.VERSION.RELEASE;
		deviceInfo.put(StringDecoder2.decode(new byte[]{}, 214), value);

		String packageName = context.getPackageName();
		deviceInfo.put(StringDecoder3.decode(new byte[]{}, 29), packageName);

		// Query parameters are parsed only when the URL contains the decoded marker, and a null
		// parse result skips this step.
		if (!TextUtils.isEmpty(url)) {
	        if (url.contains(StringDecoder2.decode(new byte[]{}, 229))) {
	            Map parseMap = MapPairs.parseMap(url);
	            if (parseMap != null) {
	                boolean containsKey = parseMap.containsKey(StringDecoder3.decode(new byte[]{}, 186));
	                if (containsKey) {
	                    Object obj = parseMap.get(StringDecoder3.decode(new byte[]{}, 163));
	                    deviceInfo.put(StringDecoder2.decode(new byte[]{}, 34), (String) obj);
	                }
	            }
	        }
		}

		// Entries put from here on come after the signature was computed in collectDeviceInfo, so
		// that signature does not cover them.
		value = String.valueOf(0);
		deviceInfo.put(StringDecoder3.decode(new byte[]{}, 61), value);
        String deviceKey = DeviceInfoUtils2.getDeviceKey(context);
        deviceInfo.put(StringDecoder3.decode(new byte[]{}, 109), deviceKey);
		String channel = ChannelManager.getInstance().getChannel();
		deviceInfo.put(StringDecoder3.decode(new byte[]{}, 129), channel);

		String value2 = (DeviceInfoUtils2.isEnabled() ? StringDecoder2.decode(new byte[]{}, 180) : StringDecoder3.decode(new byte[]{}, 85));
        deviceInfo.put(StringDecoder2.decode(new byte[]{}, 34), value2);

        deviceInfo.put(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 156));
        // The whole map is written under a fixed decoded URL, not under the url argument.
        setCookies(StringDecoder3.decode(new byte[]{}, 218), deviceInfo);
	}
	
	/**
	 * 获取指定url的cookie。
	 * @return String 该url对应的cookie字符串
	 */
	public static String getCookie2(String url) {
		// Returns whatever CookieManager holds for the URL, which is null when no cookie is
		// stored.
		String cookie2 = null;
		CookieManager cookieManager = CookieManager.getInstance();
		cookie2 = cookieManager.getCookie(url);
		
		return cookie2;
	}
	
	/**
	 * Splits the cookie string into pieces, then splits each piece into a name and a value. A
	 * piece that splits into more or fewer than two parts is skipped. Names are trimmed, values
	 * are kept verbatim, and a later duplicate name overwrites an earlier one.
	 */
	private static Map<String, String> parseCookies(String url) {
        CookieManager manager = CookieManager.getInstance();
        String cookies = manager.getCookie(url);
        Map<String, String> parameterMap = new HashMap<String, String>();
        // Returns an empty map rather than null for a URL with no cookies, so callers can call get
        // without a null check.
        if (TextUtils.isEmpty(cookies)) {
            return parameterMap;
        }

        String[] cookieArray = cookies.split(StringDecoder2.decode(new byte[]{}, 152));
        for (String cookie : cookieArray) {
            if (!TextUtils.isEmpty(cookie)) {
                String[] parameters = cookie.split(StringDecoder2.decode(new byte[]{}, 4));
                if (parameters.length != 2) {
                    continue;
                }
                parameterMap.put(parameters[0].trim(), parameters[1]);
            }
        }

        return parameterMap;
    }

	public static OrderInfo parseUserCookie(String url) {
        Map<String, String> cookies = parseCookies(url);
        String cpOrderNO = cookies.get(StringDecoder3.decode(new byte[]{}, 21));
        String token = cookies.get(StringDecoder2.decode(new byte[]{}, 79));
        String accessKey = cookies.get(StringDecoder2.decode(new byte[]{}, 71));

        // Any missing cookie becomes a null argument to the OrderInfo constructor.
        return new OrderInfo(cpOrderNO, token, accessKey);
    }
	
	/**
	 * Builds the device map in a fixed order: identifiers from putDeviceIds, then the Android ID,
	 * IMEI, server cipher, nonce and boot time, each passed through ReportConstants.encode. The
	 * signature is computed over the map as it stands and then stored under its own key, so it
	 * must stay the last entry put here.
	 */
	private static HashMap<String, String> collectDeviceInfo(Context context, String nonce, String serverCipherText2) {
        HashMap<String, String> deviceInfo = new HashMap<String, String>();
        
        //设备唯一识别码
        putDeviceIds(deviceInfo, context);
        
		String androidID = ReportConstants.encode(DeviceInfoUtils.getAndroidId());
        deviceInfo.put(StringDecoder2.decode(new byte[]{}, 189), androidID);

        String imei = ReportConstants.encode(DeviceInfoUtils.getImei());
        deviceInfo.put(StringDecoder2.decode(new byte[]{}, 173), imei);

        String encode = ReportConstants.encode(serverCipherText2);
        deviceInfo.put(StringDecoder3.decode(new byte[]{}, 237), encode);

        nonce = ReportConstants.encode(nonce);
        deviceInfo.put(StringDecoder3.decode(new byte[]{}, 9), nonce);

        // elapsedRealtime gives milliseconds since boot, including deep sleep, so this value
        // differs on every call.
        String boottime = ReportConstants.encode(String.valueOf(SystemClock.elapsedRealtime()));
        deviceInfo.put(StringDecoder2.decode(new byte[]{}, 19), boottime);
        
        String signatureField = UrlSigner.signMap(context, deviceInfo);
        deviceInfo.put(StringDecoder2.decode(new byte[]{}, 124), signatureField);

		return deviceInfo;
	}

	@TargetApi(21)
    public static void clearAllCookies() {
		CookieManager manager = CookieManager.getInstance();
		// On API 21 and above the asynchronous removeAllCookies is used, and on older versions the
		// synchronous removeAllCookie; flush then writes the in-memory store to persistent
		// storage.
		if (Build.VERSION.SDK_INT >= 21) {
			manager.removeAllCookies(null);
		} else {
			manager.removeAllCookie();
		}
		manager.flush();
	}
	
	private static void setCookies(String url, Map<String, String> cookies) {
		// A null URL, a null map or an empty map writes nothing.
		if ((url == null) || (cookies == null) || (cookies.size() <= 0)) {
			return;
		}
		CookieManager manager = CookieManager.getInstance();
		// Cookie acceptance is switched on before writing so the setCookie calls are not ignored.
		manager.setAcceptCookie(true);

		Set<Map.Entry<String, String>> entrySet = cookies.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			String key = entry.getKey();
			String value = entry.getValue();

			// Each entry becomes one cookie string of key, decoded separator, value and decoded
			// suffix, set one at a time.
			String cookie = key + StringDecoder2.decode(new byte[]{}, 84) + value + StringDecoder2.decode(new byte[]{}, 142);
			manager.setCookie(url, cookie);
		}
	}

    /**
     * On API 28 and above, the three identifiers from MiitHelper are encoded and stored, or three
     * keys are set to empty strings when no helper is returned. Below API 28 none of these are
     * added. The OAID is added only when a boolean in the default shared preferences, false by
     * default, is set.
     */
    private static void putDeviceIds(HashMap<String, String> deviceInfo, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            MiitHelper.DeviceIds helper = DeviceInfoUtils.getMiitHelper(context);
            if (helper != null) {
                String udid = helper.getUdid();
                udid = ReportConstants.encode(udid);
                deviceInfo.put(StringDecoder3.decode(new byte[]{}, 40), udid);

                String vaid = helper.getVaid();
                vaid = ReportConstants.encode(vaid);
                deviceInfo.put(StringDecoder3.decode(new byte[]{}, 237), vaid);

                String aaid = helper.getAaid();
                aaid = ReportConstants.encode(aaid);
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 200), aaid);
            } else {
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 251), "");
                deviceInfo.put(StringDecoder3.decode(new byte[]{}, 129), "");
                deviceInfo.put(StringDecoder3.decode(new byte[]{}, 46), "");
            }
        }

        if (context != null) {
            boolean requestOAID = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder2.decode(new byte[]{}, 103), false);
            if (requestOAID) {
                String oaid = DeviceInfoUtils.getOaid(context);
                oaid = ReportConstants.encode(oaid);
                deviceInfo.put(StringDecoder3.decode(new byte[]{}, 97), oaid);
            }
        }
    }

	/**
	 * Returns false without writing when the context is missing, the URL is not whitelisted or no
	 * cookie is stored. Otherwise it writes a signed device map and returns true, even when
	 * neither the nonce nor the cipher cookie was found; in that case both stay empty strings.
	 */
	public static boolean refreshCookies(Context context, String url) {
        if (context == null || !UrlWhitelist.isAllowedUrl(url)) {
            return false;
        }

        String cookies = CookieSync.getCookie2(url);
		if (TextUtils.isEmpty(cookies)) {
			return false;
		}
		String[] items = cookies.split(StringDecoder2.decode(new byte[]{}, 2));
		String nonce = "";
		String serverCipherText2 = "";
		
		for (String item : items) {
			if (TextUtils.isEmpty(item)) {
				continue;
			}
			// A piece that does not split into exactly two parts is skipped, and if a name appears
			// twice the last value wins.
			String[] strArray = item.split(StringDecoder3.decode(new byte[]{}, 105));
			if (strArray.length != 2) {
				continue;
			}
			if (TextUtils.equals(strArray[0].trim(), StringDecoder2.decode(new byte[]{}, 81))) {
				nonce = strArray[1];
				continue;
			}
			if (TextUtils.equals(strArray[0].trim(), StringDecoder3.decode(new byte[]{}, 204))) {
				serverCipherText2 = strArray[1];
				continue;
			}
		}
		// A URL containing the decoded marker is replaced by a fixed decoded URL, so the cookies
		// are stored under that address instead.
		if (url.contains(StringDecoder2.decode(new byte[]{}, 131))) {
			url = StringDecoder2.decode(new byte[]{}, 55);
		}
		
		HashMap<String, String> hashMap = collectDeviceInfo(context, nonce, serverCipherText2);
		setCookies(url, hashMap);
		return true;
	}  
}
