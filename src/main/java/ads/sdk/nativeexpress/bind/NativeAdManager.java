/*
 * Routes ad requests to one of seven agents by comparing each request's type string against
 * decoded constants, with separate dispatch chains for loading (loadAD), showing (openAD) and
 * closing (closeAD). init() must run first: it builds every agent, forwards resume, pause and
 * destroy of the SDK context's activity to them, and installs the SDK init callback. Requests that
 * arrive before the SDK reports success are parked, splash ones in splashParam and others in
 * adParamMap. The callback replays and clears both once initialization succeeds.
 */
package ads.sdk.nativeexpress.bind;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ads.base.agent.AdManager;
import ads.base.agent.AdSource;
import ads.base.agent.AdRequest;
import ads.base.agent.AdContainer;
import game.core.common.ui.util.Logger2;
import ad.nativeexpress.bind.IconAdManager;
import ad.nativeexpress.bind.RewardVideoManager;
import ad.nativeexpress.channel.bind.VivoPlaqueAgent;
import ad.platform.vivo.bind.VivoBannerAgent;
import app.ads.ads.core.VivoSplashAgent;
import app.ads.init.AdSdkInitializer;
import app.ads.nativeexpress.bind.VivoNativeExpressAgent;
import app.hook.AdSdkContext;

public class NativeAdManager {

    /**
     * Created lazily by getInstance(); nothing here ever resets it, so the agents and parked
     * requests stay with this one instance.
     */
    private static NativeAdManager mInstance;
    /**
     * Prefixed to every log message this class writes.
     */
    public static String TAG = ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 122);

    /**
     * All seven agent fields stay null until init() runs; the dispatch methods dereference them
     * without checks, so calling those methods earlier throws NullPointerException.
     */
    private VivoBannerAgent mVivoAgent;
    private ad.nativeexpress.bind.VivoNativeAgent mVivoNativeAgent;
    private VivoNativeExpressAgent mVivoNativeMAgent;
    private IconAdManager mVivoIconAgent;
    private VivoSplashAgent mVivoSplashAgent;
    private VivoPlaqueAgent mVivoPlaqueAgent;
    private RewardVideoManager mVivoVideoAgent;

    /**
     * Holds at most one splash request waiting for SDK initialization; a second openSplash before
     * success overwrites the first, and onSuccess loads it, then sets it back to null.
     */
    private AdRequest splashParam;
    private final int RESUME = 1;//恢复状态

    /**
     * The constructor does nothing, so a fresh instance still needs init() before any other call.
     */
    public static NativeAdManager getInstance() {
        if(mInstance == null) {
            mInstance = new NativeAdManager();
        }
        return mInstance;
    }
    private boolean isFirstSplash = true;
    /**
     * Pending non-splash requests keyed by placement id. If two requests share a posId before
     * initialization, only the later one is kept. A HashMap also gives no replay order.
     */
    private Map<String, AdRequest> adParamMap = new HashMap<>();

    /**
     * Broadcasts the request to all seven agents instead of dispatching by type, so each agent
     * receives requests it may never have loaded; the plaque and video agents expose this as
     * removeAd.
     */
    public void clearTimeOutAd(AdRequest adRequest) {
        mVivoAgent.clearTimeOutAd(adRequest);
        mVivoSplashAgent.clearTimeOutAd(adRequest);
        mVivoNativeAgent.clearTimeOutAd(adRequest);
        mVivoNativeMAgent.clearTimeOutAd(adRequest);
        mVivoIconAgent.clearTimeOutAd(adRequest);
        mVivoPlaqueAgent.removeAd(adRequest);
        mVivoVideoAgent.removeAd(adRequest);
    }

    /**
     * getType() must be non-null because equals is called on it. Only four branches exist, and any
     * other type falls through with nothing closed.
     */
    public void closeAD(AdRequest adRequest) {
        String type = adRequest.getType();
        Log.i(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 121), TAG + ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 72) + type + ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 139) + adRequest.getId());
        if (type.equals(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 68))) {
            mVivoAgent.closeBanner(adRequest);
        } else if (type.equals(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 193))
                || type.equals(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 162))) {
            // Two different type values both route to the plaque agent here.
            mVivoPlaqueAgent.destroy(adRequest);
        } else if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 61))) {
            mVivoVideoAgent.close(adRequest);
        } else if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 55))) {
            mVivoIconAgent.closeIconAd(adRequest);
        }
    }
    /**
     * Calling this twice would replace every agent and register a second lifecycle callback, so
     * each activity event would then be forwarded twice. Always returns true.
     */
    public boolean init() {
        mVivoAgent = new VivoBannerAgent();
        mVivoNativeAgent = new ad.nativeexpress.bind.VivoNativeAgent();
        mVivoNativeMAgent = new VivoNativeExpressAgent();
        mVivoIconAgent = new IconAdManager();
        mVivoSplashAgent = new VivoSplashAgent();
        mVivoPlaqueAgent = new VivoPlaqueAgent();
        mVivoVideoAgent = new RewardVideoManager();
        // Events are filtered to the activity AdSdkContext currently reports, so other activities
        // in the app do not pause, resume or destroy the ads.
        AdSdkContext.get().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (AdSdkContext.get().getActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (AdSdkContext.get().getActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (AdSdkContext.get().getActivity() == activity) {
                    onDestroy();
                }
            }
        });


        // When the SDK reports success, any pending splash is loaded first. Then each queued
        // request goes back through loadAD, which now passes the init check and dispatches by
        // type.
        AdSdkInitializer.getInstance().setInitCallback(new AdSdkInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                 if(splashParam != null){
                     loadSplash(splashParam);
                     // Cleared after loading so a later success callback does not load the same
                     // splash again.
                     splashParam = null;
                }
                // replay the requests queued while the SDK was not yet initialized
                Iterator<Map.Entry<String, AdRequest>> iterator = adParamMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, AdRequest> next = iterator.next();
                    AdRequest value = next.getValue();
                    if (value != null) {
                        loadAD(value);
                    }
                }
                // Emptied only after the loop, so no entry is removed while the map is being
                // iterated.
                adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Starts SDK initialization with the source's app id unless it already succeeded. Results
     * arrive through the callback set in init(), so parked requests are replayed only if init()
     * has run.
     */
    public void initSDK(AdSource adData) {
        boolean initSuccess = AdSdkInitializer.getInstance().isInitSuccess();
        if(!initSuccess){
             String vivo = adData.getAppId();
             AdSdkInitializer.getInstance().init(AdManager.getContext().getApplication(), vivo);

        }
    }

    /**
     * Null requests are ignored. Before SDK success the request is parked in adParamMap and
     * replayed later; afterwards it is dispatched to an agent by type, and unmatched types do
     * nothing.
     */
    public void loadAD(AdRequest adRequest) {
        if (adRequest == null)
            return;
        boolean initSuccess = AdSdkInitializer.getInstance().isInitSuccess();
        if (!initSuccess) {
            Log.i(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 49), TAG + ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 192) + adRequest.getType());
            adParamMap.put(adRequest.getPosId(), adRequest);
            return;
        }
        String type = adRequest.getType();
        Log.i(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 37), TAG + ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 234) + type);
        // This type needs no agent: the request is prepared and reported ready immediately.
        if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 171))) {
            adRequest.prepare();
            adRequest.notifyReady();
        } else if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 126))) {
            mVivoAgent.loadBanner(adRequest);
        } else if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 212))
                || type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 213))
                || type.equals(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 102))) {
            // Three type values share the native agent, while the next branch sends two others to
            // the native express agent's loadMsg.
            mVivoNativeAgent.loadAD(adRequest);
        } else if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 100))
                || type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 66))) {
            mVivoNativeMAgent.loadMsg(adRequest);
        } else if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 126))
                || type.equals(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 171))) {
            mVivoPlaqueAgent.load(adRequest);
        } else if (type.equals(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 208))) {
            mVivoVideoAgent.load(adRequest);
        } else if (type.equals(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 175))) {
            mVivoIconAgent.loadIconAD(adRequest);
        }
    }

    /**
     * The result comes only from the reward video agent; no other ad kind affects it.
     */
    public boolean onBackPressed() {
        return mVivoVideoAgent.isRewardValid();
    }

    /**
     * Only the native and icon agents receive destroy. It is reached from onActivityDestroyed for
     * the context activity.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Pauses the video, splash, native and native express agents; the banner, icon and plaque
     * agents get no pause call.
     */
    public void onPause() {
        Logger2.logTrace(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 33), TAG + ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 164));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();

    }

    /**
     * Resumes the same four agents that onPause pauses, in the same order.
     */
    public void onResume() {
        Logger2.logTrace(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 47), TAG + ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 26));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * Has no initialization check and no null guard on adRequest, so it relies on init() having
     * built the agents. Types with no branch show nothing.
     */
    public void openAD(AdRequest adRequest, AdContainer adContainer) {
        String type = adRequest.getType();
        Log.i(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 253), TAG + ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 180) + type + ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 220) + adRequest.getId());
        if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 224))) {
            // The splash agent takes the placement id as a separate argument, read from the
            // request.
            mVivoSplashAgent.loadSplash(adRequest.getPosId(), adRequest, adContainer);
        } else if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 242))) {
            mVivoNativeMAgent.openSplash(adRequest, adContainer);
        } else if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 114))) {
            mVivoAgent.openBanner(adRequest, adContainer);
        } else if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 163))
                || type.equals(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 161))) {
            mVivoPlaqueAgent.show(adRequest, adContainer);
        } else if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 115))) {
            mVivoVideoAgent.show(adRequest, adContainer);
        } else if (type.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 225))) {
            mVivoIconAgent.openIconAd(adRequest, adContainer);
        }

    }

    /**
     * Tags the request with a fixed extra. It then either loads it now, or stores it as
     * splashParam and starts SDK initialization, after which the init callback calls loadSplash.
     */
    public void openSplash(AdRequest adRequest, String appId){
        boolean initSuccess = AdSdkInitializer.getInstance().isInitSuccess();
        adRequest.putExtra(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 121), ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 183));
        if(!initSuccess){
            splashParam = adRequest;
            AdSdkInitializer.getInstance().init(AdManager.getContext().getApplication(), adRequest.getAppId());
        }else{
            loadSplash(adRequest);
        }

    }

    /** Loads a splash request: a splash ad through the splash agent, else a native express one. */
    private void loadSplash(AdRequest adRequest){
        // TextUtils.equals accepts a null type, which then falls to the native express branch
        // instead of throwing.
        if(TextUtils.equals(adRequest.getType(), ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 47))){
            mVivoSplashAgent.loadSplash(adRequest.getPosId(), adRequest, null);
        }else{
            mVivoNativeMAgent.loadMsg(adRequest);
        }
    }

    /**
     * Builds an AdRequest from four caller values plus two fixed entries. It then takes the same
     * pending-or-load path as openSplash(AdRequest, String). When the SDK is ready it picks the
     * agent from adType directly; when it is not, the later replay goes through loadSplash and the
     * request's own type.
     */
    public void openSplash(String posId, String appId, String extraValue, String adType){
        HashMap<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 243), posId);
        stringStringMap.put(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 188), appId);
        stringStringMap.put(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 110), extraValue);
        stringStringMap.put(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 190), adType);
        stringStringMap.put(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 169), ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 117));
        stringStringMap.put(ads.common.text.codec.strings.StringTable.decode(new byte[]{}, 239), ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 103));
        AdRequest adRequest = new AdRequest(stringStringMap);
        boolean initSuccess = AdSdkInitializer.getInstance().isInitSuccess();
        if(!initSuccess){
            splashParam = adRequest;
            AdSdkInitializer.getInstance().init(AdManager.getContext().getApplication(), appId);
        }else{
            // adType must be non-null here because equals is called on it.
            if(adType.equals(ads.common.text.codec.strings.StringCodec.decode(new byte[]{}, 60))){
                mVivoSplashAgent.loadSplash(posId,adRequest,null);
            }else{
                // The only null guard on an agent in this class: it creates the native express
                // agent if init() has not run yet.
                if(mVivoNativeMAgent == null)
                    mVivoNativeMAgent = new VivoNativeExpressAgent();
                mVivoNativeMAgent.loadMsg(adRequest);
            }
        }
    }
}
