package ads.ui.overlay;

import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * The name under which the game side runs work on the main thread; ThreadUtils does it.
 */
public final class MainThreadRunner {

    public static void runOnMainThread(Runnable r) {
        ThreadUtils.runOnMainThread(r);
    }

    /** Posts r to the main thread, to run after what is queued there. */
    public static void post(Runnable r) {
        ThreadUtils.MainHandlerHolder.getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        ThreadUtils.postMainDelayed(r, delayMillis);
    }
}
