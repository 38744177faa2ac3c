package ads.core.host.host.host;

import java.util.HashMap;

import app.ads.manager.RequestHub;
import app.hook.AdSdkContext;

/**
 * Reports the parameters of each ad the hub shows to the event reporter module, when one is
 * registered.
 */
public final class ParamsReporter {

    public static final String EVENT = "ad_show";

    public static void report(HashMap<String, String> params) {
        if (RequestHub.eventReporter != null && params != null) {
            RequestHub.eventReporter.report(AdSdkContext.getInstance().getContext(), EVENT, new HashMap<>(params));
        }
    }
}
