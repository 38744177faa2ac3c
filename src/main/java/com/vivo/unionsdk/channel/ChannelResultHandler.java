/*
 * Applies a server verdict to ChannelManager, then notifies waiting callbacks whatever the
 * outcome.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.report.ReportUtils;

import ads.guard.strings.codec.runtime.StringDecoder2;

public class ChannelResultHandler implements ChannelManager.ResultCallback {


    public ChannelResultHandler(ChannelManager manager) {
        this.manager = manager;
    }

    public final ChannelManager manager;

    @Override
    public void onResult(int mode, String channel) {
        // Listener code 0 becomes manager mode 2, and code 1 becomes mode 1, the only mode
        // persisted to AppConfig. Codes -1, -2 or any other value reset the mode to 0 and report
        // an event carrying that code; for example, -2 is sent as "-2".
        switch (mode) {
            case 0:
                ChannelManager.setMode(manager, 2);
                break;
            case 1:
                ChannelManager.setMode(manager, 1);
                AppConfig.getInstance(ChannelManager.getContext(manager)).setChannelMode(1);
                break;
            default:
                ChannelManager.setMode(manager, 0);
                ReportUtils.reportEvent(ChannelManager.getContext(manager), StringDecoder2.decode(new byte[]{},29), new String[]{String.valueOf(mode)});
                break;
        }
        ChannelManager.notifyCallbacks(manager, channel);
    }
}
