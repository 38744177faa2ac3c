package app.net.core;

import ads.base.agent.AdContainer;
import ads.base.agent.AdRequest;

/** The adapter base's banner agent: load, show in the parent, close. */
public abstract class Response2 extends Base {
    public abstract void onSuccess(AdRequest request);

    public abstract void onProgress(AdRequest request, AdContainer parent);

    public abstract void onFailure(AdRequest request);
}
