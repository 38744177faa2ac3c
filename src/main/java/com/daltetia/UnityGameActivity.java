/*
 * Hosts the Unity player and acts as a two-way bridge between the game and a native service layer.
 * Game scripts call its public methods. Most of these forward straight to the ConfigEntry
 * singleton, and the ones that open screens, show ads, pay or report progress are first handed to
 * MainThreadRunner. Results come back as EventBus events (AdListener, FeedItem or plain String)
 * that run on the main thread. The subscriber methods turn them into strings and pass them to
 * UnityPlayer.UnitySendMessage. Activity lifecycle callbacks are forwarded to the AssetTextReader
 * held in gameLifecycle, which also supplies the Lifecycle that ConfigEntry observes once init()
 * has run from onCreate. Successful payments are recorded in three lists that the game can read
 * and trim.
 */
package com.daltetia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.xml.ActivityTargetProvider;
import app.cache.wrap.ShareCache;
import app.ads.manager.RequestHub;
import app.config.util.text.manager.holder.AdSdkConfig;
import app.config.util.text.manager.holder.ApproveDialog;
import app.log.core.client.ui.DensityUtil;
import game.core.common.ui.util.DataDecoder;
import game.core.common.ui.util.Logger2;
import ads.ui.overlay.MainThreadRunner;
import ad.sdk.config.AdListener;
import game.core.manager.AssetTextReader;
import game.core.manager.ConfigEntry;
import ad.sdk.config.FeedItem;
import app.activity.invoke.ActivityInvoker;
import game.text.codec.strings.decode.StringDecoder;
import game.text.codec.strings.decode.StringDecoder2;

public class UnityGameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Built when the activity object is constructed, before onCreate, so getLifecycle() can return
     * its Lifecycle as soon as init() asks for one. Every lifecycle override below forwards to it,
     * and onDestroy releases it.
     */
    public AssetTextReader gameLifecycle = new AssetTextReader(this);
    /**
     * Number of taps counted so far inside the current two-second window of the hidden tap area
     * that test() adds; onCreate resets it to 0.
     */
    private int clickTime;
    /**
     * Wall-clock millisecond time of the first tap in the current window; 0 means no window is
     * open, so the next tap always starts a new one.
     */
    private long clickStartTime;
    /**
     * Assigned only in init(). onKeyDown, onKeyUp, onPause, onResume and isExistModule read this
     * field rather than calling getInstance(), so they depend on onCreate having already run
     * init().
     */
    public ConfigEntry gameManager;
    /**
     * Log tag shared by most Logger2 and Log calls in this class, computed once per activity
     * instance.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, 77);
    /**
     * Pay ids of successful payments, in arrival order and with duplicates kept, filled only by
     * PayResultCallUnity. Entries leave only through ClearPayList.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Entries built from order id, a separator and pay id for each successful payment. This list
     * is kept apart from tradeInfoList and is trimmed only by ClearTradeIdList.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Like tradeList, but each entry also carries the payment message. Entries are added in step
     * with the other two lists, but each list is cleared on its own.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Static so it can be called without an activity reference; the checked reflection exceptions
     * declared here are passed up unchanged from ConfigEntry.
     */
    static public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return ConfigEntry.getInstance().checkHasCutout();
    }

    /**
     * Static pass-through for the safe-area description, with the same propagated reflection
     * exceptions as checkHasCutout.
     */
    static public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return ConfigEntry.getInstance().getScreenSafeRect();
    }

    /**
     * Reports a permission request to the game as one JSON object holding the request code, the
     * overall result (0 to 3 as chosen by onRequestPermissionsResult) and an array with one entry
     * per permission.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int result) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // grantResults is indexed in step with permissions, so the two arrays must be the same
            // length. A shorter grantResults throws inside the try, the exception is swallowed,
            // and nothing is sent.
            for (int i = 0; i < permissions.length; i++) {
                // Each array entry is built as JSON text by concatenation and then parsed. A
                // permission name that breaks that text makes the parse throw, which is caught
                // below, and the whole report is dropped.
                String json = StringDecoder.decode(new byte[]{}, 35) + permissions[i] + StringDecoder.decode(new byte[]{}, 186) + grantResults[i] + StringDecoder.decode(new byte[]{}, 81);
                JSONObject item = new JSONObject(json);
                jsonArray.put(item);
            }
            jsonObject.put(StringDecoder.decode(new byte[]{}, 148), requestCode);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 219), result);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 218), jsonArray);
            Logger2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 59) + jsonObject.toString());
            // Only reached when every entry parsed; the message body is the same JSON text that
            // was just logged.
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 154), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the clicked ad's title straight through; adevent calls it when an ad event has limit
     * 0.
     */
    public void AdClickedCall(String message) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 63), message);
    }

    /**
     * Sends an ad result to the game twice: once as a formatted summary of selected FeedItem
     * fields and once as the item's own toString().
     */
    public void AdResultCall(boolean isSuccess, FeedItem adInfo) {
        // The local names do not match the getters: name comes from getTitle, icon from
        // getSummary, image from getDetail and msg from getNickname. They are fed to the format in
        // the order listed in String.format below.
        String name = adInfo.getTitle();
        int rank = adInfo.getRank();
        String detail = adInfo.getSubtitle();
        String icon = adInfo.getSummary();
        String image = adInfo.getDetail();
        String msg = adInfo.getNickname();
        int targetClick = adInfo.getEnabled();

        // Eight values go into the format string in this order: name, isSuccess, rank, detail,
        // icon, image, msg, targetClick. A change to one side must keep both in step.
        String response = String.format(StringDecoder2.decode(new byte[]{}, 215), name, isSuccess, rank, detail, icon, image, msg, targetClick);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 132), response);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 151), adInfo.toString());
    }

    /**
     * 是否支持CDKey激活功能
     *
     * @return true 支持，false 不支持
     */
    public boolean CDKeyIsSupport() {
        // Answer comes straight from the ConfigEntry singleton; nothing is cached in the activity.
        return ConfigEntry.getInstance().CDKeyIsSupport();
    }

    /**
     * 清除List中满足条件的内容
     */
    public void ClearPayList(int payID) {
        // The size is read once and the loop stops right after the removal. Without the break, the
        // shrunken list would be indexed past its end.
        int size = payList.size();
        for (int i = 0; i < size; i++) {
            // payList holds Integer and payID is an int, so the element is unboxed and compared by
            // value, not by identity.
            if (payList.get(i) == payID) {
                // i is an int, so this is the remove-by-index overload. Only the first matching
                // pay id is dropped; duplicates stay for later calls.
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Removes only the first entry that contains tradeID anywhere in its text. For example,
     * tradeID "12" also matches an entry built from order "A123", so callers should pass the full
     * order id.
     */
    public void ClearTradeIdList(String tradeID) {
        int size = tradeList.size();
        for (int i = 0; i < size; i++) {
            if (tradeList.get(i).contains(tradeID)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Same first-substring-match rule as ClearTradeIdList, applied to tradeInfoList only; the
     * other two lists are left as they are.
     */
    public void ClearTradeInfoList(String tradeID) {
        int size = tradeInfoList.size();
        for (int i = 0; i < size; i++) {
            if (tradeInfoList.get(i).contains(tradeID)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * 获取订单id号列表
     */
    public String[] GetLostTradeIdList() {
        // Copies the list into a new array, so the caller gets a snapshot and later changes to the
        // list do not show in it. An empty list yields an empty array.
        int size = tradeList.size();
        String[] dataList = new String[size];
        for (int i = 0; i < size; i++) {
            // Every entry is logged at error level as it is copied.
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 65) + tradeList.get(i));
            dataList[i] = tradeList.get(i);
        }
        return dataList;
    }

    /**
     * 获取订单信息列表
     */
    public String[] GetLostTradeInfoList() {
        // Snapshot copy of tradeInfoList, done the same way as GetLostTradeIdList but without
        // logging.
        int size = tradeInfoList.size();
        String[] dataList = new String[size];
        for (int i = 0; i < size; i++) {
            dataList[i] = tradeInfoList.get(i);
        }
        return dataList;
    }

    /**
     * 获取支付成功的计费点列表
     */
    public int[] GetPayList() {
        // Each Integer is unboxed into the primitive array; an empty list gives a zero-length
        // array.
        int size = payList.size();
        int[] dataList = new int[size];
        for (int i = 0; i < size; i++) {
            dataList[i] = payList.get(i);
        }
        return dataList;
    }

    /**
     * 第三方H5游戏打开
     */
    public void OpenWebGLGame(String game_url) {
        ConfigEntry.getInstance().OpenWebGLGame(game_url);
    }

    /**
     * 收到支付结果回调到unity
     */
    public void PayResultCallUnity(String code, int payID, String msg, String payOrder) {
        // Starting value for the message; it is kept when code matches none of the three branches,
        // and in that case the pay id and message are not included.
        String tmp = StringDecoder2.decode(new byte[]{}, 155);
        // code is compared with equals on the code itself, so a null code throws here before
        // anything is recorded or sent.
        if (code.equals(StringDecoder2.decode(new byte[]{}, 42))) {
            // The three lists get one entry each in the same call, which is what keeps their
            // positions aligned until they are cleared separately.
            payList.add(payID);
            tradeList.add(payOrder + StringDecoder.decode(new byte[]{}, 237) + payID);
            tradeInfoList.add(payOrder + StringDecoder.decode(new byte[]{}, 32) + payID + StringDecoder.decode(new byte[]{}, 35) + msg);
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 233) + payOrder + StringDecoder2.decode(new byte[]{}, 176) + payID + StringDecoder.decode(new byte[]{}, 16) + msg);
            tmp = payID + StringDecoder.decode(new byte[]{}, 246) + msg;
        } else if (code.equals(StringDecoder.decode(new byte[]{}, 211))) {
            tmp = payID + StringDecoder2.decode(new byte[]{}, 235) + msg;
        } else if (code.equals(StringDecoder2.decode(new byte[]{}, 133))) {
            tmp = payID + StringDecoder2.decode(new byte[]{}, 185) + msg;
        }
        // The order id is appended in every case, including the unrecognised-code fallback. For
        // example, pay id 5, message "ok" and order "A1" give 5, a separator, ok, a second
        // separator and A1.
        tmp = tmp + StringDecoder.decode(new byte[]{}, 73) + payOrder;
        Log.e(TAG, StringDecoder2.decode(new byte[]{}, 177) + tmp);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 119), tmp);
    }


    /**
     * The TJ methods below are pass-throughs to ConfigEntry; several keep the same ConfigEntry
     * method under a different local name, such as bonus, buy and use.
     */
    public void TJBonus(double coinNum, int source) {
        ConfigEntry.getInstance().bonus(coinNum, source);
    }

    public void TJBuy(String item, int itemNumber, double priceInVirtualCurrency) {
        ConfigEntry.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void TJChargeResult(String result) {
        ConfigEntry.getInstance().TJChargeResult(result);
    }

    public void TJCustomEvent(String eventName) {
        ConfigEntry.getInstance().TJCustomEvent(eventName);
    }

    public void TJEventValue(String eventName, HashMap<String, String> eventData, int value) {
        ConfigEntry.getInstance().TJEventValue(eventName, eventData, value);
    }

    public void TJPay(double cashAmount, double virtualCoinAmount, int payType) {
        ConfigEntry.getInstance().TJPay(cashAmount, virtualCoinAmount, payType);
    }

    public void TJPayAndBuy(double cashAmout, String itemName, int itemCount, double itemPrice, int payType) {
        ConfigEntry.getInstance().TJPayAndBuy(cashAmout, itemName, itemCount, itemPrice, payType);
    }

    public void TJPayCharge(String orderID, int payType, int money) {
        // The caller's payType goes in the third slot, while the second slot always gets
        // ConfigEntry's default pay type, read again on each call.
        ConfigEntry.getInstance().reportPayResult(orderID, ConfigEntry.getInstance().getDefaultPayType(), payType, money);
    }

    public void TJProfileSignIn(String accountType, String accountId) {
        ConfigEntry.getInstance().profileSignIn(accountType, accountId);
    }

    public void TJProfileSignOff() {
        ConfigEntry.getInstance().profileSignOff();
    }

    public void TJUse(String item, int itemCount, double itemPrice) {
        ConfigEntry.getInstance().use(item, itemCount, itemPrice);
    }

    /**
     * 收到账户等级后回调到unity
     */
    public void accountLevelUnity(String result) {
        // Traces the account level and sends it on; the empty-string concatenation turns a null
        // result into the text "null" rather than failing.
        Logger2.logTrace(TAG, StringDecoder2.decode(new byte[]{}, 93) + result);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 93), "" + result);
    }

    /**
     * EventBus delivers FeedItem events here on the main thread. The limit field picks the path: 0
     * means a click, 3 means a result, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(FeedItem result) {
        if (result != null) {
            String title = result.getTitle();
            String type = result.getKind();
            int status = result.getPriority();
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 0) + result.getLimit() + StringDecoder.decode(new byte[]{}, 242) + title);
            if (result.getLimit() == 0) {
                AdClickedCall(title);
            } else if (result.getLimit() == 3 && !type.equals(StringDecoder.decode(new byte[]{}, 49))) {
                Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 64) + status);
                // A priority of 0 is treated as success; any other priority is reported to the
                // game as a failure.
                if (status == 0) {
                    AdResultCall(true, result);
                } else {
                    AdResultCall(false, result);
                }
            }
        }
    }

    /**
     * The exit request is handed to MainThreadRunner rather than run on the calling thread.
     */
    public void applicationExit() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().applicationExit();
            }
        });
    }

    /**
     * Relays an identity check result to the game as code, the raw result and an adult flag. code
     * starts at 1 and is_adult at 0, and they are sent unchanged unless the JSON supplies values.
     */
    public void authCertifyCallUnity(String result) {
        Logger2.logTrace(TAG, result);
        if (!TextUtils.isEmpty(result)) {
            int code = 1;
            int is_adult = 0;
            boolean parsed = true;
            try {
                try {
                    // The adult flag is read only when the outer JSON's code is 0. The data field
                    // is first passed through DataDecoder.decode, and its output must itself be
                    // JSON.
                    JSONObject json = new JSONObject(result);
                    if (json.has(StringDecoder2.decode(new byte[]{}, 131))) {
                        code = json.getInt(StringDecoder2.decode(new byte[]{}, 215));
                        if (code == 0 && json.has(StringDecoder.decode(new byte[]{}, 155))) {
                            String str = DataDecoder.decode(json.getString(StringDecoder2.decode(new byte[]{}, 250)));
                            JSONObject dataJson = new JSONObject(str);
                            if (dataJson.has(StringDecoder.decode(new byte[]{}, 41))) {
                                is_adult = dataJson.getInt(StringDecoder.decode(new byte[]{}, 222));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Any JSON error, in the outer text or in the decoded data, lands here. Code
                    // and flag keep whatever values had been read before the error.
                    parsed = false;
                    Logger2.logTrace(TAG, StringDecoder.decode(new byte[]{}, 155));
                }
            } catch (Throwable e) {
                // any other failure is still reported to unity before being rethrown
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 125), code + StringDecoder2.decode(new byte[]{}, 41) + result + StringDecoder.decode(new byte[]{}, 131) + is_adult);
                // The rethrow lets the failure travel on to the caller after the game has already
                // received the values read so far.
                throw e;
            }
            // Parsed and unparsed results go to different receiver and method constants, so the
            // game can tell them apart. Both carry the raw result text.
            if (parsed) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 146), code + StringDecoder.decode(new byte[]{}, 60) + result + StringDecoder2.decode(new byte[]{}, 133) + is_adult);
            } else {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 70), code + StringDecoder2.decode(new byte[]{}, 99) + result + StringDecoder.decode(new byte[]{}, 167) + is_adult);
            }
        } else {
            // Null or empty input skips parsing and sends its own fixed-format message built
            // around the raw value.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 38) + result + StringDecoder.decode(new byte[]{}, 98));
        }
    }

    /**
     * 获取当前实名状态
     */
    public int authState() {
        // The getters and setters from here down to the lifecycle overrides forward to the
        // ConfigEntry singleton. Only those that go through MainThreadRunner or build a callback
        // do extra work.
        return ConfigEntry.getInstance().authState();
    }

    public void cashMoney(int amount, String accountId, String userId, float money, int status) {
        ConfigEntry.getInstance().cashMoney(amount, accountId, userId, money, status);
    }

    /**
     * 接收实名信息
     */
    public void certification(String idCard, String userName) {
        ConfigEntry.getInstance().certification(idCard, userName);
    }

    /**
     * 验证订单号
     */
    public void checkOrderId(String orderId) {
        ConfigEntry.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        // Account closing is handed to MainThreadRunner like the other calls that may show UI.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().closeAccount();
            }
        });
    }

    /**
     * adName is captured by the inner Runnable; this is allowed without final because it is
     * effectively final.
     */
    public void closeAd(String adName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().closeAd(adName);
            }
        });
    }

    public void closeAutoPos(String type) {
        ConfigEntry.getInstance().closeAutoPos(type);
    }

    public void closeMSGAD(String adName) {
        ConfigEntry.getInstance().closeMSGAD(adName);
    }

    /**
     * 消耗未发货订单
     */
    public String consumePayOrder(String orderDesc) {
        // Returns whatever text ConfigEntry produces for the order description; this method adds
        // no parsing.
        return ConfigEntry.getInstance().consumePayOrder(orderDesc);
    }

    /**
     * 酷炫闪屏回调到unity
     */
    public void coolSplashCallUnity(String params, String result) {
        // Traces both parts and then sends params and result joined by a separator constant as one
        // message.
        Logger2.logTrace(TAG, StringDecoder.decode(new byte[]{}, 134) + params + StringDecoder2.decode(new byte[]{}, 189) + result);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 81), params + StringDecoder2.decode(new byte[]{}, 211) + result);
    }

    /**
     * 下载应用
     */
    public void downloadApp(String app_id) {
        ConfigEntry.getInstance().downloadApp(app_id);
    }

    /**
     * Dispatcher for AdListener events posted on the default EventBus, run on the main thread.
     * getType picks the handler, and getArgs must hold values of the types and in the order that
     * each case casts. A wrong type throws ClassCastException on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(AdListener event) {
        if (event != null) {
            Object[] objs = event.getArgs();
            // Unlisted type values, such as 10 and 19, fall through silently because there is no
            // default branch.
            switch (event.getType()) {
                case 0:
                    // Type 0 is posted by login() below with only the success flag.
                    loginResultCallUnity((Boolean) objs[0]);
                    break;
                case 1:
                // Types 1 and 2, posted by getUserInfo and loginAndGetUserInfo, share one handler
                // that takes a flag and a data string.
                case 2:
                    getUserInfoResultCallUnity((Boolean) objs[0], (String) objs[1]);
                    break;
                case 9:
                    requestGetSceneNameCallUnity();
                    break;
                case 3:
                    requestPushInfoCallUnity((Boolean) objs[0]);
                    break;
                case 11:
                    // The (int) cast on an Object unboxes an Integer; a null or non-Integer second
                    // arg throws here.
                    PayResultCallUnity((String) objs[0], (int) objs[1], (String) objs[2], (String) objs[3]);
                    break;
                case 4:
                    // The Integer is auto-unboxed into requestGameParamCallUnity's int parameter,
                    // and the string argument is not used by that method.
                    requestGameParamCallUnity((String) objs[0], (Integer) objs[1]);
                    break;
                case 5:
                    requestCashInfoCallUnity((Integer) objs[0], (Integer) objs[1], (String) objs[2]);
                    break;
                case 6:
                    requestIntegralDataCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 7:
                    requestNetCashInfoCallUnity((Integer) objs[0], (String) objs[1], (String) objs[2]);
                    break;
                case 8:
                    requestInviteInfoCallUnity((Integer) objs[0], (String) objs[1], (String) objs[2]);
                    break;
                case 12:
                    requestHbGroupInfoCallUnity((Integer) objs[0], (String) objs[1], (String) objs[2]);
                    break;
                case 13:
                    requestQuestionCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 14:
                    requestCDKeyCallUnity((String) objs[0], (String) objs[1], (String) objs[2]);
                    break;
                case 15:
                    requestPvpInfoCallUnity((Integer) objs[0], (String) objs[1], (String) objs[2]);
                    break;
                case 16:
                    requestSurveyCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 17:
                    requestApkUpdateCallUnity((String) objs[0]);
                    break;
                case 18:
                    requestGetNodeInfoCallUnity();
                    break;
                case 20:
                    onAdStart((Boolean) objs[0], (String) objs[1]);
                    break;
                case 21:
                    msgAdResultCall((String) objs[0]);
                    break;
                case 22:
                    // Type 22 is posted by the callback in openWxCustomer with the parsed error
                    // text first and the code second.
                    openWxCustomerResultCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 23:
                    reportUserDataCallUnity((String) objs[0], (int) objs[1], (String) objs[2]);
                    break;
                case 24:
                    authCertifyCallUnity((String) objs[0]);
                    break;
                case 25:
                    coolSplashCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 26:
                    unshippedCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 27:
                    questionnaireUnity((Boolean) objs[0]);
                    break;
                case 28:
                    accountLevelUnity((String) objs[0]);
                    break;
            }
        }
    }

    /**
     * 原生曝光信息上报
     */
    public void exposure(String adInfo, String outIp) {
        // Exposure data and the outward IP string are forwarded untouched.
        ConfigEntry.getInstance().exposure(adInfo, outIp);
    }

    /**
     * 玩家某个关卡失败
     */
    public void failLevel(final String levelTag, final String score) {
        // Level progress calls are posted through MainThreadRunner; levelTag and score are final
        // so the Runnable can capture them.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().failLevel(levelTag, score);
            }
        });
    }

    /**
     * 玩家结束某个关卡
     */
    public void finishLevel(final String levelTag, final String score) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().finishLevel(levelTag, score);
            }
        });
    }

    /**
     * 判断是否为节假日
     */
    public void gameHolidays() {
        // Fire-and-forget; any holiday answer comes back through ConfigEntry's own path, not as a
        // return value.
        ConfigEntry.getInstance().gameHolidays();
    }

    public void gameSystemBind(String userInfo, String gameInfo, String packUrl, String gdklogId, String server, int areaId) {
        ConfigEntry.getInstance().gameSystemBind(userInfo, gameInfo, packUrl, gdklogId, server, areaId);
    }

    public void gameSystemLogin(String userTelphone, String gameInfo, String packUrl, String userName, int boolLand, int areaId, int boolNewUser, int boolVerify, HashMap<String, String> bindkey, String gdklogId, String appSecretKey, String server) {
        // 1001 is the operation code shared by this call, gameSystemRegister and the later
        // String-based overloads. gameSystemQuery sends 1002 through the same ConfigEntry method.
        ConfigEntry.getInstance().gameSystemLogin(1001, userTelphone, gameInfo, packUrl, userName, boolLand, areaId, boolNewUser, boolVerify, bindkey, gdklogId, appSecretKey, server);
    }

    public void gameSystemQuery(String userTelphone, String gameInfo, String packUrl, String userName, int boolLand, int areaId, int boolNewUser, int boolVerify, HashMap<String, String> bindkey, String gdklogId, String appSecretKey, String server) {
        ConfigEntry.getInstance().gameSystemLogin(1002, userTelphone, gameInfo, packUrl, userName, boolLand, areaId, boolNewUser, boolVerify, bindkey, gdklogId, appSecretKey, server);
    }

    public void gameSystemRegister(String userTelphone, String packUrl, String userName, int boolLand, int areaId, int boolNewUser, int boolVerify, HashMap<String, String> bindkey, String gdklogId, String appSecretKey, String server) {
        // Registration reuses the login operation code 1001 and passes an empty gameInfo in its
        // place.
        ConfigEntry.getInstance().gameSystemLogin(1001, userTelphone, "", packUrl, userName, boolLand, areaId, boolNewUser, boolVerify, bindkey, gdklogId, appSecretKey, server);
    }

    public void gameSystemReport(String userInfo, int reportType, int Score, int Level, HashMap<String, String> bindkey, String gdklogId, String server) {
        // Reports always use operation code 2001.
        ConfigEntry.getInstance().gameSystemReport(2001, userInfo, reportType, Score, Level, bindkey, gdklogId, server);
    }

    /**
     * 获取账户等级
     */
    public void getAccountLevel() {
        ConfigEntry.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String platform, String param) {
        // Returns the parameter ConfigEntry holds for the given platform and key name.
        return ConfigEntry.getInstance().getAdPositionParam(platform, param);
    }

    /**
     * 获取android id
     *
     * @return android id
     */
    public String getAndroidId() {
        return ConfigEntry.getInstance().getAndroidId();
    }

    /**
     * 获取app key
     *
     * @return app key
     */
    public String getAppKey() {
        return ConfigEntry.getInstance().getAppKey();
    }

    /**
     * 获取app name
     *
     * @return app name
     */
    public String getAppName() {
        return ConfigEntry.getInstance().getAppName();
    }

    /**
     * 获取appid
     *
     * @return app id
     */
    public String getAppid() {
        return ConfigEntry.getInstance().getAppid();
    }

    /**
     * 读取assets中的文件内容
     *
     * @param jsonName 文件名
     */
    public String getAssetsFileData(String jsonName) {
        // Reads an asset through ConfigEntry; openZfbDp below uses this to load its deep link.
        return ConfigEntry.getInstance().getAssetsFileData(jsonName);
    }


    /**
     * 获取审核开关
     */
    public boolean getAuditSwitch() {
        return ConfigEntry.getInstance().getAuditSwitch();
    }

    /**
     * 获取当前nodeinfo信息
     *
     * @return nodeinfo
     */
    public String getAutoNodeInfo() {
        return ConfigEntry.getInstance().getAutoNodeInfo();
    }

    /**
     * Height comes from ConfigEntry for the given ad id.
     */
    public int getBannerHeight(String id) {
        return ConfigEntry.getInstance().getBannerHeight(id);
    }

    public void getBlackConfig(String result) {
        ConfigEntry.getInstance().getBlackConfig(result);
    }

    public int getButtonType(int index) {
        return ConfigEntry.getInstance().getButtonType(index);
    }


    /**
     * 获取buy_channel
     *
     * @return getBuyChannel
     */
    public String getBuyChannel() {
        return ConfigEntry.getInstance().getBuyChannel();
    }

    /**
     * 获取buy_userid
     *
     * @return getBuyUserId
     */
    public String getBuyUserId() {
        return ConfigEntry.getInstance().getBuyUserId();
    }

    /**
     * 获取兑换配置
     */
    public void getCashConfig() {
        ConfigEntry.getInstance().getCashConfig();
    }

    /**
     * 获取channel
     *
     * @return channel
     */
    public String getChannel() {
        return ConfigEntry.getInstance().getChannel();
    }

    /**
     * Numeric status straight from ConfigEntry; this class gives no meaning to its values.
     */
    public int getChargeStatus() {
        return ConfigEntry.getInstance().getChargeStatus();
    }

    public void getChatList() {
        ConfigEntry.getInstance().getChatList();
    }

    /**
     * 获取city
     *
     * @return city
     */
    public String getCity() {
        return ConfigEntry.getInstance().getCity();
    }


    /**
     * 获取配置值
     */
    public String getConfigValue(String key) {
        return ConfigEntry.getInstance().getConfigValue(key);
    }

    /**
     * 获取vigame配置值
     */
    public String getConfigVigameValue(String key) {
        return ConfigEntry.getInstance().getConfigVigameValue(key);
    }

    /**
     * 获取当前消耗补发订单的开关开启状态
     *
     * @return true 开启；false 未开启
     */
    public boolean getConsumeOrderSwitch() {
        return ConfigEntry.getInstance().getConsumeOrderSwitch();
    }

    /**
     * Battery level as reported by ConfigEntry.
     */
    public int getCurBatteryLev() {
        return ConfigEntry.getInstance().getCurBatteryLev();
    }

    /**
     * 获取自定义参数
     *
     * @param key key值
     * @return string类型参数
     */
    public String getCustomSwitch(String key) {
        return ConfigEntry.getInstance().getCustomSwitch(key);
    }


    /**
     * 获取默认计费点信息
     */
    public String getDefaultFeeInfo() {
        return ConfigEntry.getInstance().getDefaultFeeInfo();
    }

    /**
     * index selects one entry of the default fee item set held by ConfigEntry.
     */
    public String getDefaultFeeItem(int index) {
        return ConfigEntry.getInstance().getDefaultFeeItem(index);
    }


    /**
     * 获取默认支付类型
     */
    public int getDefaultPayType() {
        return ConfigEntry.getInstance().getDefaultPayType();
    }

    /**
     * 获取dhmInfo
     */
    public void getDhmInfo(String dhmInfo) {
        ConfigEntry.getInstance().getDhmInfo(dhmInfo);
    }

    /**
     * 获取dnid
     *
     * @return dnid
     */
    public String getDnid() {
        return ConfigEntry.getInstance().getDnid();
    }

    /**
     * 获取系统启动后经过的时间
     *
     * @return 毫秒
     */
    public long getElapsedRealtime() {
        return ConfigEntry.getInstance().getElapsedRealtime();
    }

    /**
     * 根据计费点获取对应的计费点信息
     *
     * @param id 计费点id
     */
    public String getFeeInfoByType(int id) {
        return ConfigEntry.getInstance().getFeeInfoByType(id);
    }

    /**
     * 根据类型和id获取计费项
     */
    public String getFeeItemByTypeAndId(int money, int payKey) {
        // The money and pay key pair is passed through as given.
        return ConfigEntry.getInstance().getFeeItemByTypeAndId(money, payKey);
    }

    public void getGameNoticeConfig() {
        ConfigEntry.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int msgId) {
        return ConfigEntry.getInstance().getGiftCtrlFlagUse(msgId);
    }

    public void getHbGroupMsg(int userId, String result) {
        ConfigEntry.getInstance().getHbGroupMsg(userId, result);
    }

    public int getHideAdFlag() {
        return ConfigEntry.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String urlType, String content) {
        return ConfigEntry.getInstance().getHostUrl(urlType, content);
    }


    /**
     * 获取IMEI
     *
     * @return imei
     */
    public String getImei() {
        return ConfigEntry.getInstance().getImei();
    }

    /**
     * 获取IMSI
     *
     * @return imsi
     */
    public String getImsi() {
        return ConfigEntry.getInstance().getImsi();
    }

    public void getIntegralData() {
        ConfigEntry.getInstance().getIntegralData();
    }

    /**
     * 获取邀请贡献列表
     */
    public void getInviteDevoteList(int pageIndex, int pageCount) {
        ConfigEntry.getInstance().getInviteDevoteList(pageIndex, pageCount);
    }

    /**
     * 获取提现记录列表
     */
    public void getInviteDrawList(int txType, int pageCount) {
        ConfigEntry.getInstance().getInviteDrawList(txType, pageCount);
    }

    /**
     * 获取邀请信息
     */
    public void getInviteInfo() {
        ConfigEntry.getInstance().getInviteInfo();
    }

    /**
     * 获取IP地址
     *
     * @return ip地址
     */
    public String getIp() {
        return ConfigEntry.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return ConfigEntry.getInstance().getIsHarmonyOs();
    }

    /**
     * 获取按键回调开关
     *
     * @return 开关状态，true 可执行，false 不可执行
     */
    public boolean getKeyEnable() {
        return ConfigEntry.getInstance().getKeyEnable();
    }

    /**
     * 获取启动参数
     */
    public String getLaunchOption() {
        return ConfigEntry.getInstance().getLaunchOption();
    }

    /**
     * Returns the AssetTextReader's Lifecycle rather than the activity's own. init() registers
     * ConfigEntry on this Lifecycle, so ConfigEntry sees the lifecycle that gameLifecycle drives.
     */
    @Override
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();

    }

    /**
     * 获取登录公告
     */
    public void getLoginNoticeConfig() {
        ConfigEntry.getInstance().getLoginNoticeConfig();
    }

    /**
     * 获取丢失订单数据
     */
    public void getLostOrderData() {
        ConfigEntry.getInstance().getLostOrderData();
    }

    /**
     * 获取丢失订单数据（v3）
     */
    public void getLostOrderDataV3() {
        ConfigEntry.getInstance().getLostOrderDataV3();
    }

    /**
     * 获取lsn
     *
     * @return lsn
     */
    public String getLsn() {
        return ConfigEntry.getInstance().getLsn();
    }

    public void getMailConfig(String result) {
        ConfigEntry.getInstance().getMailConfig(result);
    }


    /**
     * 获取渠道
     */
    public int getMarketType() {
        return ConfigEntry.getInstance().getMarketType();
    }

    /**
     * 获取音量大小,媒体音量
     */
    public int getMusicVolume() {
        return ConfigEntry.getInstance().getMusicVolume();
    }

    public String getNativeData(String value) {
        return ConfigEntry.getInstance().getNativeData(value);
    }

    public int getNetState() {
        return ConfigEntry.getInstance().getNetState();
    }

    /**
     * 获取oaid的设备id
     *
     * @return oaid
     */
    public String getOaid() {
        return ConfigEntry.getInstance().getOaid();
    }

    /**
     * 获取opengl版本号
     *
     * @return opengles version
     */
    public String getOpenGLVersion() {
        return ConfigEntry.getInstance().getOpenGLVersion();
    }

    /**
     * 获取补发订单数据
     */
    public void getOrderData(String tag) {
        ConfigEntry.getInstance().getOrderData(tag);
    }

    /**
     * 获取补发订单数据（v3）
     */
    public void getOrderDataV3(String tag) {
        ConfigEntry.getInstance().getOrderDataV3(tag);
    }

    /**
     * 获取包名
     *
     * @return pkg name
     */
    public String getPkgName() {
        return ConfigEntry.getInstance().getPkgName();
    }

    public String getPrjid() {
        return ConfigEntry.getInstance().getPrjid();
    }

    /**
     * 获取商品列表
     */
    public void getProdouctData() {
        ConfigEntry.getInstance().getProdouctData();
    }

    /**
     * 获取商品列表v3
     */
    public void getProdouctDataV3() {
        ConfigEntry.getInstance().getProdouctDataV3();
    }

    /**
     * 获取问卷资源状态
     */
    public int getQuestionResState() {
        return ConfigEntry.getInstance().getQuestionResState();
    }

    /**
     * 获取问卷配置
     */
    public void getQuestionWinConfig() {
        ConfigEntry.getInstance().getQuestionWinConfig();
    }

    /**
     * 获取红包开关
     */
    public String getRedPacketSwitch() {

        return ConfigEntry.getInstance().getRedPacketSwitch();
    }

    /**
     * 获取上报的用户数据
     */

    public void getReportUserData() {
        ConfigEntry.getInstance().getReportUserData();
    }

    /**
     * 包签名
     *
     * @return signature
     */
    public String getSignature() {

        return ConfigEntry.getInstance().getSignature();

    }

    /**
     * 获取调查问卷资源状态
     */
    public int getSurveyResState() {


        return ConfigEntry.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        ConfigEntry.getInstance().getSurveyVerForNet();
    }

    /**
     * 获取调查问卷配置
     */
    public void getSurveyWinConfig() {
        ConfigEntry.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return ConfigEntry.getInstance().getTasksActvitys();
    }

    /**
     * 获取当前未发货订单列表
     *
     * @return 当前未发货订单列表
     */
    public String getUnshippedOrderList() {
        return ConfigEntry.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        ConfigEntry.getInstance().getUnshippedOrderListInThread();
    }

    /**
     * 获取apk更新信息
     */
    public String getUpdateInfo() {
        return ConfigEntry.getInstance().getUpdateInfo();
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(int share_id) {
        // The callback posts an AdListener of type 1 instead of calling the game directly, so the
        // reply reaches getUserInfoResultCallUnity on the main thread whatever thread ConfigEntry
        // answers on.
        ConfigEntry.getInstance().getUserInfo(share_id, new ConfigEntry.AdRenderCallback() {
            @Override
            public void onResult(boolean success, String data) {
                EventBus.getDefault().post(new AdListener(1, success, data));
            }
        });
    }

    /**
     * The game receives the data with one of two suffix constants appended, chosen by success;
     * data itself is passed through unparsed.
     */
    public void getUserInfoResultCallUnity(boolean success, String data) {
        String userInfoResult;
        if (success) {
            userInfoResult = data + StringDecoder.decode(new byte[]{}, 255);
        } else {
            userInfoResult = data + StringDecoder.decode(new byte[]{}, 153);
        }
        // The trace line uses fixed constants and does not include the result.
        Logger2.logTrace(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 29));
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 46), userInfoResult);
    }

    public void getUserSysInfo(String result) {
        ConfigEntry.getInstance().getUserSysInfo(result);
    }

    /**
     * 获取设备唯一id
     *
     * @return uuid
     */
    public String getUuid() {
        return ConfigEntry.getInstance().getUuid();
    }

    /**
     * 从网络获取版本号
     */
    public void getVerForNet() {
        ConfigEntry.getInstance().getVerForNet();
    }

    /**
     * 获取version name
     *
     * @return version name
     */
    public String getVerName() {
        return ConfigEntry.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return ConfigEntry.getInstance().getVideoLimitOpenNum();
    }

    /**
     * 获取微信信息
     */
    public void getWeChatInfo(int id) {
        ConfigEntry.getInstance().getWeChatInfo(id);
    }

    /**
     * 获取WIFISSID
     *
     * @return wifi ssid
     */
    public String getWifiSSID() {


        return ConfigEntry.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return ConfigEntry.getInstance().getXyxConfigString();
    }

    /**
     * 是否已授予权限
     */
    public boolean grantedPermission(String permission) {
        // Asks ConfigEntry whether the permission is already granted; requesting one goes through
        // requestPermissions instead.
        return ConfigEntry.getInstance().grantedPermission(permission);
    }

    /**
     * 隐藏更新弹窗
     */
    public void hideUpdateWin() {
        ConfigEntry.getInstance().hideUpdateWin();

    }

    /**
     * 身份证号校验
     */
    public boolean identityCardVerification(String idcard) {
        return ConfigEntry.getInstance().identityCardVerification(idcard);
    }

    /**
     * 初始化游戏
     */
    public void init() {
        // Setup order: the activity is registered with ActivityInvoker, gameManager is set,
        // ConfigEntry gets this activity as its context, and only then is ConfigEntry added as an
        // observer. Lifecycle callbacks therefore reach a manager whose context is already set.
        ActivityInvoker.getInstance().setActivity(this);
        gameManager = ConfigEntry.getInstance();
        gameManager.initContext(this);
        getLifecycle().addObserver(gameManager);
    }


    /**
     * 初始化游戏配置
     */
    public void initGameConfig(int timeout) {
        // timeout is passed through unchanged; its unit is defined by ConfigEntry.
        ConfigEntry.getInstance().initGameConfig(timeout);
    }


    public void inviteADReport(int type) {
        ConfigEntry.getInstance().inviteADReport(type);
    }

    /**
     * 绑定微信号
     */
    public void inviteBindWX(String userName, String headPic, String code, String accessToken) {
        ConfigEntry.getInstance().inviteBindWX(userName, headPic, code, accessToken);
    }

    /**
     * 获取排名信息
     */
    public void inviteGetRankInfo() {
        ConfigEntry.getInstance().inviteGetRankInfo();
    }

    /**
     * 邀请登录
     */
    public void inviteLogin() {
        ConfigEntry.getInstance().inviteLogin();
    }

    /**
     * 邀请通关上报
     */
    public void invitePassReport(int type) {
        ConfigEntry.getInstance().invitePassReport(type);
    }

    /**
     * 邀请分享
     */
    public void inviteShare() {
        ConfigEntry.getInstance().inviteShare();
    }

    public void inviteVisit() {
        ConfigEntry.getInstance().inviteVisit();
    }

    /**
     * 邀请提现
     */
    public void inviteWithDraw(int wxMoney, float wxQrUrl) {
        ConfigEntry.getInstance().inviteWithDraw(wxMoney, wxQrUrl);
    }

    public boolean isAdBeOpenInLevel(String adKey, int fishLevel) {
        return ConfigEntry.getInstance().isAdBeOpenInLevel(adKey, fishLevel);
    }

    /**
     * 广告是否可以展示
     *
     * @return true 展示，false 不展示
     */
    public boolean isAdReady(String adType) {
        return ConfigEntry.getInstance().isAdReady(adType);
    }

    /**
     * 广告类型是否存在
     *
     * @param adType:广告类型
     * @return true 存在，false 不存在
     */
    public boolean isAdTypeExist(String adType) {
        return ConfigEntry.getInstance().isAdTypeExist(adType);
    }

    /**
     * 判断计费点是否存在
     *
     * @param payKey：计费点id
     * @return true 存在，false 不存在
     */
    public boolean isBillingPointExist(String payKey) {
        return ConfigEntry.getInstance().isBillingPointExist(payKey);
    }

    /**
     * 判断模块是否存在
     *
     * @param name：模块
     */
    public boolean isExistModule(String name) {
        // Uses the gameManager field, not getInstance(), so this works only after init() has run.
        return gameManager.isExistModule(name);
    }

    /**
     * 判断是否显示更多游戏按钮
     *
     * @return true 显示，false 不显示
     */
    public boolean isMoreGameBtn() {

        return ConfigEntry.getInstance().isMoreGameBtn();
    }

    /**
     * 支付是否已准备好
     */
    public boolean isPayReady() {
        return ConfigEntry.getInstance().isPayReady();
    }

    /**
     * 渠道是否支持退出游戏
     *
     * @return true 支持，false 不支持
     */
    public boolean isSupportExit() {
        return ConfigEntry.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int position) {
        return ConfigEntry.getInstance().isSupportSocialAgent(position);
    }

    public void kafkaReport(int count, String result) {
        ConfigEntry.getInstance().kafkaReport(count, result);
    }

    /**
     * 游戏登录
     */
    public void login(int defuatl_pay_type) {
        // The callback ignores data and posts an AdListener of type 0 carrying only success, which
        // event() routes to loginResultCallUnity.
        ConfigEntry.getInstance().login(defuatl_pay_type, new ConfigEntry.AdRenderCallback() {
            @Override
            public void onResult(boolean success, String data) {
                EventBus.getDefault().post(new AdListener(0, success));
            }
        });
    }

    public void loginAndGetUserInfo(int defuatl_pay_type) {
        // Posts type 2 with the flag and the data, which event() sends through the same handler as
        // getUserInfo.
        ConfigEntry.getInstance().loginAndGetUserInfo(defuatl_pay_type, new ConfigEntry.AdRenderCallback() {
            @Override
            public void onResult(boolean success, String data) {
                EventBus.getDefault().post(new AdListener(2, success, data));
            }
        });
    }

    public void loginResultCallUnity(boolean success) {
        // Starts as the failure constant and is swapped for the success constant only when success
        // is true.
        String resulet = StringDecoder2.decode(new byte[]{}, 2);
        if (success) {
            resulet = StringDecoder.decode(new byte[]{}, 33);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 161), resulet);
    }


    public void msgAdResultCall(String message) {
        // Logs and forwards the message unchanged; event() calls this for AdListener type 21.
        Log.e(StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 161) + message);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 253), message);
    }

    public String nativeGetConfigString() {
        return ConfigEntry.getInstance().nativeGetConfigString();
    }

    public void netCashAwardCoins(int ud) {
        ConfigEntry.getInstance().netCashAwardCoins(ud);
    }

    /**
     * 绑定支付宝
     */
    public void netCashBindAL(String payNum) {
        ConfigEntry.getInstance().netCashBindAL(payNum);
    }

    /**
     * 绑定微信号
     */
    public void netCashBindWX(String userName, String headPic, String appID, String secret) {
        ConfigEntry.getInstance().netCashBindWX(userName, headPic, appID, secret);
    }

    public void netCashCustomWithDraw(String wxQrUrl, float money) {
        ConfigEntry.getInstance().netCashCustomWithDraw(wxQrUrl, money);
    }

    public void netCashEnterWallet() {
        ConfigEntry.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        ConfigEntry.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String sceneid, String count, float moneyUrl) {
        ConfigEntry.getInstance().netCashGetNewWithDraw(sceneid, count, moneyUrl);
    }

    public void netCashGetPiggly() {
        ConfigEntry.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        ConfigEntry.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String menuId) {
        ConfigEntry.getInstance().netCashGetRecordRequire(menuId);
    }

    public void netCashGetRequireWithDraw(String adress, String adressmassage, int adressmassage2) {
        ConfigEntry.getInstance().netCashGetRequireWithDraw(adress, adressmassage, adressmassage2);
    }

    public void netCashGetUserInfo(String sceneId, String operatorId) {
        ConfigEntry.getInstance().netCashGetUserInfo(sceneId, operatorId);
    }

    public void netCashGetWithDrawConfig() {
        ConfigEntry.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashLimitWithdraw(int type, float money) {
        // This overload fills in the service name from a constant; the three-argument overload
        // further down takes it from the caller.
        ConfigEntry.getInstance().netCashLimitWithdraw(StringDecoder2.decode(new byte[]{}, 251), type, money);
    }

    public void netCashLogin() {
        ConfigEntry.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int count, String menuId, int offset) {
        ConfigEntry.getInstance().netCashQuickAward(count, menuId, offset);
    }

    /**
     * 微信登录
     */
    public void netCashWXLogin(String userName, String headPic, String appID, String secret) {
        ConfigEntry.getInstance().netCashWXLogin(userName, headPic, appID, secret);
    }

    /**
     * 金币提现
     */
    public void netCashWithDrawCoins(String subject, int body, float amount) {
        ConfigEntry.getInstance().netCashWithDrawCoins(subject, body, amount);
    }

    public void netCashWithdraw(int type, float money) {
        // Same pattern as netCashLimitWithdraw: a fixed service constant is used unless the caller
        // picks the String overload.
        ConfigEntry.getInstance().netCashWithdraw(StringDecoder.decode(new byte[]{}, 2), type, money);
    }



    /**
     * 发送通知到通知栏
     *
     * @param notificationID
     * @param descText
     * @param offTime
     * @param loop
     * @param dataMap
     */
    public void notifyNotification(final int notificationID, final String descText, final long offTime, final int loop, final HashMap<String, String> dataMap) {
        // All five values are final and captured by the Runnable, so they are read later on the
        // main thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().notifyNotification(notificationID, descText, offTime, loop, dataMap);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first, then gameLifecycle gets the same request code,
        // result code and intent.
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    public void onAdStart(boolean result, String reason) {
        // The message is the boolean as "true" or "false", a separator, then the reason; a null
        // reason becomes the text "null".
        String res = Boolean.toString(result) + StringDecoder.decode(new byte[]{}, 115) + reason;
        Log.e(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 161) + res);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 147), res);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the default back behaviour, finishing the
        // activity, happens only if gameLifecycle does it.
        gameLifecycle.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // These are static fields of RequestHub that may not have been created yet; each one is
        // refreshed only when present, so a rotation before any ad or dialog setup does nothing
        // here.
        AdSdkConfig sdkConfig = RequestHub.adSdkConfig;
        if (sdkConfig != null) {
            sdkConfig.flush();
        }
        ApproveDialog oppoRealNameDialog = RequestHub.approveDialog;
        if (oppoRealNameDialog != null) {
            oppoRealNameDialog.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The orientation is requested before super.onCreate. Any failure, such as a missing
            // config, is swallowed and the manifest orientation stays.
            int orientation = ActivityTargetProvider.getInstance().getOrientation();
            setRequestedOrientation(orientation);
        } catch (Exception e) {
        }
        // Resetting here means the hidden tap counter starts fresh for each new activity instance.
        clickStartTime = 0;
        clickTime = 0;
        super.onCreate(savedInstanceState);
        // Registration comes before init() and gameLifecycle.onCreate. Because onCreate runs on
        // the main thread, MAIN-mode events posted during that setup are delivered right away
        // instead of being lost.
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onCreate(savedInstanceState, this);

        try {
            // Both update checks are in one try, so an exception from the first also skips the
            // force-update check, and both are silently ignored.
            boolean needHideUpdate = ActivityTargetProvider.getInstance().shouldHideUpdate();
            if (needHideUpdate) {
                hideUpdateWin();
            }

            boolean is_forceUpdate = ActivityTargetProvider.getInstance().isForceUpdate();
            if (is_forceUpdate) {
                // setForceUpdate is only ever called with true here; a false flag leaves
                // ConfigEntry's existing value as it is.
                ConfigEntry.getInstance().setForceUpdate(is_forceUpdate);
            }
        } catch (Exception e) {
        }
        ConfigEntry.getInstance().setExitCallBack(new ConfigEntry.ExitCallback() {
            @Override
            public void onExit() {
                Logger2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 103));
                // mUnityPlayer is the player field inherited from UnityPlayerActivity; when
                // ConfigEntry signals exit, the player is destroyed directly.
                mUnityPlayer.destroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy means no more EventBus events reach this instance
        // once it is gone.
        EventBus.getDefault().unregister(this);
        gameLifecycle.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When keys are disabled, returning false leaves the event unconsumed, and the Unity
        // player's own key handling in super is skipped.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors onKeyDown so that press and release are blocked together.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes to gameLifecycle only; setIntent is not called here, so getIntent()
        // keeps the intent the activity started with.
        gameLifecycle.enableLogging(this, intent);
    }


    /**
     * 页面结束收集
     *
     * @param pageName
     */
    public void onPageEnd(final String pageName) {
        // Page tracking goes through MainThreadRunner, just like level tracking.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().onPageEnd(pageName);
            }
        });
    }

    /**
     * 页面加载收集
     *
     * @param pageName
     */
    public void onPageStart(final String pageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().onPageStart(pageName);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are turned off at once (0 as the long argument) whenever the activity leaves the
        // foreground.
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.resetPlayer(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code other than 1 is reported as result 3 without inspecting the grants. It
        // returns before super, so the parent never sees these requests.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // For request code 1 on API levels below 23, nothing is sent to the game and only super
        // runs.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
            boolean denied = false;
            int i;
            for (i = 0; i < permissions.length; ++i) {
                // -1 is PackageManager.PERMISSION_DENIED; a single denied permission marks the
                // whole request as denied.
                if (grantResults[i] == -1) {
                    denied = true;
                }
            }

            if (!denied) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
            } else {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    @Override
    public void onResume() {

        super.onResume();
        // Keys go back to the value from isKey(), with 600 as the long argument where onPause
        // passes 0.
        gameManager.setKeyEnable(gameManager.isKey(), 600L);
        gameLifecycle.onResume(this);
        // Calls the focus handler directly with true, so gameLifecycle gets a focus signal on
        // every resume even if the window gets no focus event.
        onWindowFocusChanged(true);
        // test() runs on every resume and adds a new tap overlay each time; earlier overlays are
        // not removed.
        test();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the parent's onStart.
        gameLifecycle.flush();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Called only for its effect; the returned value is not used.
        gameLifecycle.isOptedOut();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // gameLifecycle receives every focus change, including the synthetic true sent from
        // onResume.
        gameLifecycle.setConsentString(hasFocus);
        Logger2.logInfo(TAG, StringDecoder.decode(new byte[]{}, 228));
    }


    /**
     * 打开活动公告
     */
    public void openActivityNotice() {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openActivityNotice();
            }
        });
    }

    /**
     * 打开活动页面
     */
    public void openActivityPage() {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openActivityPage();
            }
        });
    }

    /**
     * 打开web
     */
    public void openActivityWeb(final String url, final String userPicUrl) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openActivityWeb(url, userPicUrl);
            }
        });
    }

    /**
     * 打开广告
     *
     * @param adType:广告类型
     */
    public void openAd(final String adType) {
        // This single-argument openAd and the five-argument overload below both post to the main
        // thread and call matching ConfigEntry overloads.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openAd(adType);
            }
        });
    }

    /**
     * 打开好评界面
     */
    public void openAppraise() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openAppraise();
            }
        });
    }


    /**
     * 打开实名认证
     */
    public void openAuth() {
        // Unlike most screen-opening calls, this one is not posted through MainThreadRunner and
        // runs on the caller's thread.
        ConfigEntry.getInstance().openAuth();
    }

    public void openAutoPos(String funcName) {
        ConfigEntry.getInstance().openAutoPos(funcName);
    }

    /**
     * 打开客服中心
     *
     * @param titleColor 客服中心标题栏颜色
     * @param titleTxtColor 客服中心标题字体颜色
     * @param isLandscape 是否横屏
     */
    public void openClientCenter(String titleColor,String titleTxtColor,boolean isLandscape) {
        ConfigEntry.getInstance().openClientCenter(titleColor,titleTxtColor,isLandscape);
    }

    public void openDB() {
        ConfigEntry.getInstance().openDB();
    }

    /**
     * 打开DeepLink地址
     */
    public int openDeepLink(String dpLink) {
        // The int result from ConfigEntry is returned as-is; openZfbDp uses the same call.
        return ConfigEntry.getInstance().openDeepLink(dpLink);
    }

    public void openDialogWeb(final String url, final String userPicUrl) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openDialogWeb(url, userPicUrl);
            }
        });
    }

    /**
     * 打开退出游戏界面
     */
    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openExitGame();
            }
        });
    }

    /**
     * 打开反馈页面
     */
    public void openFeedback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openFeedback();
            }
        });
    }

    /**
     * 打开内部网页
     */
    public void openInnerUrl(final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity() {
        ConfigEntry.getInstance().openIntegralActivity();
    }

    /**
     * 打开应用商店
     */
    public void openMarket(final String strUrl) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openMarket(strUrl);
            }
        });
    }

    public void openMarketPlus(final String strAppPkg, final String strAppUrl) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openMarketPlus(strAppPkg, strAppUrl);
            }
        });
    }

    public void openMiniProgram(final String mProgramId, final String mProgramPath) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openMiniProgram(mProgramId, mProgramPath);
            }
        });
    }

    public void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openMoreGame();
            }
        });
    }


    /**
     * 打开积分页面
     */
    public void openNewIntegralActivity(String datas) {
        ConfigEntry.getInstance().openNewIntegralActivity(datas);
    }


    /**
     * 打开积分页面（v3）
     */
    public void openNewIntegralActivityV3(String pages) {
        ConfigEntry.getInstance().openNewIntegralActivityV3(pages);
    }


    /**
     * 打开应用通知设置页面
     *
     * @return true 跳转成功，false 跳转失败
     */
    public boolean openNotificationSettings() {

        return ConfigEntry.getInstance().openNotificationSettings();
    }


    /**
     * 打开隐私协议
     */
    public void openPrivacyPolicy() {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openPrivacyPolicy();
            }
        });
    }

    /**
     * 打开问卷调查web页面
     */
    public void openQuestionH5(String js_data) {
        ConfigEntry.getInstance().openQuestionH5(js_data);
    }

    public void openQuestionnaire(String result) {
        ConfigEntry.getInstance().openQuestionnaire(result);
    }

    public void openRank() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openRank();
            }
        });
    }

    /**
     * 打开调查问卷页面
     *
     * @param userId 用户标识
     */
    public void openSurveyH5(String userId) {
        ConfigEntry.getInstance().openSurveyH5(userId);
    }

    /**
     * 打开url
     */
    public void openUrl(final String url) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openUrl(url);
            }
        });
    }

    /**
     * 打开用户协议
     */
    public void openUserAgreement() {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openUserAgreement();
            }
        });
    }


    /**
     * 打开用户协议（web）
     */
    public void openUserAgreementByWeb() {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openUserAgreementNoCompany();
            }
        });
    }


    /**
     * 打开微信客服
     */
    public void openWxCustomer(String userName, String userUrl) {
        // The callback pulls two fields from the JSON reply and posts them as AdListener type 22,
        // error text first. If parsing fails, the fields read so far stay empty strings and the
        // event is still posted.
        ConfigEntry.getInstance().openWxCustomer(userName, userUrl, new ConfigEntry.AdRenderCallback() {
            @Override
            public void onResult(boolean isSuccess, String s) {
                String code = "";
                String erro = "";
                try {
                    JSONObject json = new JSONObject(s);
                    erro = json.getString(StringDecoder2.decode(new byte[]{}, 110));
                    code = json.getString(StringDecoder.decode(new byte[]{}, 250));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new AdListener(22, erro, code));
            }
        });
    }

    public void openWxCustomerResultCallUnity(String s, String s1) {
        // Joins the two values with a separator constant into the one string the game receives.
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(StringDecoder2.decode(new byte[]{}, 116));
        sb.append(s1);
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 216) + sb.toString());
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 55), sb.toString());
    }

    public void openYsAd(final String str, final int lockadid, final int sceneid, final int priority, final int width) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // sceneid is accepted but not passed to ConfigEntry.openYsAd.
                ConfigEntry.getInstance().openYsAd(str, lockadid, priority, width);
            }
        });
    }

    public int openZfbDp() {
        // The whole asset text is used as the deep link with no trimming or parsing, so the asset
        // must contain just the link.
        String json = getAssetsFileData(StringDecoder2.decode(new byte[]{}, 145));
        String dplink = json;
        return ConfigEntry.getInstance().openDeepLink(dplink);
    }

    /**
     * 商品购买
     */
    public void orderPay(final int payID) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Each orderPay overload follows this pattern: arguments are captured as finals
                // and forwarded to the ConfigEntry overload with the same shape on the main
                // thread. Results come back as AdListener type 11.
                ConfigEntry.getInstance().orderPay(payID);
            }
        });
    }

    /**
     * 按支付类型购买商品
     */
    public void orderPayWithType(final int payID, final int type, final int price, final String payOrder) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().orderPayWithType(payID, type, price, payOrder);
            }
        });
    }

    public void pullLaunchAppList(String result) {
        ConfigEntry.getInstance().pullLaunchAppList(result);
    }

    /**
     * pvp广告上报
     */
    public void pvpAdReport(int tcount) {
        ConfigEntry.getInstance().pvpAdReport(tcount);
    }

    /**
     * 绑定微信号
     */
    public void pvpBindWX(String name, String result, String msg) {
        ConfigEntry.getInstance().pvpBindWX(name, result, msg);
    }

    /**
     * pvp游戏开始
     */
    public void pvpGameStart(String result) {
        ConfigEntry.getInstance().pvpGameStart(result);
    }

    /**
     * pvp登录
     */
    public void pvpLogin(String pRoundId, String scoreData, String ranklist) {
        ConfigEntry.getInstance().pvpLogin(pRoundId, scoreData, ranklist);
    }

    public void pvpReceiveAward(String result) {
        ConfigEntry.getInstance().pvpReceiveAward(result);
    }

    /**
     * 游戏获取奖券接口上报
     */
    public void pvpTicketReport(int way, int jid) {
        ConfigEntry.getInstance().pvpTicketReport(way, jid);
    }

    /**
     * pvp提现
     */
    public void pvpWithDraw(String pRoundId) {
        ConfigEntry.getInstance().pvpWithDraw(pRoundId);
    }

    /**
     * Pvp提现记录
     */
    public void pvpWithDrawList(int pageIndex, int pageCount) {
        ConfigEntry.getInstance().pvpWithDrawList(pageIndex, pageCount);
    }


    public void questionnaireUnity(boolean result) {
        Logger2.logTrace(TAG, StringDecoder2.decode(new byte[]{}, 175) + result);
        // Sends the boolean as "true" or "false" text; event() calls this for type 27.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 227), "" + result);
    }

    /**
     * 是否可以提现
     */
    public boolean redeemEnable() {
        return ConfigEntry.getInstance().redeemEnable();
    }

    public void replenishmentPayOrder() {
        ConfigEntry.getInstance().replenishmentPayOrder();
    }

    /**
     * 上报用户A/B实验
     *
     * @param userParamter
     */
    public void reportAbTestAction(String userParamter) {
        ConfigEntry.getInstance().reportAbTestAction(userParamter);
    }

    /**
     * 上报剩余金币和档位
     *
     * @param coinNum   剩余金币数量
     * @param gearValue 剩余金币所对应的档位
     */
    public void reportBalance(int coinNum, int gearValue) {
        ConfigEntry.getInstance().reportBalance(coinNum, gearValue);
    }

    /**
     * 积分上报
     *
     * @param userParamter 用户参数
     */
    public void reportIntegral(String userParamter) {
        ConfigEntry.getInstance().reportIntegral(userParamter);
    }

    /**
     * 上报用户数据
     */
    public void reportUserData(String result) {
        ConfigEntry.getInstance().reportUserData(result);
    }

    public void reportUserDataCallUnity(String type, int code, String message) {
        Logger2.logTrace(TAG, message);
        String userDataResult;
        if (code == 0) {
            // code 0 selects the first result constant and any other code the second. The message
            // is built as type, "#", result and "#", followed by the raw message.
            userDataResult = StringDecoder.decode(new byte[]{}, 77);
        } else {
            userDataResult = StringDecoder.decode(new byte[]{}, 90);
        }

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 191), type + "#" + userDataResult + "#" + message);
    }

    /**
     * 上报用户游戏信息
     */
    public void reportUserGameInfo(String tag_str, String user_level, int coin_num, String sex_flag, String city, String ip, int ol_type, int timestamp, String md5_key) {
        ConfigEntry.getInstance().reportUserGameInfo(tag_str, user_level, coin_num, sex_flag, city, ip, ol_type, timestamp, md5_key);
    }


    public void requestApkUpdateCallUnity(String info) {
        // The update info text is forwarded unchanged for AdListener type 17.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 45), info);
    }

    public void requestCDKeyCallUnity(String code, String msg, String data) {
        // The *CallUnity methods from here on join their fields with separator constants in a
        // fixed order. The game side must split them in the same order.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 209), code + StringDecoder2.decode(new byte[]{}, 60) + msg + StringDecoder2.decode(new byte[]{}, 138) + data);
    }

    public void requestCashInfoCallUnity(int code, int type, String data) {
        // Field order here puts data first, then code, then type, unlike the code-first order of
        // the other request callbacks.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 35), data + StringDecoder.decode(new byte[]{}, 185) + code + StringDecoder.decode(new byte[]{}, 186) + type);
    }

    public void requestGameParamCallUnity(String param, int value) {
        // Only the numeric value is sent; param is accepted and ignored.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 197), "" + value);
    }

    public void requestGetNodeInfoCallUnity() {
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 83));
        // Sends an empty body; the receiver and method constants alone tell the game what is being
        // asked.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 121), "");
    }

    public void requestGetSceneNameCallUnity() {
        // Also sends an empty body, just like requestGetNodeInfoCallUnity, for AdListener type 9.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 72), "");
    }

    public void requestHbGroupInfoCallUnity(int code, String msg, String data) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 63), code + StringDecoder2.decode(new byte[]{}, 64) + msg + StringDecoder.decode(new byte[]{}, 254) + data);
    }

    public void requestIntegralDataCallUnity(String code, String data) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 72), code + StringDecoder2.decode(new byte[]{}, 227) + data);
    }

    public void requestInviteInfoCallUnity(int code, String msg, String data) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 227), code + StringDecoder.decode(new byte[]{}, 95) + msg + StringDecoder2.decode(new byte[]{}, 92) + data);
    }

    public void requestNetCashInfoCallUnity(int code, String msg, String data) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 125), code + StringDecoder2.decode(new byte[]{}, 122) + msg + StringDecoder.decode(new byte[]{}, 199) + data);
    }

    /**
     * 请求权限
     */
    public void requestPermissions(String permission) {
        ConfigEntry.getInstance().requestPermissions(permission);
    }

    public void requestPushInfoCallUnity(boolean success) {
        String pushResult;
        if (success) {
            // The game gets one of two constants and no further detail about the push result.
            pushResult = StringDecoder2.decode(new byte[]{}, 94);
        } else {
            pushResult = StringDecoder.decode(new byte[]{}, 237);
        }

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 117), pushResult);
    }

    public void requestPvpInfoCallUnity(int code, String msg, String data) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 238), code + StringDecoder.decode(new byte[]{}, 144) + msg + StringDecoder2.decode(new byte[]{}, 77) + data);
    }

    public void requestQuestionCallUnity(String code, String data) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 220), code + StringDecoder2.decode(new byte[]{}, 28) + data);
    }

    public void requestSurveyCallUnity(String code, String data) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 36), code + StringDecoder.decode(new byte[]{}, 1) + data);
    }

    /**
     * 请求xyx配置
     */
    public void requestXyxConfig(String content) {
        ConfigEntry.getInstance().requestXyxConfig(content);
    }


    /**
     * 上传阿里云
     */
    public void setALiYunUpData(String data) {
        ConfigEntry.getInstance().setALiYunUpData(data);
    }

    /**
     * 设置账户Id
     *
     * @param account_id:
     */
    public void setAccountId(String account_id) {
        ConfigEntry.getInstance().setAccountId(account_id);
    }

    public void setAuthForceClose(boolean forceClose) {
        ConfigEntry.getInstance().setAuthForceClose(forceClose);
    }

    public void setCommonParameter(String info) {
        ConfigEntry.getInstance().setCommonParameter(info);
    }


    /**
     * 手动控制消耗未发货订单的开关开启
     *
     * @param enable true 开启；false 不开启
     */
    public void setConsumeOrderSwitch(boolean enable) {
        ConfigEntry.getInstance().setConsumeOrderSwitch(enable);
    }

    public void setDebug(boolean debug) {
        ConfigEntry.getInstance().setDebug(debug);
    }

    /**
     * 设置域名类型
     *
     * @param type
     */
    public void setDomainType(int type) {
        ConfigEntry.getInstance().setDomainType(type);
    }

    /**
     * 设置游戏名称
     */
    public void setGameName(String name) {
        ConfigEntry.getInstance().setGameName(name);
    }

    /**
     * 设置游戏系统url
     *
     * @param userInfo
     */
    public void setGameSystemUrl(String userInfo) {
        // This overload supplies the second argument from a constant; setGameSystemUrl(String,
        // String) below lets the caller choose it.
        ConfigEntry.getInstance().setGameSystemUrl(userInfo, StringDecoder2.decode(new byte[]{}, 180));
    }

    /**
     * 控制界面是否显示广告按钮
     *
     * @param flag
     */
    public void setHideAdFlag(int flag) {
        ConfigEntry.getInstance().setHideAdFlag(flag);
    }

    /**
     * 设置按键开关
     *
     * @param enable
     */
    public void setKeyEnable(boolean enable) {
        // Uses 0 as the long argument, the same as onPause, so the change applies as onPause's
        // does.
        ConfigEntry.getInstance().setKeyEnable(enable, 0L);
    }


    /**
     * 日志开关
     *
     * @param enable 开关状态，true 开，false 关
     */
    public void setLogFlag(boolean enable) {
        ConfigEntry.getInstance().setLogFlag(enable);

    }

    public void setNodeInfo(String var) {
        ConfigEntry.getInstance().setNodeInfo(var);
    }

    /**
     * 设置支付默认支付方式为微信支付
     */
    public void setPayWxFirst() {
        ConfigEntry.getInstance().setPayWxFirst();
    }

    /**
     * 设置支付首选项为支付宝支付
     */
    public void setPayZfbFirst() {
        ConfigEntry.getInstance().setPayZfbFirst();
    }

    /**
     * 设置场景名称
     *
     * @param sceneName
     */
    public void setSceneName(String sceneName) {
        ConfigEntry.getInstance().setSceneName(sceneName);
    }

    public void setTjParameter(String result) {
        ConfigEntry.getInstance().setTjParameter(result);
    }

    public void setTrackArtifact(String times) {
        ConfigEntry.getInstance().setTrackArtifact(times);
    }

    /**
     * 分享
     */
    public void share(final HashMap<String, String> shareParams) {
        // The map is captured and read later on the main thread, so changes the caller makes to it
        // after this call may still be seen.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().share(shareParams);
            }
        });
    }

    /**
     * 震动手机
     */
    public void shockPhone() {
        ConfigEntry.getInstance().shockPhone();
    }

    /**
     * 震动手机
     *
     * @param time （单位：毫秒）
     */
    public void shockPhoneTime(long time) {
        ConfigEntry.getInstance().shockPhoneTime(time);
    }

    public void showMsgAD(String adName, String adData) {
        ConfigEntry.getInstance().showMsgAD(adName, adData);
    }

    /**
     * 显示支付失败弹窗
     */
    public void showPayFailDialog() {
        ConfigEntry.getInstance().showPayFailDialog();
    }

    /**
     * 显示toast对应参数
     *
     * @param msg
     */
    public void showToast(final String msg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().showToast(msg);
            }
        });
    }


    /**
     * 显示调试弹窗
     */
    public void showYXDebugDialog() {
        // Goes to ActivityInvoker rather than ConfigEntry, using the activity that init()
        // registered.
        ActivityInvoker.getInstance().showDebugDialog();
    }

    /**
     * 玩家开始某个关卡
     */
    public void startLevel(final String levelTag) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().startLevel(levelTag);
            }
        });
    }

    /**
     * 排行榜数据上报
     */
    public void sumbitRankData(final String key, final int id, final int segment, final int score, final int reserve) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().sumbitRankData(key, id, segment, score, reserve);
            }
        });
    }


    /**
     * 在右上角添加透明点击区域，2秒内连续点击5次后通过反射调用配置的类方法
     */
    public void test() {
        // A transparent 10 by 60 dp view pinned to the top-right corner. Five taps inside a window
        // that starts at the first tap invoke a method found by reflection.
        FrameLayout normallayout = new FrameLayout(this);
        normallayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        normallayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long startLoginTime = System.currentTimeMillis();
                // The window is measured from the first tap, not from the last one. With
                // clickStartTime 0 the first tap always falls in the else branch. Taps at 0, 400,
                // 800, 1200 and 1600 ms make the count 1, 2, 3, 4, 5 and trigger on the fifth. A
                // tap at 2100 ms after a start at 0 restarts the count at 1.
                if ((startLoginTime - clickStartTime) < 2 * 1000) {
                    clickTime++;
                    if (clickTime >= 5) {
                        // Both counters are cleared before the reflective call, so a failure below
                        // still leaves the next tap starting a fresh window.
                        clickTime = 0;
                        clickStartTime = 0;

                        Logger2.logInfo(TAG, StringDecoder.decode(new byte[]{}, 11));
                        // The class name is read from ShareCache. A null or unknown name makes
                        // Class.forName throw, which the catch below logs.
                        String activityName = ShareCache.getInstance().getString(StringDecoder.decode(new byte[]{}, 120));
                        Logger2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 44) + activityName);
                        try {
                            Class<?> c = Class.forName(activityName);
                            // newInstance requires an accessible no-argument constructor; the
                            // instance is used only as the target of the method call.
                            Object obj = c.newInstance();
                            Method m;
                            Class[] argsType = new Class[]{Activity.class};
                            Object[] args = new Object[]{UnityGameActivity.this};
                            String methodName = ShareCache.getInstance().getString(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 95));
                            // An empty or missing stored method name falls back to a constant. The
                            // method must be public, because getMethod finds only public methods,
                            // and must take exactly one Activity parameter.
                            if (TextUtils.isEmpty(methodName)) {
                                methodName = StringDecoder2.decode(new byte[]{}, 201);
                            }
                            m = c.getMethod(methodName, argsType);
                            // The activity itself is passed as the single argument; any exception
                            // from the lookup or the call is caught and logged, never rethrown.
                            m.invoke(obj, args);
                        } catch (Exception e) {
                            Logger2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 178) + e.toString());
                        }
                    }
                } else {
                    // A tap outside the window counts as the first tap of a new window starting at
                    // this time.
                    clickTime = 1;
                    clickStartTime = startLoginTime;
                }
                Logger2.logInfo(TAG, StringDecoder.decode(new byte[]{}, 247) + clickTime);
            }
        });
        // Sizes are converted from dp to pixels with DensityUtil, so the hit area stays the same
        // physical size across screen densities.
        FrameLayout.LayoutParams normalparams = new FrameLayout.LayoutParams(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 60));
        normalparams.gravity = Gravity.TOP | Gravity.RIGHT;
        addContentView(normallayout, normalparams);
    }

    public void unshippedCallUnity(String code, String resultMsg) {
        Logger2.logTrace(TAG, StringDecoder.decode(new byte[]{}, 112) + code + StringDecoder2.decode(new byte[]{}, 117) + resultMsg);
        // The body starts with a constant, followed by the code, a separator and the message;
        // event() sends this for AdListener type 26.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 206) + code + StringDecoder.decode(new byte[]{}, 173) + resultMsg);
    }

    public void updateADCfg() {
        ConfigEntry.getInstance().updateADCfg();
    }

    /**
     * 客户端上报订单发货状态
     */
    public void updateOrderState(String orderId) {
        ConfigEntry.getInstance().updateOrderState(orderId);
    }

    /**
     * 客户端上报订单发货状态（v3）
     */
    public void updateOrderStateV3(String orderId) {
        ConfigEntry.getInstance().updateOrderStateV3(orderId);
    }


    /**
     * 使用cd_key
     *
     * @param cd_key 激活cdkey值
     */
    public void useCDKey(String cd_key) {

        ConfigEntry.getInstance().useCDKey(cd_key);
    }

    public String wordFilter(String content) {
        return ConfigEntry.getInstance().wordFilter(content);
    }

    public void wordFilterUpdate() {
        ConfigEntry.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean isClick, String adInfo) {
        ConfigEntry.getInstance().xyxAdClickExposure(isClick, adInfo);
    }

    public void TJBonus(String ttl, int ttl_leng, double cost, int source_id) {
        // This overload passes four values to ConfigEntry.bonus, unlike the two-argument TJBonus
        // above.
        ConfigEntry.getInstance().bonus(ttl, ttl_leng, cost, source_id);
    }

    public void TJCustomEvent(String id, String data) {
        ConfigEntry.getInstance().TJCustomEvent(id, data);
    }

    /**
     * Turns a flat JSON object into a string map and reports it. start_level -1 sends it as a
     * custom event instead of an event with a value.
     */
    public void TJEventValue(String str_id, String param_data, int start_level) {
        //解析数据
        HashMap<String, String> map;
        try {
            // Null or empty param_data reports nothing at all, not even an event without data.
            if (!TextUtils.isEmpty(param_data)) {

                map = new HashMap<>();
                JSONObject json = new JSONObject(param_data);
                Iterator it = json.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    // getString turns numbers and booleans into their text; a nested object or
                    // array arrives as its JSON text.
                    String value = json.getString(key);
                    // Entries with an empty key are dropped; if a later duplicate key shows up,
                    // its value overwrites the earlier one.
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, value);
                    }
                }
                if (start_level == -1) {
                    ConfigEntry.getInstance().TJCustomEvent(str_id, map);
                } else {
                    ConfigEntry.getInstance().TJEventValue(str_id, map, start_level);
                }
            }
        } catch (Exception e) {
            // Any parse failure leaves the event unreported and only prints the stack trace.
            e.printStackTrace();
        }
    }

    public void TJPay(String cost, String ldu, int source_id) {
        // Both amounts are parsed as text; bad or null text throws NumberFormatException or
        // NullPointerException to the caller, since there is no catch here.
        ConfigEntry.getInstance().TJPay(Double.parseDouble(cost), Double.parseDouble(ldu), source_id);
    }

    public void TJPayAndBuy(String cost, String ttl, int ttl_leng, String cost_temp, int source_id) {
        // cost and cost_temp are parsed the same way as in TJPay, with no catch, and the other
        // values are passed as given.
        ConfigEntry.getInstance().TJPayAndBuy(Double.parseDouble(cost), ttl, ttl_leng, Double.parseDouble(cost_temp), source_id);
    }


    public void gameSystemLogin(String integral_url, String userTelphone, String gameInfo, int boolLand, int areaId, int boolNewUser, int boolVerify, HashMap<String, String> bindkey, String gdklogId, String appSecretKey, String server) {
        // This overload sends an empty string in the second slot and moves integral_url into the
        // third, so the positions differ from the twelve-argument gameSystemLogin above.
        ConfigEntry.getInstance().gameSystemLogin(1001, "", integral_url, userTelphone, gameInfo, boolLand, areaId, boolNewUser, boolVerify, bindkey, gdklogId, appSecretKey, server);
    }

    public void gameSystemQuery(String integral_url, String userTelphone, String gameInfo, String packUrl, int boolLand, int areaId, int boolNewUser, int boolVerify, String bindkey, String gdklogId, String appSecretKey, String server) {
        // Query overload with a String bindkey; it uses 1002 and passes integral_url in the second
        // slot.
        ConfigEntry.getInstance().gameSystemLogin(1002, integral_url, userTelphone, gameInfo, packUrl, boolLand, areaId, boolNewUser, boolVerify, bindkey, gdklogId, appSecretKey, server);
    }

    public void gameSystemReport(String integral_url, int reportType, int Score, int Level, String userInfo, String gdklogId, String server) {
        // Report overload with a String userInfo in the sixth slot, still operation code 2001.
        ConfigEntry.getInstance().gameSystemReport(2001, integral_url, reportType, Score, Level, userInfo, gdklogId, server);
    }

    public void netCashGetRequireWithDraw(String adress, String adressmassage, float adressmassage2) {
        // Differs from the earlier netCashGetRequireWithDraw only by taking a float third
        // argument, which selects another ConfigEntry overload.
        ConfigEntry.getInstance().netCashGetRequireWithDraw(adress, adressmassage, adressmassage2);
    }

    public void netCashLimitWithdraw(String service, int type, float money) {
        ConfigEntry.getInstance().netCashLimitWithdraw(service, type, money);
    }

    public void netCashWithdraw(String service, int type, float money) {
        ConfigEntry.getInstance().netCashWithdraw(service, type, money);
    }


    public void openAd(final String adName, final int scaleX, final int scaleY, final int unionX, final int unionY) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openAd(adName, scaleX, scaleY, unionX, unionY);
            }
        });
    }

    public void openFeedback(final String userName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openFeedback(userName);
            }
        });
    }

    public void openYsAd(final String str_ad, final int lockscale, final int adscale, final int adunion, final int ttl_leng, final int source_id) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openYsAdLimitSize(str_ad, lockscale, adscale, adunion, ttl_leng, source_id);
            }
        });
    }

    public void orderPay(final int id, final int ttl) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().orderPay(id, ttl);
            }
        });
    }

    public void setGameSystemUrl(String userInfo, String ip) {
        ConfigEntry.getInstance().setGameSystemUrl(userInfo, ip);
    }

    /**
     * The JSON is parsed on the caller's thread and only the share call itself is posted to the
     * main thread. Malformed JSON prints a stack trace and shares nothing.
     */
    public void share(String data) {
        try {
            JSONObject json = new JSONObject(data);
            Iterator it = json.keys();
            // Final so the Runnable can capture it; the map is filled completely before the
            // Runnable is posted.
            final HashMap<String, String> map = new HashMap<>();
            while (it.hasNext()) {
                String key = it.next().toString();
                String value = json.getString(key);
                map.put(key, value);
            }
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ConfigEntry.getInstance().share(map);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TJCustomEvent(String id, HashMap<String, String> data) {
        // The HashMap overload, which TJEventValue(String, String, int) also uses when start_level
        // is -1.
        ConfigEntry.getInstance().TJCustomEvent(id, data);
    }

    public void gameSystemLogin(String integral_url, String userTelphone, String gameInfo, int boolLand, int areaId, int boolNewUser, int boolVerify, String bindkey, String gdklogId, String appSecretKey, String server) {
        ConfigEntry.getInstance().gameSystemLogin(1001, "", integral_url, userTelphone, gameInfo, boolLand, areaId, boolNewUser, boolVerify,
                bindkey, gdklogId, appSecretKey, server);
    }

    public void gameSystemQuery(String integral_url) {
        // All other fields are filled with empty strings and zeros, so only integral_url carries
        // data.
        ConfigEntry.getInstance().gameSystemLogin(1002, integral_url, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void openFeedback(final String url, final String userName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().openFeedback(url, userName);
            }
        });
    }

    public void orderPay(final int id, final String payOrder) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().orderPay(id, payOrder);
            }
        });
    }

    /**
     * Overloads that differ only in parameter types are chosen at compile time by the caller's
     * argument types.
     */
    public void orderPay(final int id, final int payID, final String channel) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().orderPay(id, payID, channel);
            }
        });
    }

    public void orderPay(final int id, final int payID, final int price, final String payOrder) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().orderPay(id, payID, price, payOrder);
            }
        });
    }

    public void orderPay(final int id, final int payID, final String payOrder, final String prizeName, final int width, final String ttl, final String cost, final String size) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().orderPay(id, payID, payOrder, prizeName, width, ttl, cost, size);
            }
        });
    }

    public void orderPay(final int id, final int payID, final String payOrder, final String prizeName, final int width, final String ttl, final String cost, final String size, final String id2) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().orderPay(id, payID, payOrder, prizeName, width, ttl, cost, size, id2);
            }
        });
    }

    /**
     * The map is captured as it is and read later on the main thread.
     */
    public void orderPay(final HashMap<String, String> data) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().orderPay(data);
            }
        });
    }

    public void orderPay(final int id, final HashMap<String, String> data) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().orderPay(id, data);
            }
        });
    }

    public void orderPay(final String payOrder) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigEntry.getInstance().orderPay(payOrder);
            }
        });
    }

    /**
     * Receives every String posted to the default EventBus, on the main thread. The first marker
     * found in the text decides the branch, and text matching none of the markers is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String result) {
        if (!TextUtils.isEmpty(result) && result.contains(StringDecoder.decode(new byte[]{}, 198))) {
            // split takes a regular expression, and element 1 is the text after the first
            // separator match. The event text must contain the separator with text after it, or
            // the [1] index throws on the main thread.
            String msg = result.split(StringDecoder2.decode(new byte[]{}, 227))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 10), msg);
        } else if (!TextUtils.isEmpty(result) && result.contains(StringDecoder.decode(new byte[]{}, 200))) {
            String msg = result.split(StringDecoder2.decode(new byte[]{}, 194))[1];
            // This branch and the next put a constant in front of the extracted text; the first
            // branch sends it bare.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 81) + msg);
        } else if (!TextUtils.isEmpty(result) && result.contains(StringDecoder.decode(new byte[]{}, 43))) {
            String msg = result.split(StringDecoder.decode(new byte[]{}, 76))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 7) + msg);
        }
    }
}
