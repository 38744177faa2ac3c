package com.adbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An ad's call-to-action button: a coloured block holding its text.
 */
public class AdButtonView extends FrameLayout {

    private final TextView text;

    public AdButtonView(Context context) {
        this(context, null);
    }

    public AdButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(21, 101, 192));
        addView(text, new LayoutParams(-1, -1, Gravity.CENTER));
    }

    public TextView getView() {
        return text;
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setButtonBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
