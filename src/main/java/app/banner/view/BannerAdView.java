package app.banner.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;
import game.core.common.ui.util.Logger2;
import app.log.core.client.ui.ViewUtils;
import ads.base.agent.AdContainer;
import ads.base.agent.AdRequest;
import app.image.cache.ImageLoader;
import app.ui.widget.videoad.VideoAdView;
import app.ui.widget.videoad.view.ActivityTracker;

/**
 * The base of the native ad views: a subclass builds its views (inflateContent), sizes itself
 * (hasContent: false when it shows no material), shows the ad's material (drawBackground for the
 * image, addContentView for a video or rendered view) and names the ad layer it goes to
 * (getTitle). bind shows it: the material is loaded, the clickable views are handed to the ad,
 * and the view goes to the container (requestAd). close takes it off and ends the ad's show.
 */
public abstract class BannerAdView extends FrameLayout implements ActivityTracker {
    public Bitmap background;
    public Animator animator;
    public CloseListener closeListener;
    public app.ui.widget.videoad.AdContainer.Builder pendingCallback;
    public AdRequest adLoader;
    public List<AdRequest> transitions;
    public List<View> childViews = new ArrayList<View>();
    public List<VideoAdView> pendingRequests;
    public VideoAdView currentRequest;
    public boolean dismissing;
    public boolean isLoaded;
    public int pendingTitle;
    public int tickCount;
    public AdContainer adContainer;

    public BannerAdView(Context context, AttributeSet attrs, VideoAdView currentRequest) {
        this(context, attrs, 0, currentRequest);
    }


    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr, VideoAdView currentRequest1) {
        super(context, attrs, defStyleAttr);
        currentRequest = currentRequest1;
        if (currentRequest != null && currentRequest.getHost() != null) {
            currentRequest = currentRequest1;
            adLoader = currentRequest.getHost();
            inflateContent();
        }
    }

    public BannerAdView(Context context, VideoAdView currentRequest) {
        this(context, null, currentRequest);
    }

    public abstract void inflateContent();

    public abstract String getTitle();

    /** Hands the ad the views that its binder names and the views a tap on which is a click. */
    public void flush(app.ui.widget.videoad.AdContainer.Builder builder) {
        if (currentRequest == null) {
            return;
        }
        app.ui.widget.videoad.AdContainer.Builder binder = builder != null ? builder : new app.ui.widget.videoad.AdContainer.Builder(this);
        currentRequest.layoutWithContainer(binder.build(), childViews, null);
    }

    /** Shows the ad in the container: with its material when the view shows one, else at once. */
    public void release(AdContainer status) {
        if (hasContent()) {
            deliverResult(status);
        } else {
            dismissing = true;
            setPendingTitle(pendingCallback != null ? pendingCallback.getTitle() : 0);
            requestAd(status, getTitle());
        }
    }

    public abstract boolean hasContent();

    public abstract void drawBackground(Bitmap capturedBitmap);

    /** Puts the view into the container, as the ad layer that title names. */
    public void requestAd(AdContainer status, String title) {
        flush(pendingCallback);
        if (status != null) {
            status.onAction(this, title);
        }
    }

    /**
     * Shows the ad's material, then puts the view into the container: the ad's own view (a video
     * or a rendered ad) when it has one, else its cover or the first of its images, loaded.
     */
    public void deliverResult(final AdContainer status) {
        View content = currentRequest.getView();
        if (content != null) {
            ViewUtils.removeFromParent(content);
            addContentView(content);
            isLoaded = true;
            requestAd(status, getTitle());
            return;
        }
        if (currentRequest.getCover() != null) {
            isLoaded = true;
            drawBackground(currentRequest.getCover());
            requestAd(status, getTitle());
            return;
        }
        String url = firstNonEmptyText();
        if (TextUtils.isEmpty(url)) {
            adLoader.fail("", "the native ad has no image");
            return;
        }
        isLoaded = true;
        loadImage(url, new ImageLoader.BitmapLoadListener() {
            @Override
            public void onLoaded(String src, Bitmap bitmap) {
                if (adLoader == null) {
                    return;
                }
                currentRequest.setCover(bitmap);
                drawBackground(bitmap);
                if (isLoaded) {
                    requestAd(status, getTitle());
                }
            }

            @Override
            public void onError(String src, String msg) {
                if (adLoader != null) {
                    adLoader.fail("", msg);
                }
            }
        });
    }

    public void setPendingTitle(int titleId) {
        pendingTitle = titleId;
    }

    public void setTickCount(int count) {
        tickCount = count;
    }

    /** Shows the ad in the container that its host screen gives. */
    public void setAdContainer(AdContainer container) {
        adContainer = container;
        bind(container);
    }

    /** A row with the ad's mark, for a host screen that shows it apart from the ad. */
    public View createView() {
        LinearLayout mark = new LinearLayout(getContext());
        mark.setOrientation(LinearLayout.HORIZONTAL);
        addBannerContent(mark);
        return mark;
    }

    /** Adds the ad's mark to the container: its mark image when it has one, and "AD". */
    public void addBannerContent(LinearLayout container) {
        if (container == null) {
            return;
        }
        if (currentRequest != null && currentRequest.getThumbnail() != null) {
            container.addView(createImageView(getContext(), currentRequest.getThumbnail()));
        }
        TextView label = new TextView(getContext());
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.argb(140, 0, 0, 0));
        label.setTextSize(10);
        label.setPadding(6, 2, 6, 2);
        container.addView(label, new LinearLayout.LayoutParams(-2, -2));
    }

    /** A tap on the view is a click on the ad. */
    public void bindTextView(TextView view) {
        if (view != null && !childViews.contains(view)) {
            childViews.add(view);
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        return image;
    }

    public void loadImage(String url, ImageLoader.BitmapLoadListener listener) {
        ImageLoader.getInstance().load(getContext(), url, listener);
    }

    /** The first of the ad's image addresses that is not empty, or "". */
    public String firstNonEmptyText() {
        if (currentRequest != null && currentRequest.getTags() != null) {
            for (String url : currentRequest.getTags()) {
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return "";
    }

    /** How long the close button waits before it shows, in milliseconds. */
    public int getDelayOrDefault(AdRequest request) {
        return request == null ? 0 : request.getInt("closeDelay");
    }

    public abstract void addContentView(View view);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick() {
    }

    @Override
    public void setRenderCallback(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void close() {
        closeWithMode(1);
    }

    // Mode 1 also notifies the listener, finishes the request and drops all references.
    public void closeWithMode(final int closeMode) {

        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 145), e);
        }

        try {
            removeAllViews();

            ViewUtils.detach(this);
            childViews.clear();
        } catch (Exception e) {
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 237), e);
        }


        if (background != null && !background.isRecycled()) {
            background = null;

        }
        if (closeMode == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }

                if (adLoader != null) {

                    if (adLoader.getStatus() != -1) {
                        adLoader.cancel();
                    } else {


                        AdRequest.setValue(adLoader.getValue(StringDecoder.decode(new byte[]{}, 218)), AdRequest.Keys.ERROR_CODE, adLoader.getSource());
                        AdRequest.setValue(adLoader.getValue(StringDecoder2.decode(new byte[]{}, 62)), AdRequest.Keys.EVENT_NAME, adLoader.getSource());
                        AdRequest.setValue(adLoader.getValue(StringDecoder.decode(new byte[]{}, 126)), AdRequest.Keys.PLACEMENT, adLoader.getSource());
                    }

                    adLoader.finish();

                }

            } catch (Exception e) {
                Logger2.logError(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 31), e);
            }

            try {

                if (currentRequest != null) {
                    currentRequest.release();
                    currentRequest = null;
                }
                closeListener = null;
                pendingCallback = null;
                adLoader = null;

            } catch (Exception e) {
                Logger2.logError(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 181), e);
            }
        }
    }


    @Override
    public void bind(AdContainer status) {
        if (adLoader == null) {
            Logger2.logInfo(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 135));
        } else if (getParent() != null) {
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 228) + this);
            adLoader.fail(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 44), "", "");
        } else {
            release(status);
        }
    }
}
