package app.analytics.event.store.cache;

import java.util.Timer;
import java.util.TimerTask;

import app.analytics.ads.ui.overlay.Logger2;
import app.core.data.store.work.DeviceInfo;
import app.analytics.event.store.tracking.AnalyticsStore;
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
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 179));
                AnalyticsStore.getReporter().flush();
            }
        }, DeviceInfo.getInstance().getIntervalSeconds() * 1000, DeviceInfo.getInstance().getIntervalSeconds() * 1000);
    }
}
