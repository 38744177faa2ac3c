/*
 * Adapts the AbstractAnalytics interface to the Umeng SDK, sending app lifecycle calls to
 * MobclickAgent and game events such as levels, items and payments to UMGameAgent.
 * applicationOnCreate pre-initialises Umeng with a value read from the application meta-data. init
 * must run before onResume, onPause and onDestroy take effect, because those return early until
 * the inited flag is set. Custom events first pass through AnalyticsReporter.buildCommonParams,
 * which supplies the map that is actually sent. Several overrides are empty and do nothing.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import platform.common.text.core.core.TextDecoder;
import ads.ui.overlay.SystemUtils2;
import app.analytics.AnalyticsReporter;
import app.analytics.event.AbstractAnalytics;
import game.core.common.ui.util.Logger2;

public class UmengAnalytics extends AbstractAnalytics {

    public static final String TAG = null;
    /**
     * Set by init and never cleared. It gates only the activity lifecycle calls, while the page,
     * event and game methods reach the SDK regardless.
     */
    private boolean inited = false;

    public UmengAnalytics() {
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void applicationOnCreate(Application application) {
        UMConfigure.preInit(application, SystemUtils2.getMetaDataValue(application, platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 148)), DeviceInfo.getDeviceName());
    }

    @Override
    public void applicationAttachBaseContext(Application application) {

    }

    @Override
    public boolean init(Context context) {
        // AnalyticsReporter.init runs only on the first call, and later calls still return true.
        if (!inited) {
            AnalyticsReporter.init(context);
        }
        inited = true;

        return true;
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);

    }

    @Override
    public void onPageStart(String viewName) {
        MobclickAgent.onPageStart(viewName);
    }

    @Override
    public void onPageEnd(String viewName) {
        MobclickAgent.onPageEnd(viewName);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);

    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void event(Context context, String eventID) {
        // A null map is handed to buildCommonParams, so whatever common parameters it returns are
        // still attached.
        event(context, eventID, (HashMap) null);
    }

    @Override
    public void event(Context context, String eventID, String label) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The event id itself is used as the parameter key; for example, event(ctx, "x", "y")
        // sends {"x": "y"} plus the common parameters.
        params.put(eventID, label);
        event(context, eventID, params);

    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> params) {
        HashMap tempHashMap = AnalyticsReporter.buildCommonParams(params);
        Logger2.logTrace(TextDecoder.decode(new byte[]{}, 223), platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 147) + eventID + TextDecoder.decode(new byte[]{}, 36) + tempHashMap);

        // For one particular event id carrying a particular key, a string value is read out, one
        // entry is removed and the parsed integer is stored, so Umeng receives that value as a
        // number rather than text.
        if (TextUtils.equals(eventID, platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 195)) &&
                tempHashMap.containsKey(TextDecoder.decode(new byte[]{}, 37))) {
            try {
                String tempValue = (String) tempHashMap.get(TextDecoder.decode(new byte[]{}, 160));
                tempHashMap.remove(platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 90));
                // If parseInt throws on a non-numeric or null value, the removal above has already
                // happened and only the integer entry is missing. The error is printed and the
                // event is still sent.
                tempHashMap.put(TextDecoder.decode(new byte[]{}, 81), Integer.parseInt(tempValue));

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        // An empty map is sent as null instead of as an empty object.
        if (tempHashMap.size() == 0) {
            MobclickAgent.onEventObject(context, eventID, null);
        } else {
            MobclickAgent.onEventObject(context, eventID, tempHashMap);
        }
    }

    @Override
    public void eventValue(Context context, String eventID, HashMap<String, String> map, int du) {
        MobclickAgent.onEventValue(context, eventID, map, du);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);

    }

    @Override
    public void profileSignIn(String userID) {
        MobclickAgent.onProfileSignIn(userID);
    }

    @Override
    public void profileSignIn(String provider, String userID) {
        MobclickAgent.onProfileSignIn(provider, userID);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String reason) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String reason) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void use(String itemName, int number, double price) {
        UMGameAgent.use(itemName, number, price);
    }

    @Override
    public void bonus(double money, int des) {
        UMGameAgent.bonus(money, des);
    }

    @Override
    public void bonus(String itemName, int number, double price, int des) {
        UMGameAgent.bonus(itemName, number, price, des);
    }

    @Override
    public void buy(String itemName, int number, double price) {
        UMGameAgent.buy(itemName, number, price);
    }

    @Override
    public void pay(double money, double coin, int des) {
        // des is remapped through convertPayType before it reaches Umeng.
        UMGameAgent.pay(money, coin, convertPayType(des));
    }

    @Override
    public void pay(double cash, String itemName, int number, double price, int des) {
        UMGameAgent.pay(cash, itemName, number, price, convertPayType(des));
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent data) {

    }

    private static int convertPayType(int des) {
        // Maps a source code to Umeng's pay type. Codes 1 to 29 shift up by 20 (5 becomes 25),
        // codes 100 to 149 shift down by 50 (120 becomes 70), and anything else, such as 0 or 150,
        // falls back to 1, which keeps the result within 1 to 99.
        int type = 1;
        if (des >= 1 && des <= 29)
        {
            type = des + 20;
        } else if (des >= 100 && des < 150)
        {
            type = des + 50 - 100;
        }

        if (type <= 0 || type >= 100) {
            type = 1;
        }

        return type;
    }

    // 求用户设备的设备信息
    public static String[] getTestDeviceInfo(Context context) {
        String[] devInfo = new String[2];
        // Returns a two-element array with the general device id at index 0 and the MAC at index
        // 1. A null context leaves both entries null, and an exception keeps whatever was read
        // before it.
        if (context != null) {
            try {
                devInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                devInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return devInfo;
    }


}
