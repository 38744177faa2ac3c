/*
 * Turns the configuration response into a LoadResult carrying a flat String-to-String map. A field
 * inside a nested object holds JSON as text, which is parsed a second time and then copied key by
 * key.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.network.DataCallback;
import com.vivo.unionsdk.network.LoadResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import obfuscation.runtime.strings.internal.decode.StringDecoder2;

/**
* @Description: 解析下载的配置数据
*/
public class ConfigParser extends DataCallback {

	/**
	 * The context is accepted but not kept.
	 */
	public ConfigParser(Context context) {}

	@Override
	public LoadResult parseData(JSONObject jsonObject) throws JSONException {
		// A missing object or field throws JSONException out of parseData.
		String configInfos = jsonObject.getJSONObject(StringDecoder2.timer(new byte[]{}, 109)).getString(
			StringDecoder2.timer(new byte[]{}, 175));
		JSONObject jsonObject1 = new JSONObject(configInfos);

		Map map = new HashMap();
		Iterator iterator = jsonObject1.keys();
		while(iterator.hasNext()) {
			String key = (String)iterator.next();
			// getString turns non-string values such as numbers into text, so every stored value
			// is a String.
			map.put(key, jsonObject1.getString(key));
		}
		LoadResult loadResult = new LoadResult();
		loadResult.setData(map);
		return loadResult;
	}
}
