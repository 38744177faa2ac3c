/*
 * Declares one abstract contract for an ad and analytics component. It has no fields, constants or
 * default methods, so it holds no state, and any concrete class must implement every member. The
 * signatures show only these things: lifecycle callbacks keyed on an androidx LifecycleOwner,
 * setup through an Android Context, request and report calls built from long positional parameter
 * lists, and hooks that take this package's nested ConfigEntry types. Nothing here fixes a call
 * order. Any ordering between initialize, the lifecycle callbacks and the request methods is left
 * to the implementer.
 */
package ad.sdk.config;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.base.agent.AdRequest;

public interface ActivityTracker {

    String getAndroidId();

    String getAppKey();

    String getAppName();

    String getChannel();

    String getCity();

    String getIp();

    String getOaid();

    String getSignature();

    boolean isAdReady(String adId);

    /**
     * These six callbacks have the same names and signatures as androidx DefaultLifecycleObserver.
     * This interface does not extend that type, so the compiler does not attach them to a
     * Lifecycle. A class that implements both interfaces satisfies both with one method each.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void requestPermissions(String permission);

    void trackMetric(String key, String value, float score);

    void resetState(String type);

    void putPreference(String k, String v);

    String readPreference(String k);

    /**
     * Five String parameters come before the int. Swapping any two of them still compiles, so
     * callers must keep the declared order by hand.
     */
    void sendReport(String message, String errorCode, String page, String type, String event, int code);

    /**
     * ConfigEntry resolves without an import because it is in the same package, ad.sdk.config.
     */
    void setAdCallback(ConfigEntry.AdCallback callback);

    void loadAd(String placementId);

    void showAd(String placementId);

    String buildUrl(String base, String path);

    void logEvent(String data, int timestamp, double value);

    void updateConfig(String key, String value);

    /**
     * ConfigEntry.AdOptions is taken by four methods. applyOptions, addOptions and setSlotOptions
     * key it by an int, while applyOptionsFor keys it by network and slot Strings.
     */
    void applyOptions(int screen, ConfigEntry.AdOptions options);

    void clearAd(String adId);

    void markShown(String key);

    String getSessionToken();

    /**
     * This takes the concrete HashMap rather than Map, so callers holding another Map type must
     * copy it into a HashMap first.
     */
    void sendEvents(String eventName, HashMap<String,String> params, int type);

    String fetchValue(String type);

    boolean isNetworkAvailable();

    void refreshSession();

    void setUserId(String userId);

    void flushQueue();

    void pauseTimers();

    String getDeviceModel();

    void saveRecord(String aKey, String aValue, String bKey);

    /**
     * This is the only member that uses the imported ads.base.agent.AdRequest type.
     */
    boolean canRequest(AdRequest adRequest);

    void setRegion(String region);

    void setBounds(int width, int height);

    void resetAll();

    String encodeName(String sourcePath);

    void startTracking();

    void stopTracking();

    void setTag(String tag);

    void addBatch(int batchSize, HashMap<String,String> batchDatas);

    int getRetryCount();

    void setSource(String source);

    void setTimeout(int timeout);

    /**
     * The three timeout-like ints sit next to each other. A call such as configureRequest(5000,
     * url, 3000, 1000, ...) type-checks whichever value lands in which slot.
     */
    void configureRequest(int timeout, String url,  int readTimeout, int connectTimeout, int type, HashMap<String,String> headers, String method, String body);

    void pingServer();

    /**
     * This is one of only two members that declare checked exceptions. Callers must catch or
     * rethrow IllegalAccessException and InvocationTargetException, which are the exceptions Java
     * reflection raises.
     */
    String readResponse() throws IllegalAccessException, InvocationTargetException;

    void disconnect();

    void setConnected(boolean value, String label);

    void logError(String code, String level, String message, String type);

    void setLabel(String label);

    /**
     * The parameter is the concrete BufferedInputStream, so a plain InputStream must be wrapped
     * before it can be passed.
     */
    String readStream(BufferedInputStream inputStream);

    void addOptions(int index, ConfigEntry.AdOptions options);

    void mergeParam(String param, String value);

    boolean isSlotEnabled(int index);

    void initialize(Context context);

    /**
     * The return type is the concrete mutable HashMap, so callers can change whatever map the
     * implementation returns.
     */
    HashMap<String,String> getParams();

    void setChannelId(String channelId);

    String getCacheDir();

    String resolveAlias(String alias);

    void notifyReady();

    void prepareAssets();

    String getUserAgent();

    void recordSample(String region, int timestamp, double value);

    void setEndpoint(String endpoint);

    void setProxy(String proxy);

    void setHost(String host);

    void setPadding(int top, int bottom);

    void bindSlot(String channel, int index, String screen);

    void setMode(String mode);

    String getBuildNumber();

    void cleanUp();

    void registerApp(String appName, String appVersion, String appKey, String appHash);

    boolean hasEntry(String key, int slot);

    void dispatchPending();

    int countPending();

    void clearPending();

    void setPriority(int screen, String priority);

    String mapKey(String network, String code);

    void setLocale(String locale);

    void scheduleSync();

    void forceSync();

    void postForm(String url, String network, String campaign, String data);

    void clearLog();

    void releaseLock();

    void openSession(String first, String second, String third, String fourth);

    void setSessionId(String sessionId);

    void setAppVersion(String build);

    int getAppVersionCode();

    void loadDefaults();

    /**
     * Three int arguments in a row mean that a transposed slot, index and value still compile.
     */
    void writeEntry(int slot, int index, int value, String title);

    int lookupIndex(String key);

    void setRatio(String bKey, float ratio);

    void setRegionCode(String regionCode);

    void clearRegion();

    void scheduleRetry(String adId, int delay, int network, int slot);

    String hashValue(String title);

    /**
     * The order here is readTimeout then connectTimeout, which matches configureRequest. Both are
     * ints, so swapping them is not caught.
     */
    void sendSignedRequest(int readTimeout, int connectTimeout, String url, String campaign, int slot, String partner, String sdkName, String method, String priority);

    boolean isRunning();

    void flushBuffer();

    void sync();

    boolean isLoaded();

    void updateSlot(int index, String referrer, int source);

    void setCookie(String name);

    void setReferrer(String referrer);

    String extractHost(String domain);

    /**
     * Five of the six parameters are ints. Passing the bounds in a different order, for example
     * maximum before current, compiles silently.
     */
    void setRange(String label, int lowerBound, int upperBound, int step, int current, int maximum);

    void setAuthToken(String authToken);

    void setFilter(String filter);

    void setCampaign(String campaign);

    void applyBundle(HashMap<String,String> params, String bgAd, int bannerAd, String prefix, int anchor);

    String getNetworkType();

    String getLocale();

    boolean isDebug();

    void setDebug(boolean debug);

    void toggleDebug();

    void setBrand(String brand);

    void setOrigin(String offerId, String keyword);

    void setPlatform(String platform);

    void setVersion(int version);

    void setDeviceInfo(String type, String ver);

    void setModel(String manufacturer);

    void setGeo(double deviceWidth, double deviceHeight, int adWidth);

    /**
     * This returns a long, but logEvent and recordSample take an int timestamp. Passing this value
     * to them needs an explicit narrowing cast, which keeps only the low 32 bits.
     */
    long getTimestamp();

    void setTimezone(String manufacturer);

    String getTimezoneName();

    void setDimensions(int screenWidth, int screenHeight, int webViewWidth, String body);

    String getScreenSize();

    String getDensity();

    void setPosition(int top, int bottom);

    void setSlotOptions(int index, ConfigEntry.AdOptions options);

    void setCarrier(String carrier);

    void onNetworkChanged();

    int getBatteryLevel();

    void sendDeviceReport(String title, String message, int retryCount, String appOs, String appVersion, String appVersionStr, int id, int campaign, String source);

    void setToken(String deviceId);

    void resetToken();

    int getRetries();

    void clearRetries();

    void setUrl(String url);

    void setPath(String path);

    void closeConnection();

    void setServerName(String serverName);

    void setBanner(String banner);

    void setCacheSize(int size);

    void setCacheEnabled(boolean enabled);

    void storeValue(String bKey, String bValue);

    String getLastValue();

    int getCount();

    /**
     * Expiry is given as a long millisecond count plus a boolean switch. setDeadline takes only
     * the long.
     */
    void setExpiry(boolean expires, long expiryMs);

    String formatRange(int min, int max);

    /**
     * The thirteen positional parameters put deviceId before eventName, while sendLongReport puts
     * eventName before deviceId. Both are Strings, so mixing up the two orders compiles.
     */
    void sendFullReport(int adType, String appVersionStr, String id, String deviceId, String eventName, int timestamp, int delay, int campaign, int messageId, String serverName, String errorCode, String message, String messageExt);

    int getIndex();

    void setRoute(String route);

    void setRect(String name, int left, int top, int right, int bottom);

    void reloadConfig();

    void mapValues(String keyA, String keyB);

    void beginTransaction();

    String getTransactionId();

    void setTransactionId(String transactionId);

    void setHeader(String appName, String appPackage);

    void setBody(String body);

    boolean isValid(String value);

    String wrapValue(String value);

    boolean isOnline();

    void setEnabled(boolean enabled);

    void resumeAll();

    void stopAll();

    void flushAll();

    void setPair(String email, String password);

    boolean containsKey(String key);

    void prepareCache();

    void trimCache();

    boolean isSupported(String version);

    void setDelay(int delayMs);

    void setSilent(boolean silent);

    String getErrorMessage();

    void logResult(boolean success, String label);

    /**
     * This declares the same two reflection exceptions as readResponse, so even a boolean
     * permission check must be wrapped in a try or declared by the caller.
     */
    boolean checkPermission() throws IllegalAccessException, InvocationTargetException;

    void setAlias(String alias, String fallback);

    String getAlias();

    String getKeyName();

    void setAccount(String accessToken);

    void setMaxCount(int count);

    void setOwner(String tag, String offerId);

    void setScaleFactor(int level, float factor);

    void setLevel(int level, String level2);

    boolean isLocked();

    void setGroup(String group);

    void unlock();

    void setKeyValue(String key, String value);

    int getSlotCount();

    void setStatus(String status);

    void setRetryLimit(int timeout);

    void setWindow(int width, int height);

    String getStatus();

    boolean isBlocked(String url);

    boolean hasConsent();

    void setConsent(String status);

    void setWeight(String key, int screenType, float value);

    void clearWeights();

    void setThreshold(String bKey, int intervalId, float threshold);

    void setRatioValue(double ratio, int interval);

    void mergeHeaders(String headerName, String headerValue, String headerValue2);

    void setPairWeight(String key, String value, float weight);

    String getSignatureHash();

    void renewToken();

    void addParam(String key, String value);

    void resetParams();

    void commitParams();

    void recordRatio(double rate, String key, int delay, double count, int total);

    void setDeadline(long expiryMs);

    void setMaxRetries(int limit);

    void setReportUrl(String reportUrl);

    void clearReport();

    void setChunk(int intervalId, int length);

    void setMetadata(String bKey, HashMap<String,String> bData);

    /**
     * List<Map> uses the raw Map type, so element key and value types are unchecked. The Object
     * result must be cast by the caller, and a wrong cast fails only at run time with
     * ClassCastException.
     */
    Object mergeList(String cData, List<Map> cList);

    void setFlags(int intervalId);

    void clearFlags();

    void resetFlags();

    String formatCode(int errorCode);

    void setGridSize(int rows, int columns);

    void setIcon(int drawableId, String resourceId);

    void setName(String name);

    String getDisplayName();

    void setNickname(String name);

    void setCategory(String category);

    /**
     * red is a String, while green, blue and alpha are ints. Callers cannot pass four ints
     * directly.
     */
    void setRgb(String red, int green, int blue, int alpha);

    void invalidateColor();

    void refreshColor();

    void setOpacity(int alpha);

    boolean isAllowed(String permission);

    /**
     * messageErr is a String here, but sendTrackingEvent takes messageErr as an int and adType as
     * a String. The same names therefore carry different types across these report methods.
     */
    void sendLongReport(int adType, String tableName, String id, String eventName, String deviceId, int timestamp, int business, int campaign, int messageId, HashMap<String,String> messageExtra, String message, String messageErr, String msgType);

    void endSession();

    void setCoordinate(int bottom, int top, String side);

    boolean isEnded();

    int getPriority();

    void setAnchor(String anchor);

    void clearAnchor();

    void resetAnchor();

    int lengthOf(String title);

    /**
     * This is the only AdOptions method addressed by String network and slot instead of an int
     * index.
     */
    void applyOptionsFor(String network, String slot, ConfigEntry.AdOptions options);

    void setTitle(String title);

    int getTitleLength();

    void setHeaders(HashMap<String,String> headers);

    /**
     * Six of the eight parameters are split between int and String in an interleaved order. The
     * compiler catches an int and String swap but not a swap between two ints.
     */
    void sendTrackingEvent(int messageErr, String adType, int networkId, int id, int interval, String messageExt, String messageId, String msgType);

    void setVendor(String vendor, String model);

    void onBackground();

    void setVolume(String dest, int offset, float volume);

    void muteAll();

    void unmuteAll();

    void setBundleId(String bundleId);

    String getBundleId();

    void setExtras(HashMap<String,String> extras);

    void finishSession();

    void markComplete();

    void clearComplete();

    String getCompleteToken();

    int getCompleteCount();

    /**
     * This mixes ints and Strings across eight positions. Adjacent Strings such as eventName,
     * userId, message and event can be swapped without a compile error.
     */
    void sendCompletion(int intervalId, int end, String networkId, String eventName, int priority, String userId, String message, String event);

    void recordWeighted(String adId, int limit, double offset, int priority);

    void setQueue(String queue);

    String getQueueName();

    void setPolicy(String level, String version);

    String getPolicy();

    /**
     * This takes ConfigEntry.Settings, the third nested ConfigEntry type used in this interface
     * after AdCallback and AdOptions.
     */
    void applySettings(ConfigEntry.Settings settings);

    void setConfigMap(HashMap<String,String> configMap);

    void setMetrics(int interval, String region, String value, float target, int delay);

    void setSchema(String schema);

    String formatSchema(int intervalType);

    String getSchemaName();

    void resetSchema();

    void setRegistry(String registry);

    /**
     * Twelve positional parameters alternate between String and int. Consecutive Strings such as
     * networkName and adId, or messageExt and messageId, can be transposed without any compile
     * error.
     */
    void registerEntry(String intervalId, int networkId, String adType, int adHeight, String descData, int adResponseId, String networkName, String adId, int id, String messageExt, String messageId, int msgType);

    void setFlagged(String title, String code, boolean flag);

    boolean isFlagged();

    void dropFlagged();

    void purgeFlagged();

    void archiveFlagged();

    /**
     * isFlagged and isArchived take no key, so any flagged or archived state they report must be
     * held by the implementing object itself.
     */
    boolean isArchived();

    void setArchiveName(String name);
}
