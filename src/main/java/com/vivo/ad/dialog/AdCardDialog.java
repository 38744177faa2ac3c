/*
 * Builds and fills a fixed-width card dialog that shows one ad. The constructor sizes the root;
 * initAdContent then builds the whole view tree under anchorView: a media layer holding the main
 * image, an optional shake overlay and a vertical text column, plus a full-size bottom image.
 * initAdViews later picks one of three layouts from dialogInfo and fills the views, and it
 * dereferences views that initAdContent creates, so it needs to run after it. Views that take
 * material clicks carry tag 8 and are routed to viewHelper, and dismiss reports interaction and
 * shake progress collected from endCard and the shake views.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.model.AdStyle;
import com.vivo.ad.view.ADImageView;
import com.vivo.ad.view.AdClickHandler;
import com.vivo.ad.view.AdClickListener;
import com.vivo.ad.view.AdContainerLayout;
import com.vivo.ad.view.AdIconLayout;
import com.vivo.ad.view.InteractionCard;
import com.vivo.ad.view.MediaLayout;
import com.vivo.ad.view.RatingView;
import com.vivo.ad.view.RoundedImageView;
import com.vivo.ad.view.ShakeView;
import com.vivo.mobilead.listener.DialogClickListener;
import com.vivo.mobilead.model.ReportType;
import com.vivo.mobilead.unified.base.view.AdDownloadButton;
import com.vivo.mobilead.unified.base.view.interaction.InteractionLayoutUtil;
import com.vivo.mobilead.unified.base.view.interaction.InteractionListener;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdTitleTextSizeUtil;
import com.vivo.mobilead.util.AdValidUtil;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.ImageUtil;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.lifecycle.AdLifecycleUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import stringguard.runtime.core.decode.impl.StringDecoder2;
import stringguard.runtime.core.decode.impl.StringFog;

/**
 * Both interaction callbacks, onWidgetClick and onAreaClick, reach the click handler only when
 * viewHelper is an AdClickHandler; otherwise they do nothing.
 */
public class AdCardDialog extends BaseAdDialog implements DialogInterface.OnShowListener, InteractionListener {
    /**
     * Interaction card view added to contentLayout2 in initAdContent for adType 1; initAdViews
     * removes it again in the icon layout.
     */
    private View overlayView;
    /**
     * Created only in the image-only branch of initAdViews when shake is enabled; dismiss prefers
     * its distance over that of shakeViewBackup.
     */
    private ShakeView shakeView;
    /**
     * Shown only in the large-image layout of initAdViews, with a 3.33dp corner radius matching
     * createRoundBackground.
     */
    private RoundedImageView mainImageView;
    /**
     * Fills anchorView on top of mediaLayout and is visible only in the image-only layout.
     */
    public RoundedImageView bottomImageView;
    private MediaLayout mediaLayout;
    public ADImageView iconView;
    public AdIconLayout iconContainer;
    public TextView titleView2;
    public TextView descView;
    private RatingView ratingView;
    public AdDownloadButton downloadButton;
    /**
     * Reassigned in up to three places; dismiss reads progress from whichever instance was
     * assigned last.
     */
    private InteractionCard endCard;
    /**
     * Shake overlay with the same size as mainImageView inside mediaLayout, created in
     * initAdContent when shake is enabled.
     */
    private ShakeView shakeViewBackup;
    /**
     * Vertical column drawn over the media images; most of the text, rating and button views are
     * appended to it in a fixed order.
     */
    private LinearLayout contentLayout2;

    /**
     * The dialog width is 276dp when isStandardAd holds and 260dp otherwise; the height follows
     * the content.
     */
    public AdCardDialog(Context context, AdItem adItem, AdMaterialInfo materialInfo, AdInfo dialogInfo,
                        String posId, AdClickListener viewHelper, DialogClickListener dialogClickListener,
                        int adType) {
        super(context, adItem, materialInfo, dialogInfo, posId, viewHelper, dialogClickListener, adType);

        // For example, a standard ad picks 276dp, leaving 16dp more width for the extra app name,
        // version and size rows.
        int defaultWidth = DensityUtil.dp2px(getContext(), 260f);
        int width = AdValidUtil.isStandardAd(adItem) ? DensityUtil.dp2px(getContext(), 276f) : defaultWidth;
        setContentView(rootLayout, new ViewGroup.LayoutParams(width,
                WindowManager.LayoutParams.WRAP_CONTENT));
    }

    /**
     * All eight radii take the same value, so all four corners are rounded by 3.33dp. Passing null
     * for the inner rectangle makes the whole rounded shape a filled area in the given color.
     */
    private Drawable createRoundBackground(int color) {
        int radius = DensityUtil.dp2px(getContext(), 3.33f);
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr = new RoundRectShape(radii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    /**
     * Toggles titleView and adBrandView. Both come from createFeedbackLayout, which runs only for
     * standard ads, so each is null-checked.
     */
    private void setNameRowVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
        if (adBrandView != null) {
            adBrandView.setVisibility(visibility);
        }
    }

    /**
     * Toggles adTitleView (from showFeedbackDialog) and adTagView (from initLayout). Both exist
     * only for standard ads, hence the null checks.
     */
    private void setPriceRowVisibility(int visibility) {
        if (adTagView != null) {
            adTagView.setVisibility(visibility);
        }
        if (adTitleView != null) {
            adTitleView.setVisibility(visibility);
        }
    }

    /**
     * Builds a two-row block for standard ads: a horizontal row of titleView, contentView and
     * ctaView, with adBrandView below it. initAdViews fills these only in the large-image layout.
     * The block is appended after the interaction view and before the download button.
     */
    private void createFeedbackLayout() {
        AdContainerLayout feedbackLayout = new AdContainerLayout(getContext());
        LinearLayout.LayoutParams feedbackLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        feedbackLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout layoutPrice = new LinearLayout(getContext());
        layoutPrice.setOrientation(LinearLayout.HORIZONTAL);

        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        // Each text in this block gets a 1dp blur shadow offset 1dp downward, which keeps it
        // readable where the column overlays the main image.
        titleView.setTextColor(Color.parseColor(StringDecoder2.dbHelper(new byte[]{}, 31)));
        titleView.setShadowLayer(DensityUtil.dp2px(getContext(), 1f), 0f, DensityUtil.dp2px(getContext(), 1f),
                Color.parseColor(StringFog.timer(new byte[]{}, 235)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 3dp right margins separate the three texts in the row; ctaView, the last one, is
        // added without params and so gets no margin.
        p.rightMargin = DensityUtil.dip2px(getContext(), 3f);
        layoutPrice.addView(titleView, p);

        contentView = new TextView(getContext());
        contentView.setTextColor(Color.parseColor(StringDecoder2.dbHelper(new byte[]{}, 219)));
        contentView.setShadowLayer(DensityUtil.dp2px(getContext(), 1f), 0f, DensityUtil.dp2px(getContext(), 1f),
                Color.parseColor(StringDecoder2.dbHelper(new byte[]{}, 48)));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        contentView.setSingleLine();
        contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.rightMargin = DensityUtil.dip2px(getContext(), 3f);
        layoutPrice.addView(contentView, p);

        ctaView = new TextView(getContext());
        ctaView.setTextColor(Color.parseColor(StringFog.timer(new byte[]{}, 34)));
        ctaView.setShadowLayer(DensityUtil.dp2px(getContext(), 1f), 0f, DensityUtil.dp2px(getContext(), 1f),
                Color.parseColor(StringFog.timer(new byte[]{}, 231)));
        ctaView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        ctaView.setSingleLine();
        ctaView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layoutPrice.addView(ctaView);

        adBrandView = new TextView(getContext());
        adBrandView.setGravity(Gravity.CENTER);
        adBrandView.setEllipsize(TextUtils.TruncateAt.END);
        adBrandView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        adBrandView.setTextColor(Color.parseColor(StringDecoder2.dbHelper(new byte[]{}, 69)));
        adBrandView.setShadowLayer(DensityUtil.dp2px(getContext(), 1f), 0f, DensityUtil.dp2px(getContext(), 1f),
                Color.parseColor(StringDecoder2.dbHelper(new byte[]{}, 241)));

        feedbackLayout.addView(layoutPrice);
        feedbackLayout.addView(adBrandView);

        //设置点击位置
        feedbackLayout.setTag(8);
        feedbackLayout.setClickArea(1);
        feedbackLayout.setOnADWidgetClickListener(viewHelper);
        // The block is added with wrap-content params, so it is only as wide as its longest row.
        this.contentLayout2.addView(feedbackLayout, feedbackLayoutParams);
    }

    /**
     * Builds a horizontal row of adTagView and ctaTextView for standard ads and appends it below
     * the download button.
     */
    private void initLayout() {
        AdContainerLayout bottomLayout = new AdContainerLayout(getContext());
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

        //添加标签控件
        adTagView = new TextView(getContext());
        adTagView.setEllipsize(TextUtils.TruncateAt.END);
        adTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
        adTagView.setTextColor(Color.parseColor(StringDecoder2.dbHelper(new byte[]{}, 172)));

        // These params are used for the whole row when it is added to contentLayout2, giving it
        // 13dp above, 10dp below and centered gravity. They are not used for adTagView, which is
        // added with defaults.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        p.topMargin = DensityUtil.dp2px(getContext(), 13f);
        p.bottomMargin = DensityUtil.dp2px(getContext(), 10f);
        bottomLayout.addView(adTagView);

        //添加cta按钮
        ctaTextView = new TextView(getContext());
        ctaTextView.setEllipsize(TextUtils.TruncateAt.END);
        ctaTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
        ctaTextView.setTextColor(Color.parseColor(StringDecoder2.dbHelper(new byte[]{}, 193)));

        bottomLayout.addView(ctaTextView);
        bottomLayout.setTag(8);
        bottomLayout.setClickArea(1);
        bottomLayout.setOnADWidgetClickListener(viewHelper);
        // The row is clickable as a material area, like the other standard-ad blocks.
        this.contentLayout2.addView(bottomLayout, p);
    }

    /**
     * Builds a centered horizontal row of adTitleView and adDescView at 20dp text. It is placed
     * directly after titleView2, so in the icon layout it takes the place of titleView2 once that
     * is hidden.
     */
    private void showFeedbackDialog() {
        AdContainerLayout container = new AdContainerLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        adTitleView = new TextView(getContext());
        adTitleView.setTextColor(Color.parseColor(StringFog.timer(new byte[]{}, 209)));
        adTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        adTitleView.setSingleLine();
        adTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // The 3dp right padding keeps the app name apart from the version text that follows in the
        // same row.
        adTitleView.setPadding(0, 0, DensityUtil.dp2px(getContext(), 3f), 0);

        adTitleView.setGravity(Gravity.CENTER);
        container.addView(adTitleView);

        adDescView = new TextView(getContext());
        adDescView.setTextColor(Color.parseColor(StringDecoder2.dbHelper(new byte[]{}, 124)));
        adDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        adDescView.setSingleLine();
        adDescView.setEllipsize(TextUtils.TruncateAt.END);
        adDescView.setGravity(Gravity.CENTER);
        container.addView(adDescView);

        container.setTag(8);
        container.setClickArea(1);
        container.setOnADWidgetClickListener(viewHelper);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dip2px(getContext(), 10f);
        // A 10dp margin is set on both the top and the bottom of the row.
        layoutParams.bottomMargin = layoutParams.topMargin = margin;
        contentLayout2.addView(container, layoutParams);
    }

    /**
     * Uses the distance threshold from the ad style when one exists and 10 otherwise. Callers only
     * reach this after isShakeEnabled returned true, so getAdConfig is not null here.
     */
    private ShakeView createShakeView() {
        ShakeView viewGroup = new ShakeView(getContext());
        AdStyle adStyle = adModel.getAdConfig().getAdStyle();
        if (adStyle != null) {
            viewGroup.setDistanceThreshold(adStyle.getDistanceThreshold());
        } else {
            viewGroup.setDistanceThreshold(10f);
        }
        return viewGroup;
    }

    /**
     * Ignores the area, status and coordinates it receives. It passes -999 for the four position
     * values, 0 for both progress values, click type 2 and a WIDGET_CLICK report, with the event's
     * view.
     */
    @Override
    public void onWidgetClick(int area, double apkStatus, View view, int left, int top,
                              int bodyWidth, int bodyHeight) {
        if (viewHelper != null && viewHelper instanceof AdClickHandler) {
            ((AdClickHandler) viewHelper).handleClick(view, -999, -999, -999, -999, 0, 0,
                    true, 2, ReportType.ReportParams.WIDGET_CLICK);
        }
    }

    /**
     * The base dismiss runs first, then the report is built. Each progress value starts at 0;
     * endCard supplies all three when it exists, and with shake enabled the multiple value is
     * replaced by a shake distance.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        double shakeProcess = 0;
        double slideProcess = 0;
        double multipleProcess = 0;
        if (endCard != null) {
            shakeProcess = endCard.getShakeProcess();
            slideProcess = endCard.getSlideProcess();
            multipleProcess = endCard.getMultipleProcess();
        }
        // shakeView wins over shakeViewBackup. Example: endCard gives multiple 0.4, shake is
        // enabled and shakeView reports distance 12, so 12 is reported. Without either shake view,
        // 0.4 stays.
        if (adModel != null && adModel.getAdConfig() != null && adModel.getAdConfig().isShakeEnabled() && shakeView != null) {
            multipleProcess = shakeView.getDistance();
        } else if (adModel != null && adModel.getAdConfig() != null && adModel.getAdConfig().isShakeEnabled() && shakeViewBackup != null) {
            multipleProcess = shakeViewBackup.getDistance();
        }

        AdReportUtil.reportDismiss(adModel, posId, shakeProcess, slideProcess, multipleProcess);
        AdLifecycleUtil.onDialogDismiss(adModel);
    }

    /**
     * Creates every view the dialog may need, in the order they appear in the column. initAdViews
     * later only shows, hides or refills them, so the appends here fix the vertical order.
     */
    @Override
    public void initAdContent() {
        // anchorView fills the width and is 266.67dp tall, the same height given to mainImageView
        // below.
        int width = DensityUtil.dp2px(getContext(), 266.67f);
        anchorView = new MediaLayout(getContext());
        LinearLayout.LayoutParams anchorLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
        anchorView.setLayoutParams(anchorLayoutParams);
        anchorView.setBackgroundColor(Color.parseColor(StringFog.timer(new byte[]{}, 93)));
        contentLayout.addView(anchorView);

        mediaLayout = new MediaLayout(getContext());
        mediaLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // mediaLayout fills anchorView; bottomImageView is added to anchorView afterwards, so it
        // draws over mediaLayout when visible.
        anchorView.addView(mediaLayout);

        mainImageView = new RoundedImageView(getContext(), DensityUtil.dp2px(getContext(), 3.33f));
        mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams mainImgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 266.67f));
        mainImageView.setLayoutParams(mainImgLayoutParams);
        mediaLayout.addView(mainImageView);
        // The backup shake view copies the main image's params, so it covers exactly the same
        // 266.67dp area.
        if (adModel != null && adModel.getAdConfig() != null && adModel.getAdConfig().isShakeEnabled()) {
            shakeViewBackup = createShakeView();
            mediaLayout.addView(shakeViewBackup, new RelativeLayout.LayoutParams(mainImgLayoutParams));
        }

        contentLayout2 = new LinearLayout(getContext());
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        contentLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        // contentLayout2 starts out filling mediaLayout; the large-image layout replaces these
        // params with a bottom-centered wrap-content box.
        RelativeLayout.LayoutParams contentLayout2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout2.setLayoutParams(contentLayout2Params);
        mediaLayout.addView(contentLayout2);

        bottomImageView = new RoundedImageView(getContext(), DensityUtil.dp2px(getContext(), 3.33f));
        bottomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams bottomImageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomImageView.setLayoutParams(bottomImageLayoutParams);
        anchorView.addView(bottomImageView);

        iconContainer = new AdIconLayout(getContext());
        // The icon container is 106.67dp tall with a loaded background drawable; the icon is a
        // 65.33dp square centered in it with 11dp rounding.
        iconContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 106.67f)));
        iconContainer.setBackgroundDrawable(ImageUtil.loadDrawable(getContext(), StringDecoder2.dbHelper(new byte[]{}, 190)));

        iconView = new ADImageView(getContext(), DensityUtil.dp2px(getContext(), 11f));
        int borderWidth = DensityUtil.dp2px(getContext(), 65.33f);
        RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(borderWidth, borderWidth);
        iconViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(iconViewParams);

        iconContainer.addView(iconView);

        // For adType 1 an interaction card view is placed in the icon container. endCard is
        // assigned again further down, so after this method it refers to the later instance.
        if (adType == 1) {
            endCard = new InteractionCard(getContext(), adModel, viewHelper, this);
            View view = endCard.getView();
            if (view != null) {
                iconContainer.addView(view);
            }
        }

        contentLayout2.addView(iconContainer);

        titleView2 = new TextView(getContext());
        titleView2.setTextColor(Color.parseColor(StringDecoder2.dbHelper(new byte[]{}, 243)));
        titleView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        titleView2.setSingleLine();
        titleView2.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, DensityUtil.dp2px(getContext(), 20f), 0, DensityUtil.dp2px(getContext(), 7f));
        titleView2.setLayoutParams(titleParams);
        contentLayout2.addView(titleView2);

        // Standard ads get the app name and version row directly under titleView2.
        if (AdValidUtil.isStandardAd(adModel)) {
            showFeedbackDialog();
        }

        descView = new TextView(getContext());
        descView.setTextColor(Color.parseColor(StringFog.timer(new byte[]{}, 46)));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        descView.setSingleLine();
        descView.setGravity(Gravity.CENTER);
        descView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout2.addView(descView);

        ratingView = new RatingView(getContext());
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingParams.setMargins(0, DensityUtil.dp2px(getContext(), 5f), 0, 0);
        contentLayout2.addView(ratingView, ratingParams);

        // The card's view joins the column, and InteractionLayoutUtil returns the id of a view it
        // places in anchorView.
        if (adType == 1) {
            endCard = new InteractionCard(getContext(), adModel, viewHelper, this);
            overlayView = endCard.getView();
            if (overlayView != null) {
                contentLayout2.addView(overlayView);

                int containerId = InteractionLayoutUtil.addInteractionView(this, -1,
                        adModel, getContext(), anchorView, endCard);
                // That view becomes a material-click target sized like the main image, with a
                // 56.33dp bottom margin.
                View point = anchorView.findViewById(containerId);
                if (point != null) {
                    point.setTag(8);
                    RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(mainImgLayoutParams);
                    pointParams.bottomMargin = DensityUtil.dip2px(getContext(), 56.33f);
                    point.setLayoutParams(pointParams);
                }
            }
        }

        // Standard ads get the two-row feedback block between the interaction view and the
        // download button.
        if (AdValidUtil.isStandardAd(adModel)) {
            createFeedbackLayout();
        }

        // The button takes its style and its text from the ad model before it is placed.
        downloadButton = new AdDownloadButton(getContext());
        downloadButton.initStyle();
        downloadButton.setText(this.adModel);

        LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadParams.setMargins(0, DensityUtil.dp2px(getContext(), 6f), 0, 0);
        downloadParams.gravity = Gravity.CENTER;
        downloadButton.setLayoutParams(downloadParams);
        contentLayout2.addView(downloadButton);

        // For standard ads, the tag and CTA row is appended last, under the download button.
        if (AdValidUtil.isStandardAd(this.adModel)) {
            initLayout();
        }

        /*
        *下载按钮点击
         */
        downloadButton.setTag(9);
        downloadButton.setClickArea(2);
        downloadButton.setOnAWClickListener(viewHelper);

        // Images, icon and shake views become click targets only when the material is clickable.
        // Shake views report click area 9 instead of 1.
        if (AdClickUtil.isMaterialClickable(adModel)) {
            if (mediaLayout != null) {
                mediaLayout.setTag(8);
                mediaLayout.setClickArea(1);
                mediaLayout.setOnADWidgetClickListener(viewHelper);
            }

            //初始化主图点击
            if (mainImageView != null) {
                mainImageView.setTag(8);
                mainImageView.setClickArea(1);
                mainImageView.setOnADWidgetClickListener(viewHelper);
            }

            if (bottomImageView != null) {
                bottomImageView.setTag(8);
                bottomImageView.setClickArea(1);
                bottomImageView.setOnADWidgetClickListener(viewHelper);
            }

            if (shakeView != null) {
                shakeView.setTag(8);
                shakeView.setClickArea(9);
                shakeView.setOnADWidgetClickListener(viewHelper);
            }

            if (shakeViewBackup != null) {
                shakeViewBackup.setTag(8);
                shakeViewBackup.setClickArea(9);
                shakeViewBackup.setOnADWidgetClickListener(viewHelper);
            }

            //初始化icon容器点击
            if (iconContainer != null) {
                iconContainer.setTag(8);
                iconContainer.setClickArea(1);
                iconContainer.setOnADWidgetClickListener(viewHelper);
            }

            //初始化icon点击
            if (iconView != null) {
                iconView.setTag(8);
                iconView.setClickArea(1);
                iconView.setOnADWidgetClickListener(viewHelper);
            }
        }
    }

    /**
     * Returns at once when dialogInfo is null, leaving every view as initAdContent built it.
     */
    @Override
    public void initAdViews() {
        if (this.dialogInfo == null) {
            return;
        }

        // updateLayout runs first. Then one of three layouts is chosen: image-only, the icon
        // layout when duration is 20, or the large-image layout.
        updateLayout();

        // Image-only is chosen only when isVisible, isEnabled and isSelected are all false; if any
        // one of them is true, the else branch runs.
        if (!dialogInfo.isVisible() && !dialogInfo.isEnabled() && !dialogInfo.isSelected()) {
            // A rounded background in the listed color replaces the media layer, and the full-size
            // bottom image shows dialogInfo's image.
            anchorView.setBackgroundDrawable(createRoundBackground(Color.parseColor(StringFog.timer(new byte[]{}, 179))));
            mediaLayout.setVisibility(View.GONE);
            bottomImageView.setVisibility(View.VISIBLE);
            bottomImageView.setImageBitmap(dialogInfo.getImage());

            // The shake view is placed over bottomImageView using its params and shows the same
            // bitmap.
            if (adModel != null && adModel.getAdConfig() != null && adModel.getAdConfig().isShakeEnabled()) {
                shakeView = createShakeView();
                anchorView.addView(shakeView, bottomImageView.getLayoutParams());
            }
            if (shakeView != null) {
                shakeView.setImageBitmap(dialogInfo.getImage());
            }

            // Another interaction card is made here and pinned to the bottom of anchorView.
            // addRule needs RelativeLayout params, so the view is added only when it already has
            // that type.
            if (adType == 1) {
                endCard = new InteractionCard(getContext(), adModel, viewHelper, this);
                View view = endCard.getView();
                if (view != null && view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    anchorView.addView(view);

                    int containerId = InteractionLayoutUtil.addInteractionView(this, -1,
                            adModel, getContext(), anchorView, endCard);
                    View point = anchorView.findViewById(containerId);
                    if (point != null) {
                        point.setTag(8);
                        // The interaction view gets bottomImageView's full size and tag 8, so it
                        // covers the whole image.
                        point.setLayoutParams(new RelativeLayout.LayoutParams(this.bottomImageView.getLayoutParams()));
                    }
                }
            }
        } else {
            // The other two layouts get a white rounded background, show the media layer and hide
            // the full-size bottom image.
            anchorView.setBackgroundDrawable(createRoundBackground(Color.WHITE));
            mediaLayout.setVisibility(View.VISIBLE);
            bottomImageView.setVisibility(View.GONE);

            // Duration 20 selects the icon layout, which shows the icon, title and description in
            // place of the main image.
            if (dialogInfo.getDuration() == 20) {
                iconContainer.setVisibility(View.VISIBLE);
                titleView2.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                mainImageView.setVisibility(View.GONE);

                // If the ad is not an apk download, the icon is a bitmap from dialogInfo;
                // otherwise it is loaded from the download URL. The post moves the image update
                // onto the view's UI thread, whatever thread delivers the callback.
                if (!dialogInfo.isApkDownload()) {
                    iconView.setImageBitmap(dialogInfo.getIcon());
                } else {
                    ImageLoader.getInstance().load(dialogInfo.getDownloadUrl(),
                            new ImageLoadCallback() {
                                @Override
                                public void onLoaded(String url, final byte[] data, final File file) {
                                    iconView.post(new SafeRunnable() {
                                        @Override
                                        public void safelyRun() {
                                            iconView.setGifRoundWithOverlayColor(Color.WHITE);
                                            iconView.setImageData(data, file);
                                        }
                                    });
                                }
                            });
                }

                // 标题字体大小调整
                AdTitleTextSizeUtil.setTitle(getContext(), adModel, titleView2, dialogInfo.getTitle());
                // The description line shows dialogInfo's button text.
                descView.setText(dialogInfo.getButtonText());

                // The rating row shows only when rating is above 0 and the download count is
                // non-empty. INVISIBLE, unlike GONE, keeps its space. Example: rating 4.5 with
                // count "1000" shows it, with a 14dp top margin in portrait and 9dp otherwise.
                if (adItem.getRating() > 0 && !TextUtils.isEmpty(adItem.getDownloadCount())) {
                    ratingView.setDownloadStr(adItem.getDownloadCount()
                            + StringFog.timer(new byte[]{}, 209));
                    ratingView.setRating(adItem.getRating());
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ratingView.getLayoutParams();
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        params.setMargins(0, DensityUtil.dp2px(getContext(), 14f), 0, 0);
                    } else {
                        params.setMargins(0, DensityUtil.dp2px(getContext(), 9f), 0, 0);
                    }

                    ratingView.setLayoutParams(params);
                    ratingView.setVisibility(View.VISIBLE);
                } else {
                    ratingView.setVisibility(View.INVISIBLE);
                }

                //标准广告，修改文案样式
                if (AdValidUtil.isStandardAd(adModel) && adBrandView != null) {
                    AdMaterialInfo adMaterialInfo;
                    adMaterialInfo = adModel.getMaterialInfo();
                    ratingView.setVisibility(View.GONE);

                    titleView2.setVisibility(View.GONE);
                    adTitleView.setMaxLines(1);
                    adTitleView.setMaxEms(6);
                    adTitleView.setEllipsize(TextUtils.TruncateAt.END);
                    AdTitleTextSizeUtil.setTitle(getContext(), adModel, adTitleView, adMaterialInfo.getAppName());

                    adDescView.setMaxLines(1);
                    adDescView.setEllipsize(TextUtils.TruncateAt.END);
                    adDescView.setText(StringDecoder2.dbHelper(new byte[]{}, 153) + adMaterialInfo.getVersionName());

                    // Size is divided by 1024 with integer division, so 2048000 becomes 2000
                    // before the developer and the suffix are joined around it.
                    adTagView.setText(adModel.getMaterialInfo().getDeveloper() + StringFog.timer(new byte[]{}, 101)
                            + adModel.getMaterialInfo().getSize() / 1024L + StringDecoder2.dbHelper(new byte[]{}, 30));
                    // The feedback block's titleView and adBrandView belong to the large-image
                    // layout, so they are hidden here.
                    setNameRowVisibility(View.GONE);
                }
                // Removes the column's interaction view only while it is still a child, so a later
                // call finds nothing to remove and skips it.
                if (adType == 1 && contentLayout2.indexOfChild(overlayView) >= 0) {

                    contentLayout2.removeView(overlayView);
                }
            } else {

                // Large-image layout: hides the icon, texts and rating, and shows dialogInfo's
                // image on the main view and on the backup shake view.
                iconContainer.setVisibility(View.GONE);
                titleView2.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                mainImageView.setVisibility(View.VISIBLE);
                mainImageView.setImageBitmap(dialogInfo.getImage());
                if (shakeViewBackup != null) {
                    shakeViewBackup.setImageBitmap(dialogInfo.getImage());
                }

                // The column shrinks to wrap content and is pinned to the bottom center of
                // mediaLayout, so its contents sit over the lower edge of the image.
                RelativeLayout.LayoutParams contentLayout2Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentLayout2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contentLayout2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                //设置下载按钮边距
                LinearLayout.LayoutParams downloadButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                downloadButtonParams.setMargins(0, DensityUtil.dip2px(getContext(), 8f), 0, DensityUtil.dip2px(getContext(), 23.33f));
                downloadButtonParams.gravity = Gravity.CENTER;

                // Standard ads fill the feedback block. The app name is capped at 7 ems, followed
                // by the version, the size in units of 1024 and the developer. The rows used by
                // the icon layout are then hidden.
                if (AdValidUtil.isStandardAd(adModel)) {
                    AdMaterialInfo adMaterialInfo;
                    adMaterialInfo = adModel.getMaterialInfo();
                    titleView.setMaxLines(1);
                    titleView.setMaxEms(7);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    AdTitleTextSizeUtil.setTitle(getContext(), adModel, titleView, adMaterialInfo.getAppName());
                    contentView.setMaxLines(1);
                    contentView.setEllipsize(TextUtils.TruncateAt.END);
                    contentView.setText(StringDecoder2.dbHelper(new byte[]{}, 151) + adMaterialInfo.getVersionName());
                    ctaView.setText(adMaterialInfo.getSize() / 1024L + StringFog.timer(new byte[]{}, 136));
                    adBrandView.setText(adMaterialInfo.getDeveloper());
                    setPriceRowVisibility(View.GONE);
                } else {
                    downloadButton.setLayoutParams(downloadButtonParams);
                }
                contentLayout2.setLayoutParams(contentLayout2Params);
            }
            // Position 6 hides the download button in both the icon and large-image layouts.
            if (6 == dialogInfo.getPosition()) {
                downloadButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards the area click with downloadButton as the view and the received apkStatus and
     * progress value. It uses -999 positions, click type 3 and an AREA_CLICK report.
     */
    @Override
    public void onAreaClick(double apkStatus, double i) {
        if (viewHelper != null && viewHelper instanceof AdClickHandler) {
            ((AdClickHandler) viewHelper).handleClick(downloadButton, -999, -999, -999, -999, apkStatus, i,
                    true, 3, ReportType.ReportParams.AREA_CLICK);
        }
    }
}
