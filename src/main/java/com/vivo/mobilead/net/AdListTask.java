/*
 * Builds one ad-list request from the caller's arguments and the device's model, network, screen
 * and token state, then sends it when the task runs. The constructor fills a parameter map and
 * wraps it in an EncryptedJsonRequest whose AdListParser turns the response into AdItem objects.
 * call() executes that prepared request, passes the outcome to the LoadListener and also returns
 * the list, or null after a RequestException.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.ScreenSize;
import com.vivo.ad.token.DeviceToken;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.ScreenManager;
import com.vivo.mobilead.model.ReportType;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetworkInfo;
import com.vivo.mobilead.util.StringUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ads.encoded.strings.codec.decoder.CipherUtil;
import ads.encoded.strings.codec.decoder.StringDecoder2;

public class AdListTask implements Callable<List<AdItem>> {

    /**
     * Built once in the constructor; call() only executes it, so every parameter reflects the
     * state at construction time.
     */
    private EncryptedJsonRequest request;
    private LoadListener listener;

    public AdListTask(String appId, String slotId, int creativeType, int maxWidth,
                      int splashType, int enableIds, int enableLinkage, Map<String,String> pkgPaths, HashMap<String,String> deepLinkPackages,
                      LoadListener listener, int usedVersion, int adCount,
                      String id, String token, int usedEcpm, int orderType) {
        this.listener = listener;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(CipherUtil.decode(new byte[]{}, 0), appId);
        params.put(StringDecoder2.decode(new byte[]{}, 180), id);
        // These entries are merged after appId and id, so a pkgPaths key equal to either of those
        // keys replaces its value.
        if (pkgPaths != null) {
            params.putAll(pkgPaths);
        }
        // -1 means "leave the count out"; any other value, including 0, is sent.
        if (adCount != -1) {
            params.put(StringDecoder2.decode(new byte[]{}, 129), String.valueOf(adCount));
        }
        if (!TextUtils.isEmpty(token)) {
            params.put(StringDecoder2.decode(new byte[]{}, 7), token);
        }
        // A usedEcpm of 0 is omitted, while orderType below is always sent.
        if (usedEcpm != 0){
            params.put(StringDecoder2.decode(new byte[]{}, 231),String.valueOf(usedEcpm));
        }
        params.put(StringDecoder2.decode(new byte[]{}, 175),String.valueOf(orderType));
        // A null or empty slotId becomes "", so this entry is never null.
        String packageStr = TextUtils.isEmpty(slotId) ? "" : slotId;
        // Exactly one creative-specific entry is added: type 2 sends a settings int (default 1)
        // plus a fixed value, type 4 sends maxWidth, type 5 sends usedVersion, and any other type,
        // such as 3, sends a timestamp instead.
        switch (creativeType) {
            case 2:
                params.put(CipherUtil.decode(new byte[]{}, 88),
                        String.valueOf(ConfigManager.getSettings().getInt(StringDecoder2.decode(new byte[]{}, 58), 1)));
                params.put(StringDecoder2.decode(new byte[]{}, 140), CipherUtil.decode(new byte[]{}, 156));
                break;
            case 4:
                params.put(CipherUtil.decode(new byte[]{}, 25), String.valueOf(maxWidth));
                break;
            case 5:
                params.put(StringDecoder2.decode(new byte[]{}, 172), String.valueOf(usedVersion));
                break;
            default:
                params.put(StringDecoder2.decode(new byte[]{}, 239), String.valueOf(StringUtil2.getTimestamp()));
                break;
        }
        params.put(StringDecoder2.decode(new byte[]{}, 2), String.valueOf(splashType));
        params.put(CipherUtil.decode(new byte[]{}, 29), packageStr);

        // The map is sent only when its JSON form is non-empty, and then as Base64.
        String jsonDeepLinkInstalledObject = NetUtils.toJsonString(deepLinkPackages);
        if (!TextUtils.isEmpty(jsonDeepLinkInstalledObject)) {
            params.put(StringDecoder2.decode(new byte[]{}, 235), NetUtils.encodeBase64(jsonDeepLinkInstalledObject));
        }
        String model = DeviceInfo.getInstance().getModel();
        params.put(StringDecoder2.decode(new byte[]{}, 85), model);
        // The network name is added only when both device checks pass.
        if (SystemUtils.isVivoPhone() && DeviceInfo.getInstance().isSupported()) {
            String netType = NetworkInfo.getInstance().getNetworkName(creativeType);
            params.put(CipherUtil.decode(new byte[]{}, 35), netType);
        }
        // If AdManager has no context, both the screen size and the device token are left out.
        Context context = AdManager.getInstance().getContext();
        if (context != null) {
            ScreenSize screenSize = ScreenManager.getInstance()
                    .getScreenSize(context);
            if (screenSize != null) {
                int width = screenSize.getWidth();
                int height = screenSize.getHeight();
                params.put(StringDecoder2.decode(new byte[]{}, 50), String.valueOf(width));
                params.put(CipherUtil.decode(new byte[]{}, 211), String.valueOf(height));
            }
            // The token is added only on devices that pass the same check used for the network
            // name.
            if(SystemUtils.isVivoPhone()){
                String tokenValue = DeviceToken.getToken(context);
                params.put(StringDecoder2.decode(new byte[]{}, 237), tokenValue);
            }
        }
        // enableIds is sent only for the combination of splashType 2 and creativeType 5.
        if(2 == splashType && 5 == creativeType){
            params.put(CipherUtil.decode(new byte[]{}, 242),String.valueOf(enableIds));
        }
        params.put(CipherUtil.decode(new byte[]{}, 102), String.valueOf(enableLinkage));
        // creativeType and usedVersion are also given to the parser, so the response is read with
        // the same values that shaped the request.
        request = new EncryptedJsonRequest(2, ReportType.AD_LIST, params,
                null, new AdListParser(creativeType,usedVersion));
    }

    @Override
    public List<AdItem> call() throws Exception {
        HttpRequest httpRequest = new HttpRequest(request);
        try {
            List<AdItem> items = (List<AdItem>) httpRequest.execute();
            if (listener != null) {
                listener.onSuccess(items);
            }
            return items;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(e.getErrorCode(), e.getErrorMessage());
            }
        }
        return null;
    }
}
