package ads.core.agent.model;

import ads.base.agent.AdRequest;
import app.ui.widget.videoad.AdViewBase;

/**
 * A loaded native ad that the hub keeps until it is shown: the request and the ad's data.
 */
public class AdSdkConfig {

    private final AdRequest request;
    private final AdViewBase data;

    public AdSdkConfig(AdRequest request, AdViewBase data) {
        this.request = request;
        this.data = data;
    }

    public AdRequest getRequest() {
        return request;
    }

    public AdViewBase getData() {
        return data;
    }
}
