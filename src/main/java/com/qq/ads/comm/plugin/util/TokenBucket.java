/*
 * Rate limiter that starts full with ratePerMinute tokens and refills continuously in proportion
 * to elapsed time. Each unthrottled isThrottled call spends one token.
 */
package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import android.os.SystemClock;

import ads.common.text.codec.CipherUtil.StringDecoder;
import ads.common.text.codec.CipherUtil.StringDecoder2;

public final class TokenBucket {

    /**
     * 每分钟生成几个Token
     */
    private final int ratePerMinute;
    /**
     * 上次更新的时刻，-1表示尚未使用
     */
    private long lastTimeMillis = -1;
    /**
     * 当前可用的Token
     */
    private double tokens;

    /**
     * 构造一个bucket
     *
     * @param ratePerMinute 每分钟生成几个Token
     */
    public TokenBucket(int ratePerMinute) {
        this.ratePerMinute = ratePerMinute;
        // Starting full lets a burst of up to ratePerMinute calls pass at once.
        this.tokens = ratePerMinute;
    }

    public int getRatePerMinute() {
        return ratePerMinute;
    }

    public boolean isThrottled() {
        //首次调用只记录时刻，不消耗Token
        boolean isThrottled = false;
        long lastTime = lastTimeMillis;
        // elapsedRealtime is monotonic, so wall-clock changes cannot add or remove tokens.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        // The first call is never throttled and spends nothing; it only starts the clock.
        if (lastTime == -1) {
            lastTimeMillis = currentTimeMillis;
        } else {
            lastTimeMillis = currentTimeMillis;
            // Refill is elapsed milliseconds times the per-millisecond rate; at 60 per minute, 500
            // ms adds 0.5 tokens.
            double add = (currentTimeMillis - lastTime) * (ratePerMinute / 60000.0);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 244) + tokens + StringDecoder.decode(new byte[]{}, 84) + add, new Object[0]);
            tokens += add;
            //bucket太满了
            if (tokens > ratePerMinute) {
                // Capped so a long idle period never grants more than one minute's burst.
                tokens = ratePerMinute;
            }
            // A whole token is needed, so fractions accumulate across calls. A rate of 0 throttles
            // every call after the first.
            if (tokens < 1) {//throttle
                isThrottled = true;
            } else {
                tokens--;
            }
        }

        return isThrottled;
    }
}
