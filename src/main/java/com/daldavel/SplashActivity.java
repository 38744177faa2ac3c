/*
 * Shows a full-screen ad for the ad id passed in the launching Intent, ignores the back key, and
 * swaps a countdown for a close button after 15000 ms. onCreate reads the id and finishes at once
 * if it is missing, then looks up the ad data by id in AdController's views and wraps it in a
 * SplashAdView2. That loader gets an AdContainer whose onAction callback places the ad view and a
 * second view into the two layout containers. startCountdown then schedules the button swap, and
 * the close button's handler releases the loader, cancels the ad in AdManager and finishes.
 */
package com.daldavel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.countdown.CountdownView;
import com.yh.gdahc.vivo.R;

import ads.base.agent.AdContainer;
import ads.base.agent.AdManager;
import app.ui.widget.videoad.VideoAdView;
import app.ui.banner.SplashAdView2;
import ads.core.agent.host.AdController;
import ads.ui.overlay.HandlerUtils;
import game.core.common.ui.util.Logger2;
import adsdk.common.util.text.codec.StringDecoder;
import adsdk.common.util.text.codec.StringDecoder2;

/**
 * 开屏广告 Activity
 * <p>
 * 流程：
 * 1. 从 Intent 中获取 adId
 * 2. 查找广告数据，创建 SplashAdView
 * 3. 启动倒计时
 * - 15 秒后隐藏倒计时，显示关闭按钮
 * - 点击关闭按钮后关闭广告并结束页面
 */
public class SplashActivity extends Activity {

    /** 日志标签 */
    public static final String TAG = SplashActivity.class.getSimpleName();

    // ==================== 成员变量 ====================

    /** 当前广告 ID */
    public int adId;
    /** 广告渲染视图 */
    public SplashAdView2 adLoader;
    /** 广告数据 */
    public VideoAdView adData;

    // ==================== UI 组件引用 ====================

    /** 广告内容容器 */
    public LinearLayout adContainer;
    /** 第二个视图容器 */
    public LinearLayout fallbackContainer;
    /** 倒计时视图 */
    public CountdownView countdownView;
    /** 关闭按钮 */
    public ImageView closeButton;

    // ==================== 字段访问 ====================

    public static SplashAdView2 getAdLoader(SplashActivity activity) {
        // These static accessors give the anonymous inner classes below a way to reach the
        // activity's fields through SplashActivity.this.
        return activity.adLoader;
    }

    public static ImageView getCloseButton(SplashActivity activity) {
        return activity.closeButton;
    }

    public static LinearLayout getAdContainer(SplashActivity activity) {
        return activity.adContainer;
    }

    public static CountdownView getCountdownView(SplashActivity activity) {
        return activity.countdownView;
    }

    public static int getAdId(SplashActivity activity) {
        return activity.adId;
    }

    public static LinearLayout getFallbackContainer(SplashActivity activity) {
        return activity.fallbackContainer;
    }

    /**
     * Returns the value it stored; the close handler passes null to mark the loader as released.
     */
    public static SplashAdView2 setAdLoader(SplashActivity activity, SplashAdView2 loader) {
        activity.adLoader = loader;
        return loader;
    }

    // ==================== 生命周期 ====================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logDebug(TAG, StringDecoder.decode(new byte[0], 146));

        // 设置布局
        setContentView(R.layout.akw);

        // ---------- 参数校验 ----------
        adId = getIntent().getIntExtra(StringDecoder2.decode(new byte[0], 252), -1);
        // -1 is the getIntExtra default, so a missing extra ends the activity before any ad
        // lookup, and the return stops the rest of onCreate from running on a finishing activity.
        if (adId == -1) {
            Logger2.logDebug(TAG, StringDecoder.decode(new byte[0], 184));
            finish();
            return;
        }

        // ---------- 查找广告数据 ----------
        adData = (VideoAdView) AdController.getInstance().getViews().getNativeDataById(adId);

        // ---------- 创建广告渲染视图 ----------
        adLoader = new SplashAdView2(this, adData);

        // ---------- 绑定 UI 组件 ----------
        adContainer = findViewById(R.id.jwm);
        fallbackContainer = findViewById(R.id.xxg);
        countdownView = findViewById(R.id.mqw);
        closeButton = findViewById(R.id.ex);

        // ---------- 设置广告容器 ----------
        adLoader.setAdContainer(new AdContainer() {
            @Override
            public Activity getActivity() {
                return SplashActivity.this;
            }

            @Override
            public void onAction(View adView, String fallbackInfo) {
                // 确保布局参数存在
                ViewGroup.LayoutParams params = adView.getLayoutParams();
                // A view without layout params gets MATCH_PARENT in both directions so it fills
                // the container.
                if (params == null) {
                    params = new FrameLayout.LayoutParams(-1, -1);  // MATCH_PARENT x MATCH_PARENT
                }
                adView.setLayoutParams(params);

                // 设置主广告视图
                SplashActivity.getAdContainer(SplashActivity.this).removeAllViews();
                // Clearing first means a repeated onAction replaces the old views rather than
                // stacking them, and it detaches this same adView if it was added before, since
                // addView fails on a child that already has a parent.
                SplashActivity.getAdContainer(SplashActivity.this).addView(adView);

                // 填充第二个容器
                SplashActivity.getFallbackContainer(SplashActivity.this).removeAllViews();
                // createView is called on every onAction, so the second container always gets a
                // freshly created view.
                SplashActivity.getFallbackContainer(SplashActivity.this).addView(SplashActivity.getAdLoader(SplashActivity.this).createView());
            }
        });
        
        // ---------- 启动倒计时 ----------
        startCountdown();
    }

    /**
     * 禁止返回键关闭 Activity
     */
    @Override
    public void onBackPressed() {
        // 不响应返回键
    }

    // ==================== 倒计时逻辑 ====================

    /**
     * 启动倒计时流程
     * 1. 15 秒后自动隐藏倒计时，显示关闭按钮
     * 2. 立即显示倒计时视图并启动 15 秒倒计时
     */
    public final void startCountdown() {
        // 15 秒后切换为关闭按钮
        HandlerUtils.postDelayed3(new Runnable() {
            // Runs on the handler 15000 ms after startCountdown; nothing cancels it, so it can
            // still fire after the activity has finished.
            @Override
            public void run() {
                SplashActivity.getCloseButton(SplashActivity.this).setVisibility(View.VISIBLE);
                SplashActivity.getCountdownView(SplashActivity.this).setVisibility(View.GONE);
            }
        }, 15000);

        // 显示倒计时视图
        countdownView.setVisibility(View.VISIBLE);

        // 启动倒计时动画
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the view so it runs on the UI thread after the calls already queued
                // there; it uses the same 15000 and 15 values as the delayed swap, so changing the
                // countdown length means changing all three.
                SplashActivity.getCountdownView(SplashActivity.this).flush(15000);
                SplashActivity.getCountdownView(SplashActivity.this).isOptedOut(15);
            }
        });

        // 绑定关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The null check turns any click after the first successful close into a
                    // no-op, and finish only runs when a loader was present.
                    if (SplashActivity.getAdLoader(SplashActivity.this) != null) {
                        // 取消广告任务
                        SplashActivity.getAdLoader(SplashActivity.this).close();
                        // The object returned by cancelAd is closed straight away.
                        AdManager.getInstance().cancelAd(SplashActivity.getAdId(SplashActivity.this)).close();
                        SplashActivity.setAdLoader(SplashActivity.this, null);

                        // 关闭页面
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception is only printed, so the activity stays open and the loader may
                    // not be cleared.
                    e.printStackTrace();
                }
            }
        });
    }


}
