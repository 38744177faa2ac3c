/*
 * Builds the card's view tree once in inflateContent and keeps the media frame, title and mark row
 * in fields. drawBackground and addContentView then fill the media frame through those fields, so
 * they need inflateContent to have run first. hasContent sizes and places this view from the
 * subclass's three values, and getTitle names the layer.
 */
package ad.sdk.core.nativeview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.banner.view.BannerAdView;
import app.log.core.client.ui.DensityUtil;
import app.ui.widget.videoad.VideoAdView;

/**
 * A native ad card of the dispatcher's plain views: the ad's image (or its own view), its title,
 * the ad mark and a Close button, in a card of the size and place its subclass gives.
 */
abstract class NativeCardView extends BannerAdView {

    public static final String LAYER = "native";

    public FrameLayout mediaFrame;
    public TextView titleView;
    public LinearLayout markRow;

    NativeCardView(Context context, VideoAdView data) {
        super(context, data);
    }

    abstract int widthDp();

    abstract int heightDp();

    abstract int gravity();

    @Override
    public void inflateContent() {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        mediaFrame = new FrameLayout(getContext());
        mediaFrame.setBackgroundColor(Color.rgb(78, 52, 46));
        // A height of 0 with weight 1 lets the media frame take all the height that the title row
        // leaves.
        card.addView(mediaFrame, new LinearLayout.LayoutParams(-1, 0, 1f));
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.BLACK);
        titleView.setText(currentRequest.getTitle());
        card.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        addView(card, new FrameLayout.LayoutParams(-1, -1));
        markRow = new LinearLayout(getContext());
        // Media is later inserted at index 0 of this frame, so this mark row stays drawn above it
        // in the bottom end corner.
        mediaFrame.addView(markRow, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        TextView close = new TextView(getContext());
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(33, 33, 33));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Added to this view after the card, so the button lies over the card's top end corner
        // rather than inside its column.
        addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        childViews.add(mediaFrame);
        childViews.add(titleView);
        pendingCallback = new app.ui.widget.videoad.AdContainer.Builder(card);
    }

    @Override
    public boolean hasContent() {
        // Converts the subclass's dp width and height to pixels for this screen and applies its
        // gravity. It returns true every time.
        setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dpToPx(getContext(), widthDp()),
                DensityUtil.dpToPx(getContext(), heightDp()), gravity()));
        return true;
    }

    @Override
    public void drawBackground(Bitmap bitmap) {
        // With no bitmap, the frame keeps its dark brown fill, but the mark row is still filled.
        if (bitmap != null) {
            ImageView image = createImageView(getContext(), bitmap);
            mediaFrame.addView(image, 0, new FrameLayout.LayoutParams(-1, -1));
        }
        addBannerContent(markRow);
    }

    @Override
    public void addContentView(View view) {
        mediaFrame.addView(view, 0, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        addBannerContent(markRow);
    }

    @Override
    public String getTitle() {
        // Returns the layer constant for every card. The ad's own title goes to titleView instead.
        return LAYER;
    }
}
