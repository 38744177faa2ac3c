/*
 * Drives Open Measurement ad sessions held by an f holder: ending a session, registering the ad
 * view, and adding, removing or clearing friendly obstruction views. Each method gets the session
 * from holder.d() and skips the work when it is null. The ending, removal, clearing and
 * view-registration paths cast it to the library's l class and check its g flag, which endSession
 * sets to true, so a finished session ignores those later calls. endSession also unregisters the
 * session from the shared view manager and, when the last active session leaves, stops the
 * walker's scheduled work and the content observer.
 */
package ads.ReportCore.sdk.defaults.om;

import android.os.Handler;
import android.view.View;

import com.hyprmx.android.sdk.om.f;
import com.hyprmx.android.sdk.om.f$a;
import com.hyprmx.android.sdk.tracking.a_2;
import com.hyprmx.android.sdk.utility.HyprMXLog;
import com.iab.omid.library.jungroup.a.d;
import com.iab.omid.library.jungroup.adsession.b;
import com.iab.omid.library.jungroup.adsession.l;
import com.iab.omid.library.jungroup.b.c;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import ReportCore.util.ads.ArgChecksKt;

public final class OmidSessionHelper {
	/**
	 * Finishes the session at most once, guarded by g, then calls holder.c() whether or not a
	 * session existed.
	 */
	public static void endSession(f holder) {
		b adSession = holder.d();
		if (adSession != null) {
			l omidSession = (l) adSession;
			if (!omidSession.g) {
				// Releases the ad view reference and the obstruction list before the session is
				// marked finished.
				omidSession.d.clear();
				if (!omidSession.g) {
					omidSession.c.clear();
				}
				omidSession.g = true;
				// Sends finishSession, with no arguments, to the target returned by e.c().
				com.iab.omid.library.jungroup.b.f.a(omidSession.e.c(), "finishSession", new Object[0]);
				com.iab.omid.library.jungroup.b.a_2 viewManager = com.iab.omid.library.jungroup.b.a_2.c;
				// Captured before removal so the block below runs only on the step from some
				// active sessions to none: a size of 1 before and 0 after triggers the shutdown,
				// while 0 before means it was already stopped.
				boolean wasPreviouslyShowing = viewManager.b.size() > 0;
				viewManager.a.remove(omidSession);
				viewManager.b.remove(omidSession);
				// The last active session is gone: stop the tree walker and the content observer
				if (wasPreviouslyShowing && viewManager.b.size() <= 0) {
					com.iab.omid.library.jungroup.b.g manager = com.iab.omid.library.jungroup.b.g.a();
					com.iab.omid.library.jungroup.walking.b walker = com.iab.omid.library.jungroup.walking.b.h;
					Handler handler = com.iab.omid.library.jungroup.walking.b.j;
					// Cancels the pending callback and nulls the handler so the old handler has
					// nothing left to run.
					if (handler != null) {
						handler.removeCallbacks(com.iab.omid.library.jungroup.walking.b.l);
						com.iab.omid.library.jungroup.walking.b.j = null;
					}

					walker.a.clear();
					com.iab.omid.library.jungroup.walking.b.i.post(new com.iab.omid.library.jungroup.walking.a_2(walker));
					com.iab.omid.library.jungroup.b.b sessionState = com.iab.omid.library.jungroup.b.b.d;
					// Resets the shared state's two flags and its stored reference.
					sessionState.a = false;
					sessionState.b = false;
					sessionState.c = null;
					d contentObserver = manager.d;
					contentObserver.a.getContentResolver().unregisterContentObserver(contentObserver);
				}

				// e.b() must run before e is dropped, because the call needs the reference.
				omidSession.e.b();
				omidSession.e = null;
			}
		}

		// Runs even when there is no session or it has already finished.
		holder.c();
	}

	/**
	 * Removes the first registered obstruction whose referenced view is the same instance as
	 * friendlyObstruction; with no match the list stays unchanged, and an IllegalArgumentException
	 * is logged rather than thrown.
	 */
	public static void removeObstruction(f holder, View friendlyObstruction) {
		ArgChecksKt.checkNotNullParameter(friendlyObstruction, "friendlyObstruction");
		try {
			b adSession = holder.d();
			if (adSession != null) {
				l omidSession = (l) adSession;
				if (!omidSession.g) {
					int capacityHint = l.k;
					Iterator localItera = omidSession.c.iterator();
					c obstruction = null;
					while (localItera.hasNext()) {
						c candidate = (c) localItera.next();
						Reference friendlyObstructionRef = candidate.a;
						// A cleared reference yields null here, which never equals the non-null
						// view, so stale entries are skipped.
						Object get = friendlyObstructionRef.get();
						if (get == friendlyObstruction) {
							obstruction = candidate;
							break;
						}
					}
					if (obstruction != null) {
						omidSession.c.remove(obstruction);
					}
					return;
				}
			}
		} catch (IllegalArgumentException e) {
            HyprMXLog.e("Error removing registered obstruction with error msg - " + e.getLocalizedMessage());
		}
	}

	/**
	 * Registration is left to the session itself; an IllegalArgumentException it raises is logged
	 * and swallowed, so the caller sees no failure.
	 */
	public static void addObstruction(f holder, View friendlyObstruction, com.iab.omid.library.jungroup.adsession.g purpose) {
		ArgChecksKt.checkNotNullParameter(friendlyObstruction, "friendlyObstruction");
		ArgChecksKt.checkNotNullParameter(purpose, "purpose");
		try {
			b adSession = holder.d();
			if (adSession != null) {
				adSession.a(friendlyObstruction, purpose);
			}
		} catch (IllegalArgumentException e) {
            HyprMXLog.e("Error registering obstruction with error msg - " + e.getLocalizedMessage());
		}
	}

	/**
	 * Empties the obstruction list unless the session has finished, in which case endSession has
	 * already cleared it.
	 */
	public static void clearObstructions(f holder) {
		b adSession = holder.d();
		if (adSession != null) {
			l omidSession = (l) adSession;
			if (!omidSession.g) {
				omidSession.c.clear();
			}

		}
	}

	public static void registerAdView(f holder, View adView) {
		ArgChecksKt.checkNotNullParameter(adView, "adView");
		b adSession = holder.d();
		if (adSession != null) {
			l omidSession = (l) adSession;
			if (!omidSession.g) {
				com.iab.omid.library.jungroup.d.d.a("AdView is null", adView);
				View adView2 = (View) omidSession.d.get();
				// Only a different view triggers registration; passing the view already held again
				// changes nothing.
				if (adView2 != adView) {
					omidSession.a(adView);
					// e.d() is called after the new view is attached to this session.
					omidSession.e.d();
					Collection sessions = Collections.unmodifiableCollection(com.iab.omid.library.jungroup.b.a_2.c.a);
					if (sessions != null && !sessions.isEmpty()) {
						Iterator localItera = sessions.iterator();
						// Detach the same view from any other session that still holds it
						while (localItera.hasNext()) {
							l sessionObj = (l) localItera.next();
							if (sessionObj != omidSession) {
								Reference adViewRef = sessionObj.d;
								Object adViewObj = adViewRef.get();
								// Compares by identity, so only the same View instance is detached
								// from another session, which then holds no ad view.
								if (adViewObj == adView) {
									adViewRef.clear();
								}
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Returns a new f$a on every call, whatever holder and position are passed.
	 */
	public static a_2 createAdTracker(f adSessionHolder, float position) {
		return new f$a();
	}
}
