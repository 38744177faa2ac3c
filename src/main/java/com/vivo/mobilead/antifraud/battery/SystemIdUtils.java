/*
 * Derives an identifier string from the app's uid and passes it to a callback. getUidInfo first
 * parses the uid out of a shell command's output, then falls back to the ApplicationInfo uid. It
 * passes a nonzero result to getIdByUid, which either formats a string from the uid offset or, on
 * API 27 and below, reads a field from an object reached through reflection. reportDeviceId then
 * runs a second command and calls back only when both the id and that output are non-empty.
 * Failures are swallowed and end in null or no callback.
 */
package com.vivo.mobilead.antifraud.battery;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.IdResultCallback;
import com.vivo.mobilead.antifraud.context.ContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import strguard.runtime.text.codec.impl.StringDecoder2;
import strguard.runtime.text.codec.impl.StringDecoder3;

public final class SystemIdUtils {

	private static String getUidInfo() {
		int appUid = 0;
		
		try {
			String uidStr = execCommand(StringDecoder3.dbHelper(new byte[]{-93, -62, -74, -106, -71, -55, -69, -44, -73, -104, -21, -114, -30, -124, -85, -56, -81, -35, -78, -57, -73}, 192));
			if (!TextUtils.isEmpty(uidStr)) {
				int preIdx = uidStr.lastIndexOf(StringDecoder3.dbHelper(new byte[]{}, 117));
				int endIdx = uidStr.lastIndexOf(StringDecoder3.dbHelper(new byte[]{}, 171));
				if (preIdx >= 0) {
					// The value starts four characters after the last match of the start marker.
					// If the end marker is missing or sits at index 0, everything to the end of
					// the string is kept.
					uidStr = uidStr.substring(preIdx + 4, endIdx > 0 ? endIdx : uidStr.length());
					uidStr = uidStr.replaceAll(StringDecoder3.dbHelper(new byte[]{}, 194), "");
					// isNumeric rejects empty text, signs and spaces. A digit string too long for
					// an int makes Integer.valueOf throw, the catch swallows it, and appUid stays
					// 0.
					if (isNumeric(uidStr)) {
						appUid = Integer.valueOf(uidStr);
					}
				}
			}
		} catch (Exception e) {
		}
		
		// Zero means the uid is still unknown, so the ApplicationInfo uid is tried next.
		if (appUid == 0) {
			try {
				Context context = ContextHolder.context;
				if (context != null) {
					appUid = context.getApplicationInfo().uid;
				}
			} catch (Exception e) {
			}
		}
		
		if (appUid == 0) {
			return null;
		}
		
		return getIdByUid(appUid);
	}
	
	private static String getIdByUid(int uid) {

		String cmd = "";
		
		// Taken on API 28 and above. For example, uid 10123 passes 123 to the format string.
		if (Build.VERSION.SDK_INT > 27) {
			// Application uids start at 10000
			cmd = String.format(Locale.CHINA, StringDecoder2.timer(new byte[]{}, 193), uid - 10000);
		} else {
			try {
				Field field = Class.forName(StringDecoder2.timer(new byte[]{}, 42)).getDeclaredField(StringDecoder3.dbHelper(new byte[]{}, 41));
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				// A null receiver works only because the reflected field is static.
				Object objCrypto = field.get(null);
				if (objCrypto != null) {
					Class<?> objCryptoClass = objCrypto.getClass();
					Method getMethod = objCryptoClass.getMethod(StringDecoder3.dbHelper(new byte[]{}, 94), int.class);
					if (getMethod != null) {
						if (!getMethod.isAccessible()) {
							getMethod.setAccessible(true);
						}
						Object obj = getMethod.invoke(objCrypto, uid);
						if (obj != null) {
							Field idField = obj.getClass().getDeclaredField(StringDecoder2.timer(new byte[]{}, 210));
							if (!idField.isAccessible()) {
								idField.setAccessible(true);
							}
							return (String) idField.get(obj);
						}
					}
				}
				// Reached when the field, the method or its result is null. It returns null
				// without building the formatted string below.
				return null;
			} catch (Exception e) {
			}
			// Reflection failed: fall back to the formatted name
			cmd = String.format(Locale.CHINA, StringDecoder3.dbHelper(new byte[]{}, 230), uid - 10000);
		}
		
		return cmd;
	}
	
	/**
	 * Reading continues only while each read fills the whole 512-byte buffer. The first shorter
	 * read, or -1 at end of stream, ends the loop. Each chunk is decoded with the default charset.
	 */
	private static String readStream(BufferedInputStream inStream) {
		byte[] buf = new byte[512];
		int readLen;
		StringBuilder sb = new StringBuilder();
		try {
			do {
				readLen = inStream.read(buf);
				if (readLen > 0) {
					String subString = new String(buf, 0, readLen);
					sb.append(subString);
				}
			} while (readLen >= 512);
		} catch (Exception e) {
		}
		return sb.toString();
	}

	/**
	 * Waits for the process to exit before reading its output. The finally block closes the stream
	 * and destroys the process on every path, and null is returned after any exception.
	 */
	private static String execCommand(final String cmd) {
		Process process = null;
		BufferedInputStream inStream = null;
		try {
			process = Runtime.getRuntime().exec(cmd);
			inStream = new BufferedInputStream(process.getInputStream());
			process.waitFor();
			return readStream(inStream);
		} catch (Exception e) {
		} finally {
			if(inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
			
			if(process != null){
				process.destroy();
			}
		}
		return null;
	}

	public static void reportDeviceId(IdResultCallback callback) {
		try {
			String uidStr = SystemIdUtils.getUidInfo();

			if (TextUtils.isEmpty(uidStr)) {
				return;
			}

			String version = execCommand(StringDecoder2.timer(new byte[]{}, 246));

			if (TextUtils.isEmpty(version)) {
				return;
			}
			// split yields an empty array when the output consists only of separator matches, so
			// that case is treated like empty output.
			if (version.split(StringDecoder3.dbHelper(new byte[]{}, 225)).length <= 0) {
				return;
			}

			callback.onIdResult(uidStr);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same steps as reportDeviceId, but with a different decoded command and separator.
	 */
	private static void reportIdFallback(IdResultCallback callback) {
		try {
			String uidStr = SystemIdUtils.getUidInfo();
			
			if (TextUtils.isEmpty(uidStr)) {
				return;
			}
			
			String version = execCommand(StringDecoder2.timer(new byte[]{}, 193));

			if (TextUtils.isEmpty(version)) {
				return;
			}
			if (version.split(StringDecoder2.timer(new byte[]{}, 248)).length <= 0) {
				return;
			}
			
			callback.onIdResult(uidStr);
		} catch (Exception e) {
		}
	}

	/**
	 * Accepts only non-empty strings in which every character satisfies Character.isDigit.
	 */
	private static boolean isNumeric(String str){
		if(str == null || str.length() == 0) {
			return false;
		}

		for(int i=0;i<str.length();i++){
			if(!Character.isDigit(str.charAt(i))){
				return false;
			}
		}

		return true;
	}
}
