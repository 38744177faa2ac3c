/*
 * Makes sure a resource URL is present in ImageCache's disk cache, downloading it when it is
 * missing. The result is 0 on success and 1 on failure, and the ResultCallback, when set, is told
 * the same outcome.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.Logger2;

import java.util.concurrent.Callable;

import ads.encoded.strings.codec.decoder.CipherUtil;
import ads.encoded.strings.codec.decoder.StringDecoder2;
import com.vivo.mobilead.cache3.ImageCache;

public class ResourceDownloadTask implements Callable<Integer> {

    private String url;
    private ResultCallback listener;

    public ResourceDownloadTask(String adTag, String url, ResultCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // A null URL fails at once with error code 402122, without touching the cache or the
        // network.
        if (url == null) {
            if (listener != null) {
                listener.onFailure(new AdError(402122,
                        StringDecoder2.decode(new byte[]{}, 242), null, null));
            }
            return 1;

        }
        boolean hasDisk = ImageCache.getInstance().hasDisk(url);
        Logger2.debug(CipherUtil.decode(new byte[]{}, 221),CipherUtil.decode(new byte[]{}, 47) + hasDisk);
        // A disk hit counts as success with no network request.
        if (hasDisk) {
            if (this.listener != null) {
                listener.onSuccess();
            }
            return 0;
        } else {
            ImageRequest imageRequest = new ImageRequest(url, null);
            HttpRequest httpRequest = new HttpRequest(imageRequest);
            try {
                // The value returned here is ignored; the download counts as successful whenever
                // no RequestException is thrown.
                httpRequest.requestWithRetry(3);

            } catch (RequestException e) {
                if (this.listener != null) {
                    listener.onFailure(new AdError(e.getErrorCode(), e.getErrorMessage(), null, null));
                }
                return 1;
            }
        }
        // This is reached only after a download that threw no RequestException.
        if (this.listener != null) {
            listener.onSuccess();
        }
        return 0;
    }
}
