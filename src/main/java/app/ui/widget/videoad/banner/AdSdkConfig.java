/*
 * Builds and lays out a banner ad view from an AdRequest held in adLoader and a VideoAdView held
 * in currentRequest. resolveLayout picks and inflates a layout resource into ctaButton.
 * inflateContent then looks up the child views, fills in the text, sizes the close control, wires
 * clicks, attaches the tree and starts the reveal and pulse animations. drawBackground or
 * addContentView later place a bitmap or a supplied view inside the aspect frame, with mediaView
 * in its bottom-right corner. configureAspect records the display size and orientation, and in
 * landscape registers a pre-draw listener that recomputes widths, using tickCount to limit its
 * passes. The static accessors give anonymous listeners access to instance state, and
 * pendingCallback collects view ids in an AdContainer.Builder.
 */
package app.ui.widget.videoad.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import app.cache.wrap.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbutton.ActionButtonLayout;
import com.dradavex.AspectFrameLayout;
import com.yh.gdahc.vivo.R;

import java.util.List;

import app.core.text.codec.impl.StringDecoder;
import app.core.text.codec.impl.StringDecoder2;
import app.log.core.client.ui.DensityUtil;
import app.image.cache.ImageLoader;
import ads.ui.overlay.DimenResolver;
import game.core.common.ui.util.Logger2;
import ads.base.agent.AdRequest;
import app.ui.widget.videoad.AdContainer;
import app.ui.widget.videoad.VideoAdView;
import app.banner.view.BannerAdView;

public class AdSdkConfig extends BannerAdView {
  /**
   * Horizontal LinearLayout created in inflateContent; drawBackground and addContentView add it to
   * the bottom-right of ratioImageView and pass it to addBannerContent.
   */
  public LinearLayout mediaView;
  /**
   * Text view found under the title_text id; inflateContent puts the request's name (or its
   * fallback) into it when the view exists.
   */
  public TextView container;
  /**
   * configureAspect fills getNetworkType with the display width and screenHeight with the display
   * height, both in pixels; screenHeight is also the start value of the layout-15 slide animation.
   */
  public int getNetworkType, screenHeight;
  /**
   * Counts pre-draw passes of the landscape listener; configureAspect resets it to 0, and once it
   * exceeds 1 the listener unregisters itself.
   */
  public int tickCount;

  /**
   * Aspect-ratio frame that holds the ad bitmap or content view; configureAspect, drawBackground,
   * bindBitmap and the pre-draw listener all adjust its ratio or size.
   */
  public AspectFrameLayout ratioImageView;
  /**
   * Parsed from a request parameter in hasContent; when positive and the view has exactly one
   * child, it becomes that child's top margin.
   */
  public int topOffset;
  /**
   * isExpired is the clickable view that closes the ad and that resizeIcon and onClick resize;
   * contentView is the ffw view whose width the landscape listener sets; ctaButton holds the root
   * of the inflated layout.
   */
  public View isExpired, contentView, ctaButton;
  /**
   * 0 when the display is wider than it is tall, 1 otherwise (a square display counts as 1); set
   * by configureAspect and read by bindBitmap and inflateContent.
   */
  public int orientation;
  /**
   * Hidden as INVISIBLE by resizeIcon, then made visible, either at once or after the delay from
   * getDelayOrDefault.
   */
  public FrameLayout descriptionView;
  /**
   * closeButton shows the label text and carries the pulse animation; it may be the
   * ActionButtonLayout's text view. bodyView shows the title, the name or both.
   */
  public TextView closeButton, bodyView;
  /**
   * layoutType comes from the request and is remapped to 3 by resolveLayout when unknown;
   * layoutRes is the layout resource inflated for it.
   */
  public int layoutType, layoutRes;
  /**
   * When set, bindListeners asks it for a delay value to decide whether a click on isExpired
   * closes the view.
   */
  public ClockHelper listener;

  public AdSdkConfig(Context context, VideoAdView newWeb) {
    super(context, newWeb);
  }

  /**
   * These static accessors let the anonymous listeners reach instance state; getAdRequest,
   * getRequest and getLoader all return the same adLoader field.
   */
  public static AdRequest getAdRequest(AdSdkConfig wetherebanner) {
    return wetherebanner.adLoader;
  }

  public static FrameLayout getDescriptionView(AdSdkConfig wetherebanner) {
    return wetherebanner.descriptionView;
  }

  public static View getContentView(AdSdkConfig wetherebanner) {
    return wetherebanner.contentView;
  }

  public static VideoAdView getCurrentRequest(AdSdkConfig wetherebanner) {
    return wetherebanner.currentRequest;
  }

  /**
   * Post-increment: it returns the count before the step, so a count of 0 returns 0 and leaves 1.
   */
  public static int nextTick(AdSdkConfig wetherebanner) {
    return wetherebanner.tickCount++;
  }

  public static Bitmap getCachedBitmap(AdSdkConfig wetherebanner) {
    return wetherebanner.background;
  }

  public static AdRequest getRequest(AdSdkConfig wetherebanner) {
    return wetherebanner.adLoader;
  }

  /**
   * Stores the bitmap in the inherited background field and returns the same bitmap, so a caller
   * can assign and use it in one expression.
   */
  public static Bitmap setCachedBitmap(AdSdkConfig wetherebanner, Bitmap paramBitmap) {
    wetherebanner.background = paramBitmap;
    return paramBitmap;
  }

  public static int getLayoutType(AdSdkConfig wetherebanner) {
    return wetherebanner.layoutType;
  }

  public static int getTickCount(AdSdkConfig wetherebanner) {
    return wetherebanner.tickCount;
  }

  public static ClockHelper getListener(AdSdkConfig wetherebanner) {
    return wetherebanner.listener;
  }

  public static AdRequest getLoader(AdSdkConfig wetherebanner) {
    return wetherebanner.adLoader;
  }

  public static View getCtaButton(AdSdkConfig wetherebanner) {
    return wetherebanner.ctaButton;
  }

  /**
   * After the superclass handles the click, layout types 19–21 have isExpired enlarged to 25 dp
   * square, up from the 11, 15 or 20 dp that resizeIcon gave it; any exception, such as a missing
   * view, is swallowed.
   */
  @Override
  public void onClick() {
    super.onClick();
    try {
      if (layoutType == 19 || layoutType == 20 || layoutType == 21) {
        int i = DensityUtil.dpToPx(getContext(), 25.0F);
        ViewGroup.LayoutParams localLayoutParams = isExpired.getLayoutParams();
        localLayoutParams.width = i;
        localLayoutParams.height = i;
        isExpired.setLayoutParams(localLayoutParams);
        Logger2.logTrace(StringDecoder.decode(new byte[] {}, 75), StringDecoder2.decode(new byte[] {}, 138));
      }
    } catch (Exception localException) {

    }
  }

  /**
   * Returns the label text view, which for layouts without a gi text view is the
   * ActionButtonLayout's own text view.
   */
  public TextView getCloseButton() {
    return this.closeButton;
  }

  @Override
  public void inflateContent() {
    // Must run first: it sets layoutType and inflates ctaButton, and every lookup below searches
    // inside ctaButton.
    resolveLayout();
    // Registers the layout's view ids with the builder; storing it in pendingCallback makes
    // getPendingBuilder return this instance, including the ids added further down.
    AdContainer.Builder localBuilder = new AdContainer.Builder(this.ctaButton);
    localBuilder.setHeight(R.id.bif);
    localBuilder.setMarginTop(R.id.cqq);
    localBuilder.setPaddingTop(R.id.gi);
    localBuilder.setPaddingLeft(R.id.title_text);
    localBuilder.setWidth(R.id.gj1);
    this.pendingCallback = localBuilder;
    this.container = ((TextView) this.ctaButton.findViewById(R.id.title_text));
    this.isExpired = this.ctaButton.findViewById(R.id.u39);
    this.descriptionView = ((FrameLayout) this.ctaButton.findViewById(R.id.cwk));
    this.ratioImageView = ((AspectFrameLayout) this.ctaButton.findViewById(R.id.bif));
    this.bodyView = ((TextView) this.ctaButton.findViewById(R.id.gj1));
    this.closeButton = ((TextView) this.ctaButton.findViewById(R.id.gi));
    if (this.closeButton == null) {
      // Layouts without a plain button text use the action button's own text view
      ActionButtonLayout actionButton = (ActionButtonLayout) this.ctaButton.findViewById(R.id.p4k);
      this.closeButton = actionButton.getTextView();
      // The borrowed text view is given the gi id, so closeButton.getId() at the end of this
      // method names the same id in both cases.
      this.closeButton.setId(R.id.gi);
      actionButton.setPrimaryColor(Color.parseColor(StringDecoder2.decode(new byte[] {}, 181)));
      actionButton.setSecondaryColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 105)));
    }
    this.mediaView = new LinearLayout(getContext());
    // Orientation 0 is horizontal; the cqq id matches the id that the builder received through
    // setMarginTop.
    this.mediaView.setOrientation(0);
    this.mediaView.setId(R.id.cqq);
    View localView2 = this.ctaButton.findViewById(R.id.l3i);
    this.contentView = this.ctaButton.findViewById(R.id.ffw);
    // childViews gathers the views that getViews returns; contentView and the aspect frame are
    // always added, the l3i view only for layouts that keep it visible.
    this.childViews.add(this.contentView);
    this.childViews.add(this.ratioImageView);
    if (localView2 != null) {
      // For layouts 10, 12 and 14 the l3i view is hidden (8 is GONE) and contentView loses its top
      // margin; the cast assumes contentView sits in a RelativeLayout in those layouts.
      if ((this.layoutType == 10) || (this.layoutType == 12) || (this.layoutType == 14)) {
        localView2.setVisibility(8);
        RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams) this.contentView.getLayoutParams();
        localLayoutParams2.topMargin = 0;
        this.contentView.setLayoutParams(localLayoutParams2);
      } else {
        this.childViews.add(localView2);
      }
    }
    final ImageView localImageView;
    String str2;
    // Only layout 15 loads an extra image: the description string is passed to the image loader
    // and the result goes into the jqd view and the background field; load errors are ignored.
    if (this.layoutType == 15) {
      str2 = this.currentRequest.getDescription();
      if (!TextUtils.isEmpty(str2)) {
        localImageView = (ImageView) this.ctaButton.findViewById(R.id.jqd);
        localImageView.setVisibility(0);
        this.pendingCallback.setIconId(R.id.jqd);
        ImageLoader.getInstance().load(getContext(), str2, new ImageLoader.BitmapLoadListener() {
          @Override
          public void onLoaded(String paramAnonymousString, Bitmap paramAnonymousBitmap) {
            if (localImageView != null) {
              AdSdkConfig.setCachedBitmap(AdSdkConfig.this, paramAnonymousBitmap);
              localImageView.setImageBitmap(AdSdkConfig.getCachedBitmap(AdSdkConfig.this));
            }
          }

          @Override
          public void onError(String paramAnonymousString1, String paramAnonymousString2) {
          }
        });
      }
    }
    String str1;
    // Fallbacks: an empty title becomes "", while an empty name or label is replaced by a fixed
    // decoded default, so str4 and str5 are never taken from empty request values.
    if (!TextUtils.isEmpty(this.currentRequest.getTitle())) {
      str1 = this.currentRequest.getTitle();
    } else {
      str1 = "";
    }
    String str4;
    if (!TextUtils.isEmpty(this.currentRequest.getName())) {
      str4 = this.currentRequest.getName();
    } else {
      str4 = StringDecoder.decode(new byte[] {}, 214);
    }
    String str5;
    if (!TextUtils.isEmpty(this.currentRequest.getLabel())) {
      str5 = this.currentRequest.getLabel();
    } else {
      str5 = StringDecoder.decode(new byte[] {}, 71);
    }
    if (this.container != null) {
      if (!TextUtils.isEmpty(str4)) {
        this.container.setText(str4);
      }
      this.pendingCallback.setPaddingLeft(R.id.title_text);
    }
    String str3;
    // Layouts 3 and 6 show name, separator and title together; the other layouts show the title,
    // or the name when the title is empty. For example, name "A" and empty title on layout 1 gives
    // "A".
    if ((!TextUtils.isEmpty(str1)) || (!TextUtils.isEmpty(str4))) {
      if ((this.layoutType == 3) || (this.layoutType == 6)) {
        str3 = str4 + StringDecoder2.decode(new byte[] {}, 11) + str1;
      } else if (!TextUtils.isEmpty(str1)) {
        str3 = str1;
      } else {
        str3 = str4;
      }
      if (this.bodyView != null) {
        this.bodyView.setVisibility(0);
        this.bodyView.setText(str3);
        this.pendingCallback.setWidth(R.id.gj1);
      }
    }
    // The label goes onto closeButton, and its id, gi in both lookup paths, is passed to the
    // builder's setWidth.
    if (this.closeButton != null) {
      this.childViews.add(this.closeButton);
      this.closeButton.setText(str5);
      this.pendingCallback.setWidth(this.closeButton.getId());
    }
    // bindListeners needs isExpired and closeButton from the lookups above; resizeIcon then sizes
    // isExpired and hides descriptionView until the reveal below.
    bindListeners();
    resizeIcon();
    // Starts as full width and wrap-content height; configureAspect switches it to wrap width and
    // full height in landscape.
    final FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
    configureAspect(this.ratioImageView, localLayoutParams);
    // Layout 15 fills the height below a top margin from DimenResolver. Other layouts are centered
    // (17 is CENTER), and in portrait, placements equal to one of four decoded names get 10 dp
    // left and right margins; an exception while reading the placement skips the margins.
    if (this.layoutType == 15) {
      localLayoutParams.height = -1;
      localLayoutParams.topMargin = DimenResolver.getDimenPixels(getContext());
    } else {
      localLayoutParams.gravity = 17;
      if (this.orientation == 1) {
        try {
          String str6 = this.adLoader.getPlacement().toLowerCase();
          if (TextUtils.equals(str6, StringDecoder.decode(new byte[] {}, 181)) || TextUtils.equals(str6, StringDecoder.decode(new byte[] {}, 249)) || TextUtils.equals(str6, StringDecoder.decode(new byte[] {}, 153)) || TextUtils.equals(str6, StringDecoder2.decode(new byte[] {}, 194))) {
            localLayoutParams.rightMargin = (localLayoutParams.leftMargin = DensityUtil.dpToPx(getContext(), 10.0F));
          }
        } catch (Exception localException) {

        }
      }
    }
    addView(this.ctaButton, localLayoutParams);
    // A positive delay reveals descriptionView after that many milliseconds through a Handler on
    // the current thread's looper; zero or a negative value shows it at once.
    int i = getDelayOrDefault(this.adLoader);
    if (i > 0) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (AdSdkConfig.getDescriptionView(AdSdkConfig.this) != null) {
            AdSdkConfig.getDescriptionView(AdSdkConfig.this).setVisibility(0);
          }
        }
      }, i);
    } else if (this.descriptionView != null) {
      this.descriptionView.setVisibility(0);
    }
    AnimatorSet localAnimatorSet;
    // Layout 15 animates a property of the ffw view from screenHeight to 0 over 500 ms. Other
    // layouts pulse two properties of closeButton 1→0.8→1 together, repeating without end (-1 is
    // INFINITE) with a 1000 ms duration per animator; the animation is kept in the animator field.
    if (this.layoutType == 15) {
      this.animator = ObjectAnimator.ofFloat(this.ctaButton.findViewById(R.id.ffw), StringDecoder2.decode(new byte[] {}, 240), new float[] {this.screenHeight, 0.0F});
      this.animator.setDuration(500L);
      this.animator.start();
    } else {
      localAnimatorSet = new AnimatorSet();
      ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(this.closeButton, StringDecoder2.decode(new byte[] {}, 167), new float[] {1.0F, 0.8F, 1.0F});
      ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(this.closeButton, StringDecoder2.decode(new byte[] {}, 145), new float[] {1.0F, 0.8F, 1.0F});
      localObjectAnimator1.setRepeatCount(-1);
      localObjectAnimator2.setRepeatCount(-1);
      localAnimatorSet.setDuration(1000L);
      localAnimatorSet.play(localObjectAnimator1).with(localObjectAnimator2);
      this.animator = localAnimatorSet;
      localAnimatorSet.start();
    }
  }

  /**
   * Returns the builder made by inflateContent if one exists; otherwise it creates one with the
   * same five ids inflateContent starts with and caches it in pendingCallback.
   */
  public AdContainer.Builder getPendingBuilder() {
    if (this.pendingCallback != null) {
      return this.pendingCallback;
    }
    AdContainer.Builder localBuilder = new AdContainer.Builder(this.ctaButton);
    localBuilder.setHeight(R.id.bif);
    localBuilder.setMarginTop(R.id.cqq);
    localBuilder.setPaddingTop(R.id.gi);
    localBuilder.setPaddingLeft(R.id.title_text);
    localBuilder.setWidth(R.id.gj1);
    this.pendingCallback = localBuilder;
    return localBuilder;
  }

  @Override
  public boolean hasContent() {
    // When the request carries the offset parameter, it is parsed as a decimal int into topOffset.
    if (!TextUtils.isEmpty(this.adLoader.getParam(StringDecoder.decode(new byte[] {}, 163)))) {
      this.topOffset = Integer.parseInt(this.adLoader.getParam(StringDecoder2.decode(new byte[] {}, 186)));
    }
    FrameLayout.LayoutParams localLayoutParams;
    // For two network types the view wraps its content; otherwise it fills its parent. In both
    // cases it is centered.
    if ((this.adLoader.getNetworkType().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 85))) || (this.adLoader.getNetworkType().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 63)))) {
      localLayoutParams = new FrameLayout.LayoutParams(-2, -2);
    } else {
      localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
    }
    localLayoutParams.gravity = 17;
    // With a single child and a positive offset, that child is centered horizontally (gravity 1)
    // and pushed down by topOffset pixels; its params object is changed in place.
    if ((getChildCount() == 1) && (this.topOffset > 0)) {
      FrameLayout.LayoutParams localLayoutParams2 = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
      localLayoutParams2.gravity = 1;
      localLayoutParams2.topMargin = this.topOffset;
    }
    // Every path that reaches this point returns true.
    setLayoutParams(localLayoutParams);
    return true;
  }

  /**
   * Chooses an isExpired size by layout: 19 gives 11 dp, 20 and 23 give 15 dp, 21 gives 20 dp and
   * 22 gives 10 dp; other types keep the inflated size.
   */
  public final void resizeIcon() {
    int i = 0;
    if (this.layoutType == 19) {
      i = DensityUtil.dpToPx(getContext(), 11.0F);
      Logger2.logTrace(StringDecoder2.decode(new byte[] {}, 193), StringDecoder.decode(new byte[] {}, 53));
    } else if ((this.layoutType == 20) || (this.layoutType == 23)) {
      i = DensityUtil.dpToPx(getContext(), 15.0F);
      Logger2.logTrace(StringDecoder2.decode(new byte[] {}, 16), StringDecoder2.decode(new byte[] {}, 2));
    } else if (this.layoutType == 21) {
      i = DensityUtil.dpToPx(getContext(), 20.0F);
      Logger2.logTrace(StringDecoder.decode(new byte[] {}, 87), StringDecoder2.decode(new byte[] {}, 197));
    } else if (this.layoutType == 22) {
      i = DensityUtil.dpToPx(getContext(), 10.0F);
      Logger2.logTrace(StringDecoder.decode(new byte[] {}, 155), StringDecoder.decode(new byte[] {}, 151));
    } else {
      Logger2.logTrace(StringDecoder2.decode(new byte[] {}, 129), StringDecoder.decode(new byte[] {}, 58));
    }
    // The gravity change mutates descriptionView's params in place and needs a LinearLayout
    // parent; a cast or null failure is caught and printed.
    if (i > 0) {
      try {
        ViewGroup.LayoutParams localLayoutParams = this.isExpired.getLayoutParams();
        localLayoutParams.width = i;
        localLayoutParams.height = i;
        this.isExpired.setLayoutParams(localLayoutParams);
        String str = this.adLoader.getPlacement().toLowerCase();
        if ((!TextUtils.isEmpty(str)) && (StringDecoder2.decode(new byte[] {}, 84).equals(str)) &&
                (this.descriptionView != null)) {
          ((LinearLayout.LayoutParams) this.descriptionView.getLayoutParams()).gravity = 5;
        }
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
    // Runs for every layout, so descriptionView starts INVISIBLE (4) and appears only through the
    // delayed or immediate reveal.
    if (this.descriptionView != null) {
      this.descriptionView.setVisibility(4);
    }
  }

  @Override
  public void close() {
    super.close();
  }

  /**
   * Called from addContentView for layout 15 only. It adds 44 dp to the frame's existing top
   * margin, so a second call adds it again. It also makes the pva row wrap its content with weight
   * 0 and the xxg row fill its parent's height; the casts assume RelativeLayout and LinearLayout
   * parents.
   */
  public final void adjustLayoutForOrientation(AspectFrameLayout paramAspectFrameLayout) {
    RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams) paramAspectFrameLayout.getLayoutParams();
    localLayoutParams1.topMargin = (DensityUtil.dpToPx(getContext(), 44.0F) + localLayoutParams1.topMargin);
    paramAspectFrameLayout.setLayoutParams(localLayoutParams1);
    RelativeLayout localRelativeLayout = (RelativeLayout) this.ctaButton.findViewById(R.id.pva);
    LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams) localRelativeLayout.getLayoutParams();
    localLayoutParams2.height = -2;
    localLayoutParams2.weight = 0.0F;
    localRelativeLayout.setLayoutParams(localLayoutParams2);

    RelativeLayout localRelativeLayout2 = (RelativeLayout) this.ctaButton.findViewById(R.id.xxg);
    LinearLayout.LayoutParams localLayoutParams3 = (LinearLayout.LayoutParams) localRelativeLayout2.getLayoutParams();
    localLayoutParams3.height = -1;
    localRelativeLayout2.setLayoutParams(localLayoutParams3);
  }

  public final void bindListeners() {
    // With a listener whose getDelay returns 1 for the request, a click resets the tick count to
    // 0; any other value, or no listener, closes the view.
    this.isExpired.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View paramAnonymousView) {
        if (AdSdkConfig.getListener(AdSdkConfig.this) != null) {
          if (AdSdkConfig.getListener(AdSdkConfig.this).getDelay(AdSdkConfig.getRequest(AdSdkConfig.this)) == 1) {
            AdSdkConfig.this.setTickCount(0);
          } else {
            AdSdkConfig.this.close();
          }
        } else {
          AdSdkConfig.this.close();
        }
      }
    });
    bindTextView(this.closeButton);
    // Consume clicks on the container itself
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View paramAnonymousView) {

      }
    });
  }

  @Override
  public void drawBackground(Bitmap newBitmap) {

    // The image is centered and fills the frame, except for a square bitmap with a side under 150
    // px, which keeps its own size: 100×100 stays 100×100, while 200×200 fills.
    ImageView backgroundImage = new ImageView(getContext());
    backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    backgroundImage.setImageBitmap(newBitmap);
    backgroundImage.setId(R.id.v1g);
    int bitmapWidth = newBitmap.getWidth();
    int bitmapHeight = newBitmap.getHeight();
    FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(-1, -1);
    adLayoutParams.gravity = Gravity.CENTER;
    if (bitmapWidth == bitmapHeight && (bitmapWidth < 150 || bitmapHeight < 150)) {
      adLayoutParams.width = bitmapWidth;
      adLayoutParams.height = bitmapHeight;
    }
    // Outside layouts 9–17 the frame takes the bitmap's ratio, e.g. 320×200 gives 1.6. A zero
    // ratio, which happens when the width is 0, falls back to 1.6. Layout 15 gets 2 dp horizontal
    // and 4 dp vertical padding and a background drawable; the other types in 9–17 keep their
    // ratio.
    if (layoutType < 9 || layoutType > 17) {
      float aspectRatio = (float) bitmapWidth / bitmapHeight;
      if (aspectRatio == 0) {
        ratioImageView.setAspectRatio(1.6f);
      } else {
        ratioImageView.setAspectRatio(aspectRatio);
      }
    } else if (layoutType == 15) {
      int verticalPadding = DensityUtil.dpToPx(getContext(), 4);
      int horizontalPadding = DensityUtil.dpToPx(getContext(), 2);
      backgroundImage.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      backgroundImage.setBackgroundResource(R.drawable.gaa);
    }
    Logger2.logTrace(StringDecoder2.decode(new byte[] {}, 18), StringDecoder2.decode(new byte[] {}, 122) + layoutType + StringDecoder.decode(new byte[] {}, 166) + ratioImageView.getAspectRatio());
    // Except for layout 15, a mutable RGB_565 copy becomes the request's thumbnail and is passed
    // to bindBitmap, whose views sit beneath backgroundImage because that image is added
    // afterward.
    if (layoutType != 15) {
      Bitmap heatmapImage = newBitmap.copy(Bitmap.Config.RGB_565, true);
      currentRequest.setThumbnail(heatmapImage);
      bindBitmap(ratioImageView, heatmapImage);
    }
    ratioImageView.addView(backgroundImage, adLayoutParams);

    // Added last, so mediaView draws above the images in the bottom-right corner.
    FrameLayout.LayoutParams LayoutParams2 = new FrameLayout.LayoutParams(-2, -2);
    LayoutParams2.gravity = Gravity.BOTTOM|Gravity.RIGHT;
    ratioImageView.addView(mediaView, LayoutParams2);
    addBannerContent(mediaView);
  }

  @Override
  public void requestAd(ads.base.agent.AdContainer paramBaseAgent, String paramString) {
    // After the superclass request, this repeats the reveal and animation steps from
    // inflateContent, and the new animation replaces the reference in the animator field.
    super.requestAd(paramBaseAgent, paramString);
    int i = getDelayOrDefault(this.adLoader);
    if (i > 0) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (AdSdkConfig.getDescriptionView(AdSdkConfig.this) != null) {
            AdSdkConfig.getDescriptionView(AdSdkConfig.this).setVisibility(0);
          }
        }
      }, i);
    } else if (this.descriptionView != null) {
      this.descriptionView.setVisibility(0);
    }
    AnimatorSet localAnimatorSet;
    if (this.layoutType == 15) {
      this.animator = ObjectAnimator.ofFloat(this.ctaButton.findViewById(R.id.ffw), StringDecoder.decode(new byte[] {}, 210), new float[] {this.screenHeight, 0.0F});
      this.animator.setDuration(500L);
      this.animator.start();
    } else {
      localAnimatorSet = new AnimatorSet();
      ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(this.closeButton, StringDecoder.decode(new byte[] {}, 47), new float[] {1.0F, 0.8F, 1.0F});
      ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(this.closeButton, StringDecoder2.decode(new byte[] {}, 98), new float[] {1.0F, 0.8F, 1.0F});
      localObjectAnimator1.setRepeatCount(-1);
      localObjectAnimator2.setRepeatCount(-1);
      localAnimatorSet.setDuration(1000L);
      localAnimatorSet.play(localObjectAnimator1).with(localObjectAnimator2);
      this.animator = localAnimatorSet;
      localAnimatorSet.start();
    }
  }

  public void setListener(ClockHelper paramItemClockHelper) {
    this.listener = paramItemClockHelper;
  }

  public final void configureAspect(final AspectFrameLayout paramAspectFrameLayout, final FrameLayout.LayoutParams paramLayoutParams) {
    // Reads the default display's full pixel size; the Class form of getSystemService needs API
    // 23.
    WindowManager localWindowManager = getContext().getSystemService(WindowManager.class);
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
    this.getNetworkType = localDisplayMetrics.widthPixels;
    this.screenHeight = localDisplayMetrics.heightPixels;
    // Wider than tall means landscape (orientation 0) and a full-height frame; any other shape,
    // including square, is portrait (1).
    if (this.getNetworkType > this.screenHeight) {
      Logger2.logTrace(StringDecoder2.decode(new byte[] {}, 113), StringDecoder2.decode(new byte[] {}, 115));
      this.orientation = 0;
      ViewGroup.LayoutParams localLayoutParams1 = paramAspectFrameLayout.getLayoutParams();
      localLayoutParams1.height = -1;
      paramAspectFrameLayout.setLayoutParams(localLayoutParams1);
    } else {
      Logger2.logTrace(StringDecoder2.decode(new byte[] {}, 243), StringDecoder2.decode(new byte[] {}, 40));
      this.orientation = 1;
    }
    paramAspectFrameLayout.setAspectMode(this.orientation);
    // In landscape the view wraps its width and fills its height, and the tick counter restarts so
    // the pre-draw listener below gets fresh passes.
    if (this.orientation == 0) {
      paramLayoutParams.width = -2;
      paramLayoutParams.height = -1;
      Logger2.logTrace(StringDecoder2.decode(new byte[] {}, 172), StringDecoder2.decode(new byte[] {}, 27));
      this.tickCount = 0;
      // Layouts 2 and 5 let the tzr view wrap its width when it exists.
      if ((this.layoutType == 2) || (this.layoutType == 5)) {
        View localView = this.ctaButton.findViewById(R.id.tzr);
        if (localView != null) {
          ViewGroup.LayoutParams localLayoutParams3 = localView.getLayoutParams();
          localLayoutParams3.width = -2;
          localView.setLayoutParams(localLayoutParams3);
        }
      }
      // In landscape, widen the content column to at least 90% of the root height
      paramAspectFrameLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          // The check comes before the work, so this pass still runs. With nextTick at the end,
          // passes at counts 0, 1 and 2 run, and the third also unregisters the listener.
          if (AdSdkConfig.getTickCount(AdSdkConfig.this) > 1) {
            paramAspectFrameLayout.getViewTreeObserver().removeOnPreDrawListener(this);
          }
          ViewGroup.LayoutParams localLayoutParams1 = AdSdkConfig.getContentView(AdSdkConfig.this).getLayoutParams();
          if (localLayoutParams1 != null) {
            int paddingLeft = AdSdkConfig.getContentView(AdSdkConfig.this).getPaddingLeft();
            int paddingRight = AdSdkConfig.getContentView(AdSdkConfig.this).getPaddingRight();
            int width;
            // Layouts 9–17 add 10 dp on each side to the frame width plus contentView's padding;
            // others use the padding alone.
            if ((AdSdkConfig.getLayoutType(AdSdkConfig.this) >= 9) && (AdSdkConfig.getLayoutType(AdSdkConfig.this) <= 17)) {
              width = paddingLeft + paramAspectFrameLayout.getWidth() + paddingRight + DensityUtil.dpToPx(getContext(), 10.0F) * 2;
            } else {
              width = paddingLeft + paramAspectFrameLayout.getWidth() + paddingRight;
            }
            // The target is 90% of ctaButton's height with integer division, e.g. 1005 gives 904.
            int i = AdSdkConfig.getCtaButton(AdSdkConfig.this).getHeight() * 9 / 10;
            ViewGroup.LayoutParams localLayoutParams3 = paramAspectFrameLayout.getLayoutParams();
            Logger2.logTrace(StringDecoder.decode(new byte[] {}, 30), StringDecoder.decode(new byte[] {}, 94) + width + StringDecoder2.decode(new byte[] {}, 233) + paramAspectFrameLayout.getHeight() + StringDecoder2.decode(new byte[] {}, 24) + paramAspectFrameLayout.getAspectRatio());
            Logger2.logTrace(StringDecoder2.decode(new byte[] {}, 193), StringDecoder2.decode(new byte[] {}, 187) + width + StringDecoder2.decode(new byte[] {}, 252) + i);
            // If the content would be narrower than the target, the frame width is set to the
            // target minus the padding (and, for 9–17, minus 20 dp). For example, target 900,
            // padding 10+10 and layout 1 give a frame width of 880; with a frame height of 500 the
            // ratio becomes 1.76, and contentView gets 900.
            if (width < i) {
              if ((AdSdkConfig.getLayoutType(AdSdkConfig.this) >= 9) && (AdSdkConfig.getLayoutType(AdSdkConfig.this) <= 17)) {
                localLayoutParams3.width = i - paddingLeft - paddingRight - DensityUtil.dpToPx(getContext(), 10.0F) * 2;
              } else {
                localLayoutParams3.width = i - paddingLeft - paddingRight;
              }
              Logger2.logTrace(StringDecoder.decode(new byte[] {}, 88), StringDecoder2.decode(new byte[] {}, 196) + localLayoutParams3.width);
              paramAspectFrameLayout.setAspectRatio((float) localLayoutParams3.width / paramAspectFrameLayout.getHeight());
              paramAspectFrameLayout.setLayoutParams(localLayoutParams3);
              width = i;
            } else {
              // Otherwise the frame's measured ratio is compared with its set ratio. If they
              // differ by more than 1, the width is rebuilt from height × ratio and the ratio is
              // cleared: set 1.6, height 400 and width 1200 give 3.0, which is over 2.6, so the
              // width becomes 640.
              float clockHelper = (float) paramAspectFrameLayout.getWidth() / paramAspectFrameLayout.getHeight();
              if ((paramAspectFrameLayout.getAspectRatio() != 0.0F) && ((clockHelper > (paramAspectFrameLayout.getAspectRatio() + 1.0F)) || (clockHelper < (paramAspectFrameLayout.getAspectRatio() - 1.0F)))) {
                Log.d(StringDecoder2.decode(new byte[] {}, 74), StringDecoder2.decode(new byte[] {}, 229) + paramAspectFrameLayout.getAspectRatio());
                localLayoutParams3.width = (int) (paramAspectFrameLayout.getHeight() * paramAspectFrameLayout.getAspectRatio());
                paramAspectFrameLayout.setAspectRatio(0.0F);
                paramAspectFrameLayout.setLayoutParams(localLayoutParams3);
                if ((AdSdkConfig.getLayoutType(AdSdkConfig.this) >= 9) && (AdSdkConfig.getLayoutType(AdSdkConfig.this) <= 17)) {
                  width = localLayoutParams3.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10.0F) * 2;
                } else {
                  width = localLayoutParams3.width + paddingLeft + paddingRight;
                }
              } else if (paramAspectFrameLayout.getAspectRatio() == 0.0D) {
                Log.d(StringDecoder.decode(new byte[] {}, 98), StringDecoder2.decode(new byte[] {}, 147) + paramAspectFrameLayout.getAspectRatio());
                localLayoutParams3.width = (int) (paramAspectFrameLayout.getHeight() * 1.6D);
                paramAspectFrameLayout.setAspectRatio(1.6F);
                paramAspectFrameLayout.setLayoutParams(localLayoutParams3);
                Log.d(StringDecoder.decode(new byte[] {}, 191), StringDecoder2.decode(new byte[] {}, 202) + localLayoutParams3.width + StringDecoder.decode(new byte[] {}, 95) + localLayoutParams3.height);
                if ((AdSdkConfig.getLayoutType(AdSdkConfig.this) >= 9) && (AdSdkConfig.getLayoutType(AdSdkConfig.this) <= 17)) {
                  width = localLayoutParams3.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10.0F) * 2;
                } else {
                  width = localLayoutParams3.width + paddingLeft + paddingRight;
                }
              } else if (paramAspectFrameLayout.getAspectRatio() == 0.0D) {
                Logger2.logDebug(StringDecoder.decode(new byte[] {}, 100), StringDecoder.decode(new byte[] {}, 73) + paramAspectFrameLayout.getAspectRatio());
                localLayoutParams3.width = (int) (paramAspectFrameLayout.getHeight() * 1.6D);
                paramAspectFrameLayout.setAspectRatio(1.6F);
                paramAspectFrameLayout.setLayoutParams(localLayoutParams3);
                Logger2.logDebug(StringDecoder.decode(new byte[] {}, 213), StringDecoder2.decode(new byte[] {}, 99) + localLayoutParams3.width + StringDecoder2.decode(new byte[] {}, 206) + localLayoutParams3.height);
                if ((AdSdkConfig.getLayoutType(AdSdkConfig.this) >= 9) && (AdSdkConfig.getLayoutType(AdSdkConfig.this) <= 17)) {
                  width = localLayoutParams3.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10.0F) * 2;
                } else {
                  width = localLayoutParams3.width + paddingLeft + paddingRight;
                }
              } else if (paramAspectFrameLayout.getAspectRatio() == 0.0D) {
                Logger2.logDebug(StringDecoder.decode(new byte[] {}, 233), StringDecoder2.decode(new byte[] {}, 241) + paramAspectFrameLayout.getAspectRatio());
                localLayoutParams3.width = (int) (paramAspectFrameLayout.getHeight() * 1.6D);
                paramAspectFrameLayout.setAspectRatio(1.6F);
                paramAspectFrameLayout.setLayoutParams(localLayoutParams3);
                Logger2.logDebug(StringDecoder.decode(new byte[] {}, 48), StringDecoder.decode(new byte[] {}, 154) + localLayoutParams3.width + StringDecoder.decode(new byte[] {}, 97) + localLayoutParams3.height);
                if ((AdSdkConfig.getLayoutType(AdSdkConfig.this) >= 9) && (AdSdkConfig.getLayoutType(AdSdkConfig.this) <= 17)) {
                  width = localLayoutParams3.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10.0F) * 2;
                } else {
                  width = localLayoutParams3.width + paddingLeft + paddingRight;
                }
              }
            }
            // contentView takes the computed width and fills its parent's height.
            localLayoutParams1.width = width;
            localLayoutParams1.height = -1;
            AdSdkConfig.getContentView(AdSdkConfig.this).setLayoutParams(localLayoutParams1);
          }
          AdSdkConfig.nextTick(AdSdkConfig.this);
          // Returning false cancels this draw, so the new layout params are measured before
          // anything is drawn.
          return false;
        }
      });
    }
  }

  /**
   * Supplies the delay value that bindListeners compares with 1 for the current request.
   */
  public interface ClockHelper {
    int getDelay(AdRequest paramAdRequest);
  }

  @Override
  public void setTickCount(int i) {
    super.setTickCount(i);
  }

  /**
   * Returns the childViews list itself, not a copy.
   */
  public List<View> getViews() {
    return this.childViews;
  }

  @Override
  public void addContentView(View paramView) {
    // The content view fills a frame fixed at a 1.6 ratio and is centered. It is layered above the
    // cover views from bindBitmap and below mediaView, which is added last.
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
    localLayoutParams.gravity = 17;
    float f = 1.6F;
    this.ratioImageView.setAspectRatio(f);
    Logger2.logTrace(StringDecoder.decode(new byte[] {}, 76), StringDecoder.decode(new byte[] {}, 72) + f);
    bindBitmap(this.ratioImageView, this.currentRequest.getCover());
    this.ratioImageView.addView(paramView, localLayoutParams);
    FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(-2, -2);
    localLayoutParams2.gravity = Gravity.BOTTOM|Gravity.RIGHT;
    this.ratioImageView.addView(this.mediaView, localLayoutParams2);
    addBannerContent(this.mediaView);
    if (this.layoutType == 15) {
      adjustLayoutForOrientation(this.ratioImageView);
    }
  }

  public final void resolveLayout() {
    // Layouts 9/10, 11/12 and 13/14 share resources, 19–23 reuse layout 3's resource and 24–26
    // reuse 11's. Any other value, such as 0, 16 or 18, reports an error and becomes layout 3, so
    // afterward layoutType is never 16, 17 or 18.
    this.layoutType = this.adLoader.getLayoutType();
    switch (this.layoutType) {
      case 1:
        this.layoutRes = R.layout.ss0;
        break;
      case 2:
        this.layoutRes = R.layout.fsu;
        break;
      case 3:
        this.layoutRes = R.layout.dl4;
        break;
      case 4:
        this.layoutRes = R.layout.e1d;
        break;
      case 5:
        this.layoutRes = R.layout.du0;
        break;
      case 6:
        this.layoutRes = R.layout.en5;
        break;
      case 7:
        this.layoutRes = R.layout.yms;
        break;
      case 8:
        this.layoutRes = R.layout.cku;
        break;
      case 9:
      case 10:
        this.layoutRes = R.layout.icj;
        break;
      case 11:
      case 12:
        this.layoutRes = R.layout.hd_;
        break;
      case 13:
      case 14:
        this.layoutRes = R.layout.gve;
        break;
      case 15:
        this.layoutRes = R.layout.lx4;
        break;
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
        this.layoutRes = R.layout.dl4;
        break;
      case 24:
      case 25:
      case 26:
        this.layoutRes = R.layout.hd_;
        break;
      default:
        this.adLoader.reportError(StringDecoder.decode(new byte[] {}, 43), StringDecoder2.decode(new byte[] {}, 210));
        this.layoutType = 3;
        this.layoutRes = R.layout.dl4;
        break;
    }
    // Inflating without a parent leaves the root's params unset; inflateContent supplies them when
    // it adds ctaButton.
    this.ctaButton = LayoutInflater.from(getContext()).inflate(this.layoutRes, null);
    if ((!this.adLoader.getNetworkType().equalsIgnoreCase(StringDecoder2.decode(new byte[] {}, 198))) || (!this.adLoader.getNetworkType().equalsIgnoreCase(StringDecoder2.decode(new byte[] {}, 111)))) {
      setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 240)));
    }
  }

  public AspectFrameLayout getRatioImageView() {
    return this.ratioImageView;
  }

  @Override
  public String getTitle() {
    // Returns a fixed decoded string rather than the request's title.
    return StringDecoder.decode(new byte[] {}, 208);
  }

  public final void bindBitmap(final AspectFrameLayout paramAspectFrameLayout, Bitmap paramBitmap) {
    // With a bitmap: in portrait, layouts 9–17 get the image and an n3s overlay. Other portrait
    // layouts get them only when the ratio is under 1.6666666 or a side is under 150 px, and then
    // the frame is forced to that ratio with a center-cropped image: 600×400 (1.5) qualifies,
    // while 1000×500 (2.0) adds nothing. Landscape always adds the image and the overlay.
    if (paramBitmap != null) {

      float width = paramBitmap.getWidth();
      float height = paramBitmap.getHeight();
      if (this.orientation == 1) {
        if ((this.layoutType >= 9) && (this.layoutType <= 17)) {
          paramAspectFrameLayout.addView(createImageView(getContext(), paramBitmap), new FrameLayout.LayoutParams(-1, -1));
          ImageView localObject = new ImageView(getContext());
          ((ImageView) localObject).setScaleType(ImageView.ScaleType.FIT_XY);
          ((ImageView) localObject).setImageResource(R.drawable.n3s);
          paramAspectFrameLayout.addView(localObject, new FrameLayout.LayoutParams(-1, -1));
        } else if ((width / height < 1.6666666F) || (width < 150.0F) || (height < 150.0F)) {
          Logger2.logTrace(StringDecoder2.decode(new byte[] {}, 131), StringDecoder.decode(new byte[] {}, 11) + 1.6666666F);
          paramAspectFrameLayout.setAspectRatio(1.6666666F);
          ImageView localObject = createImageView(getContext(), paramBitmap);
          ((ImageView) localObject).setScaleType(ImageView.ScaleType.CENTER_CROP);
          paramAspectFrameLayout.addView(localObject, new FrameLayout.LayoutParams(-1, -1));
          ImageView localObject1 = new ImageView(getContext());
          ((ImageView) localObject1).setScaleType(ImageView.ScaleType.FIT_XY);
          ((ImageView) localObject1).setImageResource(R.drawable.n3s);
          paramAspectFrameLayout.addView(localObject1, new FrameLayout.LayoutParams(-1, -1));
        }
      } else {
        paramAspectFrameLayout.addView(createImageView(getContext(), paramBitmap), new FrameLayout.LayoutParams(-1, -1));
        ImageView localObject2 = new ImageView(getContext());
        ((ImageView) localObject2).setScaleType(ImageView.ScaleType.FIT_XY);
        ((ImageView) localObject2).setImageResource(R.drawable.n3s);
        paramAspectFrameLayout.addView(localObject2, new FrameLayout.LayoutParams(-1, -1));
      }
    } else {
      // Without a bitmap, the first non-empty text is loaded as an image. A placeholder and the
      // overlay are added at once and filled when loading succeeds; an error, a null bitmap or an
      // empty text leaves only a background colour, and a null adLoader stops the callbacks early.
      final String str = firstNonEmptyText();
      if (!TextUtils.isEmpty(str)) {
        final ImageView localObject = createImageView(getContext(), null);
        paramAspectFrameLayout.addView(localObject, new FrameLayout.LayoutParams(-1, -1));

        ImageView localObject3 = new ImageView(getContext());
        ((ImageView) localObject3).setScaleType(ImageView.ScaleType.FIT_XY);
        ((ImageView) localObject3).setImageResource(R.drawable.n3s);
        paramAspectFrameLayout.addView(localObject3, new FrameLayout.LayoutParams(-1, -1));
        loadImage(str, new ImageLoader.BitmapLoadListener() {
          @Override
          public void onError(String paramAnonymousString1, String paramAnonymousString2) {
            if (AdSdkConfig.getAdRequest(AdSdkConfig.this) == null) {
              Logger2.logInfo(StringDecoder.decode(new byte[] {}, 246), StringDecoder.decode(new byte[] {}, 221));
              return;
            }
            Logger2.logTrace(StringDecoder.decode(new byte[] {}, 82), StringDecoder2.decode(new byte[] {}, 167) + paramAnonymousString2);
            paramAspectFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[] {}, 156)));
          }

          @Override
          public void onLoaded(String paramAnonymousString, Bitmap paramAnonymousBitmap) {
            if (AdSdkConfig.getLoader(AdSdkConfig.this) == null) {
              Logger2.logInfo(StringDecoder.decode(new byte[] {}, 177), StringDecoder2.decode(new byte[] {}, 117));
              return;
            }
            if (paramAnonymousBitmap == null) {
              Logger2.logTrace(StringDecoder.decode(new byte[] {}, 252), StringDecoder2.decode(new byte[] {}, 57));
              paramAspectFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[] {}, 236)));
              return;
            }
            Logger2.logTrace(StringDecoder.decode(new byte[] {}, 220), StringDecoder.decode(new byte[] {}, 196));
            AdSdkConfig.getCurrentRequest(AdSdkConfig.this).setThumbnail(paramAnonymousBitmap);
            localObject.setImageBitmap(paramAnonymousBitmap);
          }
        });
      } else {
        paramAspectFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 88)));
      }
    }
    Logger2.logTrace(StringDecoder.decode(new byte[] {}, 210), StringDecoder.decode(new byte[] {}, 131));
  }
}
