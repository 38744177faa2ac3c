package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (unity-classes.jar), which no registry serves. It
 * renders no game: it is a plain view that shows that the player runs, and it keeps each message
 * that the Java side sends to the game, as Unity's UnitySendMessage would deliver it.
 */
public class UnityPlayer extends TextView {

    /** Every message sent since the last {@link #takeMessages()}, as "object.method(message)". */
    private static final List<String> MESSAGES = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setText("Unity player");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(32, 48, 64));
        setGravity(Gravity.CENTER);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        System.out.println("UnitySendMessage " + line);
        synchronized (MESSAGES) {
            MESSAGES.add(line);
        }
    }

    /** Hands over the messages kept so far and forgets them. */
    public static List<String> takeMessages() {
        synchronized (MESSAGES) {
            List<String> taken = new ArrayList<>(MESSAGES);
            MESSAGES.clear();
            return taken;
        }
    }

    public void destroy() {
        setText("Unity player destroyed");
    }
}
