/*
 * Keeps an activity's screen orientation in step with how the device is physically held, using an
 * OrientationEventListener. Each sensor angle is used only when a system setting read at that
 * moment equals 1; it is bucketed into portrait, landscape or reverse landscape, then the callback
 * is notified and the activity's requested orientation is set. toggleOrientation forces a
 * portrait/landscape switch and raises forcedLock, so sensor readings that disagree with the
 * forced orientation are ignored until the device is actually turned to match. Expected use is
 * construct, setCallback, setEnabled(true), and release when done.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

import ads.protect.strings.runtime.codec.CipherUtil;
import ads.protect.strings.runtime.codec.StringDecoder2;

/**
 * 屏幕切换处理
 */
public class OrientationLock {


    /**
     * 0:portrait
     * 1:landscape
     * 2:reverse_landscape
     */
    private int orientationState = 0;
    private int pendingState;
    private boolean enabled = false;
    /**
     * Raised by toggleOrientation; while set, sensor events never change the orientation and can
     * only clear the lock once the device reaches the forced orientation.
     */
    private boolean forcedLock = false;
    // 强制切换后，设备已实际转到横屏
    private boolean landscapeReached = false;
    // 强制切换后，设备已实际转到竖屏
    private boolean portraitReached = false;

    /**
     * Weak reference so the long-lived listener does not keep the activity alive; set to null by
     * release.
     */
    private WeakReference<Activity> activityRef;
    private OrientationCallback callback;
    private OrientationEventListener orientationListener;

    public OrientationLock(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // The application context backs both the listener and the settings lookup, so neither
        // holds the activity.
        createListener(activity.getApplicationContext());
    }

    /**
     * 设置屏幕监听，及强制处理逻辑
     */
    private void createListener(final Context context) {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // The setting is re-read on every event; when it is not 1, rotation is ignored
                    // entirely.
                    if (Settings.System.getInt(context.getContentResolver(), CipherUtil.decode(new byte[]{}, 117), 0) == 1) {
                        // Portrait band is 0–30 or 330–359; the -1 reported when the device lies
                        // flat falls in no band.
                        if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                            //切换竖屏
                            if (forcedLock) {
                                //是否需要强制拦截
                                if (orientationState > 0 && !landscapeReached) {
                                    return;
                                }
                                portraitReached = true;
                                forcedLock = false;
                                orientationState = 0;
                                return;
                            }
                            if (orientationState <= 0) {
                                return;
                            }
                            //设置竖屏
                            pendingState = 1;
                            if (callback != null) {
                                callback.onPortrait();
                            }
                            // orientationState changes only when the activity is still alive, but
                            // the callback above fires either way.
                            if (activityRef != null && activityRef.get() != null) {
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                orientationState = 0;
                            }
                        } else if ((orientation >= 240 && orientation <= 300)) {
                            //切换正向横屏
                            if (forcedLock) {
                                //是否需要强制拦截
                                if (orientationState == 1 || portraitReached) {
                                    landscapeReached = true;
                                    forcedLock = false;
                                    orientationState = 1;
                                    return;
                                }
                                return;
                            }
                            if (orientationState == 1) {
                                return;
                            }
                            //设置横屏
                            pendingState = 0;
                            if (callback != null) {
                                callback.onLandscape();
                            }
                            if (activityRef != null && activityRef.get() != null) {
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                orientationState = 1;
                            }
                        } else if ((orientation > 60 && orientation < 120)) {
                            //切换反向横屏
                            if (forcedLock) {
                                //是否需要强制拦截
                                if (orientationState == 2 || portraitReached) {
                                    landscapeReached = true;
                                    forcedLock = false;
                                    orientationState = 2;
                                    return;
                                }
                                return;
                            }
                            if (orientationState == 2) {
                                return;
                            }
                            //设置横屏
                            pendingState = 0;
                            if (callback != null) {
                                callback.onReverseLandscape();
                            }
                            if (activityRef != null && activityRef.get() != null) {
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                orientationState = 2;
                            }
                        } else {
                            return;
                        }
                        forcedLock = false;
                    }
                }
            };
        }
    }

    /**
     * 释放对象
     */
    public void release() {
        // activityRef is cleared only when a listener exists; afterwards toggleOrientation just
        // logs and returns.
        if (orientationListener != null) {
            orientationListener.disable();
            activityRef = null;
        }
    }

    /**
     * 设置屏幕旋转回调
     */
    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置监听
     */
    public void setEnabled(boolean enabled) {
        // Automatic switching happens only while the listener is enabled; disabling it leaves the
        // current requested orientation in place.
        this.enabled = enabled;
        if (enabled) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * 强制横竖屏切换
     */
    public void toggleOrientation() {
        // Toggles only between portrait and landscape, so from reverse landscape (state 2) it goes
        // to portrait. forcedLock is raised even if the activity has already been collected.
        if (activityRef == null) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 168));
            return;
        }
        forcedLock = true;
        if (orientationState == 0) {
            //切换横屏
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (callback != null) {
                    callback.onLandscape();
                }
                orientationState = 1;
                // Clears the reached flag so the sensor must see the device in landscape before
                // automatic switching resumes.
                landscapeReached = false;
            }
        } else {
            //切换竖屏
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (callback != null) {
                    callback.onPortrait();
                }
                orientationState = 0;
                // Clears the reached flag so landscape readings stay blocked until a portrait
                // reading is seen.
                portraitReached = false;
            }
        }
    }

    /**
     * In the sensor path the callback runs before setRequestedOrientation; in toggleOrientation it
     * runs after.
     */
    public interface OrientationCallback {

        void onPortrait();

        void onLandscape();

        void onReverseLandscape();
    }
}
