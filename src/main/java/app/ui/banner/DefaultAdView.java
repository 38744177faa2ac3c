/*
 * Builds a banner ad as nested frames. inflateContent creates three containers with fixed ids,
 * adds the outer frame (ctaButton) to this view and leaves an AdContainer.Builder in
 * pendingCallback. hasContent then places the image frame, a description row, a GIF border and a
 * close button inside that outer frame, and sizes and positions the whole banner. drawBackground
 * and addContentView add views to the image frame, so inflateContent must run before them.
 */
package app.ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.log.core.client.ui.DensityUtil;
import app.ui.widget.videoad.AdContainer;
import app.ui.widget.videoad.VideoAdView;
import app.banner.view.BannerAdView;
import com.dradavex.AspectFrameLayout;
import com.yh.gdahc.vivo.R;
import pl.droidsonroids.gif.GifImageView;

public class DefaultAdView extends BannerAdView {

    public LinearLayout descriptionView;
    public FrameLayout ctaButton;
    /**
     * Aspect frame that holds the ad image and any content view; it lives inside ctaButton.
     */
    public AspectFrameLayout isExpired;

    public DefaultAdView(Context context, VideoAdView videoView) {
        super(context, videoView);
    }

    @Override
    public void inflateContent() {
        ctaButton = new FrameLayout(getContext());
        isExpired = new AspectFrameLayout(getContext());
        descriptionView = new LinearLayout(getContext());
        descriptionView.setOrientation(LinearLayout.HORIZONTAL);
        // The ids are set before the builder below is handed R.id.bif and R.id.cqq.
        ctaButton.setId(R.id.ffw);
        isExpired.setId(R.id.bif);
        descriptionView.setId(R.id.cqq);

        addView(ctaButton);
        // The outer frame is tracked in childViews as well as being attached as a child.
        childViews.add(ctaButton);

        AdContainer.Builder addBackground = new AdContainer.Builder(ctaButton);
        addBackground.setHeight(R.id.bif);
        addBackground.setMarginTop(R.id.cqq);
        // The builder is only stored for the base class to use; nothing here builds it.
        pendingCallback = addBackground;
    }

    @Override
    public boolean hasContent() {
        // initialize view sizes
        int wPercent = Integer.parseInt(adLoader.decrypt(StringDecoder2.decode(new byte[]{}, 236)));
        int hPercent = Integer.parseInt(adLoader.decrypt(StringDecoder.decode(new byte[]{}, 72)));
        int centeredWidth = Integer.parseInt(adLoader.decrypt(StringDecoder.decode(new byte[]{}, 121)));
        int centeredHeight = Integer.parseInt(adLoader.decrypt(StringDecoder2.decode(new byte[]{}, 175)));
        // tiny is a 2 dp margin and max is the 15 dp side of the square close button.
        int tiny = DensityUtil.dpToPx(getContext(), 2.0F);
        int max = DensityUtil.dpToPx(getContext(), 15.0F);
        //Image
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(centeredWidth, centeredWidth * 6 / 5);
        adParams.gravity = Gravity.CENTER;
        adParams.setMargins(tiny, tiny, tiny, tiny);
        ctaButton.addView(isExpired);

        //Cta Layout
        FrameLayout.LayoutParams ctaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ctaParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The description row keeps its own size, is pinned bottom-right and is then filled by
        // addBannerContent.
        ctaButton.addView(descriptionView, ctaParams);
        addBannerContent(descriptionView);

        //gif border
        GifImageView backgroundImageView = new GifImageView(getContext());
        backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        // Children of a FrameLayout draw in the order they are added, so this full-size border
        // covers the image and the description row.
        ctaButton.addView(backgroundImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //Close Image
        ImageView cancelView = new ImageView(getContext());
        cancelView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams cancelLayout = new FrameLayout.LayoutParams(max, max);
        cancelLayout.gravity = Gravity.TOP | Gravity.RIGHT;
        cancelLayout.setMargins(tiny, tiny, tiny, tiny);
        // The close button is added last, so it draws on top and gets taps first.
        ctaButton.addView(cancelView, cancelLayout);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultAdView.this.close();
            }
        });

        // The banner is centeredWidth by centeredHeight, shifted right by wPercent and down by
        // hPercent pixels.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(centeredWidth, centeredHeight);
        p.topMargin = hPercent;
        p.leftMargin = wPercent;
        setLayoutParams(p);
        // Base Style
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void drawBackground(Bitmap background) {
        //Add the background image
        ImageView adBackground = new ImageView(getContext());
        adBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adBackground.setImageBitmap(background);
        // Each call adds another image, so repeated calls stack bitmaps.
        isExpired.addView(adBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addContentView(View contentView) {
        // Content added after a background draws over it.
        isExpired.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getTitle() {
        // The title is a fixed decoded string and does not come from the ad.
        return StringDecoder2.decode(new byte[]{}, 146);
    }

}
