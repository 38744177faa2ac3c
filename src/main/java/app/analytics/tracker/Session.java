/*
 * Keeps usage-time counters in seconds. markStart records a reading of Clock.getElapsedRealtime,
 * and each accumulate or flush adds the time since that reading to the counters, then restarts the
 * reading. The recent, today and week totals are written to PrefsStore under decoded keys. Today
 * and week only grow while isToday or isRecent hold, and both compare against values that this
 * class reads but never writes.
 */
package app.analytics.tracker;

import com.clock.Clock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ads.ui.overlay.PrefsStore;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;

public class Session {

    public long todayDuration;
    public long recentDuration;
    public long totalDuration;
    public long lastTimestamp;
    public long weekDuration;

    // save the current duration
    public void accumulate() {
        // Nothing is counted until markStart has set lastTimestamp; while it is still 0 the call
        // does nothing.
        if (lastTimestamp > 0) {
            long now = Clock.getElapsedRealtime();
            // Integer division by 1000: 1,500 units since the last reading give delta 1, and
            // because lastTimestamp is reset below, the leftover 500 is not carried into the next
            // call.
            long delta = (now - lastTimestamp) / 1000;
            if (delta > 0) {
                totalDuration += delta;
                recentDuration += delta;
                PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 66), recentDuration);

                if (isToday()) {
                    todayDuration += delta;
                    PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 140), todayDuration);
                }

                if (isRecent()) {
                    weekDuration += delta;
                    PrefsStore.putLong(StringDecoder2.decode(new byte[]{}, 108), weekDuration);
                }
            }
            lastTimestamp = Clock.getElapsedRealtime();
        }
    }

    // same day?
    public boolean isToday() {
        String date = this.getTodayDate();
        return PrefsStore.getString(StringDecoder.decode(new byte[]{}, 184), "").equals(date);
    }

    public void onPause() {

    }

    /**
     * today's date as a formatted string
     */
    public final String getTodayDate() {
        // Builds a new formatter on each call, with the pattern from StringDecoder2 and
        // Locale.CHINA, and formats the current wall-clock time in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 190), Locale.CHINA);
        return format.format(new Date(System.currentTimeMillis()));
    }

    // flush current time to counter
    public void flush() {
        this.accumulate();
    }

    /**
     * save millis
     */
    public void markStart() {
        lastTimestamp = Clock.getElapsedRealtime();
    }

    /**
     * Is this a recent session?
     */
    public boolean isRecent() {
        // (current time - stored time) within one day?
        // 86,400,000 millis on a day
        long intervalMillis = System.currentTimeMillis() - PrefsStore.getLong(StringDecoder2.decode(new byte[]{}, 4), 0L);
        // A stored time one hour ago gives true. A stored time in the future gives false. With
        // nothing stored, the default 0 makes the interval the whole current epoch time, far above
        // a day, so the result is false.
        return intervalMillis > 0 && intervalMillis <= 86400000L;
    }

    public void onStop() {

    }
}
