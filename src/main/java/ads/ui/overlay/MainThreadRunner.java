package ads.ui.overlay;

import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * The name under which the game side runs work on the main thread; ThreadUtils does it.
 */
public final class MainThreadRunner {

    public static void runOnMainThread(Runnable r) {
        ThreadUtils.runOnMainThread(r);
    }
}
