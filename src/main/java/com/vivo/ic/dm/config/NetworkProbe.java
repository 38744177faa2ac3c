/*
 * Checks whether the current network gives the expected answer to a probe request, and caches the
 * outcome per network so download code can ask cheaply. Two lazily created singletons differ only
 * in probe type: type 1 probes only on a connected Wi-Fi network, type 2 probes on any network,
 * and the type is also passed to ConnectionFactory. startProbe sets the checking state and runs
 * shouldProbe, which resolves the probe URL and calls probeNetwork. probeNetwork opens
 * connections, follows redirects signalled by handleRedirect's RedirectException, and reads the
 * body in checkPortalResponse. The final state and network id are published under lock, and
 * probeAndWait waits on that lock for up to five seconds to read the outcome.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import ads.shield.codec.strings.decode.StringDecoder2;
import ads.shield.codec.strings.decode.StringDecoder3;

public class NetworkProbe {
    /**
     * STATE_IDLE and STATE_NONE share the value 0, so ensureStarted treats a never-probed instance
     * as idle. A probe moves state to STATE_CHECKING and then to STATE_FAILED or STATE_SUCCEEDED.
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_NONE = 0;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    private static final int STATE_ABORTED = 6;
    private static NetworkProbe primaryInstance;
    private static NetworkProbe secondaryInstance;
    /**
     * Used for both the connect and read timeout of every probe connection. Exceeding it raises
     * SocketTimeoutException, which probeNetwork counts as a retry.
     */
    private static final int TIMEOUT_MS = 6000;
    /**
     * Each entry is compiled as a case-insensitive regular expression and searched for in the
     * response body; the first one found makes checkPortalResponse return true.
     */
    private static final String[] PORTAL_PATTERNS = new String[]{};
    private static final int MAX_RETRIES = 3;
    /**
     * handleRedirect stops following redirects once RedirectState.redirectCount reaches this
     * value, so a probe takes at most seven hops.
     */
    public static final int MAX_REDIRECTS = 7;
    public static final String PUBLIC_TEXT = StringDecoder3.dbHelper(new byte[]{}, 208);
    private static final String PRIVATE_TEXT = StringDecoder3.dbHelper(new byte[]{}, 13);
    private static final String EXTRA_TEXT = StringDecoder3.dbHelper(new byte[]{}, 25);
    /**
     * Monitor for state changes: the probe runnable sets state and calls notifyAll on it, and
     * probeAndWait waits on it.
     */
    private final Object lock = new Object();
    /**
     * Null means not yet resolved, and shouldProbe then fills it from configuration. An empty
     * string disables probing for the life of the instance, because nothing resets it to null.
     */
    public String probeUrl = null;
    /**
     * Volatile so that probeAndWait and startProbe see the value last written by the probe thread
     * without holding the lock.
     */
    private volatile int state = STATE_NONE;
    /**
     * Network id (Wi-Fi SSID or SIM operator digits) recorded when the last probe finished.
     * probeAndWait compares it with the current id to decide whether a cached failure still
     * applies.
     */
    private String ssid = null;
    /**
     * Probe type, 1 or 2 for the two singletons. It selects the network check in shouldProbe and
     * is passed to ConnectionFactory.
     */
    private int type;

    /**
     * Mutable per-probe record. originalUrl stays fixed as the base for resolving relative
     * redirect targets, currentUrl is what the next connection opens, and redirectCount is
     * compared with MAX_REDIRECTS.
     */
    public static class RedirectState {
        public int redirectCount;
        public String currentUrl;
        public String originalUrl;

        private RedirectState() {
        }
    }

    /**
     * Signals that a redirect target was recorded and a new connection is needed. Extending
     * Throwable rather than Exception keeps it out of checkPortalResponse's IOException handler,
     * so it reaches the dedicated catch in probeNetwork.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }

    private NetworkProbe(int probeType) {
        this.type = probeType;
        // When a system property read through getSystemProperty differs from a fixed value, the
        // probe URL is fixed here and shouldProbe never consults configuration. Otherwise probeUrl
        // stays null until the first probe.
        if (!getSystemProperty(StringDecoder3.dbHelper(new byte[]{}, 204),
                StringDecoder3.dbHelper(new byte[]{}, 250))
                .equals(StringDecoder3.dbHelper(new byte[]{}, 146))) {
            this.probeUrl = StringDecoder2.timer(new byte[]{}, 129);
        }
    }

    /**
     * Double-checked creation under the class lock. The primary instance uses probe type 1, which
     * probes only on Wi-Fi.
     */
    public static NetworkProbe getPrimaryInstance() {
        if (primaryInstance == null) {
            synchronized (NetworkProbe.class) {
                if (primaryInstance == null) {
                    primaryInstance = new NetworkProbe(1);
                }
            }
        }
        return primaryInstance;
    }

    /**
     * Same lazy creation as the primary instance, but with probe type 2, which probes regardless
     * of the active network type.
     */
    public static NetworkProbe getSecondaryInstance() {
        if (secondaryInstance == null) {
            synchronized (NetworkProbe.class) {
                if (secondaryInstance == null) {
                    secondaryInstance = new NetworkProbe(2);
                }
            }
        }
        return secondaryInstance;
    }

    public void ensureStarted(Context context) {
        // Only a never-probed instance starts a probe here. Once a probe has run, state is never 0
        // again, so later calls do nothing.
        if (this.state == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * Re-probes when the network changed or the last result was not a failure,
     * waiting up to five seconds for the probe to finish.
     */
    public boolean probeAndWait(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        // The current network id is compared with the one stored by the last finished probe. A
        // failure on the same network is returned from cache without probing; a success, an
        // unfinished probe or a network change triggers startProbe.
        String networkId = getNetworkId(context);
        String lastNetworkId = this.ssid;
        if (lastNetworkId == null || !lastNetworkId.equals(networkId) || this.state != STATE_FAILED) {
            startProbe(context);
            // If startProbe ran inline, the state is already final and there is no wait. Otherwise
            // a single timed wait, ended by the probe's notifyAll, bounds the call to about five
            // seconds, and a state still checking after that yields false.
            synchronized (this.lock) {
                if (this.state != STATE_FAILED && this.state != STATE_SUCCEEDED) {
                    try {
                        this.lock.wait(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this.state == STATE_SUCCEEDED;
    }

    /**
     * Returns null for a null context or an exception. Returns "0" when the telephony service is
     * missing or the operator code is shorter than five characters. Otherwise returns the first
     * run of digits within the first six characters.
     */
    private String getSimOperator(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder3.dbHelper(new byte[]{}, 18));
            if (telephonyManager == null) {
                return String.valueOf(STATE_IDLE);
            }
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator != null && simOperator.length() >= 5) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    int length = 6;
                    if (simOperator.length() <= 6) {
                        length = simOperator.length();
                    }
                    // Leading non-digits are skipped, and the first non-digit after digits ends
                    // the run. For example, "46001" gives "46001" and "460-01" gives "460".
                    for (int i = STATE_IDLE; i < length; i++) {
                        if (Character.isDigit(simOperator.charAt(i))) {
                            stringBuilder.append(simOperator.charAt(i));
                        } else if (stringBuilder.length() > 0) {
                            break;
                        }
                    }
                    return stringBuilder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(STATE_IDLE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only an active network of type 1 (ConnectivityManager.TYPE_WIFI) yields an SSID. A missing
     * network, service or connection info, or any other network type, yields null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder3.dbHelper(new byte[]{}, 255));
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || 1 != activeNetworkInfo.getType()) {
                return null;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder3.dbHelper(new byte[]{}, 20));
            if (wifiManager == null) {
                return null;
            }
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return null;
            }
            return connectionInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Falls back to the SIM operator code when no Wi-Fi SSID is available, so on mobile data the
     * id identifies the carrier. The result may be null or "0" when neither is known.
     */
    private String getNetworkId(Context context) {
        String ssid = getWifiSsid(context);
        if (TextUtils.isEmpty(ssid)) {
            ssid = getSimOperator(context);
        }
        return ssid;
    }

    private boolean shouldProbe(Context context, int probeType) {
        // Resolved once from configuration: a missing key stores an empty URL, otherwise the value
        // is wrapped in a fixed prefix and suffix.
        if (this.probeUrl == null) {
            String config = ConfigManager.getInstance().getConfig(StringDecoder2.timer(new byte[]{}, 82), null);
            if (config == null) {
                this.probeUrl = "";
            } else {
                this.probeUrl = StringDecoder3.dbHelper(new byte[]{}, 205) + config
                        + StringDecoder3.dbHelper(new byte[]{}, 98);
            }
        }
        if (TextUtils.isEmpty(this.probeUrl)) {
            return false;
        }
        // Type 2 probes on any network. Type 1 rejects a type 0 (mobile) network first, then
        // continues only for a connected type 1 (Wi-Fi) network.
        if (probeType == 2) {
            return probeNetwork(probeType);
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder2.timer(new byte[]{}, 96))).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == 0) {
            return false;
        }
        if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED || activeNetworkInfo.getType() != 1) {
            return false;
        }
        return probeNetwork(probeType);
    }

    /**
     * Loads a class by name through reflection and invokes its static one-String method with the
     * key. A null or empty result, or any Throwable such as a missing class or method, yields
     * defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            String value = (String) Class.forName(StringDecoder3.dbHelper(new byte[]{}, 163))
                    .getMethod(StringDecoder2.timer(new byte[]{}, 198), new Class[]
                        {
                            String.class
                        }).invoke(null, new Object[]
                            {
                                key
                            });
            if (value == null || value.length() == 0) {
                return defaultValue;
            }
            return value;
        } catch (Throwable t) {
            t.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Returns the checkPortalResponse verdict of the first connection that finishes without a
     * timeout or redirect. Returns false when the factory gives no connection, after three
     * timeouts, or on any other exception.
     */
    private boolean probeNetwork(int probeType) {
        RedirectState redirectState = new RedirectState();
        redirectState.originalUrl = this.probeUrl;
        redirectState.currentUrl = redirectState.originalUrl;
        boolean result = false;
        boolean probeResult = false;
        boolean done = false;
        // Timeouts and redirects share retryCount. For example, two redirects followed by one
        // timeout bring it to 3, which ends the probe with false; 10 is the overall bound on
        // attempts.
        int retryCount = 0;
        // Follows redirects and retries timeouts until an answer is received or the attempts run out.
        while (true) {
            if (done || retryCount >= 10) {
                result = probeResult;
                break;
            }
            HttpURLConnection httpURLConnection = null;
            try {
                try {
                    httpURLConnection = openConnection(redirectState.currentUrl, probeType);
                    if (httpURLConnection == null) {
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        return false;
                    }
                    probeResult = checkPortalResponse(redirectState, httpURLConnection);
                    httpURLConnection.disconnect();
                    // Marks completion even when probeResult is false, so a definite answer is
                    // never retried.
                    done = true;
                } catch (SocketTimeoutException e) {
                    VLog.i(StringDecoder2.timer(new byte[]{}, 32), StringDecoder2.timer(new byte[]{}, 1) + retryCount);
                    retryCount++;
                    if (retryCount >= 3) {
                        done = true;
                        probeResult = false;
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                } catch (RedirectException e) {
                    VLog.i(StringDecoder3.dbHelper(new byte[]{}, 99), StringDecoder3.dbHelper(new byte[]{}, 132) + retryCount);
                    // handleRedirect has already moved currentUrl, so the next iteration connects
                    // to the redirect target.
                    retryCount++;
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                } catch (Throwable t) {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    throw t;
                }
            } catch (Exception e) {
                // Any other Exception arrives here after the connection is disconnected. The loop
                // exits with result still false, because result is assigned from probeResult only
                // when the loop ends through its own check.
                VLog.i(StringDecoder3.dbHelper(new byte[]{}, 50), StringDecoder3.dbHelper(new byte[]{}, 162) + e);
                e.printStackTrace();
                break;
            }
        }
        VLog.i(StringDecoder3.dbHelper(new byte[]{}, 227), StringDecoder2.timer(new byte[]{}, 107) + result
                + StringDecoder2.timer(new byte[]{}, 234) + this.type);
        return result;
    }

    /**
     * The factory builds the connection according to probe type and may return null, which
     * probeNetwork treats as a false result without retrying.
     */
    private HttpURLConnection openConnection(String url, int probeType) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) ConnectionFactory.getInstance().createConnection(new URL(url), null, probeType);
        if (httpURLConnection == null) {
            return null;
        }
        // With both timeouts set, a stalled probe surfaces as SocketTimeoutException instead of
        // blocking the probe thread indefinitely.
        httpURLConnection.setConnectTimeout(TIMEOUT_MS);
        httpURLConnection.setReadTimeout(TIMEOUT_MS);
        httpURLConnection.setRequestProperty(StringDecoder2.timer(new byte[]{}, 191), StringDecoder2.timer(new byte[]{}, 164));
        httpURLConnection.setRequestProperty(StringDecoder3.dbHelper(new byte[]{}, 191), StringDecoder3.dbHelper(new byte[]{}, 95));
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        return httpURLConnection;
    }

    /**
     * Only 200 and 204 bodies are read. Codes 301, 302, 303 and 307 go to handleRedirect, which
     * may throw RedirectException out of this method, and every other code returns false.
     */
    private boolean checkPortalResponse(RedirectState redirectState, HttpURLConnection httpURLConnection) throws RedirectException {
        boolean matched = false;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            int responseCode = httpURLConnection.getResponseCode();
            VLog.d(StringDecoder2.timer(new byte[]{}, 69), StringDecoder3.dbHelper(new byte[]{}, 227) + responseCode);
            if (!(responseCode == 204 || responseCode == 200)) {
                if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307) {
                    handleRedirect(redirectState, httpURLConnection, responseCode);
                }
                return false;
            }
            inputStream = httpURLConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StringDecoder3.dbHelper(new byte[]{}, 147)));
            StringBuilder stringBuilder = new StringBuilder();
            // Lines are appended without their terminators, so the patterns see the body as one
            // joined string.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
            String body = stringBuilder.toString();
            VLog.d(StringDecoder2.timer(new byte[]{}, 23), StringDecoder3.dbHelper(new byte[]{}, 73) + body);
            if (!TextUtils.isEmpty(body)) {
                for (String portalPattern : PORTAL_PATTERNS) {
                    // Flag 2 is Pattern.CASE_INSENSITIVE. Patterns are recompiled on every probe,
                    // and the first match wins.
                    Matcher matcher = Pattern.compile(portalPattern, 2).matcher(body);
                    if (matcher.find()) {
                        VLog.d(StringDecoder2.timer(new byte[]{}, 214), StringDecoder2.timer(new byte[]{}, 118) + matcher.group());
                        matched = true;
                        break;
                    }
                }
            }
            return matched;
        } catch (SSLPeerUnverifiedException e) {
            // This catch comes before the general IOException catch because
            // SSLPeerUnverifiedException is its subclass. An unverified TLS peer is reported as
            // true, the same result as a pattern match.
            VLog.i(StringDecoder3.dbHelper(new byte[]{}, 29), StringDecoder2.timer(new byte[]{}, 176) + e);
            return true;
        } catch (IOException e) {
            VLog.i(StringDecoder2.timer(new byte[]{}, 7), StringDecoder3.dbHelper(new byte[]{}, 1) + e);
            e.printStackTrace();
            // Any other I/O failure, while reading either the response code or the body, reports
            // false, since matched is set only after reading completes.
            return matched;
        } finally {
            // Closing in finally releases the stream even on a RedirectException or early return.
            // For non-2xx codes both references are still null and nothing is closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns normally, leaving probeNetwork to finish with false, when MAX_REDIRECTS hops were
     * already taken, the header is empty, or the target cannot be parsed. Only a resolved target
     * leads to the throw.
     */
    private void handleRedirect(RedirectState redirectState, HttpURLConnection httpURLConnection, int responseCode) throws RedirectException {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder3.dbHelper(new byte[]{}, 149));
        stringBuilder.append(responseCode);
        VLog.i(StringDecoder2.timer(new byte[]{}, 230), stringBuilder.toString());
        if (redirectState.redirectCount >= MAX_REDIRECTS) {
            return;
        }
        String headerField = httpURLConnection.getHeaderField(StringDecoder3.dbHelper(new byte[]{}, 89));
        if (TextUtils.isEmpty(headerField)) {
            return;
        }
        VLog.d(StringDecoder3.dbHelper(new byte[]{}, 14), StringDecoder2.timer(new byte[]{}, 247) + headerField);
        try {
            // Relative targets are resolved against originalUrl rather than currentUrl, so after
            // several hops a relative path still refers to the first URL. Absolute targets replace
            // it entirely.
            headerField = new URI(redirectState.originalUrl).resolve(new URI(headerField)).toString();
        } catch (URISyntaxException e) {
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(StringDecoder2.timer(new byte[]{}, 189));
            stringBuilder3.append(headerField);
            stringBuilder3.append(StringDecoder2.timer(new byte[]{}, 39));
            stringBuilder3.append(redirectState.originalUrl);
            VLog.d(StringDecoder2.timer(new byte[]{}, 207), stringBuilder3.toString());
            return;
        }
        // State is updated before throwing, so probeNetwork's catch only needs to loop, and the
        // next connection uses the new currentUrl.
        redirectState.redirectCount++;
        redirectState.currentUrl = headerField;
        throw new RedirectException();
    }

    /**
     * Does nothing before DownloadManager is initialised or while a probe is running. Concurrent
     * callers therefore share one probe and its notifyAll.
     */
    public void startProbe(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (this.state == STATE_CHECKING) {
            VLog.i(StringDecoder2.timer(new byte[]{}, 56), StringDecoder3.dbHelper(new byte[]{}, 90) + this.type);
            return;
        }
        // Set before dispatching, so a second call that arrives while the runnable is still queued
        // sees the checking state and returns.
        this.state = STATE_CHECKING;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The network request runs outside the lock, so probeAndWait never blocks on
                // entering the synchronized block for the whole probe, and its five-second bound
                // holds.
                boolean runProbe = shouldProbe(context, NetworkProbe.this.type);
                synchronized (NetworkProbe.this.lock) {
                    if (runProbe) {
                        NetworkProbe.this.state = NetworkProbe.STATE_SUCCEEDED;
                    } else {
                        NetworkProbe.this.state = NetworkProbe.STATE_FAILED;
                    }
                    // The id is read after the probe finishes, so it reflects the network at
                    // completion, which probeAndWait uses to decide whether a cached failure
                    // applies.
                    NetworkProbe.this.ssid = NetworkProbe.this.getNetworkId(context);
                    VLog.i(StringDecoder2.timer(new byte[]{}, 31), StringDecoder2.timer(new byte[]{}, 248)
                            + NetworkProbe.this.ssid + StringDecoder3.dbHelper(new byte[]{}, 186) + NetworkProbe.this.state);
                    NetworkProbe.this.lock.notifyAll();
                }
            }
        };
        // Android forbids network I/O on the main thread, so main-thread callers hand the probe to
        // ThreadManager. Any other thread runs it inline and returns only after the state is
        // final.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post2(runnable, StringDecoder2.timer(new byte[]{}, 185));
        } else {
            runnable.run();
        }
    }
}
