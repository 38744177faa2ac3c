package app.net.core;

import ads.base.agent.AdRequest;

/** The adapter base's native ("msg") agent, one load call per native ad type. */
public abstract class Handler2 extends Base {
    public abstract void onOpen(AdRequest request);

    public abstract void onLoad(AdRequest request);

    public abstract void onResume(AdRequest request);

    public abstract void onPause(AdRequest request);

    public abstract void onError(AdRequest request);
}
