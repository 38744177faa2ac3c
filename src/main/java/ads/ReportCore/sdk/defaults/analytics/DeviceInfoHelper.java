/*
 * Supplies default values for device analytics properties as static methods that each take the
 * analytics object, which none of the bodies read. Many getters return null through the Void type,
 * two return the fixed string "android", and several return a Build constant after a not-null
 * check. The two identifier getters read a shared static object through t.a.g and fall back to an
 * empty string when it or its value is missing.
 */
package ads.ReportCore.sdk.defaults.analytics;

import android.os.Build;

import com.hyprmx.android.sdk.analytics.l;
import com.hyprmx.android.sdk.annotation.RetainMethodSignature;
import com.hyprmx.android.sdk.core.j;
import com.hyprmx.android.sdk.core.t;

import ReportCore.util.ads.ArgChecksKt;

public final class DeviceInfoHelper {

	/**
	 * A Void return type admits only null, so this getter and the other Void getters below always
	 * report the value as absent.
	 */
	@RetainMethodSignature
	public static Void $default$getXcodeVersion(l analyticsObject) {
		return null;
	}

	@RetainMethodSignature
	public static boolean $default$getSupportsMultipleWindow(l analyticsObject) {
		return false;
	}

	@RetainMethodSignature
	public static Void $default$getSupportsMultipleScenes(l analyticsObject) {
		return null;
	}

	@RetainMethodSignature
	public static Void $default$getSupportedInterfaceSettings(l analyticsObject) {
		return null;
	}

	@RetainMethodSignature
	public static Void $default$getSKAdNetworkItems(l analyticsObject) {
		return null;
	}

	@RetainMethodSignature
	public static Void $default$getScreenTraits(l analyticsObject) {
		return null;
	}

	@RetainMethodSignature
	public static Void $default$getPrivacyTrackingStatus(l analyticsObject) {
		return null;
	}

	/**
	 * Returns the same fixed integer on every call, regardless of the device.
	 */
	@RetainMethodSignature
	public static int $default$getMSDKV(l analyticsObject) {
		return 403;
	}

	@RetainMethodSignature
	public static Void $default$getMacCatalyst(l analyticsObject) {
		return null;
	}

	@RetainMethodSignature
	public static Void $default$getIdentifierForVendor(l analyticsObject) {
		return null;
	}

	@RetainMethodSignature
	public static Void $default$getIOSAppOnMac(l analyticsObject) {
		return null;
	}

	@RetainMethodSignature
	public static String $default$getDeviceType(l analyticsObject) {
		return "android";
	}

	@RetainMethodSignature
	public static String $default$getPlatform(l analyticsObject) {
		return "android";
	}

	@RetainMethodSignature
	public static String $default$getUID(l analyticsObject) {
		// Both the static g field and the id read from it are null-checked, and either null case
		// falls back to an empty string, so this getter never returns null.
		j userAttributes = t.a.g;
		if (userAttributes != null) {
			String deviceId = userAttributes.a.y();
			if (deviceId != null) {
				return deviceId;
			}
		}

		return "";
	}

	@RetainMethodSignature
	public static String $default$getSDKVersion(l analyticsObject) {
		return "6.2.0";
	}

	@RetainMethodSignature
	public static String $default$getDeviceManufacturer(l analyticsObject) {
		String deviceManufacturer = Build.MANUFACTURER;
		// Guards the Build constant against null, tagging it with the field name, before returning
		// it; the same pattern repeats in each Build-backed getter below.
		ArgChecksKt.checkNotNullExpressionValue(deviceManufacturer, "MANUFACTURER");
		return deviceManufacturer;
	}

	@RetainMethodSignature
	public static String $default$getDeviceModel(l analyticsObject) {
		String deviceModel = Build.MODEL;
		ArgChecksKt.checkNotNullExpressionValue(deviceModel, "MODEL");
		return deviceModel;
	}

	@RetainMethodSignature
	public static String $default$getOSVersion(l analyticsObject) {
		String os = Build.VERSION.RELEASE;
		ArgChecksKt.checkNotNullExpressionValue(os, "RELEASE");
		return os;
	}

	@RetainMethodSignature
	public static String $default$getDeviceBrand(l analyticsObject) {
		String deviceBrand = Build.BRAND;
		ArgChecksKt.checkNotNullExpressionValue(deviceBrand, "BRAND");
		return deviceBrand;
	}

	@RetainMethodSignature
	public static String $default$getDevice(l analyticsObject) {
		String device = Build.DEVICE;
		ArgChecksKt.checkNotNullExpressionValue(device, "DEVICE");
		return device;
	}

	@RetainMethodSignature
	public static String $default$getDeviceProduct(l analyticsObject) {
		String deviceProduct = Build.PRODUCT;
		ArgChecksKt.checkNotNullExpressionValue(deviceProduct, "PRODUCT");
		return deviceProduct;
	}

	@RetainMethodSignature
	public static String $default$getDistributorID(l analyticsObject) {
		// Uses the same fallback as getUID but reads the s() accessor instead of y(); an empty
		// string means no value.
		j userAttributes = t.a.g;
		if (userAttributes != null) {
			String userId = userAttributes.a.s();
			if (userId != null) {
				return userId;
			}
		}

		return "";
	}

	@RetainMethodSignature
	public static String $default$getDeviceFingerPrint(l analyticsObject) {
		String fingerprint = Build.FINGERPRINT;
		ArgChecksKt.checkNotNullExpressionValue(fingerprint, "FINGERPRINT");
		return fingerprint;
	}

	@RetainMethodSignature
	public static Void $default$getATSSettings(l analyticsObject) {
		return null;
	}
}
