package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the facade of vivo's union SDK, the vivo store's sign-in and billing service, which
 * no registry serves and which is not rebuilt here. It keeps one vivo account for the device (an
 * openId made once and kept in the app's preferences) and answers each call through the callback
 * that the caller hands in or registered, on the main thread, as the SDK does:
 * login asks whether to sign in with that account; pay reaches no billing service, so it answers
 * unpaid; exit asks and calls back; the real-name query answers from the account's state, and
 * this account has no real name on record. An order that is paid stays among the missed orders
 * until the game reports it complete.
 */
public class VivoUnionSDK {

    /** The code of an order that was not paid. */
    public static final int PAY_UNPAID = -1;

    /** The code that pay answers; no billing service is reached, so it is unpaid. */
    public static int payResult = PAY_UNPAID;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<OrderResultInfo> MISSED = new ArrayList<>();

    private static String appId;
    private static VivoConfigInfo config;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;
    private static boolean signedIn;
    private static int orders;

    public static void initSdk(Context ctx, String id, boolean debug, VivoConfigInfo info) {
        appId = id;
        config = info;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /** Asks whether to sign in with the device's vivo account, and tells the account callback. */
    public static void login(Activity activity) {
        final String openId = openId(activity);
        new AlertDialog.Builder(activity)
                .setTitle("vivo account")
                .setMessage("Sign in as " + userName(openId) + "?")
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signedIn = true;
                        if (accountCallback != null) {
                            accountCallback.onVivoAccountLogin(openId, UUID.randomUUID().toString(), userName(openId));
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (accountCallback != null) {
                            accountCallback.onVivoAccountLoginCancel();
                        }
                    }
                })
                .show();
    }

    /** Signs the account out and tells the account callback. */
    public static void logout(Activity activity) {
        if (!signedIn) {
            return;
        }
        signedIn = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (accountCallback != null) {
                    accountCallback.onVivoAccountLogout(0);
                }
            }
        });
    }

    /** Answers the order with payResult; a paid order is kept until it is reported complete. */
    public static void pay(Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
        final int code = signedIn ? payResult : PAY_UNPAID;
        final OrderResultInfo result = new OrderResultInfo.Builder()
                .cpOrderNumber(info.getCpOrderNo())
                .transNo("vivo-" + (++orders) + "-" + System.currentTimeMillis())
                .productPrice(info.getOrderAmount())
                .resultCode(code)
                .build();
        if (code == 0) {
            synchronized (MISSED) {
                MISSED.add(result);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(code, result);
            }
        });
    }

    public static void registerMissOrderEventHandler(Context ctx, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    /** Hands the registered handler the paid orders that were not reported complete. */
    public static void queryMissOrderResult(String openId) {
        final List<OrderResultInfo> missed;
        synchronized (MISSED) {
            missed = new ArrayList<>(MISSED);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (missOrderHandler != null) {
                    missOrderHandler.process(missed);
                }
            }
        });
    }

    /** Forgets the orders of these transaction numbers: the game has delivered them. */
    public static void reportOrderComplete(List<String> transNos, boolean autoComplete) {
        synchronized (MISSED) {
            for (int i = MISSED.size() - 1; i >= 0; i--) {
                if (transNos.contains(MISSED.get(i).getTransNo())) {
                    MISSED.remove(i);
                }
            }
        }
    }

    /** Asks whether to exit the game and tells the callback the answer. */
    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("vivo")
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    /** Answers from the account's state: the device's account has no real name on record. */
    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    callback.onGetRealNameInfoSucc(false, 0);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        });
    }

    private static String openId(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("vivo_union_account", Context.MODE_PRIVATE);
        String openId = prefs.getString("openId", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openId", openId).apply();
        }
        return openId;
    }

    private static String userName(String openId) {
        return "vivo_" + openId.substring(0, 6);
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
