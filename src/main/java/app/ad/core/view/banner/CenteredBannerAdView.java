/*
 * Builds a centered, full-size banner ad view. setupLayout picks and inflates one of two layouts
 * from the loader's layout type, and inflateContent then binds the request's title, label and
 * description into the inflated views and registers listeners. Media arrives either as a bitmap
 * through drawBackground or as a view through addContentView. Both paths fill mediaLayout with a
 * background image and overlay, then add the bottom-right layoutType row for banner content.
 * requestAd reveals the isExpired view, whose click closes the ad, after the loader's delay and
 * starts a looping pulse on the button layout. inflateContent has to run before requestAd and the
 * media methods, because they use the views it finds.
 */
package app.ad.core.view.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import app.cache.wrap.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradavex.AspectFrameLayout;
import com.yh.gdahc.vivo.R;

import app.ui.widget.videoad.AdViewBase;
import app.ui.widget.videoad.AdContainer;
import app.ui.widget.videoad.VideoAdView;
import app.banner.view.BannerAdView;
import app.image.cache.ImageLoader;
import game.core.common.ui.util.Logger2;
import app.common.text.cipher.impl.StringDecoder;
import app.common.text.cipher.impl.StringDecoder2;

public class CenteredBannerAdView extends BannerAdView {

    public TextView container;

    public LinearLayout layoutType;
    public TextView mediaView;

    public AspectFrameLayout mediaLayout;
    public TextView closeButton;
    public ImageView isExpired;
    public View descriptionView;

    /**
     * Holds the layout resource id that setupLayout picks and inflates.
     */
    public int cachedBitmap;
    /**
     * Holds the loader's layout type, which setupLayout forces to 16 or 17; adjustText only acts
     * when it is 16.
     */
    public int layoutHeight;
    /**
     * The bitmap shown behind the media: either the RGB_565 copy made in drawBackground or the
     * bitmap loaded in setupBackground. close recycles it.
     */
    public Bitmap ctaButton;


    public CenteredBannerAdView(Context context, VideoAdView videoAdView) {
        super(context, videoAdView);
    }

    @Override
    public void inflateContent() {
        // Must come first, because it inflates the layout and assigns descriptionView, which the
        // builder and the later lookups depend on.
        setupLayout();

        // The builder records the child view ids against descriptionView and is stored in the
        // inherited pendingCallback; cqq is the id given to layoutType below.
        AdContainer.Builder defaultBuilder = new AdContainer.Builder(descriptionView);
        defaultBuilder.setPaddingTop(R.id.gi);
        defaultBuilder.setHeight(R.id.bif);
        defaultBuilder.setMarginTop(R.id.cqq);
        defaultBuilder.setPaddingLeft(R.id.title_text);
        defaultBuilder.setWidth(R.id.gj1);
        pendingCallback = defaultBuilder;

        isExpired = ((ImageView) findViewById(R.id.u39));

        // layoutType is created in code, not inflated, so it only joins the hierarchy when
        // drawBackground or addContentView adds it to mediaLayout.
        layoutType = new LinearLayout(getContext());
        mediaView = findViewById(R.id.title_text);
        mediaLayout = findViewById(R.id.bif);
        closeButton = findViewById(R.id.gj1);
        container = findViewById(R.id.gi);

        layoutType.setOrientation(LinearLayout.HORIZONTAL);
        layoutType.setId(R.id.cqq);

        childViews.add(descriptionView);
        childViews.add(mediaLayout);
        childViews.add(container);
        // When the title is empty, closeButton becomes INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        String buttonText = "";
        if (!TextUtils.isEmpty(currentRequest.getTitle())) {
            buttonText = currentRequest.getTitle();
        }
        if (!TextUtils.isEmpty(buttonText)) {
            closeButton.setText(buttonText);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }
        // The label, or the fallback string when it is empty, goes through adjustText before it is
        // shown in container.
        String adCloseText = currentRequest.getLabel();
        if(!TextUtils.isEmpty(adCloseText)) {
            adCloseText = adjustText(adCloseText);
        }else{
            adCloseText = adjustText(StringDecoder.setCampaign(new byte[]{}, 136));
        }
        container.setText(adCloseText);

        // The inflated layout may lack title_text; in that case the description is skipped and
        // mediaView is not added to childViews.
        if(mediaView!=null){
            String descText = null;
            if(TextUtils.isEmpty(currentRequest.getDescription())){
                descText = StringDecoder.setCampaign(new byte[]{}, 65);
            }else {
                descText = currentRequest.getDescription();
            }
            mediaView.setText(descText);
            childViews.add(mediaView);
        }

        bindListeners(container);

        // Stays hidden until requestAd shows it.
        isExpired.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean hasContent() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
        return true;
    }

    /**
     * For four-character text under layout type 16, inserts the decoded separator between the
     * halves, so "ABCD" becomes "AB", separator, "CD". Any other length, layout 17, or empty input
     * comes back unchanged.
     */
    public final String adjustText(String desc){
        String newDesc = desc;
        if(!TextUtils.isEmpty(desc)){
            if(desc.length() == 4 && layoutHeight == 16){
                String leftSide = desc.substring(0, 2);
                String rightSide = desc.substring(2);
                newDesc = leftSide + StringDecoder2.setCampaign(new byte[]{}, 200) + rightSide;
            }
        }
        return newDesc;
    }

    @Override
    public void close() {
        super.close();
        // The field is nulled after recycling, so a second close skips the recycle.
        if (ctaButton != null && !ctaButton.isRecycled()) {
            ctaButton.recycle();
            ctaButton = null;
        }
    }

    @Override
    public void drawBackground(Bitmap bitmap) {
        // Views added to mediaLayout later draw on top. setupBackground first lays down the copied
        // bitmap and overlay, then this FIT_CENTER image of the original bitmap goes above them,
        // and layoutType goes last at bottom-right.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.v1g);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy, which drops alpha; keeping it in ctaButton lets close recycle
        // it.
        ctaButton = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(mediaLayout, ctaButton);
        mediaLayout.addView(imageView, lp);
        //set add btn position
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(layoutType, lp2);
        addBannerContent(layoutType);
    }

    @Override
    public void requestAd(ads.base.agent.AdContainer adLoader, String adCategory) {
        super.requestAd(adLoader, adCategory);
        // Read from this.adLoader after super.requestAd has run. postDelayed treats it as
        // milliseconds, and zero or a negative value shows isExpired at once.
        int adDelay = getDelayOrDefault(this.adLoader);
        if (adDelay > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so this needs a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExpired.setVisibility(View.VISIBLE);
                }
            }, adDelay);
        } else {
            isExpired.setVisibility(View.VISIBLE);
        }

        View btn_layout = descriptionView.findViewById(R.id.btn_layout);
        // Both animators run 1.0, 0.8, 1.0 over 1000 ms and repeat without end; the set is kept in
        // the inherited animator field.
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(btn_layout,
                StringDecoder.setCampaign(new byte[]{}, 95),
                1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(btn_layout,
                StringDecoder2.setCampaign(new byte[]{}, 116),
                1.0f, 0.8f, 1.0f);
        scaleAnimX.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimY.setRepeatCount(ValueAnimator.INFINITE);
        as.setDuration(1000);
        as.play(scaleAnimX).with(scaleAnimY);
        animator = as;
        as.start();
    }


    /**
     * Has three cases: a given bitmap is shown at once under the n3s overlay; with no bitmap but
     * text from firstNonEmptyText, an empty image plus overlay is added and filled asynchronously;
     * with neither, only a solid background color is set.
     */
    public final void setupBackground(AspectFrameLayout mediaLayout, Bitmap onlineBitmap) {
        if (onlineBitmap != null) {
            ImageView iv = createImageView(getContext(), onlineBitmap);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mediaLayout.addView(iv, lp);
            ImageView bgIv = new ImageView(getContext());
            bgIv.setScaleType(ImageView.ScaleType.FIT_XY);
            bgIv.setImageResource(R.drawable.n3s);
            mediaLayout.addView(bgIv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = firstNonEmptyText();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                mediaLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView bgIv = new ImageView(getContext());
                bgIv.setScaleType(ImageView.ScaleType.FIT_XY);
                bgIv.setImageResource(R.drawable.n3s);
                mediaLayout.addView(bgIv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Each callback returns after a log line when adLoader is null, leaving
                // mediaLayout as it is.
                loadImage(imageUrl, new ImageLoader.BitmapLoadListener() {
                    @Override
                    public void onError(String link, String message) {
                        if (adLoader == null) {
                            Logger2.logInfo(StringDecoder2.setCampaign(new byte[]{}, 100), StringDecoder2.setCampaign(new byte[]{}, 159));
                            return;
                        }
                        Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 134), StringDecoder.setCampaign(new byte[]{}, 197) + message);
                        mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.setCampaign(new byte[]{}, 25)));
                    }

                    @Override
                    public void onLoaded(String link, Bitmap bitmap) {
                        if (adLoader == null) {
                            Logger2.logInfo(StringDecoder.setCampaign(new byte[]{}, 230), StringDecoder2.setCampaign(new byte[]{}, 160));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 236), StringDecoder.setCampaign(new byte[]{}, 239));
                            mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder2.setCampaign(new byte[]{}, 210)));
                            return;
                        }

                        Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 160), StringDecoder.setCampaign(new byte[]{}, 5));

                        // Stored so that close recycles the loaded bitmap too.
                        ctaButton = bitmap;

                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.setCampaign(new byte[]{}, 177)));
            }
        }
        Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 132), StringDecoder.setCampaign(new byte[]{}, 5));

    }

    @Override
    public String getTitle() {
        return StringDecoder.setCampaign(new byte[]{}, 212);
    }

    public final void bindListeners(final TextView adCloseBtn) {
        // The empty listener makes the view clickable, so taps on the banner itself do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        currentRequest.setBuilder(new AdViewBase.AdMarker() {

        });

        // keeps the content view at least as large as the description view
        descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The cast expects descriptionView's params to be FrameLayout params. Its size is
                // written into that params object, which is then assigned to contentView; once
                // contentView is at least as wide and as tall, the listener removes itself and
                // stops running.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) descriptionView.getLayoutParams();
                int width = descriptionView.getWidth();
                int height = descriptionView.getHeight();
                View contentView = descriptionView.findViewById(R.id.tgs);
                int contentWidth = contentView.getWidth();
                int contentHeight = contentView.getHeight();
                if (contentWidth < width || contentHeight < height) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    contentView.setLayoutParams(layoutParams);
                } else {
                    descriptionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        isExpired.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isExpired serves as the close control.
                close();
            }
        });
    }

    public final void setupLayout() {
        // 16 selects qd4 and 17 selects fnb. Any other value reports an error and falls back to 16
        // with qd4, so afterwards layoutHeight is 16 or 17.
        layoutHeight = adLoader.getLayoutType();
        switch (layoutHeight) {
            case 16:
                cachedBitmap = R.layout.qd4;
                break;
            case 17:
                cachedBitmap = R.layout.fnb;
                break;
            default:
                layoutHeight = 16;
                adLoader.reportError(StringDecoder.setCampaign(new byte[]{}, 152), StringDecoder.setCampaign(new byte[]{}, 248));
                cachedBitmap = R.layout.qd4;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Inflating with a null parent drops the root's own layout params, so lp sets its size and
        // centering.
        View rootView = LayoutInflater.from(getContext()).inflate(cachedBitmap, null);
        this.addView(rootView, lp);
        this.setBackgroundColor(Color.parseColor(StringDecoder2.setCampaign(new byte[]{}, 15)));
        // Looked up after addView, because findViewById searches this view's attached children.
        descriptionView = findViewById(R.id.ffw);
    }

    @Override
    public void addContentView(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // 16 / 10f is float division because of the f suffix, giving a ratio of 1.6.
        mediaLayout.setAspectRatio(16 / 10f);
            Logger2.logTrace(StringDecoder2.setCampaign(new byte[]{}, 183), StringDecoder.setCampaign(new byte[]{}, 213) + 16 / 10f);
        // A null cover falls through to the URL branch or the solid-color branch of
        // setupBackground.
        setupBackground(mediaLayout, currentRequest.getCover());
        // A ConstraintLayout is added without lp, keeping its own or default params; any other
        // view fills mediaLayout and is centered.
        if (view instanceof ConstraintLayout) {
            mediaLayout.addView(view);
        } else {
            mediaLayout.addView(view, lp);
        }
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the media view so the content row draws on top of it.
        mediaLayout.addView(layoutType, lp2);
        addBannerContent(layoutType);
    }
}
