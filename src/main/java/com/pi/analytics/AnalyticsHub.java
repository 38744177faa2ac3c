/*
 * Forwards analytics calls to a list of AbstractAnalytics implementations whose class names are
 * read from XML configuration documents, and copies many of these calls to EventSdk's key-behavior
 * tracking. applicationAttachBaseContext must run first, because it is the only caller of
 * loadListeners; until it runs, every listener loop walks an empty list. init then initializes
 * each listener once and sends launch events. trackBehavior checks EventSdk on its first call and
 * remembers whether it can be used. All methods of the instance returned by getInstance share the
 * listener list and that SDK state.
 */
package com.pi.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import ads.ui.overlay.AssetArchiveLoader;
import ads.ui.overlay.MmkvStore;
import ads.ui.overlay.UsageTimer;
import app.util.codec.string.decoder.StringDecoder;
import app.util.codec.string.decoder.StringDecoder2;
import app.analytics.event.AbstractAnalytics;
import app.analytics.tracker.EventSdk;
import app.cache.wrap.ShareCache;
import app.message.singleton.AssetBase;

/**
 * Each public method either passes its arguments unchanged to every registered listener, or also
 * reports a named event through trackBehavior for events and level changes.
 */
public class AnalyticsHub extends AssetBase {
    /**
     * Filled only by registerListener, in the order class names first appear in the configuration.
     * Each loadListeners call builds a fresh name list, so calling applicationAttachBaseContext
     * twice would append a second set of instances.
     */
    private final List<AbstractAnalytics> listeners = new ArrayList<>();

    // -1 未检测，0 不可用，1 可用
    private int sdkState = -1;

    /**
     * Set before any work is done, so init runs its body once per instance even if a listener's
     * init throws.
     */
    private boolean initialized = false;

    /**
     * 从配置中读取多渠道统计的实现类并注册
     **/
    private void loadListeners(Context context) {
        // Duplicate names are dropped across all documents, so each class is instantiated at most
        // once per load.
        List<String> listenerClassName = new ArrayList<>();
        try {
            // If the loader returns null or an empty list, the method returns before the
            // registration loop and the listener list stays unchanged.
            List<String> xmlList = AssetArchiveLoader.loadFiles(context, ShareCache.getInstance().getCacheKey(StringDecoder.decode(new byte[]{}, 242)));
            if (xmlList == null || xmlList.size() == 0) {
                return;
            }
            for (String xml : xmlList) {
                // Each string is parsed as a complete XML document from its bytes in the platform
                // default charset.
                Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
                if (element == null) {
                    continue;
                }
                // Only the first element with the decoded tag name in each document is read; its
                // text content is used as the class name to load.
                Element listenerElement = (Element) element.getElementsByTagName(StringDecoder2.dbHelper(new byte[]{}, 143)).item(0);
                if (listenerElement != null && !listenerClassName.contains(listenerElement.getTextContent())) {
                    listenerClassName.add(listenerElement.getTextContent());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Registration happens after the try, so if one document fails to parse, the names
        // collected before the failure are still registered, while the remaining documents are
        // skipped.
        for (String className : listenerClassName) {
            registerListener(className, context);
        }
    }

    private void registerListener(String listenerClassName, Context context) {
        if (listenerClassName == null) {
            return;
        }
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            Class<AbstractAnalytics> cls = AbstractAnalytics.class;
            // The class is resolved through this class's own loader. A class that is not an
            // AbstractAnalytics subtype is ignored.
            Class<?> listenerCls = classLoader.loadClass(listenerClassName);
            if (cls.isAssignableFrom(listenerCls)) {
                // Requires an accessible no-argument constructor. Any exception here, including a
                // class that cannot be found, is swallowed and that name is skipped.
                AbstractAnalytics abstractAnalytics = (AbstractAnalytics) listenerCls.newInstance();
                listeners.add(abstractAnalytics);
            }
        } catch (Exception e) {
        }
    }

    public static AnalyticsHub getInstance() {
        return (AnalyticsHub) getInstance(AnalyticsHub.class);
    }

    public void setPlayerLevel(int level) {
        for (AbstractAnalytics listener : listeners) {
            listener.setPlayerLevel(level);
        }
        // Listeners receive the raw level. The behavior track receives one event name made by
        // appending the level to a decoded prefix, so level 7 becomes that prefix followed by "7",
        // with no attributes.
        trackBehavior(StringDecoder.decode(new byte[]{}, 65) + level, null);
    }

    /**
     * Adds the Wi-Fi SSID, a wattage value, the battery plug type and the battery level from
     * DeviceInfo, with the integers stored as decimal strings. The values are written into the
     * caller's map when one is passed. The data goes to listeners only; unlike event, nothing is
     * sent to trackBehavior.
     */
    public void limitedEvent(Context context, String eventName, HashMap<String, String> data){
        if(data == null){
            data = new HashMap<String, String>();
        }

        String ssid = DeviceInfo.getWifiSsid();
        data.put(StringDecoder.decode(new byte[]{}, 103), ssid);

        int watt = DeviceInfo.getWatt();
        data.put(StringDecoder.decode(new byte[]{}, 135), "" + watt);
        int feild = DeviceInfo.getBatteryPlugType();
        data.put(StringDecoder.decode(new byte[]{}, 182), "" + feild);
        int level = DeviceInfo.getBatteryLevel();
        data.put(StringDecoder.decode(new byte[]{}, 164), "" + level);

        for (AbstractAnalytics listener : listeners) {
            listener.event(context, eventName, data);
        }
    }

    public void event(Context context, String eventName, HashMap<String, String> data) {
        try {
            // A null map makes this copy throw NullPointerException, which the Throwable catch
            // turns into a stack trace with nothing sent. Each listener and trackBehavior get
            // their own copy, so a listener that changes its map cannot affect the others.
            HashMap<String, String> bData = new HashMap<String, String>(data);
            for (AbstractAnalytics listener : listeners) {
                listener.event(context, eventName, new HashMap<String, String>(bData));
            }
            trackBehavior(eventName, new HashMap<String, String>(bData));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void event(Context context, String eventName) {
        // Names starting with a decoded prefix are given UsageTimer's usage count as attributes
        // and sent through the map overload instead.
        if (!TextUtils.isEmpty(eventName) && eventName.startsWith(StringDecoder.decode(new byte[]{}, 148))) {
            HashMap<String, String> attrs = new HashMap<String, String>();
            int count = UsageTimer.getInstance().getUsageCount();
            // Counts above 40 are capped. A count of 55 stores "40" under one key plus a decoded
            // marker value under a second key. A count of 12 stores "12" under a different key. In
            // both cases the exact count is also stored under a third key.
            if (count > 40) {
                attrs.put(StringDecoder.decode(new byte[]{}, 229), 40 + "");
                attrs.put(StringDecoder.decode(new byte[]{}, 164), StringDecoder2.dbHelper(new byte[]{}, 124));
            } else {
                attrs.put(StringDecoder.decode(new byte[]{}, 20), count + "");
            }
            attrs.put(StringDecoder2.dbHelper(new byte[]{}, 184), count + "");
            event(context, eventName, attrs);
        } else {
            // Other names, including empty or null ones, go to listeners as a bare name, and
            // trackBehavior receives null attributes.
            for (AbstractAnalytics listener : listeners) {
                listener.event(context, eventName);
            }
            trackBehavior(eventName, null);
        }
    }

    public void event(Context context, String eventName, String value) {
        // A null value falls back to the name-only overload, so the prefix rule above may still
        // apply.
        if (value == null) {
            event(context, eventName);
        } else {
            for (AbstractAnalytics listener : listeners) {
                listener.event(context, eventName, value);
            }
            // The attribute key is the event name itself, so an event "open" with value "menu" is
            // recorded as {open=menu}.
            HashMap<String, String> attrs = new HashMap<String, String>(1);
            attrs.put(eventName, value);
            trackBehavior(eventName, attrs);
        }
    }

    /**
     * Goes to listeners only: data and num are passed through unchanged, and no behavior event is
     * recorded.
     */
    public void eventValue(Context context, String eventName, HashMap<String, String> data, int num) {
        for (AbstractAnalytics listener : listeners) {
            listener.eventValue(context, eventName, data, num);
        }
    }


    /**
     * startLevel, finishLevel and failLevel each put a different decoded prefix in front of the
     * level id for trackBehavior. The score and cause reach only the listeners.
     */
    public void startLevel(String levelId) {
        for (AbstractAnalytics listener : listeners) {
            listener.startLevel(levelId);
        }
        trackBehavior(StringDecoder2.dbHelper(new byte[]{}, 154) + levelId, null);
    }


    public void finishLevel(String levelId, String score) {
        for (AbstractAnalytics listener : listeners) {
            listener.finishLevel(levelId, score);
        }
        trackBehavior(StringDecoder2.dbHelper(new byte[]{}, 93) + levelId, null);
    }

    public void failLevel(String levelId, String cause) {
        for (AbstractAnalytics listener : listeners) {
            listener.failLevel(levelId, cause);
        }
        trackBehavior(StringDecoder2.dbHelper(new byte[]{}, 12) + levelId, null);
    }

    /**
     * From here through activityOnActivityResult, each method only forwards to listeners, so with
     * no listeners loaded it does nothing.
     */
    public void onPageStart(String pageId) {
        for (AbstractAnalytics listener : listeners) {
            listener.onPageStart(pageId);
        }
    }

    public void onPageEnd(String pageId) {
        for (AbstractAnalytics listener : listeners) {
            listener.onPageEnd(pageId);
        }
    }

    public void trackCustomParameter(String payCode) {
        for (AbstractAnalytics listener : listeners) {
            listener.trackCustomParameter(payCode);
        }
    }

    public void pay(double cash, double coin, int source) {
        for (AbstractAnalytics listener : listeners) {
            listener.pay(cash, coin, source);
        }
    }

    public void pay(double cash, String reason, int ratio, double coin, int source) {
        for (AbstractAnalytics listener : listeners) {
            listener.pay(cash, reason, ratio, coin, source);
        }
    }

    public void buy(String item, int number, double price) {
        for (AbstractAnalytics listener : listeners) {
            listener.buy(item, number, price);
        }
    }

    public void use(String item, int number, double price) {
        for (AbstractAnalytics listener : listeners) {
            listener.use(item, number, price);
        }
    }

    public void bonus(String item, int number, double price, int trigger) {
        for (AbstractAnalytics listener : listeners) {
            listener.bonus(item, number, price, trigger);
        }
    }

    public void bonus(double coin, int trigger) {
        for (AbstractAnalytics listener : listeners) {
            listener.bonus(coin, trigger);
        }
    }

    public void profileSignIn(String account) {
        for (AbstractAnalytics listener : listeners) {
            listener.profileSignIn(account);
        }
    }

    public void profileSignIn(String provider, String account) {
        for (AbstractAnalytics listener : listeners) {
            listener.profileSignIn(provider, account);
        }
    }

    public void profileSignOff() {
        for (AbstractAnalytics listener : listeners) {
            listener.profileSignOff();
        }
    }

    public void setAccountId(String account) {
        for (AbstractAnalytics listener : listeners) {
            listener.setAccountId(account);
        }
    }

    public void trackCommonParameter(Map<String, Object> properties) {
        for (AbstractAnalytics listener : listeners) {
            listener.trackCommonParameter(properties);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AbstractAnalytics listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AbstractAnalytics listener : listeners) {
            listener.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AbstractAnalytics listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AbstractAnalytics listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AbstractAnalytics listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 初始化各统计平台
     **/
    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            for (AbstractAnalytics listener : listeners) {
                listener.init(context);
            }
            // A stored flag that defaults to 0 marks the first init. It is set to 1 before the
            // first-launch event is sent, so that event fires only while the stored value is
            // absent or 0.
            int isFirst = MmkvStore.getInt(StringDecoder2.dbHelper(new byte[]{}, 102), 0);
            if (isFirst == 0) {
                MmkvStore.putInt(StringDecoder2.dbHelper(new byte[]{}, 102), 1);
                event(context, StringDecoder2.dbHelper(new byte[]{}, 59));
            }
            // Sent by every instance's first init, after the first-launch event when both fire.
            event(context, StringDecoder2.dbHelper(new byte[]{}, 56));
        }
    }

    public void crashUpload(String functionName, HashMap<String, Object> params) {
        // One try surrounds the whole loop, so a listener that throws stops the upload for the
        // listeners after it.
        try {
            for (AbstractAnalytics listener : listeners) {
                listener.crashUpload(functionName, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void realTimeUpload(String functionName, HashMap<String, Object> params) {
        // Same single try as crashUpload: a throwing listener ends the loop early.
        try {
            for (AbstractAnalytics listener : listeners) {
                listener.realTimeUpload(functionName, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void trackBehavior(String eventName, HashMap<String, String> attrs) {
        // The first call tries EventSdk.getInstance(). If that throws, the state stays 0 for the
        // life of this object, and later calls skip EventSdk without trying again.
        if (sdkState == -1) {
            sdkState = 0;
            try {
                EventSdk.getInstance();
                sdkState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (sdkState == 1) {
            EventSdk.getInstance().keyBehaviorEvent(eventName, attrs);
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // Listeners are loaded here, before any of them sees the application. The base argument is
        // not used.
        loadListeners(application);
        for (AbstractAnalytics listener : listeners) {
            listener.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AbstractAnalytics listener : listeners) {
            listener.applicationOnCreate(application);
        }
    }

    /**
     * Passes the list through unchanged; each listener receives the same list instance.
     */
    public void setFirstLaunchEvent(Context context, List<String> eventList) {
        for (AbstractAnalytics listener : listeners) {
            listener.setFirstLaunchEvent(context, eventList);
        }
    }

    public void setOpenGLContext(GL10 context){
        for (AbstractAnalytics listener : listeners) {
            listener.setOpenGLContext(context);
        }
    }
}
