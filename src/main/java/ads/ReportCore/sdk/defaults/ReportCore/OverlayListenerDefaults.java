/*
 * Supplies empty default bodies for three overlay listener callbacks, so a listener that leaves
 * them out does nothing on those events.
 */
package ads.ReportCore.sdk.defaults.ReportCore;

import com.hyprmx.android.sdk.overlay.j;

public final class OverlayListenerDefaults {

	public static void $default$onOutsideAppPresented(j.a_2 listener) {
	}

	public static void $default$onHyprMXBrowserPresented(j.a_2 listener) {
	}

	public static void $default$onHyprMXBrowserClosed(j.a_2 listener) {
	}
}
