/*
 * Bridges the vivo SDK's account callbacks to the app and serves the account's openId to callers
 * that ask for it. register forwards each login, cancel and logout event to the listener it is
 * given and also to instance2 when that is set. requestOpenId queues a ResultCallback and then
 * calls notifyResult, either at once or after 2 seconds depending on a stored flag. notifyResult
 * hands each queued callback the openId, falling back to a stored string when it is null or empty,
 * and drops each callback once it has been served.
 */
package app.account.login;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import app.account.callback.ResultCallback;
import app.account.callback.VivoAccountListener;
import app.account.login.app.vivo.VivoAccountTag;
import ads.ui.overlay.HandlerUtils;
import game.core.common.ui.util.Logger2;
import ads.ui.overlay.MmkvStore;
import app.common.text.core.core.AltStringDecoder;
import app.common.text.core.core.StringDecoder;

/**
 * Registers the vivo account callback and hands the stored result to waiting callbacks.
 */
public class AccountLoginManager {
    /**
     * Shared instance, created by getInstance on its first call.
     */
    public static AccountLoginManager instance;
    /**
     * A second listener that gets every account event register forwards, besides the one passed to
     * register; null means none.
     */
    public VivoAccountListener instance2;
    public String openId;
    /**
     * Callbacks waiting for the openId; the copy-on-write list lets notifyResult remove entries
     * while it loops over a snapshot.
     */
    public CopyOnWriteArrayList<ResultCallback> callbacks = new CopyOnWriteArrayList<ResultCallback>();

    public static String getOpenId(AccountLoginManager manager) {
        return manager.openId;
    }

    public static VivoAccountTag identity(VivoAccountTag tag) {
        return tag;
    }

    public static AccountLoginManager getInstance() {
        if (instance == null) {
            synchronized (AccountLoginManager.class) {
                instance = new AccountLoginManager();
            }
        }
        return instance;
    }

    public static VivoAccountListener getInstance2(AccountLoginManager manager) {
        return manager.instance2;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Each queued callback is served once: it is called with the resolved openId and then removed,
     * so a later notifyResult reaches only callbacks added since; a null entry is removed without
     * a call.
     */
    public void notifyResult(String openId) {
        this.openId = openId;
        // A null or empty openId is replaced by the stored value, with "" as the default, so
        // callbacks can still receive an empty string.
        if (openId == null || openId.isEmpty()) {
            // fall back to the stored value
            this.openId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 208), "");
        }
        if (callbacks == null) {
            return;
        }
        for (ResultCallback callback : callbacks) {
            if (callback != null) {
                callback.onResult(this.openId);
            }
            callbacks.remove(callback);
        }
    }

    /**
     * Registers the vivo account callback and forwards its events to the listener.
     */
    public void register(Activity activity, final VivoAccountListener listener) {
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(final String openId, String authToken, final String userName) {
                String logStr = AltStringDecoder.decode(new byte[]{}, 91);
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 247), logStr);
                VivoAccountTag tag = new VivoAccountTag();
                tag.setAuthToken(authToken);
                tag.setUserName(userName);
                tag.setOpenId(openId);
                identity(tag);
                if (listener != null) {
                    listener.onVivoAccountLogin(openId, authToken, userName);
                }
                // instance2 is read when each event arrives, not when register runs, so a listener
                // set later still gets the events that follow.
                if (instance2 != null) {
                    instance2.onVivoAccountLogin(openId, authToken, userName);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger2.logTrace(StringDecoder.decode(new byte[]{}, 42),
                        AltStringDecoder.decode(new byte[]{}, 157));
                if (listener != null) {
                    listener.onVivoAccountLoginCancel();
                }
                if (instance2 != null) {
                    instance2.onVivoAccountLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int i) {
                String logStr = StringDecoder.decode(new byte[]{}, 151) + i;
                Logger2.logTrace(StringDecoder.decode(new byte[]{}, 100), logStr);
                if (listener != null) {
                    listener.onVivoAccountLogout(i);
                }
                if (instance2 != null) {
                    instance2.onVivoAccountLogout(i);
                }
            }
        });
    }

    /**
     * Adds the callback and delivers the result, at once when the stored flag is set,
     * otherwise after 2 seconds.
     */
    public void requestOpenId(ResultCallback callback) {
        // Adding the same callback twice does not queue it twice, so it is called once per
        // delivery.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        // With the stored flag true the result goes out now; otherwise the run after 2000 ms reads
        // the openId field only then, so a value set through setOpenId during the wait is the one
        // delivered.
        if (MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 85), false)) {
            notifyResult(openId);
        } else {
            HandlerUtils.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    notifyResult(openId);
                }
            }, 2000L);
        }
    }
}
