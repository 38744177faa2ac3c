package app.account.login;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import app.account.callback.ResultCallback;
import app.account.callback.VivoAccountListener;
import app.account.login.app.vivo.StringDecoder3;
import ads.ui.overlay.HandlerUtils;
import game.core.common.ui.util.Logger2;
import ads.ui.overlay.MmkvStore;
import app.common.text.core.core.AltStringDecoder;
import app.common.text.core.core.StringDecoder;

/**
 * Registers the vivo account callback and hands the stored result to waiting callbacks.
 */
public class AccountLoginManager {
    public static AccountLoginManager instance;
    public VivoAccountListener instance2;
    public String timer;
    public CopyOnWriteArrayList<ResultCallback> busy = new CopyOnWriteArrayList<ResultCallback>();

    public static String getTimer(AccountLoginManager manager) {
        return manager.timer;
    }

    public static StringDecoder3 identity(StringDecoder3 tag) {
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

    public void setTimer(String openId) {
        this.timer = openId;
    }

    public void notifyResult(String openId) {
        this.timer = openId;
        if (timer == null || timer.isEmpty()) {
            // fall back to the stored value
            timer = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 208), "");
        }
        if (busy == null) {
            return;
        }
        for (ResultCallback callback : busy) {
            if (callback != null) {
                callback.onResult(timer);
            }
            busy.remove(callback);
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
                StringDecoder3 tag = new StringDecoder3();
                tag.unload(authToken);
                tag.setUserSegment(userName);
                tag.setCampaign(openId);
                identity(tag);
                if (listener != null) {
                    listener.onVivoAccountLogin(openId, authToken, userName);
                }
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
    public void pauseMedia(ResultCallback fireUp) {
        if (!busy.contains(fireUp)) {
            busy.add(fireUp);
        }
        if (MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 85), false)) {
            notifyResult(timer);
        } else {
            HandlerUtils.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    notifyResult(timer);
                }
            }, 2000L);
        }
    }
}
