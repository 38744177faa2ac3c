/*
 * Fetches the configuration for an app: the constructor sends the appId plus a fresh timestamp
 * through an EncryptedJsonRequest parsed by AdObjectParser, and call() executes it, reports to the
 * ConfigListener and returns the ConfigModel or null.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.model.ConfigModel;
import com.vivo.mobilead.model.ReportType;
import com.vivo.mobilead.parser.AdObjectParser;
import com.vivo.mobilead.util.StringUtil2;

import java.util.HashMap;
import java.util.concurrent.Callable;

import ads.encoded.strings.codec.decoder.CipherUtil;

public class ConfigFetchTask implements Callable<ConfigModel> {

    private EncryptedJsonRequest request;
    private ConfigListener listener;

    public ConfigFetchTask(String appId, ConfigListener listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(CipherUtil.decode(new byte[]{}, 113), appId);
        // The timestamp is taken at construction, not when call() runs.
        params.put(CipherUtil.decode(new byte[]{}, 17), String.valueOf(StringUtil2.getTimestamp()));
        request = new EncryptedJsonRequest(2, ReportType.CONFIG, params,
                null, new AdObjectParser());
    }

    @Override
    public ConfigModel call() throws Exception {
        HttpRequest httpRequest = new HttpRequest(request);
        try {
            ConfigModel configModel = (ConfigModel) httpRequest.execute();
            if (listener != null) {
                listener.onSuccess(configModel);
            }

            return configModel;

        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(e.getErrorCode(), e.getErrorMessage());
            }
        }

        return null;
    }
}
