/*
 * Builds a dialog that shows an item name and a price given in hundredths, with a close control
 * and optional negative and positive buttons. The constructor calls initViews, which takes one of
 * two paths. If a layout resource is found by name, it inflates a RelativeLayout, orders two
 * sections by a stored preference, and sizes the content and header for landscape or portrait.
 * Otherwise it falls back to a second layout in a centered, wrap-content window. Both paths
 * forward button clicks to negativeListener and positiveListener, which are read at click time, so
 * callers may set them after construction.
 */
package sdk.client.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.gdahc.vivo.R;

import java.text.DecimalFormat;

import sdk.base.text.codec.strings.StringDecoder;
import sdk.base.text.codec.strings.StringDecoder2;
import game.core.common.ui.util.Logger2;
import ads.ui.overlay.SpHelper;
import app.log.core.client.ui.DensityUtil;

/**
 * Holds the views found in whichever layout initViews inflated; any of them may stay null when its
 * path does not look it up.
 */
public class PayDialog extends Dialog {
    /**
     * Assigned only on the fallback path, so setTitle has no effect when the RelativeLayout path
     * was taken.
     */
    public TextView titleText;
    /**
     * Resource id of the section used as the "below" anchor when layoutMode is 0; also used to
     * look up topLayout.
     */
    public int topAnchorId;
    public TextView progressText;
    public ImageView headerImage;
    public LinearLayout contentLayout;
    public TextView nameText;
    public LinearLayout topLayout;
    public View positiveButton;
    public LinearLayout primaryLayout;
    /**
     * Read from SpHelper with default 0; only 0 and 1 change the section order.
     */
    public int layoutMode;
    public ImageView progressImage;
    public View negativeButton;
    /**
     * Resource id of the section used as the "below" anchor when layoutMode is 1; also used to
     * look up primaryLayout.
     */
    public int bottomAnchorId;
    public TextView priceText;
    public ImageView closeImage;
    /**
     * Null until setNegativeListener is called; the button's own click handler checks for null, so
     * clicks before then do nothing.
     */
    public View.OnClickListener negativeListener = null;
    public View.OnClickListener positiveListener = null;

    public PayDialog(Context context, int price, String name) {
        super(context);
        initViews(context, price, name);
    }

    /**
     * Static accessor used by the anonymous click handlers, so they read the current listener at
     * click time rather than a copy taken at wiring.
     */
    public static View.OnClickListener getNegativeListener(PayDialog dialog) {
        return dialog.negativeListener;
    }

    public static TextView getNameText(PayDialog dialog) {
        return dialog.nameText;
    }

    public static View.OnClickListener getPositiveListener(PayDialog dialog) {
        return dialog.positiveListener;
    }

    /**
     * An empty sequence, or a null titleText as on the RelativeLayout path, leaves the title
     * unchanged; a null argument would throw on length().
     */
    @Override // android.app.Dialog
    public void setTitle(CharSequence charSequence) {
        if (charSequence.length() <= 0 || this.titleText == null) {
            return;
        }
        this.titleText.setText(charSequence);
    }

    /**
     * Shows ratio as a whole percent between two decoded strings, truncating rather than rounding:
     * 0.5 gives 50 and 0.999 gives 99. A ratio of 0 or less is ignored.
     */
    public void setProgress(float ratio) {
        // Only progressText is null-checked, and it is assigned only on the fallback path, so on
        // the other path this method does nothing.
        if (ratio > 0.0f && this.progressText != null) {
            this.progressText.setText(StringDecoder.decode(new byte[]{}, 97) + ((int) (ratio * 100.0f)) + StringDecoder.decode(new byte[]{}, 170));
            this.progressText.setVisibility(0);
            this.progressImage.setVisibility(0);
        }
    }

    /**
     * A null listener hides the button (GONE) and clears the stored listener; a non-null one makes
     * it VISIBLE. On the fallback path both buttons start hidden, so this is the only way to show
     * them.
     */
    public void setNegativeListener(View.OnClickListener onClickListener) {
        this.negativeButton.setVisibility(onClickListener == null ? 8 : 0);
        this.negativeListener = onClickListener;
    }

    public void setPositiveListener(View.OnClickListener onClickListener) {
        this.positiveButton.setVisibility(onClickListener == null ? 8 : 0);
        this.positiveListener = onClickListener;
    }

    /**
     * Context and price are only read here. The price is in hundredths, and name must not be null
     * because its length is read on both paths.
     */
    public void initViews(final Context context, int price, String name) {
        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();
        // A positive id selects the inflated RelativeLayout path; 0 means no such resource and
        // sends control to the fallback at the end.
        int layoutId = resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 147), packageName);
        // decides which of the two sections is placed below the other
        this.layoutMode = SpHelper.getInt(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 135), 0);
        // Logs the chosen layout mode and the raw price before either path runs.
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 120) + this.layoutMode + StringDecoder2.decode(new byte[]{}, 146) + price);
        if (layoutId > 0) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) null);
            Resources resources2 = getContext().getResources();
            String packageName3 = getContext().getPackageName();
            int contentLayoutId = resources2.getIdentifier(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 227), packageName3);
            Resources resources3 = getContext().getResources();
            String packageName4 = getContext().getPackageName();
            int headerImageId = resources3.getIdentifier(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 12), packageName4);
            // The content and header ids are kept in locals because the landscape and portrait
            // rules below anchor the header and close image to them.
            this.contentLayout = (LinearLayout) relativeLayout.findViewById(contentLayoutId);
            this.headerImage = (ImageView) relativeLayout.findViewById(headerImageId);
            Resources resources4 = getContext().getResources();
            String packageName5 = getContext().getPackageName();
            this.nameText = (TextView) relativeLayout.findViewById(resources4.getIdentifier(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 147), packageName5));
            Resources resources5 = getContext().getResources();
            String packageName6 = getContext().getPackageName();
            this.priceText = (TextView) relativeLayout.findViewById(resources5.getIdentifier(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 55), packageName6));
            Resources resources6 = getContext().getResources();
            String packageName7 = getContext().getPackageName();
            this.negativeButton = relativeLayout.findViewById(resources6.getIdentifier(StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 57), packageName7));
            Resources resources7 = getContext().getResources();
            String packageName8 = getContext().getPackageName();
            this.positiveButton = relativeLayout.findViewById(resources7.getIdentifier(StringDecoder2.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 75), packageName8));
            Resources resources8 = getContext().getResources();
            String packageName9 = getContext().getPackageName();
            this.closeImage = (ImageView) relativeLayout.findViewById(resources8.getIdentifier(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 43), packageName9));
            Resources resources9 = getContext().getResources();
            String packageName10 = getContext().getPackageName();
            this.topAnchorId = resources9.getIdentifier(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 167), packageName10);
            Resources resources10 = getContext().getResources();
            String packageName11 = getContext().getPackageName();
            this.bottomAnchorId = resources10.getIdentifier(StringDecoder.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 46), packageName11);
            // Both sections are looked up by the same ids used as anchors, so a section is never
            // made relative to itself.
            this.topLayout = (LinearLayout) relativeLayout.findViewById(this.topAnchorId);
            this.primaryLayout = (LinearLayout) relativeLayout.findViewById(this.bottomAnchorId);
            // Mode 0 places primaryLayout below the top section, and mode 1 places topLayout below
            // the other section. Each uses 10dp spacing and full width. Any other value keeps the
            // arrangement from the XML.
            if (this.layoutMode == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Rule 3 is RelativeLayout.BELOW.
                layoutParams.addRule(3, this.topAnchorId);
                layoutParams.topMargin = DensityUtil.dp(context, 10.0f);
                this.primaryLayout.setLayoutParams(layoutParams);
            } else if (this.layoutMode == 1) {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(3, this.bottomAnchorId);
                layoutParams2.topMargin = DensityUtil.dp(context, 10.0f);
                this.topLayout.setLayoutParams(layoutParams2);
            }
            // 1299 becomes 12.99 before the DecimalFormat pattern is applied, and a decoded suffix
            // is appended. A price of 0 or less leaves the text from the layout.
            if (price > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 146));
                TextView textView = this.priceText;
                if (textView != null) {
                    this.priceText.setText(decimalFormat.format(price / 100.0d) + StringDecoder2.decode(new byte[]{}, 85));
                }
            }
            // Horizontal scrolling, an endless marquee repeat (-1) and focus let a long name
            // scroll in place, since a marquee runs only while its view holds focus.
            if (name.length() > 0 && this.nameText != null) {
                this.nameText.setText(name);
                this.nameText.setHorizontallyScrolling(true);
                this.nameText.setMarqueeRepeatLimit(-1);
                this.nameText.setClickable(true);
                this.nameText.setFocusableInTouchMode(true);
                this.nameText.requestFocus();
                // Clicking the name re-requests focus, so the scroll resumes after another view
                // has taken focus.
                this.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        PayDialog.getNameText(PayDialog.this).setClickable(true);
                        PayDialog.getNameText(PayDialog.this).setFocusableInTouchMode(true);
                        PayDialog.getNameText(PayDialog.this).requestFocus();
                    }
                });
            }
            // Unlike the fallback path, the close image is not null-checked here, so the layout
            // must contain it.
            this.closeImage.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    PayDialog.this.dismiss();
                }
            });
            // Clicks are routed through the accessor and dropped while no listener is set.
            // Visibility is left as inflated until setNegativeListener changes it.
            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (PayDialog.getNegativeListener(PayDialog.this) != null) {
                        PayDialog.getNegativeListener(PayDialog.this).onClick(view);
                    }
                }
            });
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (PayDialog.getPositiveListener(PayDialog.this) != null) {
                        PayDialog.getPositiveListener(PayDialog.this).onClick(view);
                    }
                }
            });
            // Screen size in pixels decides orientation: width greater than height is treated as
            // landscape, and a square screen takes the portrait branch.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // Header height and cap on dialog height, both converted from dp by DensityUtil.
            int buttonHeight = DensityUtil.dp(getContext(), 60.0f);
            int maxHeight = DensityUtil.dp(getContext(), 350.0f);
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 245) + maxHeight + StringDecoder2.decode(new byte[]{}, 56) + widthPixels + StringDecoder2.decode(new byte[]{}, 157) + heightPixels);
            RelativeLayout.LayoutParams layoutParams3;
            if (widthPixels > heightPixels) {
                // landscape: the dialog is at most maxHeight high
                if (maxHeight <= heightPixels) {
                    heightPixels = maxHeight;
                }
                // Continuing the example, 1050 - 180 = 870. The content becomes 870 wide and 870
                // minus 10dp high, centered by rule 13 (CENTER_IN_PARENT). Its negative bottom
                // margin of one header height shifts it within the centered space.
                int contentSize = heightPixels - buttonHeight;
                layoutParams3 = new RelativeLayout.LayoutParams(contentSize, contentSize - DensityUtil.dp(getContext(), 10.0f));
                layoutParams3.bottomMargin = -1 * buttonHeight;
                layoutParams3.addRule(13);
                this.contentLayout.setLayoutParams(layoutParams3);
                Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 140) + heightPixels);
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 179) + buttonHeight);
                // The header is the capped height minus 70dp on each side: 1050 - 2*210 = 630 wide
                // in the example, and one button height tall.
                int imageMargin = DensityUtil.dp(getContext(), 70.0f);
                layoutParams3 = new RelativeLayout.LayoutParams(heightPixels - (imageMargin * 2), buttonHeight);
                // Rule 2 (ABOVE the content) with a negative bottom margin makes the header
                // overlap the content's top edge, and rule 14 centers it horizontally.
                layoutParams3.bottomMargin = DensityUtil.dp(getContext(), -34.0f);
                layoutParams3.topMargin = DensityUtil.dp(getContext(), 10.0f);
                layoutParams3.addRule(2, contentLayoutId);
                layoutParams3.addRule(14);
                this.headerImage.setLayoutParams(layoutParams3);
                // A 40dp square close image sits to the right of the header (rule 1, RIGHT_OF),
                // nudged 18dp down.
                int closeSize = DensityUtil.dp(getContext(), 40.0f);
                layoutParams3 = new RelativeLayout.LayoutParams(closeSize, closeSize);
                layoutParams3.addRule(1, headerImageId);
                layoutParams3.leftMargin = DensityUtil.dp(getContext(), 10.0f);
                layoutParams3.topMargin = DensityUtil.dp(getContext(), 18.0f);
                this.closeImage.setLayoutParams(layoutParams3);
            } else {
                // Portrait: the content is full width minus 30dp per side, 350dp high and
                // centered. The close image keeps its XML placement.
                int sideMargin = DensityUtil.dp(getContext(), 30.0f);
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, maxHeight);
                layoutParams4.rightMargin = sideMargin;
                layoutParams4.leftMargin = sideMargin;
                layoutParams4.addRule(13);
                this.contentLayout.setLayoutParams(layoutParams4);
                // The header is full width minus 70dp per side, one button height tall, above the
                // content and overlapping it by 22dp.
                int imageMargin = DensityUtil.dp(getContext(), 70.0f);
                layoutParams3 = new RelativeLayout.LayoutParams(-1, buttonHeight);
                layoutParams3.rightMargin = imageMargin;
                layoutParams3.leftMargin = imageMargin;
                layoutParams3.bottomMargin = DensityUtil.dp(getContext(), -22.0f);
                layoutParams3.addRule(2, contentLayoutId);
                layoutParams3.addRule(14);
                this.headerImage.setLayoutParams(layoutParams3);
            }
            // FEATURE_NO_TITLE has to be requested before setContentView, since Android refuses
            // window features once content is added.
            requestWindowFeature(1);
            setContentView(relativeLayout, new FrameLayout.LayoutParams(-1, -1));
            Window window = getWindow();
            if (window != null) {
                // Clearing FLAG_DIM_BEHIND, removing decor padding, using a transparent background
                // and a dim of 0 let the inflated layout fill the screen with nothing drawn behind
                // it but its own views.
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(-1, -1);
                window.setDimAmount(0.0f);
                return;
            }
            return;
        }
        // Fallback path: the window is centered by gravity 17 (Gravity.CENTER) and wraps its
        // content in both directions.
        String packageName12 = context.getPackageName();
        Window window2 = getWindow();
        WindowManager.LayoutParams attributes = window2.getAttributes();
        window2.setGravity(17);
        attributes.width = -2;
        attributes.height = -2;
        window2.setAttributes(attributes);
        Resources resources11 = context.getResources();
        String packageName13 = context.getPackageName();
        int dialogLayoutId = resources11.getIdentifier(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 186), packageName13);
        // The TextView is found by a compiled R id instead of a name lookup, so this layout must
        // contain that id.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(dialogLayoutId, (ViewGroup) null);
        ((TextView) viewGroup.findViewById(R.id.txt_kfdh)).setText(StringDecoder.decode(new byte[]{}, 72));
        // The lookups below use the Dialog's findViewById, which searches the content view, so
        // they must come after setContentView.
        setContentView(viewGroup);
        // The window background comes from a drawable resource found by name.
        getWindow().setBackgroundDrawableResource(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 159), packageName12));
        if (price > 0) {
            // Same formatting as the other path: the price in hundredths is divided by 100,
            // formatted, and given a decoded suffix. A missing view is skipped.
            DecimalFormat decimalFormat2 = new DecimalFormat(StringDecoder.decode(new byte[]{}, 147));
            Resources resources12 = context.getResources();
            String packageName14 = context.getPackageName();
            TextView textView2 = (TextView) findViewById(resources12.getIdentifier(StringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 210), packageName14));
            if (textView2 != null) {
                textView2.setText(decimalFormat2.format(price / 100.0d) + StringDecoder.decode(new byte[]{}, 204));
            }
        }
        // Same marquee setup as the other path but without a click handler to regain focus; the
        // text is set last.
        if (name.length() > 0) {
            Resources resources13 = context.getResources();
            String packageName15 = context.getPackageName();
            TextView textView3 = (TextView) findViewById(resources13.getIdentifier(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 20), packageName15));
            if (textView3 != null) {
                textView3.setHorizontallyScrolling(true);
                textView3.setMarqueeRepeatLimit(-1);
                textView3.setClickable(true);
                textView3.setFocusableInTouchMode(true);
                textView3.requestFocus();
                textView3.setText(name);
            }
        }
        Resources resources14 = context.getResources();
        String packageName16 = context.getPackageName();
        // The progress views stay as the layout defines them until setProgress makes them visible.
        this.progressText = (TextView) findViewById(resources14.getIdentifier(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 106), packageName16));
        Resources resources15 = context.getResources();
        String packageName17 = context.getPackageName();
        this.progressImage = (ImageView) findViewById(resources15.getIdentifier(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 107), packageName17));
        Resources resources16 = context.getResources();
        String packageName18 = context.getPackageName();
        // The close button is optional here; without it the dialog has no close control of its own
        // from this code.
        ImageButton imageButton = (ImageButton) findViewById(resources16.getIdentifier(StringDecoder2.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 188), packageName18));
        if (imageButton != null) {
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    PayDialog.this.dismiss();
                }
            });
        }
        Resources resources17 = context.getResources();
        String packageName19 = context.getPackageName();
        this.negativeButton = findViewById(resources17.getIdentifier(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 198), packageName19));
        View view = this.negativeButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    if (PayDialog.getNegativeListener(PayDialog.this) != null) {
                        PayDialog.getNegativeListener(PayDialog.this).onClick(view2);
                    }
                }
            });
        }
        // Both buttons start hidden, and setNegativeListener or setPositiveListener shows them
        // once a listener is supplied.
        this.negativeButton.setVisibility(8);
        Resources resources18 = context.getResources();
        String packageName20 = context.getPackageName();
        this.positiveButton = findViewById(resources18.getIdentifier(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 28), packageName20));
        View view2 = this.positiveButton;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view3) {
                    if (PayDialog.getPositiveListener(PayDialog.this) != null) {
                        PayDialog.getPositiveListener(PayDialog.this).onClick(view3);
                    }
                }
            });
        }
        this.positiveButton.setVisibility(8);
        Resources resources19 = context.getResources();
        String packageName21 = context.getPackageName();
        // Looked up last and used only by setTitle, which skips it if the layout lacks this view.
        this.titleText = (TextView) findViewById(resources19.getIdentifier(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 214), packageName21));
    }
}
