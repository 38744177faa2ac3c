/*
 * A horizontal bar for a reward ad that holds a countdown label, a thin divider and a close label.
 * Callers choose what shows: updateCountdown reveals the countdown, and showAll,
 * showCloseAndDivider, showCloseOnly and setClose switch the close label. The divider is shown
 * only alongside the close label; updateCountdown and showCloseAndDivider add it only when the
 * countdown is also visible. Taps on the close label go to whatever listener setCloseListener last
 * stored.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.vivo.mobilead.util.ViewIds;
import com.vivo.mobilead.util.ColorUtil;
import app.log.core.client.ui.DensityUtil;

import ads.sdk.common.strings.CipherUtil.StringDecoder2;
import ads.sdk.common.strings.CipherUtil.StringDecoder3;

public class AdCloseBar extends LinearLayout {

    private TextView countdownText;
    private View divider;
    private TextView closeText;

    private OnClickListener closeListener;

    public AdCloseBar(Context context) {
        this(context, null);
    }

    public AdCloseBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCloseBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor(StringDecoder3.decode(new byte[]{}, 255)));
        setGravity(Gravity.CENTER_VERTICAL);

        // The countdown label starts with its default visibility but no text, so it shows nothing
        // until updateCountdown fills it.
        countdownText = new TextView(context);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setIncludeFontPadding(false);

        // The divider is a 1dp by 12dp bar with 8dp margins on each side, hidden until a show
        // method or updateCountdown reveals it.
        divider = new View(context);
        LinearLayout.LayoutParams dividerParams = new LayoutParams(DensityUtil.dpToPx(context, 1), DensityUtil.dpToPx(context, 12));
        dividerParams.leftMargin = DensityUtil.dpToPx(context, 8);
        dividerParams.rightMargin = DensityUtil.dpToPx(context, 8);
        divider.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 247)));
        divider.setVisibility(GONE);

        closeText = new TextView(context);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeText.setTextColor(Color.WHITE);
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so it may be set or replaced after
                // construction; while it is null, taps are ignored.
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
        closeText.setId(ViewIds.generateId());
        closeText.setText(StringDecoder3.decode(new byte[]{}, 199));
        // The close label starts hidden, so a caller must reveal it through setClose or one of the
        // show methods.
        closeText.setVisibility(GONE);

        RelativeLayout.LayoutParams closeTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeTextLayoutParams.rightMargin = DensityUtil.dpToPx(context, 23);
        closeTextLayoutParams.topMargin = DensityUtil.dpToPx(context, 27);

        closeTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(countdownText);
        addView(divider, dividerParams);
        addView(closeText);
    }

    /**
     * Negative inputs are ignored and leave the bar unchanged. The shown number is duration minus
     * position, so duration 30 and position 12 display 18, between a fixed prefix and suffix.
     */
    public void updateCountdown(int duration, int position) {
        if (duration < 0 || position < 0) {
            return;
        }
        if (countdownText != null) {
            if (countdownText.getVisibility() != VISIBLE) {
                countdownText.setVisibility(VISIBLE);
            }
            countdownText.setText(StringDecoder3.decode(new byte[]{}, 139) + (duration-position)+StringDecoder2.decode(new byte[]{}, 23));
        }
        // The divider appears here only if the close label is already visible, keeping it from
        // standing alone beside the countdown.
        if (closeText.getVisibility() == VISIBLE && divider.getVisibility() != VISIBLE) {
            divider.setVisibility(VISIBLE);
        }
    }

    public boolean isCloseVisible() {
        return closeText != null && closeText.getVisibility() == VISIBLE;
    }

    public void showAll() {
        if (countdownText != null && countdownText.getVisibility() != VISIBLE) {
            countdownText.setVisibility(VISIBLE);
        }
        if (divider != null && divider.getVisibility() != VISIBLE) {
            divider.setVisibility(VISIBLE);
        }
        if (closeText != null && closeText.getVisibility() != VISIBLE) {
            closeText.setVisibility(VISIBLE);
        }
    }

    public void showCloseAndDivider() {
        if (closeText != null && closeText.getVisibility() != VISIBLE) {
            closeText.setVisibility(VISIBLE);
        }
        // The divider is added only when the countdown is visible; otherwise the close label shows
        // without a separator.
        if (countdownText != null && countdownText.getVisibility() == VISIBLE) {
            if (divider != null && divider.getVisibility() != VISIBLE) {
                divider.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Hides the countdown and the divider together, so the close label is left on its own.
     */
    public void showCloseOnly() {
        if (countdownText != null && countdownText.getVisibility() != GONE) {
            countdownText.setVisibility(GONE);
        }

        if (divider != null && divider.getVisibility() != GONE) {
            divider.setVisibility(GONE);
        }

        if (closeText != null && closeText.getVisibility() != VISIBLE) {
            closeText.setVisibility(VISIBLE);
        }
    }

    /**
     * status is a View visibility constant. The close label is re-enabled and made clickable only
     * when its visibility actually changes to VISIBLE; if it is already visible, nothing is done.
     */
    public void setClose(int status) {
        if (closeText != null && closeText.getVisibility() != status) {
            closeText.setVisibility(status);
            if (status == VISIBLE) {
                closeText.setClickable(true);
                closeText.setEnabled(true);
            }
        }
    }

    /**
     * Only clickability changes; the enabled state is left as it is.
     */
    public void setCloseEnable(boolean clickable) {
        closeText.setClickable(clickable);
    }

    public void setCloseListener(OnClickListener listener) {
        this.closeListener = listener;
    }

    /**
     * One parsed color is applied to both labels' text and to the divider's background, so all
     * three match.
     */
    public void setTextColor(String colorString) {
        int color = ColorUtil.parse(colorString);
        countdownText.setTextColor(color);
        closeText.setTextColor(color);
        divider.setBackgroundColor(color);
    }
}
