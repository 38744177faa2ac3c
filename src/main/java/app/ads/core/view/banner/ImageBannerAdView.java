/*
 * Builds and fills a banner ad view whose layout depends on the template type that inflateContent
 * reads from adLoader. Types 9, 10 and 11 get a frame built in code holding the request's view and
 * a close button. Other types inflate a layout and fill the title, description and call-to-action
 * text from currentRequest. Both paths store an AdContainer.Builder in pendingCallback, which bind
 * later reads for its title; bind either calls deliverResult or sets dismissing and calls
 * requestAd. Images reach mediaView through drawBackground or addContentView, both going through
 * addBackground and addBannerContent, and close recycles the bitmap kept in cachedBitmap.
 */
package app.ads.core.view.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import app.cache.wrap.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavex.AspectFrameLayout;
import com.yh.gdahc.vivo.R;

import ads.base.agent.AdContainer;
import app.ui.widget.videoad.VideoAdView;
import app.banner.view.BannerAdView;
import app.log.core.client.ui.DensityUtil;
import app.image.cache.ImageLoader.BitmapLoadListener;
import game.core.common.ui.util.Logger2;
import app.text.codec.internal.strings.StringCipher;
import app.text.codec.internal.strings.StringDecoder;

/**
 * Banner ad view with a title, a description, a call-to-action button and an image area.
 * Template types 9, 10 and 11 build a minimal layout holding only the ad icon and a close button.
 */
public class ImageBannerAdView extends BannerAdView {

    /**
     * Title text from the inflated layout; it stays null on templates 9, 10 and 11, where
     * initViews does not run.
     */
    public TextView isExpired;
    public TextView descriptionView;
    /**
     * Set by either layout path; bindListeners wires it to close() when it is non-null.
     */
    public ImageView closeButton;
    /**
     * Container from the inflated layout that drawBackground and addContentView pass to
     * addBannerContent once the image area is filled.
     */
    public LinearLayout clearListeners;
    /**
     * Call-to-action text view, chosen in initViews by template type; it stays null on the minimal
     * templates, so bindListeners and requestAd skip it.
     */
    public TextView ctaButton;

    /**
     * Template type cached by inflateContent; hasContent and initViews branch on it, so
     * inflateContent must run before either of them.
     */
    public int layoutType;
    public ViewGroup container;
    /**
     * Image area from the inflated layout; drawBackground and addContentView set its aspect ratio
     * and add children to it.
     */
    public AspectFrameLayout mediaView;

    public ImageBannerAdView(Context context, VideoAdView videoAdView) {
        super(context, videoAdView);
        StringCipher.decode(new byte[]{}, 196);
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode(new byte[]{}, 194);
    }

    @Override
    public void inflateContent() {
        // layoutType is set before either builder runs because initViews reads it to pick the
        // call-to-action view.
        layoutType = adLoader.getTemplateType();
        if (layoutType == 9 || layoutType == 10 || layoutType == 11) {
            setupCloseButton();
        } else {
            initViews();
        }
        // The view registers itself after its children exist, and bindListeners then acts on
        // whichever views the chosen path created.
        childViews.add(this);
        bindListeners();
    }

    // Sizes the view for the template type; the minimal templates (9, 10, 11) report false.
    @Override
    public boolean hasContent() {
        boolean showCta = true;
        int verticalDp;
        switch (layoutType) {
            case 4:
                descriptionView.setLines(3);
                verticalDp = 150;
                break;
            case 3:
                descriptionView.setLines(3);
                verticalDp = 120;
                break;
            case 2:
                descriptionView.setLines(2);
                verticalDp = 100;
                break;
            // The minimal templates touch no text views, which were never looked up for them, and
            // return false, so bind takes the requestAd path.
            case 9:
                verticalDp = 50;
                showCta = false;
                break;
            case 10:
                verticalDp = 80;
                showCta = false;
                break;
            case 11:
                verticalDp = 100;
                showCta = false;
                break;
            case 1:
                descriptionView.setLines(2);
                verticalDp = 80;
                break;
            default:
                // Any type not listed, such as 0 or 5, falls here and limits both text views to
                // one line at 50 dp; this relies on initViews having filled isExpired.
                isExpired.setLines(1);
                descriptionView.setLines(1);
                verticalDp = 50;
                break;
        }
        // The chosen dp value becomes a pixel height; for example, template 3 yields 120 dp. The
        // view then gets width -1 (match parent) and this fixed height.
        layoutHeight = DensityUtil.dpToPx(getContext(), verticalDp);
        this.setLayoutParams(new FrameLayout.LayoutParams(-1, layoutHeight));
        return showCta;
    }

    /**
     * Pixel height last computed by hasContent; 0 until it runs.
     */
    public int layoutHeight;

    /**
     * Builds the minimal layout in code: a full-size frame, a builder aimed at R.id.bif, the
     * request's view if it has one, and an 18 dp close button in the top-left corner.
     */
    public final void setupCloseButton() {
        ViewGroup.LayoutParams wrapParams;
        container = new FrameLayout(getContext());
        this.addView(container, new FrameLayout.LayoutParams(-1, -1));
        app.ui.widget.videoad.AdContainer.Builder stateBuilder = new app.ui.widget.videoad.AdContainer.Builder(container);
        stateBuilder.setViewId(R.id.bif);
        pendingCallback = stateBuilder;

        // closeSize comes first because the icon's top and left margins are half of it, so 18 dp
        // gives a 9 dp inset that leaves the close button overlapping the icon's corner.
        int closeSize = DensityUtil.dpToPx(getContext(), 18.0F);
        if (currentRequest.getView() != null) {
            View iconView = currentRequest.getView();
            try {
                // A view can have only one parent, so the request's view is detached from any
                // earlier parent before being added here; a failure is printed and building
                // carries on.
                if (iconView.getParent() != null) {
                    ((ViewGroup) iconView.getParent()).removeView(iconView);
                }
            } catch (Throwable err) {
                err.printStackTrace();
            }

            FrameLayout iconContainer = new FrameLayout(getContext());
            // The wrapper takes the same id given to stateBuilder.setViewId above.
            iconContainer.setId(R.id.bif);
            int iconSize = FrameLayout.LayoutParams.MATCH_PARENT;
            FrameLayout.LayoutParams iconParams =
                    new FrameLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.TOP | Gravity.LEFT;
            iconParams.topMargin = iconParams.leftMargin = closeSize / 2;
            iconContainer.addView(iconView);
            container.addView(iconContainer, iconParams);
        }

        // Added after the icon frame, so the FrameLayout draws it on top of the icon.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        wrapParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        ((FrameLayout.LayoutParams) wrapParams).gravity = Gravity.TOP | Gravity.LEFT;
        container.addView(closeButton, (FrameLayout.LayoutParams) wrapParams);
    }

    /**
     * Inflates the full layout without a parent and then adds it at full size, so the findViewById
     * calls below search this view's new children.
     */
    public final void initViews() {
        View contentRoot = LayoutInflater.from(getContext()).inflate(R.layout.zks, null);
        container = (ViewGroup) contentRoot;
        this.addView(container, new FrameLayout.LayoutParams(-1, -1));

        isExpired = findViewById(R.id.pv6);
        descriptionView = findViewById(R.id.b_f);
        closeButton = findViewById(R.id.kvv);
        clearListeners = findViewById(R.id.cqq);
        mediaView = findViewById(R.id.bif);

        View ctaParent = findViewById(R.id.ytf);
        app.ui.widget.videoad.AdContainer.Builder stateBuilder = new app.ui.widget.videoad.AdContainer.Builder(container);
        stateBuilder.setViewId(R.id.bif);
        stateBuilder.setMarginTop(R.id.cqq);
        pendingCallback = stateBuilder;

        String ctaLabel = StringDecoder.decode(new byte[]{}, 177);
        // A non-empty label from the request replaces the default call-to-action text.
        if (!TextUtils.isEmpty(currentRequest.getLabel())) {
            ctaLabel = currentRequest.getLabel();
        }

        if (!TextUtils.isEmpty(currentRequest.getTitle())) {
            isExpired.setVisibility(View.VISIBLE);
            isExpired.setText(currentRequest.getTitle());
        } else {
            isExpired.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(currentRequest.getName())) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(currentRequest.getName());
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        // This is checked again after the description: an empty title is replaced by a fallback
        // text and shown, so the title view ends up visible in every case.
        if (TextUtils.isEmpty(currentRequest.getTitle())) {
            isExpired.setVisibility(View.VISIBLE);
            isExpired.setText(StringCipher.decode(new byte[]{}, 115));
        }

        // Template 4 uses the R.id.i4_ button with width -1 (match parent) on its parent; every
        // other template uses R.id.gi with width -2 (wrap content). The chosen id also becomes the
        // builder's target id.
        ViewGroup.LayoutParams ctaParams = ctaParent.getLayoutParams();
        if (layoutType == 4) {
            ctaButton = findViewById(R.id.i4_);
            pendingCallback.setTargetId(R.id.i4_);
            ctaParams.width = -1;
        } else {
            ctaButton = findViewById(R.id.gi);
            pendingCallback.setTargetId(R.id.gi);
            ctaParams.width = -2;
        }

        ctaButton.setVisibility(View.VISIBLE);
        ctaButton.setText(ctaLabel);
        ctaParent.setLayoutParams(ctaParams);

        // When the click URL equals one fixed value, the close button gets a right-alignment rule;
        // the cast requires the close button to sit in a RelativeLayout in the inflated layout.
        String clickUrl = adLoader.getClickUrl();
        if (!TextUtils.isEmpty(clickUrl) && StringCipher.decode(new byte[]{}, 29).equals(clickUrl)) {
            ((RelativeLayout.LayoutParams) closeButton.getLayoutParams())
                    .addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    @Override
    public void drawBackground(Bitmap bitmap) {
        ImageView backgroundImage = new ImageView(getContext());
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setImageBitmap(bitmap);
        backgroundImage.setId(R.id.v1g);

        float aspect = (float) bitmap.getWidth() / bitmap.getHeight();
        mediaView.setAspectRatio(aspect);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
        imageParams.gravity = Gravity.CENTER;

        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        addBackground(mediaView, cachedBitmap);
        mediaView.addView(backgroundImage, imageParams);

        int childCount = mediaView.getChildCount();
        Logger2.logDebug(StringCipher.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 94) + childCount);
        addBannerContent(clearListeners);
    }

    public Bitmap cachedBitmap;

    @Override
    public void close() {
        // The parent close runs first; then the kept bitmap is recycled and cleared, so a later
        // close finds null and skips recycling.
        super.close();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * The null checks matter because the minimal templates leave ctaButton null. The empty
     * listener on the whole view makes it clickable while doing nothing itself.
     */
    public final void bindListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View anchor) {
                    ImageBannerAdView.this.close();
                }
            });
        }
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (ctaButton != null) {
            bindTextView(ctaButton);
        }
    }

    @Override
    public void requestAd(AdContainer container, String title) {
        super.requestAd(container, title);
        if (ctaButton == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(ctaButton,
                StringCipher.decode(new byte[]{}, 241), new float[]{1.0F, 0.8F, 1.0F});
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(ctaButton,
                StringDecoder.decode(new byte[]{}, 197), new float[]{1.0F, 0.8F, 1.0F});
        firstAnimator.setRepeatCount(-1);
        secondAnimator.setRepeatCount(-1);
        animatorSet.setDuration(1000L);
        animatorSet.play(firstAnimator).with(secondAnimator);
        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void addContentView(View contentView) {
        // No bitmap is known here, so a fixed 1.6 ratio (16 by 10) is used. The content view is
        // added after the cover background so it draws above it, with a 4 dp right margin.
        float aspectRatio = 1.6F;
        mediaView.setAspectRatio(aspectRatio);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -2);
        contentParams.rightMargin = DensityUtil.dpToPx(getContext(), 4.0F);
        contentParams.gravity = Gravity.CENTER;

        Bitmap coverBmp = currentRequest.getCover();
        addBackground(mediaView, coverBmp);
        mediaView.addView(contentView, contentParams);
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 71));
        addBannerContent(clearListeners);
    }

    @Override
    public void bind(AdContainer container) {
        // A view that already has a parent is not bound again; it is only logged and reported.
        if (getParent() != null) {
            Logger2.logInfo(StringCipher.decode(new byte[]{}, 185),
                    StringDecoder.decode(new byte[]{}, 204) + this);
            adLoader.report(StringCipher.decode(new byte[]{}, 168),
                    StringCipher.decode(new byte[]{}, 103), "", "");
        } else {
            // hasContent sizes the view before the branch. True calls deliverResult directly;
            // false, for templates 9, 10 and 11, marks dismissing, copies the builder's title and
            // goes through requestAd.
            if (hasContent()) {
                deliverResult(container);
            } else {
                dismissing = true;
                if (pendingCallback != null) {
                    setPendingTitle(pendingCallback.getTitle());
                }
                requestAd(container, getTitle());
            }
        }
    }

    /**
     * With a bitmap, a center-cropped image and a full-size overlay drawable are added at once.
     * Without one, firstNonEmptyText is used as the image address. If it is non-empty, an empty
     * image and the overlay are added and the image loads later. If it is empty, only a fixed
     * background color is set.
     */
    public final void addBackground(final AspectFrameLayout target, Bitmap preloadedBitmap) {
        if (preloadedBitmap != null) {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 83));
            preloadedBitmap.getWidth();
            preloadedBitmap.getHeight();
            final ImageView imageView = createImageView(getContext(), preloadedBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            target.addView(imageView, new FrameLayout.LayoutParams(-1, -1));

            ImageView topOverlay = new ImageView(getContext());
            topOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
            topOverlay.setImageResource(R.drawable.n3s);
            target.addView(topOverlay, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = firstNonEmptyText();
            if (!TextUtils.isEmpty(imageUrl)) {
                Logger2.logDebug(StringCipher.decode(new byte[]{}, 19),
                        StringCipher.decode(new byte[]{}, 237));
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(-1, -1);
                imgParams.gravity = Gravity.CENTER;
                target.addView(imageView, imgParams);

                ImageView topOverlay = new ImageView(getContext());
                topOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                topOverlay.setImageResource(R.drawable.n3s);
                target.addView(topOverlay, new FrameLayout.LayoutParams(-1, -1));

                // Each callback checks adLoader first: when it is null, the callback only logs and
                // leaves the view alone. A load error or a null bitmap falls back to a fixed
                // background color.
                loadImage(imageUrl, new BitmapLoadListener() {
                    @Override
                    public void onError(String url, String reason) {
                        if (adLoader == null) {
                            Logger2.logInfo(StringCipher.decode(new byte[]{}, 47),
                                    StringCipher.decode(new byte[]{}, 108));
                        } else {
                            Logger2.logTrace(StringCipher.decode(new byte[]{}, 65),
                                    StringDecoder.decode(new byte[]{}, 118) + reason);
                            target.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 60)));
                        }
                    }

                    @Override
                    public void onLoaded(String url, Bitmap loadedBitmap) {
                        if (adLoader == null) {
                            Logger2.logInfo(StringCipher.decode(new byte[]{}, 121),
                                    StringDecoder.decode(new byte[]{}, 30));
                        } else if (loadedBitmap == null) {
                            Logger2.logTrace(StringCipher.decode(new byte[]{}, 7),
                                    StringCipher.decode(new byte[]{}, 125));
                            target.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 96)));
                        } else {
                            Logger2.logTrace(StringCipher.decode(new byte[]{}, 165),
                                    StringCipher.decode(new byte[]{}, 228));
                            // The loaded bitmap replaces cachedBitmap, so close recycles this one
                            // as well.
                            cachedBitmap = loadedBitmap;
                            imageView.setImageBitmap(cachedBitmap);
                        }
                    }
                });
            } else {
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 195),
                        StringDecoder.decode(new byte[]{}, 243));
                target.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 104)));
            }
        }
        Logger2.logTrace(StringDecoder.decode(new byte[]{}, 76),
                StringCipher.decode(new byte[]{}, 70));
    }
}
