package com.yh.gdahc.vivo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvitor.AgeNoticeActivity;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.umeng.analytics.UmengRecord;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import app.account.model.TaskManager;
import app.analytics.event.store.cache.EventReporter2;
import app.image.cache.ImageLoader;
import game.core.manager.GameServerClient;
import gameserver.GameServer;
import socialagent.SocialAgent;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: it does the host's part and no more. Robolectric starts the app from its
 * manifest (the Application, then the launcher activity through create, start and resume); then
 * each line "methodName arg ..." of the file that -Dcalls names is called on the running
 * activity by reflection, as Unity's AndroidJavaObject.Call does, and the return value, the
 * messages to Unity, the calls that reached the analytics (Umeng's stand-in and the app's event
 * reporter) and the social agent's stand-in, notifications shown, the activity on top and a PNG
 * of the top window are reported. The stand-in of the game's server runs where the app's setting
 * points. Lines that start with "!" play the user's part on the screens ("!tap ID", "!link ID N",
 * "!back", "!restart"); a file without them leaves the first start's consent to the start
 * example, which accepts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private int screen;
    private Activity closed;
    private int toasts;
    private int reported;
    private final Set<Notification> notifications = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServer.start(Uri.parse(app.getString(R.string.game_server_url)).getPort()); // the game's server, where the app's setting points
        ShadowAlarmManager.setAutoSchedule(true); // alarms go off when their time comes
        String calls = System.getProperty("calls");
        List<String> lines = calls != null && !calls.isEmpty() ? Files.readAllLines(new File(calls).toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
        boolean user = false; // whether the file plays the user's part too (lines "!...")
        for (String line : lines) {
            user |= line.trim().startsWith("!");
        }
        System.setSecurityManager(new ExitWatch());
        try {
            Activity game = startGame();
            if (!user && top() instanceof AgeNoticeActivity) {
                top().findViewById(R.id.d_f).performClick();
                settle();
                System.out.println("> (the user accepts the consent)");
                report("consent", game);
            }
            for (String line : lines) {
                List<String> words = split(line.trim());
                if (words.isEmpty() || words.get(0).startsWith("#")) {
                    continue;
                }
                Object result;
                try {
                    if (words.get(0).equals("!restart")) {
                        close();
                        System.out.println("> " + line.trim());
                        game = startGame();
                        continue;
                    }
                    try {
                        result = words.get(0).startsWith("!") ? user(words) : host(words) ? "" : call(game, words.get(0), words.subList(1, words.size()));
                    } catch (Exception e) {
                        if (exit(e) != null) {
                            throw e;
                        }
                        result = "threw " + (e.getCause() != null ? e.getCause() : e);
                    }
                    settle(); // the program may exit while the main looper runs what the line brought
                } catch (Exception e) {
                    if (exit(e) == null) {
                        throw e;
                    }
                    System.out.println("> " + line.trim());
                    System.out.println("  the program exits: System.exit(" + exit(e).status + ")");
                    report("exit", game);
                    return;
                }
                System.out.println("> " + line.trim());
                System.out.println("  returned: " + show(result));
                report(words.get(0), game);
            }
            close();
            System.out.println("> (the host closes the game)");
            report("end", game);
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Starts the app's launcher activity, as the host does. */
    private Activity startGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity game = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        report("start", game);
        return game;
    }

    /** Closes every activity still open, the last first (pause, stop, destroy). */
    private void close() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        closed = started.get(0).get();
        started.clear();
    }

    /** Lets the answers of the game's server, the downloads and the ad images come and the main looper run what they and the clock bring. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            while (busy()) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            if (!busy() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    private static boolean busy() {
        ThreadPoolExecutor images = ThreadUtils.SmallPoolHolder.getPool(); // where the ad images load from their cache
        return GameServerClient.pending() > 0 || TaskManager.pending() > 0 || ImageLoader.getInstance().client.dispatcher().runningCallsCount() > 0
                || images.getActiveCount() > 0 || !images.getQueue().isEmpty();
    }

    private Activity top() {
        return started.isEmpty() ? closed : started.get(started.size() - 1).get();
    }

    /**
     * The user's part: "!tap ID" taps the view of that id on the top window (a dialog's first),
     * "!link ID N" taps the N-th link (from 0) in that view's text, "!back" presses the back key.
     */
    private Object user(List<String> words) {
        Activity top = top();
        if (words.get(0).equals("!back")) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return null;
        }
        int id = top.getResources().getIdentifier(words.get(1), "id", top.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog.findViewById(id) : top.findViewById(id);
        if (words.get(0).equals("!link")) {
            ClickableSpan[] links = ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class);
            links[Integer.parseInt(words.get(2))].onClick(view);
            return null;
        }
        return view.performClick();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ExitWatch.Exit exit(Throwable e) {
        for (; e != null; e = e.getCause()) {
            if (e instanceof ExitWatch.Exit) {
                return (ExitWatch.Exit) e;
            }
        }
        return null;
    }

    /** Turns the program's System.exit into an exception, so that the start example sees it and ends. */
    static class ExitWatch extends SecurityManager {
        static class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }

        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            throw new Exit(status);
        }
    }

    /** Starts an activity as Android does, through create, start and resume. */
    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * The host's own lines, "tap TEXT" (the player taps the view that shows TEXT in the top
     * window) and "wait MILLIS" (time passes); false for a call to the game.
     */
    private boolean host(List<String> words) {
        if (words.size() == 2 && words.get(0).equals("wait")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words.get(1))));
            return true;
        }
        if (words.size() == 2 && words.get(0).equals("tap")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : started.get(started.size() - 1).get().getWindow().getDecorView();
            ArrayList<View> found = new ArrayList<>();
            window.findViewsWithText(found, words.get(1), View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (((TextView) view).getText().toString().equalsIgnoreCase(words.get(1))) {
                    while (!view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent(); // the tap lands on the clickable view under the text
                    }
                    view.performClick();
                    return true;
                }
            }
            throw new IllegalStateException("nothing shows " + words.get(1));
        }
        return false;
    }

    /**
     * Calls the method of that name whose parameters take the words; among overloads with as
     * many parameters, the one that takes them with the fewest String parameters.
     */
    private Object call(Activity game, String name, List<String> args) throws Exception {
        Method best = null;
        Object[] bestValues = null;
        int bestStrings = Integer.MAX_VALUE;
        Exception failure = new NoSuchMethodException(name + " with " + args.size() + " arguments");
        for (Method method : game.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                Class<?>[] types = method.getParameterTypes();
                int strings = 0;
                try {
                    for (int i = 0; i < values.length; i++) {
                        values[i] = convert(args.get(i), types[i]);
                        strings += types[i] == String.class ? 1 : 0;
                    }
                } catch (Exception e) {
                    failure = e;
                    continue;
                }
                if (strings < bestStrings) {
                    best = method;
                    bestValues = values;
                    bestStrings = strings;
                }
            }
        }
        if (best == null) {
            throw failure;
        }
        return best.invoke(game, bestValues);
    }

    private static Object convert(String arg, Class<?> type) throws Exception {
        if (type == String.class) {
            return arg;
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(arg);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(arg);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(arg);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(arg);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(arg);
        } else if (type == String[].class) {
            return arg.isEmpty() ? new String[0] : arg.split(",");
        } else if (type == int[].class) {
            String[] parts = arg.isEmpty() ? new String[0] : arg.split(",");
            int[] values = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i].trim());
            }
            return values;
        } else if (type == HashMap.class) {
            JSONObject json = new JSONObject(arg);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        }
        throw new IllegalArgumentException("no conversion to " + type.getName());
    }

    /** Words split at spaces; "quoted words" keep their spaces, and "" is an empty word. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (c == ' ' && !quoted) {
                if (any) {
                    words.add(word.toString());
                }
                word.setLength(0);
                any = false;
            } else {
                word.append(c);
                any = true;
            }
        }
        if (any) {
            words.add(word.toString());
        }
        return words;
    }

    private static String show(Object value) {
        if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        } else if (value instanceof Object[]) {
            return Arrays.toString((Object[]) value);
        }
        return String.valueOf(value);
    }

    /** Starts what the app asked the host to start, then prints the messages, the top activity and a PNG of the top window. */
    private void report(String step, Activity game) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                launch(next);
            } else {
                System.out.println("  started outside the app: " + next.toUri(0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (String message : UnityPlayer.takeMessages()) {
            System.out.println("  to Unity: " + message);
        }
        for (String call : UmengRecord.take()) {
            System.out.println("  to Umeng: " + call);
        }
        for (String call : SocialAgent.take()) {
            System.out.println("  to the social agent: " + call);
        }
        List<String> records = EventReporter2.getInstance().getRecords();
        for (int i = reported; i < records.size(); i++) {
            System.out.println("  reporter: " + records.get(i));
        }
        reported = records.size();
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notifications.add(notification)) {
                System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Activity top = top();
        System.out.println("  on top: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        WebView page = find(top.getWindow().getDecorView(), WebView.class);
        if (page != null && shadowOf(page).getLastLoadedUrl() != null) {
            System.out.println("  page: " + shadowOf(page).getLastLoadedUrl());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        File file = new File("target/screens", String.format("%02d-%s.png", screen++, step));
        file.getParentFile().mkdirs();
        if (window.getWidth() == 0 || window.getHeight() == 0) {
            window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + file.getPath());
        if (top.isFinishing() && started.size() > 1 && !started.isEmpty()) { // Android destroys a finished activity; the one beneath is on top
            started.remove(started.size() - 1).pause().stop().destroy();
        }
    }
}
