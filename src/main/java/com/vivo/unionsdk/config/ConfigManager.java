/*
 * Process-wide singleton that decides whether stored configuration is still usable and, when it is
 * not, fetches it from the network. init must run before any other call, because it creates the
 * store, the listener list and the main-thread handler that every other method uses. loadConfig
 * registers the caller's callback, checks freshness, and may post completion immediately. It then
 * calls requestConfig, which builds the request parameters and sends them with a
 * ConfigLoadListener and a ConfigParser. The static accessors let ConfigLoadListener reach the
 * private store, context and loading flag.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.ReportConstants;
import com.vivo.unionsdk.core.CookieSync;
import com.vivo.unionsdk.network.NetRequester;
import com.vivo.unionsdk.utils.DeviceInfoUtils;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import obfuscation.runtime.strings.internal.decode.StringDecoder2;
import obfuscation.runtime.strings.internal.decode.StringDecoder3;

/**
* @Description: 获取、加载网络配置管理类
*/
public class ConfigManager {

	private ConfigManager() {}
	
	/**
	 * Holder idiom: INSTANCE is created when this nested class is first initialised, and JVM class
	 * initialisation makes that creation happen once.
	 */
	public static class InstanceHolder {
		
		private static final ConfigManager INSTANCE = new ConfigManager();
		
		public static ConfigManager getInstance() {
			return INSTANCE;
		}
		
	}
	
	public static ConfigManager getInstance() {
		return InstanceHolder.getInstance();
	}
	
	private ConfigStore store;
	private Context context;
	/**
	 * A Vector (synchronized) holding the callbacks added by loadConfig and exposed through
	 * getListeners.
	 */
	private List listeners;
	private Handler handler;
	
	/**
	 * Runs PostLoadTask on the main looper; handler is null until init runs.
	 */
	private void postLoad() {
		handler.post(new PostLoadTask(this));
	}
	
	public static void postLoad(ConfigManager manager) {
		manager.postLoad();
	}
	
	public static ConfigStore getStore(ConfigManager manager) {
		return manager.store;
	}
	
	public static Context getContext(ConfigManager manager) {
		return manager.context;
	}
	
	public static List getListeners(ConfigManager manager) {
		return manager.listeners;
	}
	
	/**
	 * Returns its argument unchanged, so the result is only the value just stored.
	 */
	public static boolean setLoading(ConfigManager manager, boolean loading) {
		manager.loading = loading;
		return loading;
	}
	
	private boolean loading;
	
	/**
	 * Together with defaultUnits this gives a default interval of 60 × 60000 = 3,600,000 ms, one
	 * hour.
	 */
	private static long millisPerUnit = 60000; // 配置加载默认时间单位：分钟（60*1000ms）
	private static long defaultUnits = 60; // 配置加载默认时间刻度：1小时
	
	private void requestConfig(String type) {
		loading = true;
		HashMap map = new HashMap();
		map.put(StringDecoder3.dbHelper(new byte[]{}, 84), StringDecoder3.dbHelper(new byte[]{}, 134));
		map.put(StringDecoder3.dbHelper(new byte[]{}, 204), type);
		map.put(StringDecoder2.timer(new byte[]{}, 178), StringDecoder3.dbHelper(new byte[]{}, 73));
		
		// On API level 29 and above, three values read from a fresh ConfigStore are added, using
		// an empty string when a value is absent.
		if(Build.VERSION.SDK_INT >= 29) {
			ConfigStore configStore = new ConfigStore(context);
			String cachedFirst = configStore.getString(StringDecoder2.timer(new byte[]{}, 216), "");
			map.put(StringDecoder3.dbHelper(new byte[]{}, 67), cachedFirst);

			String cachedSecond = configStore.getString(StringDecoder2.timer(new byte[]{}, 63), "");
			map.put(StringDecoder3.dbHelper(new byte[]{}, 166), cachedSecond);

			String cachedThird = configStore.getString(StringDecoder3.dbHelper(new byte[]{}, 192), "");
			map.put(StringDecoder2.timer(new byte[]{}, 228), cachedThird);
		}
		// The encoded device id is sent only when this default-preference boolean is true; it
		// defaults to false.
		if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder3.dbHelper(new byte[]{}, 221), false)) {
			String encodedId = ReportConstants.encode(DeviceInfoUtils.getDeviceId(context));
			map.put(StringDecoder3.dbHelper(new byte[]{}, 231), encodedId);
		}

		String veeCookieData = CookieSync.getInstance(context).getCookieData();
		map.put(StringDecoder2.timer(new byte[]{}, 171), veeCookieData);
		// ConfigParser turns the JSON response into the Map that ConfigLoadListener merges into
		// the store.
		NetRequester.request(ReportConstants.CONFIG_URL, map, new ConfigLoadListener(this), new ConfigParser(
			context));
	}
	
	public String getValue(String key, String defaultValue) {
		return store.getString(key, defaultValue);
	}
	
	public void init(Context ctx) {
		this.context = ctx.getApplicationContext();
		store = new ConfigStore(this.context);
		listeners = new Vector();
		handler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * 加载配置
	 * @param type 加载模块类型
	 * @param callback 回调
	 */
	public void loadConfig(String type, Callback2 callback) {
		String s = StringDecoder3.dbHelper(new byte[]{}, 158) + type;
		LogUtils.d(StringDecoder2.timer(new byte[]{}, 140), s);
		// A null callback is simply not stored; the load still proceeds.
		if(callback != null) {
			listeners.add(callback);
		}
		
		String s1 = store.getString(StringDecoder2.timer(new byte[]{}, 15), "");
		boolean flag = false;
		// contains is a substring test, so type "ab" also matches a stored "abc". An empty or null
		// type never matches.
		if(!TextUtils.isEmpty(type) && s1.contains(type)) {
			LogUtils.d(StringDecoder3.dbHelper(new byte[]{}, 79),
				StringDecoder3.dbHelper(new byte[]{}, 135));
			flag = true;
		}
		long key = AppConfig.getInstance(context).getLastConfigLoadTime();
		// 配置仍在有效期内时不重新请求
		boolean skipRequest = flag;
		try {
			// The stored interval is in minutes. For example, "30" gives 30 × 60000 = 1,800,000
			// ms. A non-numeric value throws, the catch only logs it, and skipRequest keeps the
			// earlier flag value.
			long fetchHint = Integer.parseInt(store.getString(StringDecoder3.dbHelper(new byte[]{}, 234),
				String.valueOf(defaultUnits))) * millisPerUnit;
			LogUtils.d(StringDecoder2.timer(new byte[]{}, 143), StringDecoder2.timer(new byte[]{}, 106) + fetchHint);
			LogUtils.d(StringDecoder3.dbHelper(new byte[]{}, 169), StringDecoder3.dbHelper(new byte[]{}, 147) + key);
			LogUtils.d(StringDecoder3.dbHelper(new byte[]{}, 121), StringDecoder2.timer(new byte[]{}, 58) + System.currentTimeMillis());
			// With key 0 (never loaded successfully) the sum is far in the past, so the request
			// goes ahead. With a load at time T and a 30-minute interval, requests are skipped
			// until T + 1,800,000.
			if(fetchHint + key > System.currentTimeMillis()) {
				skipRequest = true;
			}
		} catch (Exception e) {
			String es = StringDecoder3.dbHelper(new byte[]{}, 80) + e;
			LogUtils.e(StringDecoder2.timer(new byte[]{}, 17), es);
		}
		if(skipRequest) {
			postLoad();
			return;
		}
		// When an earlier load exists, waiting callbacks are posted at once against the stored
		// configuration, and then a refresh is requested. On a first load, completion is posted
		// only by ConfigLoadListener.
		if(key != 0L) {
			postLoad();
		}
		requestConfig(type);
	}
	
	public static interface Callback2 {
		
		public void onComplete();
		
	}
	
}
