/*
 * Builds a FrameLayout holding one centered TextView that fills it. The two colour setters
 * recolour the layout's background and that text.
 */
package com.actionbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An ad's call-to-action button of two colours: the primary one behind, the secondary one for
 * its text.
 */
public class ActionButtonLayout extends FrameLayout {

    private final TextView text;

    public ActionButtonLayout(Context context) {
        this(context, null);
    }

    public ActionButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        // This is the default until setPrimaryColor is called: a blue background with white text.
        setBackgroundColor(Color.rgb(21, 101, 192));
        // -1 is MATCH_PARENT on both sides, so the text fills the button and is centered within
        // it.
        addView(text, new LayoutParams(-1, -1, Gravity.CENTER));
    }

    public TextView getTextView() {
        return text;
    }

    public void setPrimaryColor(int color) {
        setBackgroundColor(color);
    }

    public void setSecondaryColor(int color) {
        text.setTextColor(color);
    }
}
