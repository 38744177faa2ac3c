package com.belviren;

import android.util.Log;

import adsdk.common.util.text.codec.StringDecoder;
import adsdk.common.util.text.codec.StringDecoder2;

/**
 * JNI 与 Java-C 通信桥接类
 *
 * 职责：
 * 1. 定义 native 方法（Java → C++）
 * 2. 提供 MessageCallback 接口，将消息转交给已注册的回调
 */
public class NativeBridge {
    public static native void tMxunZ(int value, float x);
    public static native void BFMomY();
    public static native void zxCGwDrTNpYgPIcJS();
    public static native void XxmKx(int value, int callback);
    public static native void NRPQdczrmnSoWmhqOW(int value);
    public static native void gmBUZONHuDCBxcP();
    public static native void qTDM(int value);
    public static native void ehNTTSFPczPEeL();
    public static native void prdSbRfdWooyVT();
    public static native void iZDDpAeHh(int y, int size);
    public static native void fhdXxflpc(String a, String b, String c, String d);


    static private MessageCallback callback;
    /**
     * 消息回调接口
     */
    public interface MessageCallback {
        /**
         * 收到消息时回调
         * @param type 消息类型编号
         * @param payload 消息载荷
         * @param extra 额外数据
         */
        void onMessage(int type, String payload, String extra);
    }


    /**
     * 统一消息分发入口
     *
     * 已设置回调时转交给回调，否则只记录错误日志。
     *
     * @param type 消息类型
     * @param value 消息主值
     * @param extra 额外参数
     */
    public static void dispatchMessage(int type, String value, String extra) {
        if (callback != null) {
            callback.onMessage(type, value, extra);
        } else {
            Log.e(StringDecoder2.decode(new byte[0], 142), StringDecoder.decode(new byte[0], 200));
        }


    }

    public static void setCallback(MessageCallback l) {
        callback = l;
    }
}
