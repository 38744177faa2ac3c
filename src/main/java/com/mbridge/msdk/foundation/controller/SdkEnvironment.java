/*
 * Keeps process-wide SDK identity and context state in one lazily created instance: app, channel,
 * user and client ids, the application and active contexts, a JSON config and network and init
 * values. The id setters store into fields and, when the value is non-empty and an app context is
 * set, also write it to shared preferences. The resolve methods prefer the field and otherwise
 * read the stored preference. fetchAdvertisingId applies a cached advertising id at once, then on
 * a new thread looks it up through Play services or the bound-service fallback in AdIdFetcher,
 * posts the server config to the given handler and requests a config refresh. setAppContext must
 * come first, because persistence and the background thread both read appContext.
 */
package com.mbridge.msdk.foundation.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.foundation.controller.authoritycontroller.AuthorityController;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SharedPrefUtils;
import com.mbridge.msdk.foundation.tools.StringUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

import ads.strings.protect.runtime.CipherUtil.StringDecoder2;
import ads.strings.protect.runtime.CipherUtil.StringDecoder3;

public class SdkEnvironment {
    /**
     * Tag for the debug logs written from catch blocks in this class.
     */
    public static final String logTag = StringDecoder3.decode(new byte[]{}, 108);

    public static HashMap<String, String> valueCache = new HashMap();
    public static List<String> pendingKeys = new ArrayList();

    /**
     * Starts at 0 and is only written by setInitState; nothing in this class interprets its value.
     */
    private int initState = 0;
    private String appId;
    private Context appContext;
    private String channelId;
    private String userId;
    private String clientId;
    private int retryCount;
    private int networkType;

    /**
     * Held weakly so the SDK does not keep an Activity or its Context alive after it is destroyed.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<Context> contextRef;

    private JSONObject configJson;
    /**
     * Created on first use inside getInstance under the class lock.
     */
    private static SdkEnvironment meInstance;

    /**
     * Read at the start of fetchAdvertisingId; when true, the whole call returns before doing
     * anything.
     */
    private boolean running = false;

    private SdkEnvironment() {
    }

    /**
     * Locks on the class on every call, so concurrent first calls still create a single instance.
     */
    public static SdkEnvironment getInstance() {
        synchronized (SdkEnvironment.class) {
            if (meInstance == null) {
                meInstance = new SdkEnvironment();
            }
            return meInstance;
        }
    }

    public final WeakReference<Activity> getActivityRef() {
        return this.activityRef;
    }

    public final void setRetryCount(int n) {
        this.retryCount = n;
    }

    /**
     * Matches by class name, not by identity: any instance of the same Activity class clears the
     * held context. A null activity is ignored, and the held context is left alone when it is not
     * an Activity.
     */
    public final void clearContextIfActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            String cls = activity.getClass().getName();
            if (this.contextRef != null) {
                Context ctx = this.contextRef.get();
                if (ctx instanceof Activity && ((Activity) ctx).getClass().getName().equals(cls)) {
                    this.contextRef.clear();
                }
            }
        } catch (Throwable e) {
            Logger2.d(logTag, e.getMessage());
        }
    }

    public final void setContextRef(Context ctx) {
        this.contextRef = new WeakReference(ctx);
    }

    /**
     * Order is: reset configJson, apply the cached advertising id on the caller's thread, then
     * start a thread for the blocking lookups. The callback parameter is not read here.
     */
    public final void fetchAdvertisingId(final InitCallback callback, final Handler actionHandler) {
        if (running) {
            return;
        }

        try {
            // Replaces any JSON given earlier through setConfigJson with a new object holding one
            // entry set to 0.
            this.configJson = new JSONObject();
            this.configJson.put(StringDecoder3.decode(new byte[]{}, 61), 0);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        try {
            // The cached id is applied before the background lookup so DeviceUtils has a value at
            // once.
            Object generatedXValue = SharedPrefUtils.get(
                    this.appContext,
                    StringDecoder2.decode(new byte[]{}, 146),
                    StringDecoder2.decode(new byte[]{}, 31)
            );
            if (generatedXValue != null && (generatedXValue instanceof String)) {
                String xStr = (String) generatedXValue;
                // Applied only when it is a non-empty string, differs from a decoded sentinel, and
                // both the device-id permission and the authority check pass.
                if (StringUtils.isNotEmpty(xStr)
                        && !StringDecoder2.decode(new byte[]{}, 192).equals(xStr)
                        && AuthorityController.isDeviceIdAllowed()) {
                    if (AuthorityController.getInstance().checkAuthority(StringDecoder2.decode(new byte[]{}, 204))) {
                        DeviceUtils.setAdvertisingId(xStr);
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        // Runs on a new thread because getAdvertisingIdInfo and AdIdFetcher block, and AdIdFetcher
        // refuses to run on the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AuthorityController.getInstance().checkAuthority(StringDecoder3.decode(new byte[]{}, 252))) {
                    String adId = null;
                    if (AuthorityController.isDeviceIdAllowed()) {
                        try {
                            // Class.forName throws ClassNotFoundException when the class is
                            // absent, which sends control to the fallback below.
                            Class.forName(StringDecoder2.decode(new byte[]{}, 80));
                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SdkEnvironment.getContext(SdkEnvironment.this));
                            adId = adInfo.getId();
                            DeviceUtils.setAdvertisingId(adId);
                            saveAdvertisingId(SdkEnvironment.this, adId);
                        } catch (Exception e5) {
                            try {
                                // On the fallback path any exception is swallowed. If the lookup
                                // returns a null id, DeviceUtils still receives null, but nothing
                                // is persisted.
                                AdIdFetcher fetcher = new AdIdFetcher();
                                AdIdFetcher.IdResult idResult = fetcher.fetchIdResult(SdkEnvironment.getContext(SdkEnvironment.this));
                                adId = idResult.getAdvertisingId();
                                DeviceUtils.setAdvertisingId(adId);
                                saveAdvertisingId(SdkEnvironment.this, adId);
                            } catch (Exception e7) {
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }

                    try {
                        ApplicationInfo appInfo = SdkEnvironment.getContext(SdkEnvironment.this)
                                .getPackageManager()
                                .getApplicationInfo(StringDecoder3.decode(new byte[]{}, 219), 0);
                        // Package state codes: 1 when the package is enabled, 2 when disabled, and
                        // 0 when it is not installed.
                        DeviceUtils2.setPackageEnabledState(appInfo.enabled ? 1 : 2);
                    } catch (PackageManager.NameNotFoundException e8) {
                        DeviceUtils2.setPackageEnabledState(0);
                    } catch (Throwable ex) {
                        Logger2.d(logTag, ex.getMessage());
                    }
                }

                try {
                    // Runs whether or not the authority check above passed. It uses the default
                    // config when none exists for the resolved app id. A null actionHandler makes
                    // sendMessage throw, and that exception is caught and printed.
                    ServerConfig serverConfig = ConfigManager.getInstance().getConfig(SdkEnvironment.getInstance().resolveAppId());
                    if (serverConfig == null) {
                        serverConfig = ConfigManager.getInstance().getDefaultConfig();
                    }
                    Message msg = Message.obtain();
                    msg.obj = serverConfig;
                    msg.what = 9;
                    actionHandler.sendMessage(msg);
                } catch (Exception e10) {
                    e10.printStackTrace();
                }

                try {
                    DeviceUtils2.init(SdkEnvironment.getContext(SdkEnvironment.this));
                    // Uses the appId field directly rather than resolveAppId, so an id that exists
                    // only in preferences is not passed here.
                    ConfigManager.requestConfig(
                            SdkEnvironment.getContext(SdkEnvironment.this),
                            readAppId(SdkEnvironment.this)
                    );
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The field is always overwritten, even with an empty value; it is persisted only when
     * non-empty and a context is set.
     */
    public final void setClientId(String id) {
        try {
            this.clientId = id;
            if (!TextUtils.isEmpty(this.clientId) && this.appContext != null) {
                SharedPrefUtils.put(
                        this.appContext,
                        StringDecoder3.decode(new byte[]{}, 193),
                        this.clientId
                );
            }
        } catch (Exception e12) {
            e12.printStackTrace();
        }
    }

    public final void setActivityRef(WeakReference<Activity> ref) {
        this.activityRef = ref;
    }

    public final void setConfigJson(JSONObject json) {
        this.configJson = json;
    }

    /**
     * Returns null when no app context has been set or the lookup throws.
     */
    public final String getPackageName() {
        try {
            if (this.appContext != null) {
                return this.appContext.getPackageName();
            }
        } catch (Exception e13) {
            e13.printStackTrace();
        }
        return null;
    }

    public final void setNetworkType(int type) {
        this.networkType = type;
    }

    public final void setAppContext(Context ctx) {
        this.appContext = ctx;
    }

    /**
     * Same store-then-persist pattern as setClientId; an empty id clears the field but leaves the
     * stored preference untouched.
     */
    public final void setAppId(String id) {
        try {
            this.appId = id;
            if (!TextUtils.isEmpty(this.appId) && this.appContext != null) {
                SharedPrefUtils.put(
                        this.appContext,
                        StringDecoder2.decode(new byte[]{}, 64),
                        id
                );
            }
        } catch (Exception e14) {
            e14.printStackTrace();
        }
    }

    public final Context getActiveContext() {
        return this.contextRef == null ? null : this.contextRef.get();
    }

    public final void setInitState(int state) {
        this.initState = state;
    }

    /**
     * Unlike the other setters, an empty id is ignored entirely and the previous channel id is
     * kept.
     */
    public final void setChannelId(String id) {
        try {
            if (!TextUtils.isEmpty(id)) {
                this.channelId = id;
                if (this.appContext != null) {
                    SharedPrefUtils.put(
                            this.appContext,
                            StringDecoder2.decode(new byte[]{}, 63),
                            id
                    );
                }
            }
        } catch (Exception e15) {
            e15.printStackTrace();
        }
    }

    public final void setUserId(String id) {
        try {
            this.userId = id;
            if (!TextUtils.isEmpty(this.userId) && this.appContext != null) {
                SharedPrefUtils.put(
                        this.appContext,
                        StringDecoder2.decode(new byte[]{}, 26),
                        id
                );
            }
        } catch (Exception e16) {
            e16.printStackTrace();
        }
    }

    public final int getNetworkType() {
        return this.networkType;
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    /**
     * Falls back to the stored preference with an empty default. Returns "" when there is no
     * context or when anything throws, including a ClassCastException if the stored value is not a
     * String.
     */
    public final String resolveAppId() {
        try {
            if (!TextUtils.isEmpty(this.appId)) {
                return this.appId;
            }
            if (this.appContext != null) {
                Object val = SharedPrefUtils.get(
                        this.appContext,
                        StringDecoder3.decode(new byte[]{}, 255),
                        ""
                );
                return (String) val;
            }
        } catch (Exception e17) {
            e17.printStackTrace();
        }
        return "";
    }

    /**
     * Has no try block, so a non-String stored value throws to the caller. Returns null, not "",
     * when no context is set.
     */
    public final String resolveChannelId() {
        if (!TextUtils.isEmpty(this.channelId)) {
            return this.channelId;
        }
        if (this.appContext != null) {
            Object val = SharedPrefUtils.get(
                    this.appContext,
                    StringDecoder2.decode(new byte[]{}, 105),
                    ""
            );
            return (String) val;
        }
        return null;
    }

    /**
     * Follows the same field-then-preference lookup as resolveChannelId, with the same null result
     * when no context is set.
     */
    public final String resolveUserId() {
        if (!TextUtils.isEmpty(this.userId)) {
            return this.userId;
        }
        if (this.appContext != null) {
            Object val = SharedPrefUtils.get(
                    this.appContext,
                    StringDecoder2.decode(new byte[]{}, 64),
                    ""
            );
            return (String) val;
        }
        return null;
    }

    public final int getInitState() {
        return this.initState;
    }

    public final JSONObject getConfigJson() {
        return this.configJson;
    }

    /**
     * Static accessors used by the background Runnable; they read the field when called, so a
     * context or id set after fetchAdvertisingId starts is still seen.
     */
    private static Context getContext(SdkEnvironment env) {
        return env.appContext;
    }

    private static String readAppId(SdkEnvironment env) {
        return env.appId;
    }

    /**
     * Skips null or empty ids so a failed lookup does not overwrite a stored value.
     */
    private static void saveAdvertisingId(SdkEnvironment env, String adId) {
        try {
            if (StringUtils.isNotEmpty(adId)) {
                SharedPrefUtils.put(
                        env.appContext,
                        StringDecoder2.decode(new byte[]{}, 132),
                        adId
                );
            }
        } catch (Exception e18) {
            e18.printStackTrace();
        }
    }

    /**
     * Declares no methods.
     */
    public interface InitCallback {
    }

    // Fallback that reads the advertising id over a bound service; must not run on the main thread.
    public final class AdIdFetcher {

        /**
         * Hands the binder from the service-connection callback to the waiting caller through a
         * one-slot blocking queue.
         */
        public final class ServiceBinderConnection implements ServiceConnection {
            private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
            public boolean bound = false;

            private ServiceBinderConnection() {
            }

            /**
             * One-shot: a second call throws IllegalStateException. take() blocks with no timeout
             * until onServiceConnected delivers a binder.
             */
            public final IBinder takeBinder() throws InterruptedException {
                if (this.bound) {
                    throw new IllegalStateException();
                }
                this.bound = true;
                return this.binderQueue.take();
            }

            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    // If interrupted here the binder is dropped, and a caller in takeBinder keeps
                    // waiting.
                    this.binderQueue.put(service);
                } catch (InterruptedException e) {
                }
            }

            /**
             * Does nothing, so a binder already taken stays in use until unbindService.
             */
            @Override
            public final void onServiceDisconnected(ComponentName name) {
            }
        }

        /**
         * Holds the id and the flag read back from the service; only the id has a getter.
         */
        public final class IdResult {
            private final String advertisingId;
            private final boolean limitAdTracking;

            public IdResult(String id, boolean limit) {
                this.advertisingId = id;
                this.limitAdTracking = limit;
            }

            public final String getAdvertisingId() {
                return this.advertisingId;
            }
        }

        /**
         * Parcel proxy for the remote service: each call writes the interface token and arguments,
         * calls transact, checks the reply's exception header, then reads the result.
         */
        public final class RemoteIdService implements IInterface {
            private IBinder remote;

            public RemoteIdService(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes 1 for true and 0 for false, uses transaction code 2, and treats any non-zero
             * reply int as true. Failures inside the try, including RemoteException, are printed
             * and reported as false.
             */
            public final boolean setLimitTracking(boolean limit) throws RemoteException {
                boolean result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder3.decode(new byte[]{}, 233));
                    data.writeInt(limit ? 1 : 0);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    int val = reply.readInt();
                    result = val != 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                    result = false;
                } finally {
                    // Both parcels are recycled in finally so they return to the pool even when
                    // transact fails.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Uses transaction code 1 and reads one string; a failure inside the try is printed
             * and returns null.
             */
            public final String queryAdvertisingId() throws RemoteException {
                String id;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 89));
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } catch (Throwable e) {
                    e.printStackTrace();
                    id = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return id;
            }
        }

        /**
         * Steps are: confirm the caller is off the main thread, confirm the package exists, bind,
         * block for the binder, query, and always unbind.
         */
        public final IdResult fetchIdResult(Context context) throws Exception {
            // takeBinder blocks until the connection callback arrives, and that callback is
            // delivered on the main thread, so waiting there would never finish.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 192));
            }
            try {
                // A NameNotFoundException from this check is rethrown to the caller before any
                // binding is attempted.
                context.getPackageManager().getPackageInfo(StringDecoder3.decode(new byte[]{}, 159), 0);
            } catch (Exception e) {
                throw e;
            }

            ServiceBinderConnection connection = new ServiceBinderConnection();
            Intent serviceIntent = new Intent(StringDecoder3.decode(new byte[]{}, 153));
            serviceIntent.setPackage(StringDecoder3.decode(new byte[]{}, 207));
            // Flag 1 is Context.BIND_AUTO_CREATE; a false result means no connection will arrive,
            // so the call fails with IOException.
            boolean bound = context.bindService(serviceIntent, connection, 1);
            if (!bound) {
                throw new IOException(StringDecoder2.decode(new byte[]{}, 210));
            } else {
                try {
                    // The id is queried first, then setLimitTracking(true) is sent and its reply
                    // is kept as the limit flag.
                    RemoteIdService remoteService = new RemoteIdService(connection.takeBinder());
                    String advId = remoteService.queryAdvertisingId();
                    boolean limit = remoteService.setLimitTracking(true);
                    return new IdResult(advId, limit);
                } catch (Exception e2) {
                    throw e2;
                } finally {
                    // Unbinds in finally, after a successful query or a thrown one, because
                    // bindService succeeded on this path.
                    context.unbindService(connection);
                }
            }
        }
    }
}
