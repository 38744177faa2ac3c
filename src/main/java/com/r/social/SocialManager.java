/*
 * Routes social and account requests from the game to pluggable agent objects, each a subclass of
 * AdCallbackBase picked by the integer its getType returns. init builds the agent set once: it
 * reads class names out of XML files found through ShareCache and AssetArchiveLoader, loads each
 * class by reflection, and adds an instance to the agents list when that agent's runAfterInit
 * callback runs. It then picks defaultType from a bundled XML asset. The activity* methods pass
 * Activity lifecycle events to every registered agent. Most of the other calls are posted through
 * HandlerUtils.post4, look up the agent by type when they run, and report results through a
 * DataPopulator, through EventBus, or through queued ResultCallbacks for the app id.
 */
package com.r.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrovio.ads.AdCallbackBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import ad.sdk.config.AdListener;
import app.account.callback.ResultCallback;
import app.sdk.lifecycle.DataPopulator;
import app.sdk.lifecycle.EventParams;
import ads.ui.overlay.AssetArchiveLoader;
import ads.ui.overlay.HandlerUtils;
import game.core.common.ui.util.Logger2;
import app.hook.AdSdkContext;
import app.cache.wrap.ShareCache;
import app.internal.codec.text.strings.StringDecoder;
import app.internal.codec.text.strings.StringDecoder2;

/**
 * One process-wide instance, reached through getInstance. Every public call that looks up an agent
 * goes through getInstance().getAgent, so it reads the same agents list.
 */
public class SocialManager {
    private static final String TAG = "SocialManager";
    /**
     * A share's result reaches Unity through UnityGameActivity.event(String): the text that it
     * looks for, its separator, then the agent's answer as JSON.
     */
    private static final String SHARE_RESULT = game.text.codec.strings.decode.StringDecoder.decode(new byte[]{}, 198)
            + game.text.codec.strings.decode.StringDecoder2.decode(new byte[]{}, 227);
    /**
     * Static, so it holds the class names read by the last loadConfigValues run, whichever
     * instance made the call. The list is cleared at the start of each run.
     */
    private static final List<String> configValues = new ArrayList<String>() {
    };
    private static SocialManager instance = null;
    /**
     * Holds agents in the order their runAfterInit callbacks fired. Lifecycle events reach them in
     * that order, and getAgent returns the first match.
     */
    private List<AdCallbackBase> agents = new ArrayList<>();
    /**
     * Created lazily by registerWxConfigCallback. It holds callbacks waiting for wxAppid, and
     * flushWxConfigCallbacks empties it once a value is set.
     */
    private CopyOnWriteArrayList<ResultCallback> wxConfigCallbacks;
    /**
     * 指向默认的agent
     */
    private int defaultType = 0;
    /**
     * 是否已初始化
     */
    private boolean inited = false;
    /**
     * Volatile, so a value written by setWxAppid is seen by registerWxConfigCallback's emptiness
     * check on another thread.
     */
    private volatile String wxAppid;

    /**
     * Hands back the live list, not a copy. The anonymous Runnable in loadAgent uses it to append
     * the agent once that agent is ready.
     */
    public static List getAgents(SocialManager manager) {
        return manager.agents;
    }

    /**
     * Lazy creation with no lock, so the first call builds the instance.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Called after wxAppid changes. Each queued callback gets the current value, even when that
     * value is null or empty, and is then dropped, so it fires at most once.
     */
    private void flushWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 37));
                return;
            }
            // CopyOnWriteArrayList iterates over a snapshot, so removing the current callback
            // inside the loop does not throw ConcurrentModificationException.
            for (ResultCallback callback : wxConfigCallbacks) {
                callback.onResult(wxAppid);
                wxConfigCallbacks.remove(callback);
            }
        }
    }

    /**
     * Fills configValues with agent class names. ShareCache supplies a key, AssetArchiveLoader
     * turns that key into a list of XML strings, and each document contributes the text of the
     * first element with a given tag.
     */
    private void loadConfigValues(Context context) {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 184));
        if (context == null)
            return;
        configValues.clear();

        try {
            String fileKey = ShareCache.getInstance().get(StringDecoder2.decode(new byte[]{}, 217));
            Logger2.debug(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 99) + fileKey);
            // A null context was already handled above. A null or empty result here leaves
            // configValues empty, so init loads no agents.
            List files = AssetArchiveLoader.loadFiles(context, fileKey);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 221) + files);
            if (files == null || files.size() == 0) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 50));
                return;
            }
            // The try block wraps the whole loop. A parse failure on one entry jumps to the
            // catches below and skips the rest, while the names already added are kept.
            Iterator iterator = files.iterator();
            while (iterator.hasNext()) {
                String xml = (String) iterator.next();
                // Each entry is turned into bytes with the platform default charset before DOM
                // parsing. A new factory and builder are made for every entry.
                Element element = DocumentBuilderFactory
                        .newInstance()
                        .newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes()))
                        .getDocumentElement();
                if (element != null) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 3));
                    // Only the first matching element is used. A document without that tag adds
                    // nothing and raises no error.
                    Element e = (Element) element.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 230)).item(0);
                    if (e != null) {
                        configValues.add(e.getTextContent());
                        Logger2.debug(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 160) + e.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (SAXException e1) {
            e1.printStackTrace();
        } catch (Throwable t) {
            // Logs, then rethrows whatever the typed catches above did not handle, so errors such
            // as RuntimeException still reach init.
            Logger2.debug(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 40));
            throw t;
        }
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 252));
    }

    /**
     * Creates one agent from a fully qualified class name. It silently gives up on null, on a
     * class that cannot be loaded or built, and on a class that does not extend AdCallbackBase.
     */
    private void loadAgent(final String className) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 225) + className);

        if (className == null) {
            return;
        }

        Class<AdCallbackBase> cs = AdCallbackBase.class;
        ClassLoader loader = getClass().getClassLoader();
        Class<?> agentClass = null;
        try {
            agentClass = loader.loadClass(className);

            // Checked before instantiation, so an unrelated class is never constructed.
            if (!cs.isAssignableFrom(agentClass)) {
                return;
            }

            // Class.newInstance needs an accessible no-argument constructor.
            // InstantiationException and IllegalAccessException land in the catch below and are
            // ignored.
            final AdCallbackBase agent = (AdCallbackBase) agentClass.newInstance();
            Logger2.debug(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 166));

            // The agent is not registered yet. It only joins agents when it runs this Runnable, so
            // getAgent returns null for its type until then.
            agent.runAfterInit(AdSdkContext.getInstance().getContext(), new Runnable() {
                @Override
                public void run() {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 66) + className);
                    SocialManager.getAgents(SocialManager.this).add(agent);
                }
            });
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Passes the result to every registered agent, not just the one that started the request. Each
     * agent has to filter by requestCode itself.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = agents.iterator();
        while (iterator.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) iterator.next();
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        Iterator i = agents.iterator();
        while (i.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) i.next();
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnCreate(Activity activity) {
        // init comes first so agent classes are loaded before the loop. An agent whose
        // runAfterInit runs its Runnable later is not yet in agents and misses this
        // onActivityCreate.
        init();
        Iterator i = agents.iterator();
        while (i.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) i.next();
            agent.onActivityCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        Iterator i = agents.iterator();
        while (i.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) i.next();
            agent.onActivityRecycle(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator i = agents.iterator();
        while (i.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) i.next();
            agent.onActivityNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator iterator;
        iterator = agents.iterator();
        while (iterator.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) iterator.next();
            agent.onActivityPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        Iterator iterator;
        iterator = agents.iterator();
        while (iterator.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) iterator.next();
            agent.onActivityRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        Iterator iterator;
        iterator = agents.iterator();
        while (iterator.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) iterator.next();
            agent.onActivityResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        Iterator iterator;
        iterator = agents.iterator();
        while (iterator.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) iterator.next();
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        Iterator iterator;
        iterator = agents.iterator();
        while (iterator.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) iterator.next();
            agent.onActivityStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        Iterator iterator;
        iterator = agents.iterator();
        while (iterator.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) iterator.next();
            agent.onActivityStart(activity);
        }
    }

    /**
     * Asks the chosen agent to handle permissions with a title and message. The answer is only
     * copied into a map and logged, and nothing is returned to the caller. An unknown agentType
     * does nothing.
     */
    public void askPeopleForSomething(int requestCode, String[] strings, String title, String message, int agentType) {
        AdCallbackBase agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.onRequestPermissionsResult(requestCode, strings, title, message, new DataPopulator() {
                @Override
                public void populate(EventParams params) {
                    HashMap<String, String> result = new HashMap<>();
                    params.copyInto(result);
                    Logger2.debug(TAG, "permissions answered: " + result);
                }
            });
        }
    }

    /**
     * Linear scan that returns the first agent whose getType equals agentType. For example, with
     * agents of types [2, 1, 1], getAgent(1) returns the second entry and getAgent(5) returns
     * null.
     */
    public AdCallbackBase getAgent(int agentType) {
        Iterator iterator;
        iterator = agents.iterator();
        while (iterator.hasNext()) {
            AdCallbackBase agent = (AdCallbackBase) iterator.next();
            if (agent.getType() == agentType) {
                return agent;
            }
        }
        return null;
    }

    /**
     * defaultType is only set by init, so before init this looks up type 0.
     */
    public AdCallbackBase getDefaultAgent() {
        return getAgent(this.defaultType);
    }

    /**
     * Copies the agent's getAdInfo values into a new map, so changing the result does not touch
     * the agent's EventParams. Returns null when no agent has that type or it returns no params.
     */
    public HashMap<String, String> getLoginResult(final int agentType) {
        final AdCallbackBase agent = getInstance().getAgent(agentType);
        if (agent != null) {
            final EventParams params = agent.getAdInfo();
            if (params != null) {
                HashMap<String, String> values = new HashMap<>();
                params.copyInto(values);
                return values;
            }
        }
        return null;
    }

    /**
     * 获取用户的信息
     */
    public HashMap<String, String> getUserInfo(final int agentType) {
        // Same pattern as getLoginResult, but the values come from getConfig.
        final AdCallbackBase agent = getInstance().getAgent(agentType);
        if (agent != null) {
            final EventParams params = agent.getConfig();
            if (params != null) {
                HashMap<String, String> values = new HashMap<>();
                params.copyInto(values);
                return values;
            }
        }
        return null;
    }

    /**
     * Runs once per instance. The synchronized block keeps two first calls from both loading
     * agents.
     */
    public void init() {
        synchronized (this) {
            if (!this.inited) {
                // Set before any loading starts, so a failed load is never retried by a later
                // call.
                this.inited = true;
                this.loadConfigValues(AdSdkContext.getInstance().getContext());
                for (String className : configValues) {
                    this.loadAgent(className);
                }
                // Type 1 is the fallback when the asset is missing, unreadable, or holds text that
                // matches none of the four strings below.
                this.defaultType = 1;

                try {
                    InputStream is = AdSdkContext.getInstance().getContext().getAssets()
                            .open(StringDecoder.decode(new byte[]{}, 11));
                    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is)
                            .getDocumentElement();
                    if (root != null) {
                        Element value = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 150)).item(0);
                        if (value != null) {
                            String text = value.getTextContent();
                            // The comparison ignores case. Text matching the third string sets
                            // defaultType to 3. Unmatched text keeps the 1 set above.
                            if (text.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 61))) {
                                this.defaultType = 1;
                            } else if (text.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 196))) {
                                this.defaultType = 2;
                            } else if (text.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 231))) {
                                this.defaultType = 3;
                            } else if (text.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 222))) {
                                this.defaultType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void invite(final HashMap<String, String> params) {
        // Deferred through HandlerUtils.post4, so params is read and the agent is looked up when
        // the Runnable runs, not at call time.
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                // The presence check uses one key, and the agent type is parsed from another key's
                // value. Integer.parseInt throws NumberFormatException if that value is missing or
                // not a decimal integer.
                if (params != null && params.get(StringDecoder.decode(new byte[]{}, 222)) != null) {
                    AdCallbackBase agent = SocialManager.getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 19))));
                    if (agent != null) {
                        // The agent's answer is discarded, because this populate body is empty.
                        agent.loadWithParams(params, new DataPopulator() {
                            @Override
                            public void populate(EventParams params) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns Boolean.FALSE when params is null, lacks the checked key, or names no registered
     * agent. Otherwise it returns the agent's isEnabled.
     */
    public Boolean inviteEnable(final HashMap<String, String> params) {
        if (params != null && params.get(StringDecoder2.decode(new byte[]{}, 239)) != null) {
            AdCallbackBase agent = getInstance().getAgent(Integer.parseInt(params.get(StringDecoder2.decode(new byte[]{}, 85))));
            if (agent != null) {
                return agent.isEnabled();
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Each of these three queries returns false for an unregistered type, so an agent still
     * waiting in runAfterInit also reads as false.
     */
    public boolean isInited(int agentType) {
        AdCallbackBase agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.canShow();
        }
        return false;
    }

    public boolean isLogined(int agentType) {
        AdCallbackBase agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isReady();
        }
        return false;
    }

    /**
     * 是否支持这个服务
     */
    public boolean isSupportSocialAgent(int agentType) {
        AdCallbackBase agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLoaded();
        }
        return false;
    }

    /**
     * Passes the two strings straight to the agent's setUserData. An unknown type does nothing.
     */
    public void launchMiniProgram(int agentType, String programId, String path) {
        AdCallbackBase agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserData(programId, path);
        }
    }

    public void launchPage(int agentType, String appPath, String webPath) {
        // Only type 3 does anything here, and every other agentType returns without action.
        if (agentType == 3) {
            try {
                Context context = AdSdkContext.getInstance().getContext();
                // getPackageInfo throws PackageManager.NameNotFoundException when that package is
                // not installed. Control then jumps to the catch, and no intent is built from
                // appPath.
                context.getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 32), 0);
                context = AdSdkContext.getInstance().getContext();
                String action = StringDecoder.decode(new byte[]{}, 191);
                Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 26) + appPath);
                Intent intent = new Intent(action, uri);
                context.startActivity(intent);
                return;
            } catch (Exception e) {

                // Reached when the package check or the first startActivity throws. It opens a URI
                // built from webPath with a different action. An exception thrown here is not
                // caught.
                Context fallbackContext = AdSdkContext.getInstance().getContext();
                Uri fallbackUri = Uri.parse(StringDecoder2.decode(new byte[]{}, 240) + webPath);
                String fallbackAction = StringDecoder.decode(new byte[]{}, 158);
                Intent fallbackIntent = new Intent(fallbackAction, fallbackUri);
                fallbackContext.startActivity(fallbackIntent);
            }
        }
    }

    /**
     * 登陆
     */
    public void login(final int agentType) {
        // Registers a listener with the agent. When it reports, an AdListener with code 0 is
        // posted on EventBus, flagged true only when at least one value came back. For example, an
        // empty EventParams gives AdListener(0, false).
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.setListener(new DataPopulator() {
                        @Override
                        public void populate(EventParams params) {
                            HashMap<String, String> user = new HashMap<>();
                            params.copyInto(user);
                            EventBus.getDefault().post(new AdListener(0, !user.isEmpty()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Same reporting as login(int), but it starts through onTrimLevel with the caller's level.
     */
    public void login(final int agentType, final int level) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.onTrimLevel(level, new DataPopulator() {
                        @Override
                        public void populate(EventParams params) {
                            HashMap<String, String> user = new HashMap<>();
                            params.copyInto(user);
                            EventBus.getDefault().post(new AdListener(0, !user.isEmpty()));
                        }
                    });
                }
            }
        });
    }

    /**
     * The caller's populate must accept null, because that is what it gets when no agent has this
     * type.
     */
    public void login(final int agentType, final DataPopulator callback) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.setListener(callback);
                } else {
                    callback.populate((EventParams) null);
                }

            }
        });
    }

    /**
     * Looks up the agent when the posted Runnable runs and calls its release. An unknown type does
     * nothing.
     */
    public void logout(final int agentType) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.release();
                }
            }
        });
    }

    /**
     * 打开应用
     */
    public void openApplication(final int agentType) {
        // Calls reset on the agent when the posted Runnable runs. An unknown type does nothing.
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.reset();
                }
            }
        });
    }

    /**
     * 打开微信客服
     */
    public void openWxCustomer(final String type, final String content, final DataPopulator callback) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                // Always uses agent type 1, whatever defaultType is. The callback receives null if
                // that agent is not registered.
                AdCallbackBase agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.trackEvent(type, content, callback);
                } else {
                    callback.populate((EventParams) null);
                }

            }
        });
    }

    /**
     * 注册回调以获取微信 appid
     */
    public void registerWxConfigCallback(ResultCallback callback) {
        // The list is created before the null check, so even a null callback leaves an empty list
        // in place.
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if (callback == null) {
            return;
        }

        // When an app id is already known, the callback runs at once on the caller's thread and is
        // not queued.
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onResult(wxAppid);
            return;
        }

        // Queued until setWxAppid runs. Adding the same callback twice queues it twice, so it is
        // called twice.
        wxConfigCallbacks.add(callback);
    }

    /**
     * 设置用户数据
     */
    public void setUserInfo(int agentType, HashMap<String, String> info) {
        AdCallbackBase agent = getInstance().getAgent(agentType);
        if (agent != null) {
            // Hands the caller's map to the agent's updateConfig. An unknown type does nothing.
            agent.updateConfig(info);
        }
    }

    /**
     * 设置微信 appid
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        // The value is stored before the flush, so each queued callback receives the new appid.
        flushWxConfigCallbacks();
    }

    /**
     * 分享内容
     */
    public void share(final HashMap<String, String> params) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(StringDecoder2.decode(new byte[]{}, 36)) != null) {
                    // As in invite, the checked key and the key parsed for the agent type differ.
                    // A non-numeric value throws inside the Runnable.
                    AdCallbackBase agent = SocialManager.getInstance().getAgent(Integer.parseInt(params.get(StringDecoder2.decode(new byte[]{}, 67))));
                    if (agent != null) {
                        agent.requestAd(params, new DataPopulator() {
                            @Override
                            public void populate(EventParams p) {
                                // A null result posts nothing. Otherwise SHARE_RESULT followed by
                                // the JSON from p.toJson() goes out on EventBus as a plain String
                                // event.
                                if (p != null) {
                                    EventBus.getDefault().post(SHARE_RESULT + p.toJson());
                                }

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(final int agentType, final int type) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    // Type 0 goes through initSdk, and any other value goes through showAd with
                    // the type passed along, for example showAd(callback, 2). Both post AdListener
                    // code 1 with the returned values as a JSON object string.
                    if (type == 0) {
                        agent.initSdk(new DataPopulator() {
                            @Override
                            public void populate(EventParams params) {
                                HashMap<String, String> user = new HashMap<>();
                                params.copyInto(user);
                                EventBus.getDefault().post(new AdListener(1, !user.isEmpty(), new JSONObject(user).toString()));
                            }
                        });
                    } else {
                        agent.showAd(new DataPopulator() {
                            @Override
                            public void populate(EventParams params) {
                                HashMap<String, String> user = new HashMap<>();
                                params.copyInto(user);
                                EventBus.getDefault().post(new AdListener(1, !user.isEmpty(), new JSONObject(user).toString()));
                            }
                        }, type);
                    }
                }
            }
        });
    }

    public void updateUserInfo(final int agentType, final DataPopulator callback) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.initSdk(callback);
                } else {
                    // As in login(int, DataPopulator), the caller's callback receives null when
                    // the agent type is not registered.
                    callback.populate((EventParams) null);
                }

            }
        });
    }
}
