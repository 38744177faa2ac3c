/*
 * Builds a full-screen overlay inside a RelativeLayout from four views: a white mask, an
 * H5WebView, an ad tag at the top left and a close button at the top right. The constructor
 * creates and styles all four views once. loadAd hands the ad to the web view. attachTo then adds
 * any missing views in stacking order, and it starts the page load only when the web view first
 * joins the container. detachFrom takes the views back out, and pause, resume and destroy pass
 * lifecycle calls through to the web view.
 */
package com.vivo.mobilead.unified.base.view.h5overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache3.ImageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtil;

import ads.runtime.support.strings.codec.StringDecoder;
import ads.runtime.support.strings.codec.StringDecoder2;

/**
 * H5覆盖层视图，包含白色遮罩、H5页面、广告标签和关闭按钮
 */
public class H5OverlayView {

    private H5WebView webView;
    private View maskView;
    private com.vivo.ad.view.AdTagView tagView;// 广告logo标签
    private TextView skipButton;
    /**
     * Field initializers run before the constructor body, so this text is ready when initViews
     * sets it on the close button.
     */
    private String labelText = StringDecoder.decode(new byte[]{}, 87);

    public H5OverlayView(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        // The mask fills the container and is added first, so it sits under the web page and
        // covers whatever the container showed before.
        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(context);
        maskView.setBackgroundColor(Color.WHITE);
        maskView.setLayoutParams(maskParams);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView = new H5WebView(context);
        webView.setLayoutParams(webViewParams);

        // The close button gets a rounded-rectangle background with a 1-pixel stroke and a 12.67dp
        // corner radius, which is half of the button's 25.33dp height.
        skipButton = new TextView(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 126)));
        gradientDrawable.setStroke(1, Color.parseColor(StringDecoder.decode(new byte[]{}, 196)));
        gradientDrawable.setCornerRadius(DensityUtil.dp2px(context, 12.67f));
        skipButton.setText(labelText);
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 78)));
        skipButton.setBackground(gradientDrawable);
        int skipButtonWidth = DensityUtil.dp2px(context, 54.67f);
        int skipButtonHeight = DensityUtil.dp2px(context, 25.33f);
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(skipButtonWidth, skipButtonHeight);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // An orientation value of 1 gets a 20dp right margin, and any other value gets 24.66dp.
        if (DensityUtil.getOrientation(context) == 1) {
            skipParams.rightMargin = DensityUtil.dp2px(context, 20.0f);
        } else {
            skipParams.rightMargin = DensityUtil.dp2px(context, 24.66f);
        }
        skipParams.topMargin = DensityUtil.dip2px(context, 19.33f);

        skipButton.setLayoutParams(skipParams);

        // The tag's background uses a 3dp corner radius, and its title is drawn in white at size
        // 10. It is pinned to the top left with a 20dp left margin and a 25dp top margin.
        tagView = new com.vivo.ad.view.AdTagView(context);
        GradientDrawable tagLogoBg = new GradientDrawable();
        tagLogoBg.setShape(GradientDrawable.RECTANGLE);
        tagLogoBg.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 167)));
        tagLogoBg.setStroke(1, Color.parseColor(StringDecoder.decode(new byte[]{}, 227)));
        tagLogoBg.setCornerRadius(DensityUtil.dp2px(context, 3));
        tagView.setTagBackground(tagLogoBg);

        tagView.setTitleStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtil.dip2px(context, 20);
        layoutParams.topMargin = DensityUtil.dip2px(context, 25);
        tagView.setLayoutParams(layoutParams);
    }


    /**
     * Only the web view is checked, so a container that holds just the mask or the tag counts as
     * not attached.
     */
    public boolean isAttachedTo(RelativeLayout container) {
        if (container == null) {
            return false;
        }
        return webView != null && container.indexOfChild(webView) >= 0;
    }

    public void pause() {
        if (webView != null) {
            webView.pause();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.resume();
        }
    }

    /**
     * 加载智能H5 url
     */
    public void loadAd(AdItem adItem, String adOriginKey, BackUrlInfo backUrlInfo, int width, int height) {
        // The smart-H5 flag is set before the ad is handed over, so the web view already knows the
        // mode when it receives the ad.
        webView.setSmartH5(true);
        webView.loadAd(adItem, adOriginKey, backUrlInfo, width, height);
    }

    public void setFrom(int from) {
        if (webView != null) {
            webView.setFrom(from);
        }
    }

    /**
     * 将视图添加到容器中
     */
    public void attachTo(RelativeLayout container, boolean showSkipButton) {
        if (container == null) {
            return;
        }

        // addView throws if the child already has a parent, so each check lets attachTo run again
        // on the same container. The add order (mask, web view, tag, button) puts later views on
        // top.
        if (container.indexOfChild(maskView) < 0) {
            container.addView(maskView);
        }

        if (container.indexOfChild(webView) < 0) {
            container.addView(webView);
            // The preload flag is cleared and load() is called only when the web view is newly
            // added, so repeated attachTo calls do not reload the page.
            webView.setPreloadFlag(0);
            webView.load();
        }

        if (container.indexOfChild(tagView) < 0) {
            container.addView(tagView);
        }

        // When showSkipButton is false, an existing button is removed, so repeated calls can
        // switch the button on and off.
        if (showSkipButton) {
            if (container.indexOfChild(skipButton) < 0) {
                container.addView(skipButton);
            }
        } else {
            if (container.indexOfChild(skipButton) >= 0) {
                container.removeView(skipButton);
            }
        }

    }

    public void detachFrom(RelativeLayout container) {
        if (container == null) {
            return;
        }
        // removeView does nothing for a view that is not a child, so this works even after a
        // partial or skipped attach.
        container.removeView(maskView);
        container.removeView(webView);
        container.removeView(tagView);
        container.removeView(skipButton);
    }

    public void setWebCallback(RewardPageListener callback) {
        webView.setWebCallback(callback);
    }

    public void showTag(String imageUrl, String hint, String title) {
        if (tagView != null) {
            // The bitmap is looked up by URL in the shared ImageCache.
            tagView.bindTag(ImageCache.getInstance().getBitmap(imageUrl), hint, title, false);
        }
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        if (skipButton != null) {
            skipButton.setOnClickListener(listener);
        }
    }

    /**
     * Only the web view is destroyed; the views stay in any container until detachFrom removes
     * them.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
