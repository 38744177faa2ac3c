/*
 * Receives the result of the configuration request that ConfigManager starts. On success it merges
 * the parsed key/value map into the manager's store and records the load time. On both success and
 * failure it posts completion to the main thread and clears the manager's loading flag.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.Map;

import obfuscation.runtime.strings.internal.decode.StringDecoder3;

/**
* @Description: 配置加载监听实现
*/
public class ConfigLoadListener implements DataLoadListener {

	public final ConfigManager owner;
	
	/**
	 * @Description: 初始化
	 */
	public ConfigLoadListener(ConfigManager configmanager) {
		super();
		owner = configmanager;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onDataLoadSucceeded(LoadResult result) {
		// The data is the Map built by ConfigParser; a null map skips the merge, but completion
		// still runs.
		Map map = (Map)result.getData();
		if(map != null) {
			ConfigManager.getStore(owner).putAll(map);
		}
		ConfigManager.postLoad(owner);
		// loadConfig reads this timestamp to judge freshness; it is only set on success, so a
		// failed request does not extend the validity window.
		AppConfig.getInstance(ConfigManager.getContext(owner)).setLastConfigLoadTime(System.currentTimeMillis());
		ConfigManager.setLoading(owner, false);
	}

	@Override
	public void onDataLoadFailed(LoadError error) {
		String s = StringDecoder3.dbHelper(new byte[]{}, 34) + error.toString();
		LogUtils.d(StringDecoder3.dbHelper(new byte[]{}, 201), s);
		// Failure ends the same way as success, through postLoad and then clearing the flag,
		// without touching the store or the timestamp.
		ConfigManager.postLoad(owner);
		ConfigManager.setLoading(owner, false);
	}

}
