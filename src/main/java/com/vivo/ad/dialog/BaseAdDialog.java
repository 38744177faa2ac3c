/*
 * Builds a transparent, title-less dialog whose views are assembled in code: a vertical content
 * column inside a RelativeLayout root. When the ad model passes AdValidUtil.isValid, a column of
 * three feedback tabs sits to the left of the content. The constructor fixes the build order:
 * initLayout adds the corner button, the subclass's initAdContent and the close button to the
 * column, initAdViews runs next, and loadAdView attaches an AdMarkView to anchorView. A tapped
 * feedback tab records its index, reports the click and opens an AdInfoDialog at that index.
 * setLayoutMode switches between a close button below the content and a corner close control, and
 * setPositionListener reports anchorView's bounds when the dialog shows.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adapter.AdMarkView;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.view.AdClickListener;
import com.vivo.ad.view.AdInfoDialog;
import com.vivo.ad.view.MediaLayout;
import com.vivo.mobilead.callback.AdListener;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdValidUtil;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.ImageUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ViewIds;
import com.vivo.mobilead.wrapper.ShowListenerWrapper;

import ads.strings.protect.codec.CipherUtil.StringDecoder;
import ads.strings.protect.codec.CipherUtil.StringDecoder2;

public abstract class BaseAdDialog extends Dialog implements DialogInterface.OnShowListener {
   public AdMarkView adView;
   public AdItem adModel;
   public AdMaterialInfo adItem;
   public AdClickListener viewHelper;
   public String posId;
   /**
    * 0 or 1 selects the close-control arrangement in updateLayout; any other value makes
    * updateLayout change nothing.
    */
   private int layoutMode = 0;
   /**
    * Index 0, 1 or 2 of the feedback tab tapped last, which showFeedbackDialog passes to
    * AdInfoDialog.show.
    */
   public int clickedIndex;
   private Button cornerButton;
   private FrameLayout cornerContainer;
   private LinearLayout feedbackLayout;
   /**
    * This and showListener are handed to the AdMarkView builder on each loadAdView call. The
    * constructor's own call runs before either setter can be used, so the listeners take effect
    * only through a later loadAdView call.
    */
   private DialogInterface.OnDismissListener dismissListener;
   private DialogInterface.OnShowListener showListener;
   public int adType;
   public AdListener adListener;
   public AdInfo dialogInfo;
   /**
    * Values in dp for the feedback column's top margin, chosen by updateLayout.
    */
   private float portraitTopMargin = 20.0F;
   private float landscapeTopMargin = 45.0F;
   /**
    * Shared by the close button and the corner container, so both dismiss the dialog.
    */
   public android.view.View.OnClickListener dismissClickListener = new android.view.View.OnClickListener() {
      public void onClick(View view) {
         BaseAdDialog.this.dismiss();
      }
   };
   public RelativeLayout rootLayout;
   public LinearLayout contentLayout;
   /**
    * Parent of the AdMarkView in loadAdView and the view measured in onShow; it is not assigned
    * here, so a subclass must set it in initAdContent or initAdViews before the constructor calls
    * loadAdView.
    */
   public MediaLayout anchorView;
   public TextView titleView;
   public TextView contentView;
   public TextView adTitleView;
   public TextView adDescView;
   public TextView adBrandView;
   public TextView adTagView;
   public TextView ctaView;
   public TextView ctaTextView;
   public Button closeButton;
   public BaseAdDialog.PositionListener positionListener;

   private View createFeedbackLayout() {
      Context context = this.getContext();
      int topMargin = DensityUtil.dpToPx(context, 20.0F);
      // An orientation value of 2 halves the column's top margin to 10dp.
      if (2 == DensityUtil.getOrientation(context)) {
         topMargin = DensityUtil.dpToPx(context, 10.0F);
      }

      this.feedbackLayout = new LinearLayout(context);
      this.feedbackLayout.setOrientation(1);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 16.0F), -2);
      layoutParams.topMargin = topMargin;
      this.feedbackLayout.setLayoutParams(layoutParams);
      this.feedbackLayout.setId(ViewIds.generate());
      float radius = (float)DensityUtil.dpToPx(context, 3.0F);
      // GradientDrawable reads the radii as x,y pairs for top-left, top-right, bottom-right and
      // bottom-left, so only the left corners are rounded, by 3dp.
      float[] radii = new float[]{radius, radius, 0.0F, 0.0F, 0.0F, 0.0F, radius, radius};
      int padding = DensityUtil.dpToPx(context, 3.0F);
      TextView firstOptionView = new TextView(context);
      firstOptionView.setText(StringDecoder2.decode(new byte[]{}, 233));
      firstOptionView.setId(ViewIds.generate());
      firstOptionView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 32)));
      firstOptionView.setTextSize(1, 10.0F);
      firstOptionView.setPadding(padding, padding, padding, padding);
      firstOptionView.setBackground(this.createCornerBackground(Color.parseColor(StringDecoder2.decode(new byte[]{}, 19)), radii));
      LinearLayout.LayoutParams firstOptionLayoutParams = new LinearLayout.LayoutParams(-2, -2);
      TextView secondOptionView = new TextView(context);
      secondOptionView.setText(StringDecoder2.decode(new byte[]{}, 22));
      secondOptionView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 110)));
      secondOptionView.setTextSize(1, 10.0F);
      secondOptionView.setPadding(padding, padding, padding, padding);
      secondOptionView.setBackground(this.createCornerBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 122)), radii));
      LinearLayout.LayoutParams secondOptionLayoutParams = new LinearLayout.LayoutParams(-2, -2);
      secondOptionLayoutParams.topMargin = DensityUtil.dpToPx(context, 4.0F);
      TextView thirdOptionView = new TextView(context);
      thirdOptionView.setText(StringDecoder2.decode(new byte[]{}, 57));
      thirdOptionView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 1)));
      thirdOptionView.setTextSize(1, 10.0F);
      thirdOptionView.setPadding(padding, padding, padding, padding);
      thirdOptionView.setBackground(this.createCornerBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 119)), radii));
      LinearLayout.LayoutParams thirdOptionLayoutParams = new LinearLayout.LayoutParams(-2, -2);
      thirdOptionLayoutParams.topMargin = DensityUtil.dpToPx(context, 4.0F);
      this.feedbackLayout.addView(firstOptionView, firstOptionLayoutParams);
      this.feedbackLayout.addView(secondOptionView, secondOptionLayoutParams);
      this.feedbackLayout.addView(thirdOptionView, thirdOptionLayoutParams);
      // The column is added to rootLayout here, before contentLayout, so initLayout can place the
      // content column to its right by id.
      this.rootLayout.addView(this.feedbackLayout);
      // Each tab runs the same steps with its own index (first 0, second 1, third 2): store
      // clickedIndex, report the click for this model and position id, then open the feedback
      // dialog, which reads clickedIndex.
      secondOptionView.setOnClickListener(new android.view.View.OnClickListener() {
         public void onClick(View v) {
            BaseAdDialog.this.clickedIndex = 1;
            AdReportUtil.reportFeedbackClick(BaseAdDialog.this.adModel, BaseAdDialog.this.posId);
            BaseAdDialog.showFeedback(BaseAdDialog.this);
         }
      });
      firstOptionView.setOnClickListener(new android.view.View.OnClickListener() {
         public void onClick(View v) {
            BaseAdDialog.this.clickedIndex = 0;
            AdReportUtil.reportFeedbackClick(BaseAdDialog.this.adModel, BaseAdDialog.this.posId);
            BaseAdDialog.showFeedback(BaseAdDialog.this);
         }
      });
      thirdOptionView.setOnClickListener(new android.view.View.OnClickListener() {
         public void onClick(View v) {
            BaseAdDialog.this.clickedIndex = 2;
            AdReportUtil.reportFeedbackClick(BaseAdDialog.this.adModel, BaseAdDialog.this.posId);
            BaseAdDialog.showFeedback(BaseAdDialog.this);
         }
      });
      return this.feedbackLayout;
   }

   public BaseAdDialog(Context context, AdItem model, AdMaterialInfo adItem, AdInfo dialogInfo, String posId, AdClickListener viewHelper, AdListener splashAdListener, int adType) {
      super(context, android.R.style.Theme_Dialog);
      this.adType = adType;
      this.adListener = splashAdListener;
      this.adModel = model;
      this.posId = posId;
      this.adItem = adItem;
      this.dialogInfo = dialogInfo;
      this.viewHelper = viewHelper;
      // Touches outside the dialog do not close it, and the owner activity is set only when the
      // context is an Activity.
      this.setCanceledOnTouchOutside(false);
      if (context instanceof Activity) {
         this.setOwnerActivity((Activity)context);
      }

      // A color of 0 is fully transparent, so the window adds no background behind the code-built
      // views.
      this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      this.setFeatureDrawableAlpha(0, 0);
      // Feature 1 is Window.FEATURE_NO_TITLE; window features must be requested before any content
      // is set on the window.
      this.requestWindowFeature(1);
      // initLayout calls initAdContent, and loadAdView needs the anchorView that a subclass sets
      // there or in initAdViews. These abstract methods run inside this constructor, before the
      // subclass's own field initializers have run.
      this.initLayout();
      this.initAdViews();
      this.loadAdView(model, context);
   }

   private void initLayout() {
      this.rootLayout = new RelativeLayout(this.getContext());
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this.getContext(), 266.67F), -2);
      this.contentLayout = new LinearLayout(this.getContext());
      this.contentLayout.setOrientation(1);
      // The feedback column exists only for a valid ad model; without one, the content column
      // keeps the root's default placement and feedbackLayout stays null, which setTopMargin
      // checks.
      if (AdValidUtil.isValid(this.adModel)) {
         View feedbackLayout = this.createFeedbackLayout();
         contentParams.addRule(5);
         contentParams.addRule(6);
         contentParams.addRule(1, feedbackLayout.getId());
      }

      this.rootLayout.addView(this.contentLayout, contentParams);
      // The call order sets the vertical order in the column: corner button on top, then the
      // subclass content, then the close button.
      this.initCornerButton();
      this.initAdContent();
      this.initCloseButton();
   }

   public static void showFeedback(BaseAdDialog dialog) {
      dialog.showFeedbackDialog();
   }

   /**
    * Creates a new AdInfoDialog on each call; its show and dismiss callbacks reach
    * onVisibilityChanged.
    */
   private void showFeedbackDialog() {
      AdInfoDialog infoDialog = new AdInfoDialog(this.getContext(), this.adModel, this.posId);
      infoDialog.setListener(new AdInfoDialog.AdInfoDialogListener() {
         public void dismiss() {
            BaseAdDialog.this.onVisibilityChanged(false);
         }

         public void onShow() {
            BaseAdDialog.this.onVisibilityChanged(true);
         }
      });
      infoDialog.show(this.clickedIndex);
   }

   // Reports the on-screen bounds of the anchor view once the dialog is shown.
   public void onShow(DialogInterface dialog) {
      // Example: location (100, 200) and size (300, 150) give left 100, top 200, right 400, bottom
      // 350. Nothing is reported if the listener or anchor is null, or if either array holds fewer
      // than two values.
      if (this.positionListener != null && this.anchorView != null) {
         int[] location = NetUtils.getLocation(this.anchorView);
         int[] size = NetUtils.getSize(this.anchorView);
         if (location != null && location.length > 1 && size != null && size.length > 1) {
            int left = location[0];
            int top = location[1];
            int right = location[0] + size[0];
            int bottom = location[1] + size[1];
            this.positionListener.onPositionChanged(dialog, left, top, right, bottom);
         }
      }

   }

   public abstract void initAdViews();

   public abstract void initAdContent();

   /**
    * A 33dp square with a 27dp top margin, centered horizontally by gravity 1, placed after
    * whatever the column already holds.
    */
   public void initCloseButton() {
      this.closeButton = new Button(this.getContext());
      this.closeButton.setBackgroundDrawable(ImageUtil.loadDrawable(this.getContext(), StringDecoder2.decode(new byte[]{}, 137)));
      int width = DensityUtil.dpToPx(this.getContext(), 33.0F);
      LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(width, width);
      closeLayoutParams.topMargin = DensityUtil.dpToPx(this.getContext(), 27.0F);
      closeLayoutParams.gravity = 1;
      this.closeButton.setLayoutParams(closeLayoutParams);
      this.contentLayout.addView(this.closeButton);
      this.closeButton.setOnClickListener(this.dismissClickListener);
   }

   /**
    * The first call creates the mark view, gives it a generated id and pins it to anchorView's
    * right edge with rule 11. Later calls apply a new builder to the same view instead of adding
    * another.
    */
   public void loadAdView(AdItem adItem, Context context) {
      AdMarkView.Builder adViewBuilder = new AdMarkView.Builder(context, adItem, this.posId);
      adViewBuilder.setOnShowListener(this.showListener);
      adViewBuilder.setOnDismissListener(this.dismissListener);
      if (this.adView == null) {
         RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(-2, -2);
         wrapParams.addRule(11);
         this.adView = adViewBuilder.build();
         this.adView.setId(ViewIds.generate());
         this.anchorView.addView(this.adView, wrapParams);
      } else {
         this.adView.apply(adViewBuilder);
      }

   }

   /**
    * Hook called with true when the feedback dialog shows and false when it is dismissed; it does
    * nothing here.
    */
   public void onVisibilityChanged(boolean isShowing) {
   }

   public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
      this.dismissListener = dismissListener;
   }

   public void setShowListener(DialogInterface.OnShowListener showListener) {
      this.showListener = showListener;
   }

   /**
    * Applies the new mode at once; closeButton and cornerContainer already exist by then because
    * the constructor creates them.
    */
   public void setLayoutMode(int mode) {
      this.layoutMode = mode;
      this.updateLayout();
   }

   /**
    * Orientation 1 counts as portrait. In mode 0 portrait, the close button sits 27dp below the
    * content, the corner control is hidden and the feedback margin is 20dp; in mode 0 otherwise,
    * the corner control shows, the close button is gone and the margin is 45dp. Mode 1 always
    * shows the close button (27dp gap in portrait, 13dp otherwise) with a 20dp margin.
    */
   public void updateLayout() {
      int closeButtonSize = DensityUtil.dpToPx(this.getContext(), 33.0F);
      LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(closeButtonSize, closeButtonSize);
      int screenOrientation = DensityUtil.getOrientation(this.getContext());
      boolean isPortrait = screenOrientation == 1;
      if (this.layoutMode == 0) {
         if (isPortrait) {
            closeLayoutParams.topMargin = DensityUtil.dpToPx(this.getContext(), 27.0F);
            closeLayoutParams.gravity = 1;
            this.closeButton.setLayoutParams(closeLayoutParams);
            this.closeButton.setVisibility(View.VISIBLE);
            this.cornerContainer.setVisibility(View.GONE);
            this.setTopMargin(this.portraitTopMargin);
         } else {
            this.cornerContainer.setVisibility(View.VISIBLE);
            this.closeButton.setVisibility(View.GONE);
            this.setTopMargin(this.landscapeTopMargin);
         }
      } else if (this.layoutMode == 1) {
         this.closeButton.setVisibility(View.VISIBLE);
         this.cornerContainer.setVisibility(View.GONE);
         if (isPortrait) {
            closeLayoutParams.topMargin = DensityUtil.dpToPx(this.getContext(), 27.0F);
         } else {
            closeLayoutParams.topMargin = DensityUtil.dpToPx(this.getContext(), 13.0F);
         }

         closeLayoutParams.gravity = 1;
         this.closeButton.setLayoutParams(closeLayoutParams);
         this.setTopMargin(this.portraitTopMargin);
      }

   }

   public void onFeedbackChanged(boolean isOpen) {
   }

   /**
    * The inner button is not clickable, so taps in the 25dp container go to dismissClickListener.
    * Gravity 21 is RIGHT|CENTER_VERTICAL within a container that gravity 5 aligns to the right.
    */
   public void initCornerButton() {
      FrameLayout.LayoutParams cornerBtnParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(this.getContext(), 15.33F), DensityUtil.dpToPx(this.getContext(), 15.33F));
      cornerBtnParams.gravity = 21;
      this.cornerButton = new Button(this.getContext());
      this.cornerButton.setClickable(false);
      this.cornerButton.setBackgroundDrawable(ImageUtil.loadDrawable(this.getContext(), StringDecoder2.decode(new byte[]{}, 9)));
      this.cornerButton.setLayoutParams(cornerBtnParams);
      LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(this.getContext(), 25.0F), DensityUtil.dpToPx(this.getContext(), 25.0F));
      containerParams.gravity = 5;
      this.cornerContainer = new FrameLayout(this.getContext());
      this.cornerContainer.setLayoutParams(containerParams);
      this.cornerContainer.addView(this.cornerButton);
      this.contentLayout.addView(this.cornerContainer);
      this.cornerContainer.setOnClickListener(this.dismissClickListener);
   }

   /**
    * Also installs a ShowListenerWrapper around this dialog as the dialog's show listener, which
    * replaces any show listener set earlier.
    */
   public void setPositionListener(BaseAdDialog.PositionListener listener) {
      this.positionListener = listener;
      this.setOnShowListener(new ShowListenerWrapper<>(this));
   }

   /**
    * cornerRadii must hold eight values, an x and a y radius for each corner.
    */
   public Drawable createCornerBackground(int color, float[] cornerRadii) {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(color);
      drawable.setCornerRadii(cornerRadii);
      return drawable;
   }

   /**
    * Converts the dp value to pixels and applies it to the feedback column; nothing happens
    * without a valid ad model or before the column exists.
    */
   public void setTopMargin(float topMargin) {
      if (AdValidUtil.isValid(this.adModel)) {
         if (this.feedbackLayout != null) {
            RelativeLayout.LayoutParams feedbackLayoutParams = (RelativeLayout.LayoutParams)this.feedbackLayout.getLayoutParams();
            feedbackLayoutParams.topMargin = DensityUtil.dpToPx(this.getContext(), topMargin);
            this.feedbackLayout.setLayoutParams(feedbackLayoutParams);
         }

      }
   }

   /**
    * Receives anchorView's bounds, with right and bottom computed as the location from
    * NetUtils.getLocation plus the size from NetUtils.getSize.
    */
   public interface PositionListener {
      void onPositionChanged(DialogInterface dialog, int left, int top, int right, int bottom);
   }
}
