package com.countdown;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A countdown: flush sets how long it runs, isOptedOut starts it with the number of seconds to
 * show; it shows the seconds left.
 */
public class CountdownView extends TextView {

    private long millis;
    private CountDownTimer timer;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    /** How long the countdown runs, in milliseconds. */
    public void flush(long millis) {
        this.millis = millis;
    }

    /** Starts the countdown from the given seconds (over the time flush set, else that many seconds). */
    public void isOptedOut(final int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        long total = millis > 0 ? millis : seconds * 1000L;
        setText(String.valueOf(seconds));
        timer = new CountDownTimer(total, 1000) {
            @Override
            public void onTick(long left) {
                setText(String.valueOf((left + 999) / 1000));
            }

            @Override
            public void onFinish() {
                setText("0");
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
