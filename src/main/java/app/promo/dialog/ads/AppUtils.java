package app.promo.dialog.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import game.core.common.ui.util.Logger2;
import app.hook.AdSdkContext;
import app.config.xml.XmlConfig;
import ads.text.codec.strings.decoding.StringDecoder;
import ads.text.codec.strings.decoding.StringDecoder2;

public class AppUtils {

	// Returns true when flag with given name is enabled
	public static boolean isFlagEnabled(String flagname) {
		// let's get value of var
		int flagValue = getIntConfig(flagname);
		// any positive value counts as enabled; -1 is an absent or unreadable flag
		if (flagValue > 0) {
			// flag is enabled
			return true;
		}
		// flag is disabled
		return false;
	}

	public static String readXmlValue(String varname) {
		Context context = AdSdkContext.getInstance().getContext();
		String localPath = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 93);
		File xmlFile = new File(localPath);

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			// refuse DOCTYPE declarations so external entities are never resolved
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// parser does not support this feature
		}
		String value = null;
		try {
			FileInputStream inputStream = new FileInputStream(xmlFile);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(inputStream);
			Element element = null;
			NodeList nodeList = doc.getDocumentElement().getElementsByTagName(varname);

			Node node = nodeList.item(0);
			if (node != null) {
				element = (Element) node;
				value = element.getTextContent();
			}
		} catch (Exception e) {
			// unable to read XML file
		}
		return value;
	}

	// Checks a configuration flag and logs its status
	public static boolean logFlagStatus() {
		boolean enabled = isFlagEnabled(StringDecoder.decode(new byte[]{}, 150));
		Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 176) + enabled);
		return enabled;
	}

	public static boolean logOtherFlagStatus() {
		boolean enabled = isFlagEnabled(StringDecoder2.decode(new byte[]{}, 250));
		Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 163) + enabled);
		return enabled;
	}

	
	// Sleeps for N/1000 seconds
	public static void sleepQuietly(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// Finishes the app tasks and kills the application processes
	public static void exitApplication(Activity activity) {
		final ActivityManager activityManager = activity.getSystemService(ActivityManager.class);
		// Check if support to make cleaner exit from app
		if (Build.VERSION.SDK_INT >= 21) {
			List<ActivityManager.AppTask> listAppTask = activityManager.getAppTasks();
			// let's work with list when there are active app tasks
			if (listAppTask != null) {
				for (ActivityManager.AppTask task : listAppTask) {
					Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 207) + task.getTaskInfo());
					// finish activity and remove from list
					task.finishAndRemoveTask();
				}
			}
		}
		// finish remaining processes
		List<ActivityManager.RunningAppProcessInfo> listProcess = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo inf : listProcess) {
			Logger2.logDebug(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 128) + inf.processName);
			// kill active process
			if (inf.pid != android.os.Process.myPid()) {
				Logger2.logDebug(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 79) + inf.processName);
				android.os.Process.killProcess(inf.pid);
			}
		}
		// finish the activity
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
		// kill the process
		android.os.Process.killProcess(android.os.Process.myPid()); // kills caller process (Android app)
		System.exit(0); // Stops Dalvik/ART
	}

	// Returns integer value for requested configuration
	public static int getIntConfig(String name) {
		XmlConfig config = AdSdkContext.getInstance().getXmlConfig();
		if (config == null) {
			String xml = readXmlValue(StringDecoder2.decode(new byte[]{}, 110));
			if (xml != null && xml.length() > 0) {
				config = XmlConfig.parse2(xml);
			}
		}
		if (config != null) {
			String value = config.getString(name, "");
			Logger2.logDebug(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 202) + name + StringDecoder.decode(new byte[]{}, 86) + value);
			// let's parse flag status
			if (TextUtils.isEmpty(value)) {
				return -1;
			}
			try {
				return Integer.parseInt(value);
			} catch (Exception e) {
				// not a number
			}
		}
		// no configuration available
		return -1;
	}
}
