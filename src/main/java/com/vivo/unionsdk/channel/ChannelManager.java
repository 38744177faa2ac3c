/*
 * Keeps the app's channel code in a process-wide singleton and delivers it to registered
 * ChannelInfoCallback listeners. init either restores a cached code and mode from AppConfig or
 * starts ChannelReader, whose result returns through onReadResult. Listeners wait in a shared
 * Vector until a code is loaded. Then a server check through ChannelRequest and
 * ChannelResultHandler sets the mode, and CallbackNotifier delivers the value on the main thread.
 * init must run first, because the request and reporting paths use the stored context.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.core.SdkInitializer;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.guard.strings.codec.runtime.CipherUtil;
import ads.guard.strings.codec.runtime.StringDecoder2;

public class ChannelManager implements ChannelInfoCallback {

    /**
     * The instance is created when InstanceHolder is first loaded, and JVM class initialisation
     * ensures this happens once.
     */
    public static class InstanceHolder {
        private static final ChannelManager instance = new ChannelManager();

        public static ChannelManager get() {
            return instance;
        }
    }

    //结果处理回调
    public interface ResultCallback {
        void onResult(int mode, String channel);
    }

    private Context context;
    /**
     * Set once a code is known, either from the cache or from the first read result. Later read
     * results are ignored.
     */
    private AtomicBoolean loaded=new AtomicBoolean(false);

    private String channelCode;
    /**
     * 0 is the default or the state after a failed server check, 1 is fallback (persisted in
     * AppConfig), and 2 is a server-confirmed code.
     */
    private int mode = 0;
    private String fallbackChannel = null;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A synchronized list, because addCallback adds entries while CallbackNotifier reads and
     * clears them on the main thread.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<ChannelInfoCallback>();

    private ChannelManager() {
    }

    public String getChannel() {
        return channelCode;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        channelCode =  AppConfig.getInstance(this.context).getChannel();
        if (TextUtils.isEmpty(channelCode)) {
            // 没有渠道号的时候进行请求。
            ChannelReader.readChannel(this.context, this);
        } else {
            LogUtils.info(CipherUtil.decode(new byte[]{},62),StringDecoder2.decode(new byte[]{},173));
            loaded.set(true);
            // A cached code skips both reading and reporting; only the stored mode is restored.
            mode = AppConfig.getInstance(this.context).getChannelMode();
        }
    }

    /**
     * 读取到渠道之后的回调
     */
    @Override
    public void onReadResult(String channel) {
        LogUtils.info(StringDecoder2.decode(new byte[]{},230), StringDecoder2.decode(new byte[]{},160)+callbacks.size());
        if (loaded.get()) {
            //已经请求过了，则不在重复请求
            LogUtils.info(StringDecoder2.decode(new byte[]{},81),StringDecoder2.decode(new byte[]{},85));
            return;
        }
        loaded.set(true);
        channelCode = channel;
        //缓存本地
        AppConfig.getInstance(context).setChannel(channelCode);
        // Only a freshly read code is reported, and reportChannel skips it when privacy has not
        // been agreed.
        reportChannel();
        if (callbacks.size() > 0) {
            //如果有等待中的回调，则立刻请求渠道号
            requestChannel();
        }
    }

    public void addCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        // For example, with mode 1 restored from AppConfig, CallbackNotifier serves the stored
        // code without a network request. Modes 0 and 2 query the server again.
        if (loaded.get()) {
            //已经读取过渠道号
            if (mode == 1) {
                postChannelToCallbacks(fallbackChannel);
            } else {
                requestChannel();
            }
        } else {
            LogUtils.info(StringDecoder2.decode(new byte[]{},250), StringDecoder2.decode(new byte[]{},33));
        }
    }


    /**
     * 上报channel
     */
    private void reportChannel() {
        if (!TextUtils.isEmpty(channelCode)) {

            if (!SdkInitializer.get().isPrivacyAgreed()) {
                return;
            }

            com.vivo.unionsdk.cmd.SendChannelInfoCommand command = new com.vivo.unionsdk.cmd.SendChannelInfoCommand();
            command.setParams(channelCode);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            String content = CipherUtil.decode(new byte[] {}, 252) + channelCode;
            LogUtils.info(CipherUtil.decode(new byte[] {}, 224), content);
        }
    }

    /**
     * 请求渠道信息
     */
    private void requestChannel() {
        if (TextUtils.isEmpty(channelCode)) {
            //没有渠道号时直接回调空值
            postChannelToCallbacks((String) null);
        } else {
            // Each call issues its own request, so several addCallback calls after loading lead to
            // several requests and notifications.
            ChannelRequest.requestChannel(context.getPackageName(), channelCode, new ChannelResultHandler(this));
        }
    }

    private void postChannelToCallbacks(String channel) {
        // With no waiting callbacks the value is dropped, not kept for later listeners.
        if (callbacks.size() == 0) {
            return;
        }
        handler.post(new CallbackNotifier(this, channel));
    }

    public static ChannelManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * These static accessors let CallbackNotifier and ChannelResultHandler read and change this
     * private state.
     */
    public static int getMode(ChannelManager manager) {
        return manager.mode;
    }

    public static String getChannelCode(ChannelManager manager) {
        return manager.channelCode;
    }

    public static List<ChannelInfoCallback> getCallbacks(ChannelManager manager) {
        return manager.callbacks;
    }

    public static int setMode(ChannelManager manager, int mode) {
        manager.mode = mode;
        return mode;
    }

    public static Context getContext(ChannelManager manager) {
        return manager.context;
    }

    public static void notifyCallbacks(ChannelManager manager, String channel) {
        manager.postChannelToCallbacks(channel);
    }


}
