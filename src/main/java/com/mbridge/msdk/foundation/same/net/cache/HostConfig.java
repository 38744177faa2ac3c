/*
 * Keeps one process-wide set of SDK hosts and the full request URLs built from them, and lets a
 * server configuration and a list of spare hosts replace those hosts at run time. URL fields start
 * as host plus path concatenations computed once during construction. They change only when
 * updateFromConfig, switchSpareHost, updateHostUrls or updateTcpUrls reassign a host and rebuild
 * the URLs that depend on it. getHost and buildUrl derive request URLs from the heartbeat-style
 * URLs, and useTcp, set from the server config, decides which spare-host list switchSpareHost
 * walks.
 */
package com.mbridge.msdk.foundation.same.net.cache;

import android.text.TextUtils;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.same.DomainNameUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stringguard.runtime.core.codec.decoder.StringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder2;

/**
 * Holds the hosts and URLs used for SDK requests.
 */
public final class HostConfig {

    // Request configuration
    private final String protocol = StringDecoder2.decode(new byte[]{}, 7);
    private boolean spareEnabled = true;
    /**
     * Stored and returned only through setRetryCount and getRetryCount; getHost takes its own
     * retryCount parameter and does not read this field.
     */
    private int retryCount = 0;

    // Base hosts
    private String hbHost = DomainNameUtils.getInstance().DEFAULT_HB_HOST;
    public String analyticsHost = DomainNameUtils.getInstance().DEFAULT_HOST_ANALYTICS;
    public String apiHost = DomainNameUtils.getInstance().DEFAULT_HOST_API;
    public String settingHost = DomainNameUtils.getInstance().DEFAULT_HOST_SETTING;
    public String tcpSettingHost = DomainNameUtils.getInstance().DEFAULT_HOST_TCP_SETTING;
    public String appletsHost = DomainNameUtils.getInstance().DEFAULT_HOST_APPLETS;

    // TCP specific hosts
    public String tcpAnalyticsHost = DomainNameUtils.getInstance().DEFAULT_HOST_TCP_ANALYTICS;

    // URL paths
    private String hbAnalyticsPath = StringDecoder.decode(new byte[]{}, 46);
    private String hbApiPath = StringDecoder.decode(new byte[]{}, 168);
    private String analyticsPath = StringDecoder2.decode(new byte[]{}, 4);
    private String apiPath = StringDecoder2.decode(new byte[]{}, 17);

    private String apiV2Path = StringDecoder.decode(new byte[]{}, 255);
    private String apiV3Path = StringDecoder.decode(new byte[]{}, 67);
    private String settingPath = StringDecoder2.decode(new byte[]{}, 142);

    private String settingV1Path = StringDecoder.decode(new byte[]{}, 190);
    private String settingV2Path = StringDecoder.decode(new byte[]{}, 22);
    private String settingV3Path = StringDecoder.decode(new byte[]{}, 239);
    private String settingV4Path = StringDecoder.decode(new byte[]{}, 215);

    // Complete URLs (base host + path)
    public String hbAnalyticsUrl = hbHost + hbAnalyticsPath;
    /**
     * Java runs these initializers in declaration order, so each concatenation sees the host and
     * path fields declared above it. Reassigning a host later leaves these strings stale until the
     * matching rebuild code runs.
     */
    public String hbApiUrl = hbHost + hbApiPath;
    public String apiAnalyticsUrl = apiHost + analyticsPath;
    public String apiApiUrl = apiHost + apiPath;
    public String apiV2Url = apiHost + apiV2Path;
    public String apiV3Url = apiHost + apiV3Path;

    /**
     * The setting and TCP setting URLs share the same five paths and differ only in host, which is
     * why updateHostUrls and updateTcpUrls mirror each other.
     */
    public String settingUrl = settingHost + settingV1Path;
    public String settingAnalyticsUrl = settingHost + settingV2Path;
    public String settingApiUrl = settingHost + settingV3Path;
    public String settingV1Url = settingHost + settingPath;
    public String settingV2Url = settingHost + settingV4Path;

    public String tcpSettingUrl = tcpSettingHost + settingV1Path;
    public String tcpAnalyticsUrl = tcpSettingHost + settingV2Path;
    public String tcpApiUrl = tcpSettingHost + settingV3Path;
    public String tcpSettingV1Url = tcpSettingHost + settingPath;
    public String tcpSettingV2Url = tcpSettingHost + settingV4Path;

    // Ports
    public int port = 9377;
    /**
     * Neither port is reassigned anywhere in this class, so both keep this initial value.
     */
    public int tcpPort = 9377;

    // Protocol configuration
    public boolean useTcp = false;
    /**
     * Copied from the server config in updateFromConfig; the value 2 also turns useTcp on.
     */
    public int connectionType = 1;

    // Rover endpoints
    public String roverOfferUrl = DomainNameUtils.getInstance().DEFAULT_URL_ROVER_OFFER;
    public String roverReportUrl = DomainNameUtils.getInstance().DEFAULT_URL_ROVER_REPORT;

    // CDN fallback URLs
    public String spareSettingUrl = DomainNameUtils.getInstance().DEFAULT_CDN_SPARE_SETTING_URL;

    // Index into the spare setting hosts
    public int spareHostIndex = 0;
    // Index into the spare TCP setting hosts
    public int spareTcpHostIndex = 0;
    /**
     * When true, switchSpareHost puts both spare indexes back to 0 once the index of the active
     * list is out of range.
     */
    public boolean resetSpareIndexes = false;

    /**
     * These fields hold the DomainNameUtils lists by reference, so updateFromConfig's insertions
     * change those shared lists.
     */
    public ArrayList<String> spareSettingHosts = DomainNameUtils.getInstance().SPARE_SETTING_HOST;
    public ArrayList<String> spareTcpSettingHosts = DomainNameUtils.getInstance().SPARE_TCP_SETTING_HOST;

    // Singleton pattern
    private HostConfig() {
    }

    /**
     * The holder class is initialized by the JVM on first use, which creates the single instance
     * lazily and under class-initialization locking.
     */
    public static HostConfig getInstance() {
        return HostConfig.SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        private static final HostConfig instance = new HostConfig();

        public static HostConfig getInstance() {
            return instance;
        }
    }

    /**
     * Returns false for null or empty input; otherwise the trimmed host must match the whole
     * pattern, because matches() rejects partial matches.
     */
    private boolean isValidHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String hostPattern = StringDecoder2.decode(new byte[]{}, 4);
        Pattern pattern = Pattern.compile(hostPattern);
        Matcher matcher = pattern.matcher(host.trim());
        return matcher.matches();
    }


    /**
     * If the input has more than one part after splitting, the second part becomes the prefix
     * given to buildUrl. A single part gives an empty prefix. An empty input, or any exception,
     * falls through to a choice by parity: retryCount 0 or 4 gives apiV2Url, and 3 gives
     * apiAnalyticsUrl.
     */
    public final String getHost(String host, int retryCount) {
        try {
            if (!TextUtils.isEmpty(host)) {
                String[] urlArray = host.split(StringDecoder2.decode(new byte[]{}, 3));
                if (urlArray.length > 1) {
                    return this.buildUrl(true, urlArray[1]);
                } else {
                    return this.buildUrl(true, "");
                }
            }
        } catch (Exception e) {
            Logger2.d(StringDecoder2.decode(new byte[]{}, 43), e.getMessage());
        }
        return retryCount % 2 == 0 ? this.apiV2Url : this.apiAnalyticsUrl;
    }


    /**
     * For API use, the marker in hbApiUrl is replaced with prefix plus a suffix when the marker is
     * present and a prefix exists; otherwise a token is stripped. With isApi false, the same kind
     * of stripping is applied to hbAnalyticsUrl.
     */
    public final String buildUrl(boolean isApi, String prefix) {
        if (isApi) {
            if (this.hbApiUrl.contains(StringDecoder2.decode(new byte[]{}, 133)) && !TextUtils.isEmpty(prefix)) {
                return this.hbApiUrl.replace(StringDecoder.decode(new byte[]{}, 172), prefix + StringDecoder.decode(new byte[]{}, 188));
            } else {
                return this.hbApiUrl.replace(StringDecoder2.decode(new byte[]{}, 210), "");
            }
        } else {
            return this.hbAnalyticsUrl.replace(StringDecoder.decode(new byte[]{}, 46), "");
        }
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }


    /**
     * Does nothing when no server config exists for the resolved app id.
     */
    public final void updateFromConfig() {
        String appId = SdkEnvironment.getInstance().resolveAppId();
        ServerConfig serverConfig = ConfigManager.getInstance().getServerConfig(appId);
        if (serverConfig != null) {
            // Check and update server setting
            this.useTcp = (serverConfig.getConnectionType() == 2);
            this.connectionType = serverConfig.getConnectionType();
            this.spareEnabled = !serverConfig.hasFlag(2);


            // Each override below is applied only when its key is present, its value is non-empty
            // and, for most of them, the value passes isValidHost; otherwise the current value
            // stays.
            if (serverConfig.getDomainMap() != null && serverConfig.getDomainMap().size() > 0) {
                HashMap<String, String> settingData = serverConfig.getDomainMap();
                if (settingData != null && settingData.size() > 0) {
                    if (settingData.containsKey(StringDecoder2.decode(new byte[]{}, 70))
                            && !TextUtils.isEmpty(settingData.get(StringDecoder2.decode(new byte[]{}, 169)))
                            && isValidHost(settingData.get(StringDecoder2.decode(new byte[]{}, 19)))) {
                        // Replacing apiHost alone would leave the four API URLs built from the old
                        // host, so all four are rebuilt here.
                        this.apiHost = settingData.get(StringDecoder2.decode(new byte[]{}, 154));
                        this.apiAnalyticsUrl = this.apiHost + analyticsPath;
                        this.apiApiUrl = this.apiHost + apiPath;
                        this.apiV2Url = this.apiHost + apiV2Path;
                        this.apiV3Url = this.apiHost + apiV3Path;
                    }

                    if (settingData.containsKey(StringDecoder2.decode(new byte[]{}, 166))
                            && !TextUtils.isEmpty(settingData.get(StringDecoder.decode(new byte[]{}, 55)))
                            && isValidHost(settingData.get(StringDecoder2.decode(new byte[]{}, 44)))) {
                        // Same as for apiHost: both heartbeat URLs are rebuilt so buildUrl works
                        // from the new host.
                        this.hbHost = settingData.get(StringDecoder2.decode(new byte[]{}, 159));
                        this.hbAnalyticsUrl = this.hbHost + hbAnalyticsPath;
                        this.hbApiUrl = this.hbHost + hbApiPath;
                    }

                    if (settingData.containsKey(StringDecoder2.decode(new byte[]{}, 154))
                            && !TextUtils.isEmpty(settingData.get(StringDecoder2.decode(new byte[]{}, 137)))) {

                        // A value that passes isValidHost goes to analyticsHost; any other
                        // non-empty value goes to tcpAnalyticsHost.
                        String analyticsValue = settingData.get(StringDecoder2.decode(new byte[]{}, 103));
                        if (isValidHost(analyticsValue)) {
                            this.analyticsHost = analyticsValue;
                        } else {
                            this.tcpAnalyticsHost = analyticsValue;
                        }

                    }

                    if (settingData.containsKey(StringDecoder2.decode(new byte[]{}, 156))
                            && !TextUtils.isEmpty(settingData.get(StringDecoder2.decode(new byte[]{}, 141)))
                            && isValidHost(settingData.get(StringDecoder2.decode(new byte[]{}, 217)))) {
                        this.roverReportUrl = settingData.get(StringDecoder.decode(new byte[]{}, 241));
                    }

                    if (settingData.containsKey(StringDecoder.decode(new byte[]{}, 37))
                            && !TextUtils.isEmpty(settingData.get(StringDecoder2.decode(new byte[]{}, 142)))
                            && isValidHost(settingData.get(StringDecoder2.decode(new byte[]{}, 207)))) {
                        this.roverOfferUrl = settingData.get(StringDecoder.decode(new byte[]{}, 160));
                    }
                }
            }


            // A non-empty setting host rebuilds the five setting URLs and is put at index 0 of the
            // spare list. Each call inserts again, so repeated calls with the same host leave
            // repeated entries.
            String hostUrl = serverConfig.getSettingHost();
            if (!TextUtils.isEmpty(hostUrl)) {
                this.settingHost = hostUrl;
                updateHostUrls();

                spareSettingHosts.add(0, hostUrl);
            }
            // Same handling as the setting host, for the TCP host, the TCP URLs and the TCP spare
            // list.
            String tcpHostUrl = serverConfig.getTcpSettingHost();
            if (!TextUtils.isEmpty(tcpHostUrl)) {
                this.tcpSettingHost = tcpHostUrl;
                updateTcpUrls();

                spareTcpSettingHosts.add(0, tcpHostUrl);
            }
        }
    }


    /**
     * Returns true when the index of the active list points inside that list, and false when it is
     * past the end or on any Throwable. Neither index is changed here except by the reset below.
     */
    public final boolean switchSpareHost() {
        try {
            if (!this.useTcp) {
                // The check index <= size - 1 is the same as index < size; for an empty list size
                // - 1 is -1, so index 0 fails and nothing is switched.
                if (spareSettingHosts != null && spareHostIndex <= spareSettingHosts.size() - 1) {

                    // Taking the host at the current index and rebuilding the setting URLs makes
                    // later requests go to that spare host.
                    this.settingHost = spareSettingHosts.get(spareHostIndex);
                    updateHostUrls();

                    return true;
                }
            } else {
                if (spareTcpSettingHosts != null && spareTcpHostIndex <= spareTcpSettingHosts.size() - 1) {
                    // In TCP mode the spare host is applied only when it fails isValidHost, yet
                    // the method returns true in both cases.
                    if (!isValidHost(spareTcpSettingHosts.get(spareTcpHostIndex))) {
                        this.tcpSettingHost = spareTcpSettingHosts.get(spareTcpHostIndex);
                        updateTcpUrls();
                    }

                    return true;
                }
            }


            // Reached only when the active list is null or its index is out of range.
            if (resetSpareIndexes) {
                spareHostIndex = 0;
                spareTcpHostIndex = 0;
            }
            return false;

        } catch (Throwable t) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 237), t.getMessage());
            return false;
        }
    }


    /**
     * Called by updateFromConfig and switchSpareHost after settingHost changes; it must run after
     * the host is set because it reads the current host.
     */
    public final void updateHostUrls() {
        this.settingUrl = this.settingHost + settingV1Path;
        this.settingAnalyticsUrl = this.settingHost + settingV2Path;
        this.settingApiUrl = this.settingHost + settingV3Path;
        this.settingV1Url = this.settingHost + settingPath;
        this.settingV2Url = this.settingHost + settingV4Path;
    }


    /**
     * The TCP counterpart of updateHostUrls; it reads tcpSettingHost, so it must be called after
     * that field is assigned.
     */
    public final void updateTcpUrls() {
        this.tcpSettingUrl = this.tcpSettingHost + settingV1Path;
        this.tcpAnalyticsUrl = this.tcpSettingHost + settingV2Path;
        this.tcpApiUrl = this.tcpSettingHost + settingV3Path;
        this.tcpSettingV1Url = this.tcpSettingHost + settingPath;
        this.tcpSettingV2Url = this.tcpSettingHost + settingV4Path;
    }
}
