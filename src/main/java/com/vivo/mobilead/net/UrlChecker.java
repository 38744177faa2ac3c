/*
 * Checks whether a URL answers with a 2xx or 3xx status by sending one request with 10-second
 * connect and read timeouts and a device header value. checkUrl returns false without touching the
 * network when the ad manager's context exists and is reported restricted. It also returns false
 * on any exception, which is logged rather than thrown. openConnection gives HTTPS connections the
 * shared default SSL socket factory, and the connection is disconnected in finally whatever the
 * outcome.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.util.CheckUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Logger2;
import com.vivo.mobilead.util.StreamUtils;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import protection.strings.runtime.codec.impl.StringDecoder;
import protection.strings.runtime.codec.impl.StringDecoder2;

public class UrlChecker extends BaseNetTask {
    
    public boolean checkUrl(String url) {
        Closeable reader = null;
        HttpURLConnection conn = null;
        boolean isReachable = false;
        // A null context skips the restriction check and the request still goes ahead.
        if (AdManager.getInstance().getContext() != null && CheckUtils.isRestricted(AdManager.getInstance().getContext())) {
            return isReachable;
        }
        try {
        	URL mUrl = new URL(url);
            conn = openConnection(mUrl);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.setRequestMethod(StringDecoder2.dbHelper(new byte[]{}, 8));
            conn.setRequestProperty(StringDecoder.timer(new byte[]{}, 31), DeviceInfo.getInstance().getHeaderValue());
            // This call sends the request and blocks until the status arrives; a timeout surfaces
            // as an IOException, so the result stays false.
            int status = conn.getResponseCode();
            Logger2.debug(StringDecoder.timer(new byte[]{}, 134), StringDecoder2.dbHelper(new byte[]{}, 119) + status);
            // 2xx and 3xx responses count as reachable
            if (status >= 200 && status <= 399) {
                isReachable = true;
            }
        } catch (EOFException e) {
            // EOFException is a subclass of IOException, so its catch must come first to get its
            // own log entry.
            Logger2.error(StringDecoder.timer(new byte[]{}, 115), StringDecoder2.dbHelper(new byte[]{}, 14), e);
        } catch (IOException e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 95), StringDecoder2.dbHelper(new byte[]{}, 128), e);
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 83), StringDecoder.timer(new byte[]{}, 30), e);
        } finally {
            // Cleanup failures are caught and logged so they cannot replace the result already
            // computed.
            try {
                StreamUtils.closeQuietly(reader);
                StreamUtils.closeQuietly((Closeable) null);
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                String errorMsg = StringDecoder2.dbHelper(new byte[]{}, 128) + e;
                Logger2.error(StringDecoder.timer(new byte[]{}, 99), errorMsg);
            }
        }
        return isReachable;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
    	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    	// Plain HTTP connections are returned unchanged.
    	if (conn instanceof HttpsURLConnection) {
            NetUtils.useDefaultSslSocketFactory((HttpsURLConnection) conn);
        }
		return conn;
    }

}
