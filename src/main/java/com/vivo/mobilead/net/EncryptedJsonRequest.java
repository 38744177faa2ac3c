/*
 * Builds an API request whose parameters are encrypted before sending and whose response body is
 * decoded into JSON and handed to a parser. The constructor seeds the header map with device info.
 * getUrl then either serialises that map into an encrypted URL (type 1) or encrypts part of it in
 * place (other types), caching the outcome in result. parse turns the raw response into the
 * parser's object or throws a RequestException.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.AdSecurity;
import com.vivo.mobilead.util.Logger2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ads.protect.strings.codec.decoder.StringDecoder;
import ads.protect.strings.codec.decoder.StringDecoder2;

public class EncryptedJsonRequest extends ApiRequest {

    /**
     * Shared with the caller: the constructor stores the passed map itself, so device info and
     * encrypted entries added later also land in the caller's map.
     */
    public HashMap<String, String> headers;
    private com.vivo.mobilead.parser.JsonResponseParser parser;
    /**
     * Cached URL; getUrl rebuilds it only while this is null or empty.
     */
    private String result;

    public EncryptedJsonRequest(int requestType,
                                String action,
                                HashMap<String, String> headerParams, RequestCallback callback,
                                com.vivo.mobilead.parser.JsonResponseParser parser) {
        super(requestType, action, callback);

        this.headers = headerParams;
        this.parser = parser;

        // Enables encryption, because getUrl only encrypts while isDone() is true.
        setDone(true);

        // A null header map is replaced so that fillDeviceInfo and getUrl always have a map to
        // write into.
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }

        UrlParams.fillDeviceInfo(this.headers);
    }

    @Override
    public Object parse(Response2 response) throws RequestException {
        try {
            // If the read fails, the stack trace is printed and decoding goes on with this empty
            // array, leaving the JSON step to decide whether the empty text is accepted.
            byte[] tAllBytes = new byte[0];
            try {
                tAllBytes = NetUtils.readAllBytes(response.data);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The charset name comes from the response key; an unknown name raises
            // UnsupportedEncodingException, which is caught below as error 402121.
            String dd = new String(tAllBytes, NetUtils.decodeString(response.key, StringDecoder.decode(new byte[]{}, 68)));
            String destStr;
            JSONObject jsonObject;
            try {
                destStr = NetUtils.identity(dd);
                jsonObject = new JSONObject(destStr);
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 193) + destStr);
            } catch (JSONException e) {
                // Malformed JSON maps to code 402120, while any other failure during conversion
                // maps to 402121.
                Logger2.error(StringDecoder2.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 152), e);
                throw new RequestException(402120, StringDecoder.decode(new byte[]{}, 96));
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 212), e);
                throw new RequestException(402121, StringDecoder2.decode(new byte[]{}, 146));
            }
            // Without a parser the request yields null even when the body is valid JSON.
            if (parser != null) {
                return parser.parse(jsonObject);
            }
            return null;
        } catch (JSONException e) {
            // Reached when the parser itself throws JSONException.
            Logger2.error(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 227), e);
            throw new RequestException(402121, StringDecoder2.decode(new byte[]{}, 156));
        } catch (UnsupportedEncodingException e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 233), e);
            throw new RequestException(402121, StringDecoder2.decode(new byte[]{}, 156));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(result)) {
            AdSecurity vAdSecurity = AdSecurity.getInstance();

            String action = super.getUrl();
            boolean success = true;
            // Type 1 carries all parameters in the URL; other types send them as headers.
            if (getType() == 1) {
                String tParamStr = UrlParams.appendParams(action, headers);

                String result = "";
                // 对请求数据进行加密
                if (isDone()) {
                    try {
                        result = vAdSecurity.encrypt(tParamStr, vAdSecurity.getKey());
                    } catch (Throwable e) {
                        String str = StringDecoder2.decode(new byte[]{}, 207) + e.getMessage();
                        VOpenLog.w(StringDecoder2.decode(new byte[]{}, 122), str);
                        success = false;
                    }
                }

                // On success, the extra value is computed from the encrypted string and appended
                // to it. Otherwise the plain parameter string is sent under a differently named
                // parameter, so a failed encryption still yields a usable URL.
                if (isDone() && success) {
                    String value = NetUtils.requestWithParams(tParamStr, false, result, false);
                    result = NetUtils.appendQueryParam(result, StringDecoder.decode(new byte[]{}, 81), value);
                } else {
                    String value = NetUtils.requestWithParams(tParamStr, true, "", false);
                    result = NetUtils.appendQueryParam(tParamStr, StringDecoder.decode(new byte[]{}, 82), value);
                }
                Logger2.debug(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 241) + result);

                // Copies the locally built URL into the field so later calls return it without
                // rebuilding.
                this.result = result;
            } else {
                // The field takes the bare action URL here, so the cache is filled before the
                // headers are changed.
                result = action;

                // 对请求数据进行加密
                Map<String, String> encryptHeader = null;
                if (isDone()) {
                    try {
                        byte[] encodeKey = vAdSecurity.getKey();
                        // Only the keys listed by UrlParams.getKeys are encrypted, and the
                        // encrypted entries are merged back into headers, overwriting any entries
                        // with the same name.
                        Map<String, String> paramEncrypt = UrlParams.filterKeys(headers, UrlParams.getKeys());
                        encryptHeader = vAdSecurity.encryptParams(paramEncrypt, encodeKey);
                        if (encryptHeader != null && encryptHeader.size() > 0) {
                            headers.putAll(encryptHeader);
                        }
                    } catch (Throwable t) {
                        //错误信息报告
                        com.vivo.mobilead.manager.ErrorReportManager.getInstance().report(t);
                        String str = StringDecoder.decode(new byte[]{}, 13) + t.getMessage();
                        VOpenLog.w(StringDecoder2.decode(new byte[]{}, 173), str);
                        success = false;
                    }
                }

                NetUtils.requestInto(result, headers);

                // 移除发送前的参数
                if (isDone() && success) {
                    // These keys are dropped only after requestInto has used them, and only when
                    // encryption succeeded; after a failure they stay in headers.
                    for (String key : UrlParams.getKeys()) {
                        headers.remove(key);
                    }
                }
            }

            // Passes on whether encryption succeeded; when isDone() is false, success stays true.
            setCancelled(success);
        }

        return result;
    }

}
