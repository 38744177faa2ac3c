/*
 * Builds and sizes an ad banner view on top of BannerAdView, choosing one of two layouts from the
 * loaded ad and placing the media inside an aspect frame. inflateContent must run before
 * hasContent and onClick, because it stores the ad title in cachedBitmap and builds the child
 * views that the later methods read. hasContent then picks a sizing branch from that title and the
 * ad style, and applies the layout params to the banner itself. Media and extra content arrive
 * through drawBackground and addContentView, which both add into layoutHeight, and close controls
 * are wired once in setupListeners.
 */
package app.sdk.ui.ad.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import app.cache.wrap.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradavex.AspectFrameLayout;
import com.yh.gdahc.vivo.R;

import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.StringDecoder2;
import app.ui.widget.videoad.AdContainer;
import app.ui.widget.videoad.VideoAdView;
import app.banner.view.BannerAdView;
import ads.core.agent.host.AppContextHolder;
import app.core.util.cache.ViewWidthHelper;
import ads.ui.overlay.DeviceInfo;
import ads.ui.overlay.IntPair;
import game.core.common.ui.util.Logger2;
import app.log.core.client.ui.DensityUtil;
import app.log.core.client.ui.ViewUtils;
import app.sdk.util.core.config.AdConfig;
import app.hook.AdSdkContext;

public class BannerView extends BannerAdView {
    /**
     * Holds the ad title set by inflateContent, which hasContent then matches to choose its sizing
     * branch; the default branch overwrites it with another constant that onClick later compares
     * against.
     */
    public String cachedBitmap;
    public ImageView closeButton;
    /**
     * Frame that receives the ad media: drawBackground and addContentView add their views here,
     * and the AdContainer builder points its height at the same view id.
     */
    public AspectFrameLayout layoutHeight;
    public ImageView container;
    public ViewGroup descriptionView;
    public RelativeLayout layoutType;
    public ImageView ctaButton;
    public ImageView clearListeners;
    public ImageView mediaView;
    /**
     * Used as the log tag for every Logger2 call in this view.
     */
    public String isExpired = StringDecoder.decode(new byte[]{},227);

    public BannerView(Context context, VideoAdView builder) {
        super(context, builder);
    }

    @Override
    public void onClick() {
        // Both the lower-cased ad style and the value left in cachedBitmap by hasContent must
        // match before the clear button is enlarged to 20 dp; a null or empty style is compared as
        // "".
        if (TextUtils.equals(!TextUtils.isEmpty(adLoader.getAdStyle()) ? adLoader.getAdStyle().toLowerCase() : "",
                StringDecoder2.decode(new byte[]{},11))
                &&
                StringDecoder2.decode(new byte[]{},37).equals(cachedBitmap)
        ) {
            Logger2.d(isExpired, StringDecoder.decode(new byte[]{},187));
            resizeClearButton(20);
        }
    }
    @Override
    public void inflateContent() {
        FrameLayout.LayoutParams layoutParams;
        // The title is saved in cachedBitmap and matched in one step; on a match the view tree is
        // built in code, with only a white FrameLayout and its aspect frame, so layoutType and
        // every ImageView field stay null.
        if (TextUtils.equals(cachedBitmap = adLoader.getTitle(), StringDecoder.decode(new byte[]{},55))) {
            descriptionView = new FrameLayout(getContext());
            descriptionView.setBackgroundColor(Color.WHITE);
            layoutHeight = new AspectFrameLayout(getContext());
            descriptionView.addView(layoutHeight);
            layoutParams = new FrameLayout.LayoutParams(-2, -2);
        } else {
            // The other branch inflates the full layout, and every control field is looked up from
            // it by id.
            descriptionView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.s_7, null);
            layoutType = (RelativeLayout) descriptionView.findViewById(R.id.ffw);
            layoutHeight = (AspectFrameLayout) descriptionView.findViewById(R.id.bif);
            ctaButton = (ImageView) descriptionView.findViewById(R.id.u39);
            mediaView = (ImageView) descriptionView.findViewById(R.id.w65);
            closeButton = (ImageView) descriptionView.findViewById(R.id.z4g);
            container = (ImageView) descriptionView.findViewById(R.id.t3_);
            clearListeners = (ImageView) descriptionView.findViewById(R.id.a1l);
            layoutParams = new FrameLayout.LayoutParams(-2, -2);
        }
        // The builder is stored in the inherited pendingCallback before the listeners are set, and
        // its height is tied to the same id as layoutHeight.
        AdContainer.Builder containerBuilder = new AdContainer.Builder(descriptionView);
        containerBuilder.setHeight(R.id.bif);
        pendingCallback = containerBuilder;
        // Runs after both branches have assigned the fields, so its null checks skip the controls
        // that the code-built layout leaves out.
        setupListeners();
        // In the code-built branch layoutType is still null here, so a null entry is added to
        // childViews.
        childViews.add(layoutType);
        childViews.add(layoutHeight);

        layoutParams.gravity = Gravity.CENTER;
        addView(descriptionView, layoutParams);
    }

    @Override
    public boolean hasContent() {
        // The screen size gives width via getFirst and height via getSecond, as the clamping in
        // the default branch uses them.
        IntPair screenSize =
                DeviceInfo.getScreenSize(AppContextHolder.getInstance().getApplication());
        int width = Integer.parseInt(adLoader.getParam(StringDecoder2.decode(new byte[]{},59)));
        int height = Integer.parseInt(adLoader.getParam(StringDecoder2.decode(new byte[]{},57)));
        int startPosition = Integer.parseInt(adLoader.getParam(StringDecoder2.decode(new byte[]{},153)));
        int endPosition = Integer.parseInt(adLoader.getParam(StringDecoder2.decode(new byte[]{},20)));
        FrameLayout.LayoutParams layoutParams;

        // Two orientation values keep the banner at WRAP_CONTENT (-2) width; any other value uses
        // MATCH_PARENT (-1) width.
        if (adLoader.getOrientation().equalsIgnoreCase(StringDecoder.decode(new byte[]{},251)) || adLoader.getOrientation().equalsIgnoreCase(StringDecoder2.decode(new byte[]{},131))) {
            layoutParams = new FrameLayout.LayoutParams(-2, -2);
        } else {
            layoutParams = new FrameLayout.LayoutParams(-1, -2);
        }
        Logger2.i(isExpired, StringDecoder2.decode(new byte[]{},224) + adLoader.getAdId());

        try {
            String cachedNumber = !TextUtils.isEmpty(adLoader.getAdStyle()) ? adLoader.getAdStyle().toLowerCase() : "";
            String str = cachedBitmap;
            // 65535 matches neither case, so any title other than the two constants falls to the
            // default branch; each hash check is followed by equals to rule out a hash collision.
            char c = 65535;
            // cachedBitmap is set only by inflateContent; if it is still null, hashCode throws,
            // and the catch reports the event and returns false.
            int cachedNumberExisted = str.hashCode();
            if (cachedNumberExisted != -1396342996) {
                if (cachedNumberExisted == -985760068 && str.equals(StringDecoder.decode(new byte[]{},11))) {
                    c = 0;
                }
            }
            else if (str.equals(StringDecoder.decode(new byte[]{},176))) {
                c = 1;
            }
            switch (c) {
                case 0: {
                    int padding = DensityUtil.dp2px(getContext(), 10);
                    Logger2.i(StringDecoder.decode(new byte[]{},184),
                            StringDecoder2.decode(new byte[]{},117) + adLoader.getOrientation());
                    // Outside the two matched orientations the banner fills its parent's height on
                    // a colored background; inside them it wraps its content and is centered.
                    if (!adLoader.getOrientation().equalsIgnoreCase(StringDecoder2.decode(new byte[]{},250))
                            && !adLoader.getOrientation().equalsIgnoreCase(StringDecoder.decode(new byte[]{},246))) {
                        setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{},151)));
                        layoutParams.height = -1;
                    } else {
                        layoutParams.height = -2;
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    if (TextUtils.equals(cachedNumber, StringDecoder2.decode(new byte[]{},101))) {
                        // square frame as wide as the screen
                        ViewGroup.LayoutParams squareParams = layoutType.getLayoutParams();
                        squareParams.height = squareParams.width = screenSize.getFirst();
                        layoutType.setLayoutParams(squareParams);
                    }
                    String material = adLoader.getMaterial();
                    int orientation = AdSdkContext.getInstance().getActivity().getResources().getConfiguration().orientation;
                    if (TextUtils.equals(cachedNumber, StringDecoder.decode(new byte[]{},21))
                            && material.contains(StringDecoder2.decode(new byte[]{},101))
                            && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // 3/4 of the screen width, with a 4:3 aspect
                        ViewGroup.LayoutParams frameParams = layoutType.getLayoutParams();
                        // For a 1080 px wide screen, width becomes 1080 * 3 / 4 = 810 and height
                        // 810 * 3 / 4 = 607 after integer division.
                        frameParams.height = (frameParams.width = screenSize.getFirst() * 3 / 4) * 3 / 4;
                        layoutType.setLayoutParams(frameParams);
                    }
                    // The three matched styles get a 10 dp padded frame with a drawable
                    // background, and AdConfig's close mode decides which close control is shown.
                    if (TextUtils.equals(cachedNumber, StringDecoder.decode(new byte[]{},153))
                            || TextUtils.equals(cachedNumber, StringDecoder2.decode(new byte[]{},213))
                            || TextUtils.equals(cachedNumber, StringDecoder2.decode(new byte[]{},235))) {
                        layoutType.setPadding(padding, padding, padding, padding);
                        layoutType.setBackgroundResource(R.drawable.l8w);
                        if (AdConfig.getInstance().getCloseMode() == 0) {
                            mediaView.setVisibility(View.VISIBLE);
                        } else {
                            descriptionView.findViewById(R.id.g_x).setVisibility(View.VISIBLE);
                            ctaButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if (TextUtils.equals(cachedNumber, StringDecoder2.decode(new byte[]{},192))) {
                        // A size of 0 or less leaves the three controls hidden and the clear
                        // button unsized.
                        int clearSize = adLoader.getIntParam(StringDecoder2.decode(new byte[]{},232));
                        Logger2.d(isExpired, StringDecoder2.decode(new byte[]{},176) + clearSize);
                        if (clearSize > 0) {
                            closeButton.setVisibility(View.VISIBLE);
                            container.setVisibility(View.VISIBLE);
                            clearListeners.setVisibility(View.VISIBLE);
                            // clamped to 10..20 dp
                            resizeClearButton(clearSize >= 20 ? 20 : clearSize < 10 ? 10 : clearSize);
                        }
                    }
                    break;
                }
                case 1: {
                    // Replaces the params chosen by orientation, so this branch always fills the
                    // width and centers.
                    layoutParams = new FrameLayout.LayoutParams(-1, -2);
                    layoutParams.gravity = Gravity.CENTER;
                    break;
                }
                default:
                    cachedBitmap = StringDecoder2.decode(new byte[]{},17);
                    // If the banner would run past the bottom edge, the width shrinks to the space
                    // left below the top offset and the banner is centered horizontally; on a
                    // 1080x1920 screen with offset 1800 and height 300, width becomes 120 and the
                    // left offset (1080 - 120) / 2 = 480.
                    if (endPosition + height > screenSize.getSecond()) {
                        width = screenSize.getSecond() - endPosition;
                        startPosition = (screenSize.getFirst() - width) / 2;

                    } else if (endPosition > screenSize.getSecond()) {
                        adLoader.reportEvent(StringDecoder2.decode(new byte[]{},105), StringDecoder.decode(new byte[]{},151), "", "");
                        return false;
                    }
                    // For this style, any width under 240 dp turns the banner into a 240 dp
                    // square, overriding both width and height.
                    if (TextUtils.equals(cachedNumber, StringDecoder.decode(new byte[]{},134))) {
                        if (width < DensityUtil.dp2px(AdSdkContext.getInstance().getContext(), 240))
                            width = height = DensityUtil.dp2px(AdSdkContext.getInstance().getContext(), 240);
                    }
                    layoutParams.width = width;
                    layoutParams.height = height;
                    // endPosition is used as the top margin and startPosition as the left margin.
                    layoutParams.topMargin = endPosition;
                    layoutParams.leftMargin = startPosition;
                    if (TextUtils.equals(cachedNumber, StringDecoder2.decode(new byte[]{},238))) {
                        FrameLayout.LayoutParams rlpParams = (FrameLayout.LayoutParams) descriptionView.getLayoutParams();
                        // The height becomes 90% of the width, truncated; a width of 600 gives 540
                        // for both the banner and the inner view. The cast holds because
                        // inflateContent added descriptionView with FrameLayout params.
                        layoutParams.height = rlpParams.height = (int) (width * 0.9);
                        descriptionView.setLayoutParams(rlpParams);
                    }
                    // The adjusted size and offsets are written back to the loader under their own
                    // keys.
                    adLoader.setParam(StringDecoder.decode(new byte[]{},34), width + "");
                    adLoader.setParam(StringDecoder.decode(new byte[]{},66), height + "");
                    adLoader.setParam(StringDecoder2.decode(new byte[]{},156), startPosition + "");
                    adLoader.setParam(StringDecoder2.decode(new byte[]{},131), endPosition + "");
                    if (TextUtils.equals(cachedNumber, StringDecoder2.decode(new byte[]{},81))
                            || TextUtils.equals(cachedNumber, StringDecoder2.decode(new byte[]{},138))) {
                        int padding = DensityUtil.dp2px(getContext(), 5);
                        layoutType.setPadding(padding, padding, padding, padding);
                        layoutType.setBackgroundResource(R.drawable.l8w);
                        mediaView.setVisibility(View.VISIBLE);
                    }
                    ViewGroup.LayoutParams layoutParams2 = layoutHeight.getLayoutParams();
                    // In portrait the aspect frame fills the width with an aspect ratio of 1; in
                    // landscape only its width is set.
                    if (!ViewUtils.isLandscape(AdSdkContext.getInstance().getActivity())) {
                        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutHeight.setAspectRatio(1f);
                        layoutHeight.setAspectMode(0);
                    } else {
                        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    layoutHeight.setLayoutParams(layoutParams2);
                    break;
            }
            // The banner takes whichever params the branch left in layoutParams.
            this.setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            // Any failure in the branches above is reported to the loader and logged with the ad
            // id, and the view is treated as having no content.
            adLoader.reportEvent(StringDecoder2.decode(new byte[]{},43), StringDecoder2.decode(new byte[]{},79), "", "");
            Logger2.e(isExpired,
                    StringDecoder2.decode(new byte[]{},205) + adLoader.getAdId()
                            + StringDecoder.decode(new byte[]{},24), e);
            return false;
        }
    }
    public final void setupListeners() {
        if (ctaButton != null) {
            // ctaButton, mediaView and clearListeners all close the ad through close().
            ctaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (mediaView != null) {
            mediaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (closeButton != null) {
            // Returning true consumes every touch on this button, so it only logs and never closes
            // the ad or passes the touch on.
            closeButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger2.d(isExpired, StringDecoder2.decode(new byte[]{},225));
                    return true;
                }
            });
        }
        if (clearListeners != null) {
            clearListeners.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.d(isExpired, StringDecoder2.decode(new byte[]{},173));
                    close();
                }
            });
        }

        // swallow clicks on the banner itself
        this.setOnClickListener(new View.OnClickListener() {
            // Setting a listener makes the banner clickable, so taps are consumed here and do not
            // reach views beneath it.
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void drawBackground(Bitmap mediaRenderer) {
        // The bitmap is shown scaled to fit, centered and at full width inside the aspect frame,
        // added next to any views already there.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(mediaRenderer);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        layoutHeight.addView(imageView, layoutParams);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void addContentView(View childView) {
        // Added views keep their own size and are centered inside the aspect frame before
        // ViewWidthHelper observes their layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        layoutHeight.addView(childView, layoutParams);
        ViewWidthHelper.observeLayout(childView);
    }
    public final void resizeClearButton(float dip) {
        // At 10 dp or less, the button gets new params built from the plain ViewGroup.LayoutParams
        // type with 22 px top and left margins; larger sizes keep the existing params.
        if (dip <= 10) {
            RelativeLayout.LayoutParams updateParams = new RelativeLayout.LayoutParams(clearListeners.getLayoutParams());
            updateParams.setMargins(22, 22, 0, 0);
            clearListeners.setLayoutParams(updateParams);
        }
        // Both sides are converted from dp to pixels with the application context, then
        // requestLayout applies the new size.
        clearListeners.getLayoutParams().width = DensityUtil.dp2px(AdSdkContext.getInstance().getApplication(), dip);
        clearListeners.getLayoutParams().height = DensityUtil.dp2px(AdSdkContext.getInstance().getApplication(), dip);
        clearListeners.requestLayout();
    }

    @Override
    public String getTitle() {
        // Returns the same loader title that inflateContent matched to choose the layout.
        return adLoader.getTitle();
    }
}
