package app.net.core;

import ads.base.agent.AdRequest;

/** The adapter base's reward video agent. */
public abstract class Router extends Base {
    public abstract void load(AdRequest request);

    public abstract void show(AdRequest request);

    public abstract void close(AdRequest request);
}
