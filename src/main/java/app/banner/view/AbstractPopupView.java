package app.banner.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;
import app.ui.core.util.log.Logger2;
import app.log.core.client.ui.ViewUtils;
import app.ui.widget.agent.AdContainer;
import ads.base.agent.AdRequest;
import app.ui.widget.videoad.VideoAdContainer;
import app.ui.widget.videoad.VideoAdView;

public abstract class AbstractPopupView extends FrameLayout implements ActivityTracker {
    public Bitmap background;
    public Animator animator;
    public CloseListener closeListener;
    public VideoAdContainer.Builder pendingState;
    public AdRequest transition;
    public List<AdRequest> transitions;
    public List<View> childViews = new ArrayList<View>();
    public List<VideoAdView> pendingRequests;
    public VideoAdView currentRequest;
    public boolean dismissing;

    public AbstractPopupView(Context context, AttributeSet attrs, VideoAdView currentRequest) {
        this(context, attrs, 0, currentRequest);
    }


    public AbstractPopupView(Context context, AttributeSet attrs, int defStyleAttr, VideoAdView currentRequest1) {
        super(context, attrs, defStyleAttr);
        currentRequest = currentRequest1;
        if (currentRequest != null && currentRequest.getRequest() != null) {
            currentRequest = currentRequest1;
            transition = currentRequest.getRequest();
            inflateContent();
        }
    }

    public AbstractPopupView(Context context, VideoAdView currentRequest) {
        this(context, null, currentRequest);
    }

    public abstract void inflateContent();

    public abstract String getTitle();

    public abstract void flush(VideoAdContainer builder);

    public abstract void release(AdContainer status);

    public abstract boolean hasContent();

    public abstract void drawBackground(Bitmap capturedBitmap);

    public abstract void enableLogging(AdContainer status, String message);

    public abstract void isOptedOut(AdContainer status);

    public abstract void addContentView(View view);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick() {
    }

    @Override
    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void getView() {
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

                if (transition != null) {

                    if (transition.getStatus() != -1) {
                        transition.cancel();
                    } else {


                        AdRequest.setValue(transition.getValue(StringDecoder.decode(new byte[]{}, 218)), AdRequest.Keys.ERROR_CODE, transition.getSource());
                        AdRequest.setValue(transition.getValue(StringDecoder2.decode(new byte[]{}, 62)), AdRequest.Keys.EVENT_NAME, transition.getSource());
                        AdRequest.setValue(transition.getValue(StringDecoder.decode(new byte[]{}, 126)), AdRequest.Keys.PLACEMENT, transition.getSource());
                    }

                    transition.finish();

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
                pendingState = null;
                transition = null;

            } catch (Exception e) {
                Logger2.logError(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 181), e);
            }
        }
    }


    @Override
    public void show(AdContainer status) {
        if (transition == null) {
            Logger2.logInfo(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 135));
        } else if (getParent() != null) {
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 228) + this);
            transition.fail(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 44), "", "");
        } else {
            release(status);
        }
    }
}
