/*
 * Decodes Base64 text into bitmaps, optionally scaled to an exact size, and looks up a drawable
 * resource of the current package by name. Each path returns null for empty input or a missing
 * context.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import ads.runtime.strings.decode.decode.StringDecoder3;

public class e0 {

	public static Bitmap a(String base64Code) {
		if (!TextUtils.isEmpty(base64Code)) {
			byte[] bytes = Base64.decode(base64Code, Base64.DEFAULT);
			// BitmapFactory returns null when the bytes are not a decodable image, so callers must
			// still null-check the result.
			if (bytes != null && bytes.length > 0) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		return null;
	}

	public static Bitmap a(String code, int w, int h) {
		Bitmap source = a(code);
		// A non-positive width or height means no scaling, and the decoded bitmap is returned
		// unchanged.
		if(source != null && w > 0 && h > 0) {
			if(source.getWidth() != w || source.getHeight() != h) {
				Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
				// createScaledBitmap can return the same instance. Recycling it then would hand
				// back a dead bitmap, so the original is freed only when a new one was made.
				if(scaled != source) {
					source.recycle();
					source = scaled;
				}
			}
		}
		return source;
	}

	public static Drawable a(Context context, String name) {
		Drawable dr=null;
        if(context==null||TextUtils.isEmpty(name)){
            return dr;
        }
        Resources resources=context.getResources();
        if(resources==null){
            return dr;
        }
		try {
			// getIdentifier yields 0 when no resource matches. getDrawable then throws, and the
			// catch turns that into a log call and a null result.
			dr=resources.getDrawable(resources.getIdentifier(name,StringDecoder3.dbHelper(new byte[]{}, 248), context.getPackageName()));
		}catch (Exception e){
			q0.a(StringDecoder3.dbHelper(new byte[]{}, 148));
		}
		return dr;
	}
}
