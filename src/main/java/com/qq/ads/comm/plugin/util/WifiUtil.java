/*
 * Reads Wi-Fi details from the platform WifiManager: the SSID of the current connection and a list
 * of nearby access points. Nearby access points are sorted with SignalLevelComparator so the
 * strongest come first. They are then cut to a limit and turned into strings of an uppercased
 * BSSID plus the signal level. The time spent fetching scan results is bucketed and reported by
 * reportScanCost. Both lookups catch exceptions, log them and return whatever they hold at that
 * point.
 */
package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.qq.e.comm.plugin.report.ReportDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import protect.strings.runtime.codec.decode.StringDecoder;
import protect.strings.runtime.codec.decode.StringDecoder2;

public class WifiUtil
{
  // Orders scan results by signal level, strongest first
  public static class SignalLevelComparator implements Comparator
  {
    private SignalLevelComparator()
    {
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        ScanResult l = (ScanResult) lhs;
        ScanResult r = (ScanResult) rhs;
        // This gives descending order: for levels -40 and -70, compare returns -70 - (-40) = -30,
        // so -40 sorts first.
        return r.level - l.level;
    }
  }

  public static String getSsid(Context context) {
	    String ssid = null;
	    try {
	      WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[] {}, 219));
	      if (wifiManager != null) {
	        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	        if (wifiInfo != null) {
	          ssid = wifiInfo.getSSID();
	          Logger2.log(StringDecoder2.decode(new byte[] {}, 197) + ssid, new Object[0]);
	          // On API 17 and later, an SSID that starts and ends with the two decoded markers
	          // loses its first and last characters. A null SSID skips this step and is returned
	          // as null.
	          if (Build.VERSION.SDK_INT >= 17 && ssid != null) {
	            if (ssid.startsWith(StringDecoder.decode(new byte[] {}, 28))) {
	              if (ssid.endsWith(StringDecoder.decode(new byte[] {}, 74)))
	                ssid = ssid.substring(1, ssid.length() - 1);
	            }
	          }
	          return ssid;
	        }
	      }
	      ssid = null;
	    }
	    catch (Exception e) {
	      Logger2.log(StringDecoder2.decode(new byte[] {}, 0) + e.getMessage(), new Object[0]);
	    }
	    return ssid;
	  }

  public static List<String> getNearbyWifis(Context context, int limit) {
	    List scanResults = null;
	    List ret = null;
	    // Without the permission the method returns null. The same happens for null or empty scan
	    // results, rather than returning an empty list.
	    if (!PermissionUtil.hasPermission(context))
	      return ret;
	    try {
	      long timeBegin = System.currentTimeMillis();
	      WifiManager wm = (WifiManager)context.getSystemService(StringDecoder.decode(new byte[] {}, 136));
	      scanResults = wm.getScanResults();
	      reportScanCost((int)(System.currentTimeMillis() - timeBegin));
	      if ((scanResults == null) || (scanResults.size() == 0))
	        return ret;
	      ret = new ArrayList();
	      SignalLevelComparator comp = new SignalLevelComparator();
	      Collections.sort(scanResults, comp);
	      int count = 0;
	      for (Iterator iterator = scanResults.iterator(); iterator.hasNext(); ) { Object sr = iterator.next();
	        ScanResult r = (ScanResult)sr;
	        Logger2.log(r.SSID + StringDecoder2.decode(new byte[] {}, 200) + r.BSSID + StringDecoder2.decode(new byte[] {}, 166) + r.level, new Object[0]);

	        ret.add(r.BSSID.replace(StringDecoder2.decode(new byte[] {}, 65), "").toUpperCase() + StringDecoder2.decode(new byte[] {}, 60) + r.level);
	        // count is raised before the test, so a limit of 3 stops after the third entry. A
	        // limit of zero or less never matches, so every result is kept.
	        if (++count == limit)
	          break;
	      }
	    }
	    catch (Exception e)
	    {
	      // An exception thrown after the list was created leaves the entries added so far in the
	      // returned list. An earlier exception leaves it null.
	      Logger2.log(StringDecoder.decode(new byte[] {}, 84) + e.getMessage(), new Object[0]);
	    }
	    return ret;
	  }

  private static void reportScanCost(int time)
  {
    // Scans of 100 ms or less are not reported. For example, 450 ms reports 4, and 2500 ms reports
    // 2 + 10 = 12.
    if (time > 100) {
    	// up to 1s in 100ms steps, above that in seconds offset by 10
    	ReportDispatcher.reportValue(9120001, null, time > 100&&time <= 1000?time / 100:time / 1000 + 10);
    }
  }
}
