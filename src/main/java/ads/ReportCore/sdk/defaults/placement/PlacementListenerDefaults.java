/*
 * Supplies an empty default for the ad-expired placement callback, so a listener that does not
 * override it does nothing.
 */
package ads.ReportCore.sdk.defaults.placement;

import com.hyprmx.android.sdk.placement.Placement;
import com.hyprmx.android.sdk.placement.PlacementListener;

public final class PlacementListenerDefaults {
	public static void $default$onAdExpired(PlacementListener listener, Placement placement) {
	}
}
