package com.adbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.actionbutton.ActionButtonLayout;

/**
 * An ad's call-to-action button under the name that the splash view uses: the same button as
 * ActionButtonLayout, whose members it names otherwise.
 */
public class AdButtonView extends ActionButtonLayout {

    public AdButtonView(Context context) {
        super(context);
    }

    public AdButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getView() {
        return getTextView();
    }

    public void setTextColor(int color) {
        setSecondaryColor(color);
    }

    public void setButtonBackgroundColor(int color) {
        setPrimaryColor(color);
    }
}
