package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the vivo ad SDK (an AAR that no registry serves; an ad service is not
 * rebuilt). It keeps whether the SDK was initialized, answers each load of the stand-in's ad
 * types, and makes the plain placeholder that an ad shows instead of an ad: one solid shape with
 * "AD" and the ad type, and a "Close" or "Skip" button where the ad has one. The material of a
 * native ad (its image and icon) it serves itself, as plain HTTP on this machine, as the ad
 * network serves it. It fakes no revenue and asks no ad server.
 */
public final class AdPlaceholder {

    /** The SDK was not initialized before the load. */
    public static final int NOT_INITIALIZED = 40001;
    /** The load named no ad position. */
    public static final int NO_POSITION = 40002;
    /** The ad was shown before it was loaded, or after it was destroyed. */
    public static final int NOT_READY = 40003;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    private static HttpServer materialServer;
    private static final Map<String, byte[]> MATERIALS = new HashMap<>();

    private AdPlaceholder() {
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Why a load of this position fails, or null when the stand-in fills it. */
    public static VivoAdError check(String positionId) {
        if (!initialized) {
            return new VivoAdError(NOT_INITIALIZED, "the ad SDK is not initialized");
        }
        if (TextUtils.isEmpty(positionId)) {
            return new VivoAdError(NO_POSITION, "no ad position id");
        }
        return null;
    }

    /** Runs r on the main thread after what is queued there, as the SDK answers a load. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long millis) {
        MAIN.postDelayed(r, millis);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The placeholder of one ad: a solid block of the given colour with white "AD type" in its
     * middle; the body is the ad's click area. With a button label it adds that button at the
     * top right, whose click runs onButton.
     */
    public static FrameLayout create(Context context, String type, int color, String button,
                                     View.OnClickListener onBody, View.OnClickListener onButton) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(color);
        TextView body = new TextView(context);
        body.setText("AD " + type);
        body.setTextColor(Color.WHITE);
        body.setTextSize(18);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(onBody);
        ad.addView(body, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        if (button != null) {
            TextView close = new TextView(context);
            close.setText(button);
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.rgb(33, 33, 33));
            int pad = dp(context, 4);
            close.setPadding(pad * 2, pad, pad * 2, pad);
            close.setOnClickListener(onButton);
            ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return ad;
    }

    /** Calls r once, when the view is first attached to a window (the ad is on screen). */
    public static void onFirstShow(final View view, final Runnable r) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * The address of a native ad's material: a PNG of one solid colour and the given size in
     * pixels, served over HTTP on this machine (the server starts on first use). The address has
     * no slash ("http:127.0.0.1:PORT?name", which HTTP clients read as the root path with that
     * query): the app's image loader names its cache file by a hash whose algorithm is a hidden
     * string, and so falls back to the address itself as the file name.
     */
    public static synchronized String material(String name, int color, int width, int height) {
        if (!MATERIALS.containsKey(name)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            MATERIALS.put(name, png.toByteArray());
        }
        if (materialServer == null) {
            try {
                materialServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("the ad material server did not start", e);
            }
            materialServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] png;
                    synchronized (AdPlaceholder.class) {
                        png = MATERIALS.get(exchange.getRequestURI().getQuery());
                    }
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(png == null ? 404 : 200, png == null ? -1 : png.length);
                    OutputStream out = exchange.getResponseBody();
                    if (png != null) {
                        out.write(png);
                    }
                    out.close();
                }
            });
            materialServer.start();
        }
        return "http:127.0.0.1:" + materialServer.getAddress().getPort() + "?" + name;
    }

    /** How long the stand-in's video "plays" before it completes. */
    public static final long VIDEO_MILLIS = 3000L;

    /**
     * Puts an ad over the whole window of the activity, on a dimmed ground, and returns the
     * ground (remove it to take the ad off the screen).
     */
    public static FrameLayout overlay(android.app.Activity activity, View ad, int widthDp, int heightDp) {
        FrameLayout ground = new FrameLayout(activity);
        ground.setBackgroundColor(Color.argb(160, 0, 0, 0));
        ground.setClickable(true);
        int w = widthDp < 0 ? -1 : dp(activity, widthDp);
        int h = heightDp < 0 ? -1 : dp(activity, heightDp);
        ground.addView(ad, new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
        ((android.view.ViewGroup) activity.getWindow().getDecorView()).addView(ground, new FrameLayout.LayoutParams(-1, -1));
        return ground;
    }

    /** Removes the view from its parent, if it has one. */
    public static void remove(View view) {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
