/*
 * Declares six abstract calls, each taking the ad request, that a concrete agent implements; the
 * priority field and its setter come from Base.
 */
package app.net.core;

import ads.base.agent.AdRequest;

/** The adapter base's interstitial agent, image and video. */
public abstract class ViewController extends Base {
    public abstract void bindView(AdRequest request);

    public abstract void destroyView(AdRequest request);

    public abstract void showView(AdRequest request);

    public abstract void hideView(AdRequest request);

    public abstract void closeView(AdRequest request);

    public abstract void refreshView(AdRequest request);
}
