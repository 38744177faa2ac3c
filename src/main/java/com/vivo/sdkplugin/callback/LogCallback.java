/*
 * Reads a numeric pay status from the command's parameters and forwards it to the VivoSdkManager
 * singleton through notifyPayStatus, but only when doExec is called with needRequestToken set;
 * otherwise the call does nothing.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.core.VivoSdkManager;
import com.vivo.unionsdk.utils.LogUtils;

import ads.common.text.codec.CipherUtil.StringDecoder;
import ads.common.text.codec.CipherUtil.StringDecoder2;

public class LogCallback extends Callback {

    public LogCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean needRequestToken) {
        if (needRequestToken) {
            // 103 is reported if reading the status is interrupted, 104 if it fails with an exception
            int payProcess = 103;

            try {
                String orderNumber = getParam(StringDecoder2.decode(new byte[]{}, 102));
                String processStr = getParam(StringDecoder2.decode(new byte[]{}, 44));

                LogUtils.d(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 194) + orderNumber
                        + StringDecoder.decode(new byte[]{}, 195) + processStr);
                // A null, empty or non-numeric parameter makes Integer.valueOf throw, so the catch
                // below replaces the value with 104.
                payProcess = Integer.valueOf(processStr);
            } catch (Exception e) {
                payProcess = 104;
                LogUtils.e(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 234) + e);
            } finally {
                // Running in finally means a status is reported on every path once
                // needRequestToken is true.
                VivoSdkManager.getInstance().notifyPayStatus(payProcess);
            }
        }
    }
}
