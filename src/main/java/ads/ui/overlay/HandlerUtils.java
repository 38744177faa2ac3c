package ads.ui.overlay;

import android.os.Handler;

import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * The names under which the app posts work to the main thread; ThreadUtils does it.
 */
public final class HandlerUtils {

    public static Handler getHandler() {
        return ThreadUtils.MainHandlerHolder.getHandler();
    }

    /** Runs r now on the main thread, or posts it there from another thread. */
    public static void runOnUiThread(Runnable r) {
        ThreadUtils.runOnMainThread(r);
    }

    /** Posts r to the main thread, to run after what is queued there. */
    public static void post4(Runnable r) {
        getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        ThreadUtils.postMainDelayed(r, delayMillis);
    }

    public static void postDelayed3(Runnable r, long delayMillis) {
        ThreadUtils.postMainDelayed(r, delayMillis);
    }
}
