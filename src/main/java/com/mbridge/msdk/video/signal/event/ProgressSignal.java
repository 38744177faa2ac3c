/*
 * Reports video status, layout rectangle, errors, progress and string objects to a WebView's
 * JavaScript, each as a named event fired through the WindVaneBridge singleton. Each JSON handler
 * calls the superclass first, builds a small JSON object, Base64-encodes it without line wrapping
 * and passes it as the event payload. onSignalObject encodes a String argument directly and sends
 * an empty payload otherwise. Progress events include a formatted position-to-duration ratio from
 * calculateRatio.
 */
package com.mbridge.msdk.video.signal.event;

import android.content.res.Configuration;
import android.util.Base64;
import android.webkit.WebView;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.video.module.MBridgeVideoView;

import org.json.JSONObject;

import stringprotect.runtime.internal.decode.impl.StringDecoder2;
import stringprotect.runtime.internal.decode.impl.StringDecoder3;

public final class ProgressSignal extends SignalLogger{
	
	private WebView webView;
	
	public ProgressSignal(WebView webView){
		super();
		this.webView = webView;
	}
	
	// Formatted ratio of the two values, or the denominator itself when it is zero.
	private String calculateRatio(int numerator,int denominator){
		Double ratio;
		if(denominator != 0){
			// The division is done in float before widening to double, so precision beyond float
			// is lost. For example, 15 and 60 give 0.25.
			ratio = (double)((float)numerator/(float)denominator);
			try {
				return DensityUtils.formatDouble(ratio)+"";
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// Reached when the denominator is 0, giving "0", or when formatting throws, giving the
		// denominator itself, for example "60".
		return denominator+"";
	}

	@Override
	public final void onSignalCode(int status) {
		super.onSignalCode(status);
		
		try {
			JSONObject code = new JSONObject();
			
			code.put(StringDecoder3.dbHelper(new byte[] {  }, 178), status);
			String codeResult = Base64.encodeToString(code.toString().getBytes(), 2);
			WindVaneBridge.getInstance().fireEvent(this.webView, StringDecoder2.timer(new byte[] {  }, 238), codeResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSignalRect(int orientation, int mLayoutStyle, int widthInDp, int heightInDp) {
		super.onSignalRect(orientation, mLayoutStyle, widthInDp, heightInDp);
		try {
			JSONObject rect = new JSONObject();

			JSONObject params = new JSONObject();

			// The default type is one constant, and the other constant is chosen in two cases. In
			// landscape it is used only with layout style 1; in any other orientation it is used
			// unless the style is 2. For example, portrait with style 0 gets the second constant,
			// while landscape with style 0 keeps the default.
			String type = StringDecoder3.dbHelper(new byte[] {  }, 169);

			if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				if(mLayoutStyle == 1){
					type = StringDecoder2.timer(new byte[] {  }, 78);
				}
			}else{
				if(mLayoutStyle != 2){
					type = StringDecoder2.timer(new byte[] {  }, 78);
				}
			}

			params.put(StringDecoder3.dbHelper(new byte[] {  }, 129), type);
			// Width and height are sent exactly as passed, without any unit conversion.
			params.put(StringDecoder3.dbHelper(new byte[] {  }, 247), widthInDp);
			params.put(StringDecoder3.dbHelper(new byte[] {  }, 139), heightInDp);
			rect.put(StringDecoder2.timer(new byte[] {  }, 16), params);
			String codeResult = Base64.encodeToString(rect.toString().getBytes(), 2);
			WindVaneBridge.getInstance().fireEvent(this.webView, StringDecoder3.dbHelper(new byte[] {  }, 154), codeResult);
		} catch (Exception e) {
			// Unlike the other handlers, this one prints the stack trace only when the DEBUG flag
			// is set.
			if(MBridgeConstans.DEBUG){
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onSignalError(int code, String msg) {
		super.onSignalError(code, msg);
		
		try {
			JSONObject error = new JSONObject();
			
			error.put(StringDecoder3.dbHelper(new byte[] {  }, 43), code);
			// A null msg makes JSONObject.put drop the key, so the payload then carries only the
			// code.
			error.put(StringDecoder2.timer(new byte[] {  }, 152), msg);
			String codeResult = Base64.encodeToString(error.toString().getBytes(), 2);
			WindVaneBridge.getInstance().fireEvent(this.webView, StringDecoder2.timer(new byte[] {  }, 5), codeResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onProgress(MBridgeVideoView.ProgressData data) {
		super.onProgress(data);
		
		try {
			JSONObject progress = new JSONObject();
			
			progress.put(StringDecoder3.dbHelper(new byte[] {  }, 40), calculateRatio(data.position, data.duration));
		    // Position and duration are also sent raw as strings next to the ratio.
		    progress.put(StringDecoder2.timer(new byte[] {  }, 76), String.valueOf(data.position));
		    progress.put(StringDecoder2.timer(new byte[] {  }, 39), String.valueOf(data.duration));
		    String progressResult = Base64.encodeToString(progress.toString().getBytes(), 2);
			WindVaneBridge.getInstance().fireEvent(this.webView, StringDecoder3.dbHelper(new byte[] {  }, 201), progressResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSignalObject(Object object) {
		super.onSignalObject(object);
		// Non-String objects, including null, fire the event with an empty payload.
		String params = "";
		if(object instanceof String){
			params = Base64.encodeToString(object.toString().getBytes(), 2);
		}
		WindVaneBridge.getInstance().fireEvent(this.webView, StringDecoder3.dbHelper(new byte[] {  }, 99), params);
	}
}
