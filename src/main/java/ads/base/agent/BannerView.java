/*
 * Marks an AdContainer as a banner host and only restates getActivity.
 */
package ads.base.agent;

import android.app.Activity;

public interface BannerView extends AdContainer {
    @Override
    Activity getActivity();
}
