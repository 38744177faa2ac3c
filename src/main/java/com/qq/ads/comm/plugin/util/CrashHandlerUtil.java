/*
 * Stores an uncaught exception's stack trace in one file under the app cache directory, and
 * uploads and deletes that file the next time the handler is installed. initDelayed checks a
 * setting and, if it is on, waits three seconds on a background executor and then calls init. init
 * installs a default handler placed in front of any existing one, then reports what the previous
 * run left behind. A trace is written only when its text contains a fixed marker string.
 */
package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.report.ReportCallback;
import com.qq.e.comm.plugin.report.ReportDispatcher;
import com.qq.e.comm.plugin.report.ReportEvent;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import protect.strings.codec.cipher.runtime.StringDecoder2;
import protect.strings.codec.cipher.runtime.StringDecoder3;

public class CrashHandlerUtil {

	public static void init() {
		installUncaughtHandler();
		
	}

	public static void saveCrash(Throwable ex) {
		writeCrashLog(ex);
	}

	/**
	 * Both the writer and the reporter use this same path, so a file written during one run is
	 * found by the next. Returns null only when the directory is missing and mkdirs fails.
	 */
	private static File getCrashDir() {
		File dir = new File(GDTADManager.getInstance().getAppContext().getCacheDir(),
				StringDecoder3.dbHelper(new byte[] { }, 6));
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}
		File logFile = new File(dir, StringDecoder2.timer(new byte[] { }, 64));
		return logFile;
	}

	private static void writeCrashLog(Throwable ex) {
		File logFile = getCrashDir();
		if (logFile != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			String value = sw.toString();
			// Traces without the fixed substring are dropped, so only crashes that pass this
			// filter reach the file.
			if (!TextUtils.isEmpty(value) && value.contains(StringDecoder2.timer(new byte[] { }, 118))) {
				CacheFileUtil.writeString(logFile, value);
			}
		}

	}

	public static void initDelayed() {
		// The setting defaults to 0 when absent, which leaves the handler uninstalled.
		if (GDTADManager.getInstance().getSM().getInteger(StringDecoder3.dbHelper(new byte[] { }, 214), 0) != 0) {
			TaskExecutors.background.submit(new Runnable() {
				@Override
				public void run() {
					// The 3000 ms sleep runs on the background executor, so the caller is not
					// blocked.
					SystemClock.sleep(3000);
					init();
				}
			});
		}
	}

	private static void installUncaughtHandler() {
		// The earlier handler is captured before it is replaced, so this handler can pass each
		// crash on to it after saving.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				saveCrash(ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				} else {
					// With no earlier handler to end the process, it is killed here and exit
					// status 1 is requested.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				}
			}
		});

		// Reporting runs only after the new handler is in place.
		reportSavedCrash();
	}

	private static void reportSavedCrash() {
		File logFile = getCrashDir();
		if (logFile != null && logFile.exists()) {
			String value = CacheFileUtil.readString(logFile);
			// The file is deleted right after reading and before the empty check and upload, so
			// each stored trace is read at most once.
			logFile.delete();
			if (!TextUtils.isEmpty(value)) {
				Logger2.log(StringDecoder3.dbHelper(new byte[] { }, 199) + value);
				ReportEvent reportEvent = new ReportEvent();
				reportEvent.put(StringDecoder3.dbHelper(new byte[] { }, 83), value);
				ReportDispatcher.report(9120017, new ReportCallback(), 0, reportEvent);
			}
		}
	}
}
