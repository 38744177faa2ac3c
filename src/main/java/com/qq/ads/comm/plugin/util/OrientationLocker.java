/*
 * Pins an activity to the orientation it is currently shown in and later restores what it had
 * requested. lock and unlock wrap applyLock and restoreAll and log an IllegalStateException
 * instead of throwing it. Each pinned activity's previous requested orientation stays in a weak
 * map until restoreAll puts it back and clears the map.
 */
package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import encoded.strings.support.decoder.impl.StringDecoder;
import encoded.strings.support.decoder.impl.StringDecoder2;

public class OrientationLocker {
    /**
     * Weak keys keep a finished activity from being held in memory only because it is locked.
     */
    private Map<Activity, Integer> savedOrientations;

    /**
     * Only activities whose requested orientation follows the sensor, the user or nothing are
     * pinned; FULL_USER exists from API 18, so it joins the set only there.
     */
    private static final Set<Integer> LOCKABLE_ORIENTATIONS = Collections.unmodifiableSet(Build.VERSION.SDK_INT >= 18 ? new HashSet<Integer>(Arrays.asList(new Integer[] {ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_USER,
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_FULL_USER})) : new HashSet<Integer>(Arrays
            .asList(new Integer[] {ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_USER, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR})));

    public OrientationLocker() {
        savedOrientations = new WeakHashMap<Activity, Integer>(1);
    }

    /**
     * The reverse orientation constants exist from API 9, the first level above FROYO.
     */
    private boolean isSdkAbove8() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public void lock(Activity activity) {
        try {
            applyLock(activity);
        } catch (IllegalStateException e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 79), e);
        }

    }

    public void unlock() {
        try {
            restoreAll();
        } catch (IllegalStateException e) {
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 70), e);
        }

    }

    public void applyLock(Activity activity) {
        int activityOrientation = activity.getRequestedOrientation();
        // An activity already fixed to one orientation is left alone and not recorded. Calling
        // lock again on a pinned activity finds the pinned value outside the set, so the first
        // saved value survives.
        if (OrientationLocker.LOCKABLE_ORIENTATIONS.contains(activityOrientation)) {
            int orientation = activity.getResources().getConfiguration().orientation;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            Logger2.logFormat(StringDecoder2.decode(new byte[]{}, 235) + (orientation == Configuration.ORIENTATION_LANDSCAPE ? StringDecoder2.decode(new byte[]{}, 213) : StringDecoder2.decode(new byte[]{}, 115))
                    + StringDecoder.decode(new byte[]{}, 146) + rotation, new Object[0]);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Example: a landscape screen at ROTATION_270 becomes REVERSE_LANDSCAPE, while at
                // ROTATION_90 it becomes LANDSCAPE.
                if (isSdkAbove8() && (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                // Portrait at ROTATION_180 becomes REVERSE_PORTRAIT; ROTATION_90 is also treated
                // as reversed here.
                if (isSdkAbove8() && (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_90)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            savedOrientations.put(activity, activityOrientation);
        }
    }

    public void restoreAll() {
        if (null == savedOrientations) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 92));
        } else {
            // More than one entry only triggers a log; every saved activity is still restored.
            if (savedOrientations.size() > 1) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 65));
            }
            for (Activity activity : savedOrientations.keySet()) {
                if (null != activity) {
                    activity.setRequestedOrientation(savedOrientations.get(activity));
                }
            }
            // Cleared so a second unlock does nothing.
            savedOrientations.clear();
        }
    }
}
