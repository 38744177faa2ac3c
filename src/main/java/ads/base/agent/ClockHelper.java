/*
 * Tracks one ad slot's bound AdInfo and forwards lifecycle events to an optional AdCallback.
 * bindAdInfo attaches an AdInfo only while none is held, setting its tag and key and stage 1.
 * destroy sets the held AdInfo to stage 0, registers this helper with ConfigEntry.rootLayout() and
 * drops both the AdInfo and the callback, after which the forwarding methods do nothing. Nothing
 * here clears released, so load stays inert even after destroy, while loadIfAbsent can still bind.
 */
package ads.base.agent;

import com.stats.StatisticsReporter;

public class ClockHelper {
    public String tag = "";
    public AdInfo adInfo = null;
    public AdCallback callback = null;
    public int state = -1;
    public boolean released = false;

    public ClockHelper() {
    }

    public void reset() {
        destroy();
    }

    // Only the first call does anything; later calls return at once.
    public void load(AdInfo info) {
        if (released)
            return;
        released = true;
        // onLoaded fires only when this call binds, but onVisibilityChanged always fires and
        // reports false when nothing is bound.
        if (info != null && this.adInfo == null) {
            bindAdInfo(info);
            if (callback != null)
                callback.onLoaded();
        }
        if (callback != null) {
            callback.onVisibilityChanged(this.adInfo != null);
        }
    }

    public void loadIfAbsent(AdInfo info) {
        if (this.adInfo == null && info != null) {
            bindAdInfo(info);
            if (callback != null) callback.onLoaded();
        }
    }

    public void onEventClick(ActivityTracker event) {
        if (callback != null) callback.onEventClick(event);
    }

    public void onEventShow(ActivityTracker event) {
        if (callback != null) callback.onEventShow(event);
    }

    public void onRefresh() {
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void onShow() {
        if (callback != null) callback.onShow();
    }

    public void onClick() {
        if (callback != null) callback.onClicked();
    }

    public void onClose() {
        if (callback != null) callback.onClose();
        // The callback is told first because reset clears it; swapping the two lines would lose
        // the onClose.
        reset();
    }

    public void bindAdInfo(AdInfo info) {
        if (adInfo == null) {
            adInfo = info;
            // The AdInfo gets the tag passed through StatisticsReporter.decode, while setKey gets
            // the raw tag.
            info.setTag(getTag());
            adInfo.setKey(tag);
            adInfo.setStage(1);
        }
    }

    public void destroy() {
        ConfigEntry.rootLayout().register(this);
        if (null != adInfo) {
            adInfo.setStage(0);
        }
        adInfo = null;
        callback = null;
    }

    public String getTag() {
        return StatisticsReporter.decode(tag);
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public int getState() {
        return state;
    }

    public interface AdCallback {
        void onEventClick(ActivityTracker event);

        void onEventShow(ActivityTracker event);

        void onShow();

        void onRefresh();

        void onClicked();

        void onClose();

        void onLoaded();

        void onVisibilityChanged(boolean visibility);
    }
}
