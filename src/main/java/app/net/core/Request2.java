package app.net.core;

import ads.base.agent.AdContainer;
import ads.base.agent.AdRequest;

/** The adapter base's splash agent; it tells its listener (the init agent) when it loads. */
public abstract class Request2 extends Base {

    public Listener listener;

    public abstract void load(String adSourceId, String codeId, String adFormat, String adUid);

    public abstract void copyFrom(AdRequest request);

    public abstract void attach(AdRequest request, AdContainer parent);

    public abstract void cancel();
}
