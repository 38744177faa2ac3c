/*
 * Routes ad requests to per-kind agents by comparing each request's type string with entries read
 * from string tables. loadAD sends loading work through dispatchAd, while openAD, closeAD and
 * clearTimeOutAd each keep their own type-to-agent table. A type that no branch matches makes the
 * request fail, but a matched type whose agent field is null is skipped without a message.
 * Subclasses fill the public agent fields and override getName, checkAD and the lifecycle hooks.
 * baseInitAgent gates loading: while it is set but not enabled, loads are retried every two
 * seconds on the main thread and ad sources are handed to it.
 */
package ads.sdk.base.agent;

import ads.base.agent.AdContainer;
import ads.base.agent.AdRequest;
import ads.base.agent.AdSource;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.agent.misc.base.base.StringDecoder;
import ads.agent.misc.base.base.StringDecoder2;
import ads.ui.overlay.HandlerUtils;
import game.core.common.ui.util.Logger2;
import app.net.core.Base;
import app.net.core.Handler2;
import app.net.core.Listener;
import app.net.core.Request2;
import app.net.core.Response2;
import app.net.core.Router;
import app.net.core.ViewController;
import app.ui.widget.videoad.VideoAdView;

/**
 * 广告控制器
 */
public abstract class AdSdk {
    // 调试TAG
    public String TAG = getLogTag();
    //延时加载广告时间，单位秒
    private int delayLoadAdTime = 0;

    /**
     * 获得广告控制器的名称
     */
    public abstract String getName();

    /**
     * 广告控制器初始化
     */
    public boolean init(Activity activity) {
        // The default reports success without touching the activity; subclasses that need setup
        // override it.
        return true;
    }

    // 输出该类的TAG
    public String getLogTag() {
        // Uses AdSdk itself rather than getClass(), so every subclass logs under one tag unless it
        // overrides this. TAG is assigned from this method while the base constructor runs, before
        // a subclass's own fields are set.
        return AdSdk.class.getSimpleName();
    }

    /**
     * Empty Application lifecycle hooks; subclasses override the ones they need.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    /**
     * 检测广告可行性
     */
    public abstract void checkAD(AdRequest adRequest);

    /**
     * 执行请求广告；初始化未完成或设置了延时时，延后再次请求
     */
    public void loadAD(final AdRequest adRequest) {
        Logger2.logTrace(TAG, StringDecoder2.decode(new byte[]{}, 204) + adRequest.getType());

        // The type is read once and captured, so a delayed dispatch uses the type seen at this
        // moment.
        final String type = adRequest.getType();
        // Init counts as pending only when an init agent exists and is not enabled; a null init
        // agent never blocks loading.
        final boolean initPending = baseInitAgent != null && !baseInitAgent.enabled;
        if (initPending || delayLoadAdTime != 0) {
            Logger2.logTrace(TAG, adRequest.describe() + StringDecoder.decode(new byte[]{}, 63) + adRequest.getType());
            // There are two deferred paths. While init is pending, the whole loadAD runs again
            // after 2000 ms, so both the gate and the delay are checked afresh. With only a delay
            // set, dispatchAd runs after delayLoadAdTime seconds (3 gives 3000 ms) without
            // rechecking init. Both run on the main thread through ThreadUtils.postMainDelayed.
            HandlerUtils.postDelayed3(initPending ? new Runnable() {
                @Override
                public void run() {
                    loadAD(adRequest);
                }
            }
                    : new Runnable() {
                @Override
                public void run() {
                    dispatchAd(type, adRequest);
                }
            }

                    , initPending ? 2000 : delayLoadAdTime * 1000);
            // Returning here keeps the request from also being dispatched now.
            return;
        }
        dispatchAd(type, adRequest);
    }

    /**
     * 执行加载并显示广告
     */
    public void loadAndShowAD(final AdRequest adRequest) {

    }

    /**
     * 初始化未完成时，将广告源交给初始化代理
     *
     * @param adSource
     */
    public void loadAdSource(AdSource adSource) {
        // Sources that arrive after init is enabled, or when there is no init agent, are not
        // forwarded anywhere by this base class.
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            baseInitAgent.onEvent(adSource, new Listener.Event() {
            });
        }
    }

    /**
     * 打开广告
     */
    public void openAD(AdRequest adRequest, AdContainer parent) {
        Logger2.logTrace(TAG, StringDecoder.decode(new byte[]{}, 6) + adRequest.getType());

        final String type = adRequest.getType();

        // Branches are tried in order and the first equal table entry wins; a null type throws
        // NullPointerException on this equals call.
        if (type.equals(StringDecoder2.decode(new byte[]{}, 223))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.attach(adRequest, parent);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 175))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onProgress(adRequest, parent);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 254))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.hideView(adRequest);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 9))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.showView(adRequest);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 134))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.show(adRequest);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 0))) {
            // 该类型不做处理
        } else {
            // Unmatched types end in fail with an empty first argument and a table message, while
            // the type of the empty branch above is accepted silently.
            adRequest.fail("", StringDecoder.decode(new byte[]{}, 26));
        }
    }

    /**
     * 关闭广告
     */
    public void closeAD(AdRequest adRequest) {
        Logger2.logTrace(TAG, StringDecoder2.decode(new byte[]{}, 90) + adRequest.getType());

        final String type = adRequest.getType();

        // Uses the same first-match dispatch as openAD, but with its own type entries and agent
        // calls; here the banner agent is reached through onFailure.
        if (type.equals(StringDecoder.decode(new byte[]{}, 200))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onFailure(adRequest);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 129))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.cancel();
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 2))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.close(adRequest);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 47))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.closeView(adRequest);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 124))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.refreshView(adRequest);
            }
        } else {
            adRequest.fail("", StringDecoder.decode(new byte[]{}, 81));
        }
    }

    /**
     * 清理底层广告
     */
    public void clearTimeOutAd(AdRequest adRequest) {
        Logger2.logTrace(TAG, StringDecoder2.decode(new byte[]{}, 20) + adRequest.getType());

        final String type = adRequest.getType();


        // agent stays null when the type is unknown or the matched field is unset, and the
        // priority step below is then skipped.
        Base agent = null;
        // These eight type entries all share baseMsgAgent.
        if (type.equals(StringDecoder.decode(new byte[]{}, 184))
                || type.equals(StringDecoder.decode(new byte[]{}, 47))
                || type.equals(StringDecoder2.decode(new byte[]{}, 76))
                || type.equals(StringDecoder2.decode(new byte[]{}, 83))
                || type.equals(StringDecoder2.decode(new byte[]{}, 73))
                || type.equals(StringDecoder2.decode(new byte[]{}, 64))
                || type.equals(StringDecoder2.decode(new byte[]{}, 158))
                || type.equals(StringDecoder.decode(new byte[]{}, 78))) {
            agent = baseMsgAgent;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 32))) {
            agent = baseBannerAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 142))
                || type.equals(StringDecoder.decode(new byte[]{}, 147))) {
            agent = baseIntersitialAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 80))) {
            agent = baseSplashAgent;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 110))) {
            agent = baseRewardVideoAgent;
        } else {
            // An unknown type fails the request but still falls through to the null check below,
            // which then does nothing.
            adRequest.fail("", StringDecoder.decode(new byte[]{}, 208));
        }

        if (agent != null) {
            // For a matched type, the only effect is copying the request's priority onto the
            // agent.
            agent.setPriority(adRequest.getPriority());
        }


    }

    /**
     * 打开开屏广告
     */
    public void openSplash(String activityNo, String pid, String adCode, String pagId) {
        if (baseSplashAgent != null) {
            // The listener is set before load so that load sees it; it is null when no init agent
            // exists.
            baseSplashAgent.listener = baseInitAgent;
            baseSplashAgent.load(activityNo, pid, adCode, pagId);
        } else {
            Logger2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 37));
        }
    }

    public VideoAdView getNativeAd(AdRequest adRequest) {
        // The base class always returns null, so callers must cope with no view unless a subclass
        // overrides this.
        return null;
    }

    /**
     * loadAD calls this either at once or from a delayed runnable, so on the delayed path it runs
     * on the main thread. Several types map onto baseMsgAgent with different calls, and two
     * distinct entries both lead to onLoad.
     */
    private void dispatchAd(final String type, final AdRequest adRequest) {
        if (type.equals(StringDecoder.decode(new byte[]{}, 6))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onOpen(adRequest);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 86))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onLoad(adRequest);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 18))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onResume(adRequest);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 71))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onLoad(adRequest);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 218))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onPause(adRequest);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 78))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.destroyView(adRequest);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 109))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.load(adRequest);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 61))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onError(adRequest);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 117))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onSuccess(adRequest);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 178))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.copyFrom(adRequest);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 10))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.bindView(adRequest);
            }
        } else {
            adRequest.fail("", StringDecoder2.decode(new byte[]{}, 238));
        }
    }

    //----------------------------------------------------------------------------------------------
    // 各类型广告代理
    //----------------------------------------------------------------------------------------------

    public Listener baseInitAgent;
    /**
     * Set by subclasses; any field may stay null, and every dereference checks it first, so a
     * missing agent makes its ad kind a no-op rather than a failure.
     */
    public Router baseRewardVideoAgent;
    public ViewController baseIntersitialAgent;
    public Response2 baseBannerAgent;
    public Handler2 baseMsgAgent;
    public Request2 baseSplashAgent;

    //----------------------------------------------------------------------------------------------
    // 监听Activity声明周期事件
    //----------------------------------------------------------------------------------------------

    public void onResume() {
    }

    ;

    public void onPause() {
    }

    ;

    public void onDestroy() {
    }

    ;

    /**
     * @return 是否拦截返回点击事件
     */
    public boolean onBackPressed() {
        // The default false leaves the back press unconsumed.
        return false;
    }

    /**
     * Seconds; 0 means loadAD dispatches at once when init is not pending.
     */
    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * loadAD reads this on each call, so a change applies to the next request, not to one already
     * posted.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
