/*
 * Shows a short, dismissible message strip pinned to the top of the screen. onCreate shapes the
 * window before super.onCreate, fills the text view from an intent extra and then stores a boolean
 * flag through SpHelper. Because the window is not touch-modal and watches outside touches,
 * onTouchEvent gets ACTION_OUTSIDE and finishes the activity; the close view finishes it too. In
 * portrait the strip is moved down by getStatusBarHeight so it sits below the status bar.
 */
package com.selnedor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.gdahc.vivo.R;

import ads.ui.overlay.SpHelper;
import game.core.common.ui.util.Logger2;
import app.config.xml.ActivityTargetProvider;
import app.log.core.client.ui.DensityUtil;
import sdk.common.strings.util.util.StringDecoder;
import sdk.common.strings.util.util.StringDecoder2;

public class NoticeActivity extends Activity {
    /**
     * Text from the intent extra; null when the extra is absent, in which case setText shows empty
     * text.
     */
    public String message;
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int targetSDKVersion = getApplicationInfo().targetSdkVersion;
        int orientation = ActivityTargetProvider.headline().getOrientation();
        // When the app targets API 28 or higher but runs on API 26 or 27, no orientation is
        // requested and the case is only logged.
        if (targetSDKVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 49));
        } else {
            setRequestedOrientation(orientation);
        }
        // Not touch-modal, and watch touches outside the window
        this.getWindow().setFlags(32, 32);
        this.getWindow().setFlags(262144, 262144);
        Window v = this.getWindow();
        v.getDecorView().setPadding(0, 0, 0, 0);
        // These attributes are edited in place and only take effect when written back with
        // setAttributes below.
        WindowManager.LayoutParams wmParams = v.getAttributes();
        wmParams.gravity = Gravity.TOP;
        wmParams.horizontalMargin = 0.0F;
        // In landscape the window spans the full width at y 0; in portrait it keeps the layout's
        // width and is offset by the status bar height.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmParams.verticalMargin = 0.0F;
        }
        wmParams.y = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 0 : getStatusBarHeight();
        v.setAttributes(wmParams);
        // Window flags and attributes are set before super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.j_t);
        this.findViewById(R.id.qxj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeActivity.this.finish();
            }
        });

        message = this.getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 67));
        messageView = (TextView) this.findViewById(R.id.w1a);

        // Landscape uses 10sp left-aligned text with 10dp side margins and a 2dp top margin,
        // replacing the view's layout params from the XML.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 228));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            llp.leftMargin = DensityUtil.dpToPx(this, 10);
            llp.rightMargin = DensityUtil.dpToPx(this, 10);
            llp.topMargin = DensityUtil.dpToPx(this, 2);
            messageView.setLayoutParams(llp);
        }

        messageView.setText(message);

        // The flag is written each time the notice is created.
        SpHelper.putBoolean(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 97), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the window closes it
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            // Returning true consumes the outside touch so it goes no further.
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Looks up the status bar height as a named dimension resource; returns 0 when the identifier
     * is not found and 30dp in pixels only if the lookup throws.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 164));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = DensityUtil.dpToPx(this, 30);
        }
        return result;
    }
}
