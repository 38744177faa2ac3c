/*
 * Builds one vertical ad tile made of an icon, a title and an action button, and sends clicks on
 * the tile, icon or button to one item listener along with the tile's index. The constructors
 * build the children once through initViews. Later, bindData fills them from an ad item, loading
 * the icon either asynchronously as raw data or synchronously from the bitmap cache. onTouchEvent
 * stores the last lift-off coordinates so that the tile's own click handler, which receives no
 * coordinates, can still report them.
 */
package com.vivo.mobilead.unified.base.view.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.rating.DrawableUtils;
import com.vivo.ad.view.ADButtonView;
import com.vivo.ad.view.ADImageView;
import com.vivo.ad.view.ADWidgetClickListener;
import com.vivo.mobilead.cache3.ImageCache;
import com.vivo.mobilead.model.ReportType;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.ImageUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

import encrypted.strings.runtime.decoder.impl.StringDecoder;
import encrypted.strings.runtime.decoder.impl.StringDecoder2;

public class AdItemView extends LinearLayout {

    private ADImageView imageView;
    private TextView titleView;
    private ADButtonView actionButton;
    private boolean landscape;
    /**
     * Position passed back to the listener. Only the two-argument constructor sets it, after
     * chaining, so it stays 0 for tiles built with the attribute constructors.
     */
    private int index;
    private ADWidgetItemClickListener clickListener;
    /**
     * View-local and screen coordinates of the last ACTION_UP. The tile's click handler reads them
     * and truncates them to int.
     */
    private float touchX;
    private float touchY;
    private float rawTouchX;
    private float rawTouchY;
    /**
     * Chaining comes first, so initViews runs while index is still 0. This is harmless because the
     * handlers read the field when a click happens, not when they are created.
     */
    public AdItemView(Context context, int index) {
        this(context, null);
        this.index = index;
    }

    private void initViews(Context c) {
        // An orientation value of 1 counts as landscape. It selects the larger icon and the larger
        // button margin below.
        landscape = DensityUtil.getOrientation(c) == 1;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes false as the manual flag because this path comes from the plain view
                // click rather than from an ad widget callback.
                if(clickListener != null){
                    clickListener.onItemClick(view, index, (int) rawTouchX, (int) rawTouchY, (int) touchX, (int) touchY, false, ((ReportType.ReportParams) null).reportParams);
                }

            }
        });

        imageView = new ADImageView(c, DensityUtil.dp2px(c, 13.0f));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int wh = 0;
        // The icon is square, 58.3 dp in landscape and 48.6 dp in portrait. The same pixel value
        // is used for both width and height.
        if (landscape) {
            wh = DensityUtil.dp2px(c, 58.3f);
        } else {
            wh = DensityUtil.dp2px(c, 48.6f);
        }
        final LayoutParams lp = new LayoutParams(wh, wh);
        imageView.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, int globalX, int globalY, int x, int y, boolean isManual, ReportType.ReportParams reportParams) {
                if(clickListener != null){
                    clickListener.onItemClick(view, index, globalX, globalY, x, y, isManual, reportParams);
                }
            }
        });

        titleView = new TextView(c);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A limit of five ems on a single line, ellipsized at the end, keeps long titles from
        // widening the tile.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 170)));
        LayoutParams lpTV = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTV.topMargin = DensityUtil.dp2px(c, 6);

        actionButton = new ADButtonView(c);
        GradientDrawable drawableBg = DrawableUtils.createRoundedDrawable(c, 12, StringDecoder.decode(new byte[]{}, 112));
        actionButton.setBackground(drawableBg);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        actionButton.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 176)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);

        // The button is a fixed 67 by 24 dp. Its top margin ends up as 8 dp in landscape and 6 dp
        // in portrait.
        LayoutParams lbt = new LayoutParams(DensityUtil.dp2px(c, 67), DensityUtil.dp2px(c, 24));
        lbt.topMargin = DensityUtil.dp2px(c, 6);
        if (landscape) {
            lbt.topMargin = DensityUtil.dp2px(c, 8);
        } else {
            lbt.topMargin = DensityUtil.dp2px(c, 6);
        }
        actionButton.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, int globalX, int globalY, int x, int y, boolean isManual, ReportType.ReportParams reportParams) {
                if(clickListener != null){
                    clickListener.onItemClick(view, index, globalX, globalY, x, y, isManual, reportParams);
                }
            }
        });

        // The order of the children sets the vertical stacking: icon on top, then title, then
        // button.
        addView(imageView, lp);
        addView(titleView, lpTV);
        addView(actionButton, lbt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift-off point is kept. super.onTouchEvent performs the click on ACTION_UP, so
        // these fields are stored before the click handler reads them.
        if(event.getAction() == MotionEvent.ACTION_UP){
            this.touchX = event.getX();
            this.touchY = event.getY();
            this.rawTouchX = event.getRawX();
            this.rawTouchY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public AdItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdItemView(Context context, @Nullable AttributeSet attrs, int i) {
        super(context, attrs, i);
        // Stacks the children vertically and centres them horizontally.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    public void bindData(AdItem info) {
        // A null item leaves the previous icon, title and button text unchanged.
        if (info == null) {
            return;
        }
        String url = AdCheckUtil.getIconUrl(info);
        String title = AdCheckUtil.getTitle(info);
        String btn = AdCheckUtil.getButtonText(getContext(), info);
        // URLs with this suffix are loaded as raw data instead of from the bitmap cache
        boolean loadRaw = !TextUtils.isEmpty(url) && url.endsWith(StringDecoder2.decode(new byte[]{}, 105));
        // A raw load finishes in a callback, so both outcomes are posted to the view's UI thread
        // before the image view is touched. A failure shows a bundled asset image.
        if (loadRaw) {
            ImageLoader.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(String url, final byte[] imageData, final File imageFile) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            imageView.setImageData(imageData, imageFile);
                        }
                    });
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            imageView.setImageBitmap(ImageUtil.getAssetBitmap(getContext(), StringDecoder.decode(new byte[]{}, 232)));
                        }
                    });
                }
            });

        } else {
            // A non-raw icon is only looked up in the bitmap cache and is never fetched here. A
            // cache miss shows a bundled asset image instead.
            Bitmap bmp = ImageCache.getInstance().getBitmap(url);
            if (bmp == null) {
                imageView.setImageBitmap(ImageUtil.getAssetBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 37)));
            } else {
                imageView.setImageBitmap(bmp);
            }
        }
        // Title and button text are set right away on both branches, even while a raw icon is
        // still loading.
        titleView.setText(title);
        actionButton.setText(btn);
    }

    /**
     * One listener is shared by the tile, the icon and the button. Replacing it affects later
     * clicks only.
     */
    public void setOnADWidgetItemClickListener(ADWidgetItemClickListener listener) {
        this.clickListener = listener;
    }
}
