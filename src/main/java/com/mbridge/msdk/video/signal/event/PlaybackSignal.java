/*
 * Forwards playback lifecycle events to JavaScript in a WebView by firing named events through the
 * WindVaneBridge singleton, and keeps a play state locally. onPlay sets the state to 1 and onPause
 * sets it to 0. setState overwrites it, and getState reads it back without asking the superclass.
 * Orientation changes are sent as a Base64-encoded JSON object.
 */
package com.mbridge.msdk.video.signal.event;

import android.content.res.Configuration;
import android.util.Base64;
import android.webkit.WebView;

import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;

import org.json.JSONObject;

import stringprotect.runtime.internal.decode.impl.StringDecoder2;
import stringprotect.runtime.internal.decode.impl.StringDecoder3;

public final class PlaybackSignal extends BaseSignal{
	
	private WebView webView;
	/**
	 * Stays 0 until onPlay or setState changes it. onFinish and onReady leave it alone.
	 */
	private int state = 0;
	public PlaybackSignal(WebView webView) {
		super();
		this.webView = webView;
	}
	
	@Override
	public final void onPlay(){
		super.onPlay();
		this.state = 1;
		// Lifecycle events carry an empty payload.
		WindVaneBridge.getInstance().fireEvent(this.webView, StringDecoder2.timer(new byte[] {  }, 131), "");
	}
	
	@Override
	public final void onPause(){
		super.onPause();
		this.state = 0;
		WindVaneBridge.getInstance().fireEvent(this.webView, StringDecoder3.dbHelper(new byte[] {  }, 200), "");
	}
	
	@Override
	public final void onFinish(){
		super.onFinish();
		WindVaneBridge.getInstance().fireEvent(this.webView, StringDecoder2.timer(new byte[] {  }, 194), "");
	}
	
	@Override
	public final void onReady() {
		super.onReady();
		WindVaneBridge.getInstance().fireEvent(this.webView, StringDecoder3.dbHelper(new byte[] {  }, 233), "");
	}
	
	@Override
	public final void onOrientationChanged(Configuration newConfig) {
		super.onOrientationChanged(newConfig);
		
		try {
			JSONObject orientation = new JSONObject();
		    // Any orientation other than landscape, including undefined, takes the else branch.
		    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		        orientation.put(StringDecoder3.dbHelper(new byte[] {  }, 126), StringDecoder3.dbHelper(new byte[] {  }, 158));
		    } else {
		        orientation.put(StringDecoder3.dbHelper(new byte[] {  }, 215), StringDecoder3.dbHelper(new byte[] {  }, 134));
		    }

		    // Flag 2 is Base64.NO_WRAP, so the payload has no line breaks. getBytes uses the
		    // platform default charset.
		    String orientationResult = Base64.encodeToString(orientation.toString().getBytes(), 2);
		    WindVaneBridge.getInstance().fireEvent(this.webView, StringDecoder3.dbHelper(new byte[] {  }, 92), orientationResult);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	@Override
	public final int getState() {
		return this.state;
	}
	
	@Override
	public final void setState(int state) {
		super.setState(state);
		this.state = state;
	}
}
