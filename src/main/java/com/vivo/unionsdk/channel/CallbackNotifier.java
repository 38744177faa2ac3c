/*
 * Runs on the main thread after ChannelManager posts it, and hands one channel value to every
 * waiting ChannelInfoCallback. It then empties the shared list, so each listener is notified once
 * per post.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.utils.LogUtils;

import ads.guard.strings.codec.runtime.CipherUtil;
import ads.guard.strings.codec.runtime.StringDecoder2;

public class CallbackNotifier implements Runnable {

    public final ChannelManager manager;
    public final String channel;

    public CallbackNotifier(ChannelManager manager, String channel) {
        this.manager = manager;
        this.channel = channel;
    }

    @Override
    public void run() {
        // A null channel reaches callbacks as an empty string. requestChannel posts null when no
        // code is known.
        String myChannelCode = channel == null ? "" : channel;
        if (ChannelManager.getMode(manager) == 1) {
            // 兜底模式下使用本地渠道号。
            myChannelCode = ChannelManager.getChannelCode(manager);
        }

        for (int i = 0; i < ChannelManager.getCallbacks(manager).size(); i++) {
            ChannelManager.getCallbacks(manager).get(i).onReadResult(myChannelCode);
        }
        // The list is cleared only after the loop, so a later addCallback starts a new round
        // instead of re-notifying these listeners.
        ChannelManager.getCallbacks(manager).clear();
        String logTxt = StringDecoder2.decode(new byte[]{},103) + myChannelCode;
        LogUtils.info(CipherUtil.decode(new byte[] {}, 83), logTxt);

    }
}
