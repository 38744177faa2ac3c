/*
 * Quits a handler thread once it has been idle for ten seconds. sendMessageAtTime tracks the
 * latest due time of ordinary messages and cancels any pending quit message. dispatchMessage
 * re-arms the quit timer after each message, but only once that due time has passed. Handling the
 * quit message makes ThreadManager drop this handler and quit its looper.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import ads.strings.cipher.decode.CipherUtil.StringDecoder;
import ads.strings.cipher.decode.CipherUtil.StringDecoder2;

/**
 * 线程队列闲置10秒后自动退出
 */
public class IdleQuitHandler extends Handler {
    private static final int IDLE_TIMEOUT = 10 * 1000; // 10s
    private static final int QUIT_MESSAGE = 0xffffffe5; //消息
    private static final String TAG = null;
    private boolean quit = false;
    /**
     * Latest uptime at which an ordinary message was due; starting at -1 makes the first dispatch
     * always arm the quit timer.
     */
    private long lastScheduledTime = -1;
    private final String threadName;
    private static final boolean debugEnabled = true; //是否允许打印日志

    public IdleQuitHandler(String name, Looper looper) {
        super(looper);
        threadName = name;
        log(StringDecoder2.dbHelper(new byte[]{}, 196));
    }

    //调度闲置退出
    private void scheduleIdleQuit() {
        if (quit) {
            return;
        }
        // Negative while a later message is still queued: with lastScheduledTime 8000 and a
        // dispatch at 5000, delay is -3000 and nothing is armed until the 8000 message runs, which
        // arms the quit for 18000.
        long delay = SystemClock.uptimeMillis() - lastScheduledTime;
        //延迟
        log(StringDecoder2.dbHelper(new byte[]{}, 5) + delay + StringDecoder2.dbHelper(new byte[]{}, 122));
        if (delay >= 0) {
            removeMessages(QUIT_MESSAGE);
            sendEmptyMessageDelayed(QUIT_MESSAGE, IDLE_TIMEOUT);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecoder2.dbHelper(new byte[]{}, 170) + msg.what);
        super.dispatchMessage(msg);
        scheduleIdleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder2.dbHelper(new byte[]{}, 49) + msg.what);
        if (msg.what == QUIT_MESSAGE) {
            ThreadManager.getInstance().quitHandler(threadName);
            removeMessages(QUIT_MESSAGE);
            // Keeps scheduleIdleQuit, which dispatchMessage still calls after this message, from
            // re-arming the timer.
            quit = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder2.dbHelper(new byte[]{}, 131) + msg.what);
        // The quit message also passes through here and is excluded, so it neither moves the due
        // time nor cancels itself.
        if (msg.what != QUIT_MESSAGE && lastScheduledTime < uptimeMillis) {
            lastScheduledTime = uptimeMillis;
            removeMessages(QUIT_MESSAGE);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @SuppressWarnings("PointlessBooleanExpression")
    private void log(String msg) {
        if (!debugEnabled) {
            return;
        }
        msg = threadName + StringDecoder.timer(new byte[]{}, 169) + msg;
        VLog.d(StringDecoder2.dbHelper(new byte[]{}, 39), msg);
    }
}
