/*
 * Builds reporting payloads and identifies the running process. buildLoginParams and
 * buildAdInfoParams copy fields into a ReportEvent through chained put calls and return null for
 * null input. getProcessName finds this pid in ActivityManager's running-process list and returns
 * a fixed string when no entry matches. isMainProcess compares that name with the package name.
 * buildThreadInfo packs the pid, process name, current thread id and name, and an optional object
 * hash into JSON.
 */
package com.qq.ads.comm.plugin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.ad.AdInfo;
import com.qq.e.comm.plugin.report.ReportEvent;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import protect.strings.codec.cipher.runtime.StringDecoder2;
import protect.strings.codec.cipher.runtime.StringDecoder3;

public class ProcessUtil {
	public static int getOne() {
		return 1;
	}
	/**
	 * Returns null when loadAdParams is null, so callers must check before use.
	 */
	public static ReportEvent buildLoginParams(LoadAdParams loadAdParams) {
		ReportEvent reportEvent = null;
		if (loadAdParams != null) {
			reportEvent = new ReportEvent()
					.put(StringDecoder3.dbHelper(new byte[] { }, 74), loadAdParams.getLoginAppId())
			        .put(StringDecoder2.timer(new byte[] { }, 188), loadAdParams.getLoginType())
			        .put(StringDecoder3.dbHelper(new byte[] { }, 37), loadAdParams.getLoginOpenid())
			        .put(StringDecoder3.dbHelper(new byte[] { }, 96), loadAdParams.getExtraInfo());
		}
		return reportEvent;
	}

	/**
	 * Like buildLoginParams, this gives null for a null adInfo.
	 */
	public static ReportEvent buildAdInfoParams(AdInfo adInfo) {
		ReportEvent reportEvent = null;
		if (adInfo != null) {
			reportEvent = new ReportEvent()
					.put(StringDecoder3.dbHelper(new byte[] { }, 189), adInfo.getPosId())
			        .put(StringDecoder3.dbHelper(new byte[] { }, 4), adInfo.getAppId())
			        .put(StringDecoder2.timer(new byte[] { }, 100), adInfo.getAdType())
			        .put(StringDecoder3.dbHelper(new byte[] { }, 19), adInfo.getTraceId());
		}
		return reportEvent;
	}
	
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder3.dbHelper(new byte[] { }, 29));
		// The list can be null, which is handled by falling through to the fixed return value.
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
		if (runningAppProcessInfoList != null) {
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcessInfoList.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
				// Only the first entry whose pid equals this process's pid is used.
				if (runningAppProcessInfo.pid == pid) {
					return runningAppProcessInfo.processName;
				}
			}
		}
		return StringDecoder2.timer(new byte[] { }, 32);
	}
	
	public static JSONObject buildThreadInfo(Context context, Object object) {
		JSONObject threadInfo = new JSONObject();
		// A JSONException stops filling, and the object is returned with whatever keys were put
		// before the failure.
		try {
			threadInfo.put(StringDecoder3.dbHelper(new byte[] { }, 15), android.os.Process.myPid());
			threadInfo.put(StringDecoder2.timer(new byte[] { }, 128), getProcessName(context));
			threadInfo.put(StringDecoder3.dbHelper(new byte[] { }, 34), Thread.currentThread().getId());
			threadInfo.put(StringDecoder2.timer(new byte[] { }, 96), Thread.currentThread().getName());
			if (object != null) {
				// The hash key is added only for a non-null object, so it may be missing from the
				// result.
				threadInfo.put(StringDecoder2.timer(new byte[] { }, 1), object.hashCode());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return threadInfo;
	}
	/**
	 * 是否是主进程
	 */
	public static boolean isMainProcess(Context context) {
		String applicationPackageName = context.getApplicationContext().getPackageName();
		String currentProcessName = getProcessName(context);
		// TextUtils.equals treats two nulls as equal and a single null as unequal, so it never
		// throws here.
		return TextUtils.equals(applicationPackageName, currentProcessName);
	}
}
