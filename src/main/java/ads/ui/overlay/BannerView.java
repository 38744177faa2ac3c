package ads.ui.overlay;

import android.content.Context;

import com.stats.StatisticsReporter;

import app.ads.manager.RequestHub;
import ads.config.crypto.text.codec.StringDecoder;
import ads.config.crypto.text.codec.StringDecoder2;

import java.util.HashMap;

public class BannerView {

    /**
     * Reports the campaign together with a 1/0 flag telling whether it is valid.
     *
     * @param context  - context passed on to the reporter
     * @param campaign - campaign string
     */
    public static void setCampaign(Context context, String campaign) {
        int valid = StatisticsReporter.isValid(campaign) ? 1 : 0;
        if (RequestHub.eventReporter != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 201), campaign);
            map.put(StringDecoder.decode(new byte[]{}, 31), "" + valid);
            RequestHub.eventReporter.report(context, StringDecoder2.decode(new byte[]{}, 247), map);
        }
    }
}
