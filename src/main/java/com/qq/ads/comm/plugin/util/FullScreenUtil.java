/*
 * Saves and restores a view's video mute state, its activity's action bar visibility and the
 * window fullscreen flag, packed into one int. getStatusFlags captures that state,
 * applyStatusFlags replays it later, and enterFullScreen unmutes, hides the bar and sets
 * fullscreen in one step. The player is found through PlayerHost.from. The activity is found by
 * unwrapping ContextWrapper base contexts.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.WindowManager;

import com.qq.e.comm.plugin.video.PlayerHost;
import com.qq.e.comm.plugin.video.VideoPlayer;

import protect.strings.codec.cipher.runtime.StringDecoder2;
import protect.strings.codec.cipher.runtime.StringDecoder3;

public class FullScreenUtil {

	// Status bits: 1/2 action bar shown/hidden, 4/8 muted/unmuted, 0x10/0x20 normal/full screen
	@TargetApi(11)
	public static int getStatusFlags(Context context) {
		// Each pair of bits is set only when its source exists. For example, muted + bar hidden +
		// fullscreen gives 4|2|0x20 = 0x26 = 38. With no player and no activity the result is 0.
		int status = 0;
		PlayerHost controller = PlayerHost.from(context);
		if (controller != null) {
			boolean muteState = isMuted(controller);
			if (muteState) {
				status |= 4;
			} else {
				status |= 8;
			}
		}
		Activity activity = getActivity(context);

		if (activity != null) {
			ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				status = actionBar.isShowing() ? (status | 1) : (status | 2);
			}
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			if (params != null) {
				boolean isFullScreen = (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0;
				status = isFullScreen ? (status | 0x20) : (status | 0x10);
			}
		}

		return status;
	}

	@TargetApi(11)
	public static void applyStatusFlags(Context context, int status) {
		PlayerHost controller = PlayerHost.from(context);
		if (controller != null) {
			// If both mute bits are set, mute wins. If neither is set, the player is left
			// unchanged.
			if ((status & 4) > 0) {
				setMuteState(controller, true);
			} else if ((status & 8) > 0) {
				setMuteState(controller, false);
			}
		}
		Activity activity = getActivity(context);
		if (activity != null) {
			ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				// Hiding wins when both bar bits are set. A status taken without an action bar
				// sets neither bit, so the bar is left alone.
				if ((status & 2) > 0) {
					actionBar.hide();
				} else if ((status & 1) > 0) {
					actionBar.show();
				}
			}
			// Clearing fullscreen wins over adding it when both bits are set.
			if ((status & 0x10) > 0) {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else if ((status & 0x20) > 0) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}

	}

	private static void setMuteState(PlayerHost controller, boolean muteState) {
		VideoPlayer pluginContainer = controller.getPlayer();
		if (pluginContainer != null) {
			// Auto-mute is switched off before the explicit mute or unmute is applied.
			pluginContainer.setAutoMute(false);
			if (muteState) {
				pluginContainer.mute(); // 静音
			} else {
				pluginContainer.unmute(); // 开声音
			}
		}
	}

	public static boolean isIcsOrLater() {
		return Build.VERSION.SDK_INT >= 14;
	}

	/**
	 * Reports not muted when the host has no player.
	 */
	private static boolean isMuted(PlayerHost controller) {
		boolean isMuted = false;
		VideoPlayer pluginContainer = controller.getPlayer();
		if (pluginContainer != null) {
			isMuted = pluginContainer.isMuted();
		}
		return isMuted;
	}

	@TargetApi(11)
	public static void enterFullScreen(Context context) {
		PlayerHost controller = PlayerHost.from(context);
		if (controller != null) {
			setMuteState(controller, false);
		}
		Activity activity = getActivity(context);

		if (activity != null) {
			ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
			// Passing FLAG_FULLSCREEN as both value and mask changes only that one window flag.
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Walks the base-context chain recursively. Returns null when the chain reaches a context that
	 * is neither an Activity nor a ContextWrapper, or when context is null.
	 */
	public static Activity getActivity(Context context) {
		Activity activity = null;
		if (context != null) {
			if (context instanceof Activity) {
				activity = (Activity) context;
			} else if (context instanceof ContextWrapper) {
				activity = getActivity(((ContextWrapper) context).getBaseContext());
			}
		}
		return activity;
	}

	/**
	 * Both feature checks need the named class to load and API level 14 or higher. A missing class
	 * returns false.
	 */
	public static boolean isExtraFeatureAvailable() {
		try {
			Class.forName(StringDecoder3.dbHelper(new byte[] { }, 144));
			return Build.VERSION.SDK_INT >= 14;
		} catch (ClassNotFoundException e) {
		}
		return false;
	}

	public static boolean isFeatureAvailable() {
		try {
			Class.forName(StringDecoder2.timer(new byte[] { }, 145));
			return Build.VERSION.SDK_INT >= 14;
		} catch (ClassNotFoundException e) {
		}
		return false;
	}

}
