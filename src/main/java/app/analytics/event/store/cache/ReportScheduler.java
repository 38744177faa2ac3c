/*
 * Calls EventReporter2.flush repeatedly on a java.util.Timer, first one interval after scheduling.
 * unload cancels the timer; scheduleReport creates a new one if needed.
 */
package app.analytics.event.store.cache;

import java.util.Timer;
import java.util.TimerTask;

import game.core.common.ui.util.Logger2;
import app.support.encoding.text.codec.StringDecoder;
import app.support.encoding.text.codec.StringDecoder2;

public class ReportScheduler {
    public static ReportScheduler instance;
    public Timer timer;

    public static ReportScheduler getInstance() {
        if (instance == null)
            instance = new ReportScheduler();
       return instance;
    }

    public ReportScheduler() {
        if(timer == null)
            timer = new Timer();
    }

    public void unload() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void scheduleReport(){
        if (timer == null)
            timer = new Timer();
        // The interval is read once here; each call adds another repeating task, and an interval
        // of 0 makes Timer.schedule throw IllegalArgumentException.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 179));
                EventReporter2.getInstance().flush();
            }
        }, EventReporter2.getInstance().getIntervalSeconds() * 1000, EventReporter2.getInstance().getIntervalSeconds() * 1000);
    }
}
