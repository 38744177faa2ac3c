package ads.base.agent;

/**
 * An ad SDK to initialize: the adapter's name and the app's id with that SDK.
 */
public class AdSource {

    private final String sdkName;
    private final String appId;

    public AdSource(String sdkName, String appId) {
        this.sdkName = sdkName;
        this.appId = appId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getAppId() {
        return appId;
    }
}
