/*
 * Builds and runs a feedback flow for one ad unit: a floating button that, when tapped, opens a
 * dialog listing reason options taken from the server config's default texts. The constructor
 * creates the button and the dialog. A tap calls show(), which reports the click, rebuilds the
 * dialog if the current Activity changed, shows it through FeedBackManager and reports success or
 * failure. Choosing a radio option stores the reason in a static field shared by every controller.
 * The dialog's confirm and cancel buttons route through confirm() and cancel(), which report the
 * result, notify registered listeners and reset the reason to an empty string.
 */
package com.mbridge.msdk.foundation.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.config.ServerConfig.DefaultTexts;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.feedback2.FeedBackManager;
import com.mbridge.msdk.foundation.feedback2.FeedbackResultCallback;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ResourceUtils;
import com.mbridge.msdk.widget.FeedBackButton;
import com.mbridge.msdk.widget.FeedbackRadioGroup;
import com.mbridge.msdk.widget.dialog.DialogListener;
import com.mbridge.msdk.widget.dialog.MBFeedBackDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import ads.protect.runtime.text.codec.StringDecoder2;
import ads.protect.runtime.text.codec.StringDecoder3;

/**
 * 反馈控制器
 */
public final class FeedbackController {

    /**
     * 一个控制器只有一个按钮
     */
    private FeedBackButton feedbackButton;
    /**
     * Rebuilt by createDialog whenever it is null or bound to a different Activity than
     * FeedBackManager currently returns.
     */
    private MBFeedBackDialog dialog;
    private String unitId;

    /**
     * The style fields use -1 to mean "not set", and applyStyle skips them while they hold it;
     * updateStyle only overwrites them with values above -1.
     */
    private int positionX = -1;
    private int positionY = -1;
    private int width = -1;
    private int height = -1;
    private float textSize = -1;
    private int defaultWidth = -1;
    private int defaultHeight = -1;
    private int defaultX = -1;
    private int defaultY = -1;
    /**
     * A value of 0 both hides and disables the button in applyStyle and attachButton, so a
     * transparent button cannot be tapped.
     */
    private float alpha = 1;
    /**
     * Evaluated once per instance with the app context; for example, 20dp at density 3 gives 60px.
     */
    private int cornerRadius = DensityUtils.dp2px(SdkEnvironment.getInstance().getAppContext(), 20);
    private String textColor;
    private String backgroundColor;
    /**
     * Expected to hold exactly four dp values in the order left, top, right, bottom; any other
     * length is ignored by applyStyle.
     */
    private JSONArray padding;
    /**
     * Static, so the selected reason is shared across all controllers and survives until confirm
     * or cancel resets it to "".
     */
    private static String selectedReason;
    /**
     * Seeds the per-instance visibility field; -1 is not View.GONE, so a new button starts
     * visible.
     */
    private static int defaultVisibility = -1;

    /**
     * Receives onShown after every show() and onConfirm/onCancel after the dialog closes; set to
     * null by release, after which no listener is notified.
     */
    private List<FeedbackDialogListener> listeners;

    /**
     * The single listener handed to the dialog; it forwards the dialog's buttons to the static
     * confirm/cancel methods with this controller.
     */
    private DialogListener dialogListener;

    /**
     * Adapts dialog events to a FeedbackResultCallback and keeps FeedBackManager.initialized true
     * while a dialog is considered open.
     */
    public final static class FeedbackDialogListener implements DialogListener {
        private FeedbackResultCallback callback;
        private String unitId;

        public FeedbackDialogListener(String unitId, FeedbackResultCallback callback) {
            this.callback = callback;
            this.unitId = unitId;
        }

        /**
         * Clears the open flag before reading the reason, so the callback gets the value that
         * confirm() has not yet reset.
         */
        @Override
        public final void onConfirm() {
            FeedBackManager.initialized = false;
            if (callback != null) {
                callback.onConfirm(getSelectedReason());
            }
        }

        /**
         * Sets the open flag for any showType, including a failed show (3), but only forwards
         * onShown to the callback when showType is 2.
         */
        public final void onShown(int showType) {
            FeedBackManager.initialized = true;
            if (callback != null) {
                // 2 表示弹窗已展示
                if (showType == 2) {
                    callback.onShown();
                }
            }
        }

        @Override
        public final void onCancel() {
            FeedBackManager.initialized = false;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * Creates the dialog listener lazily; createDialog calls it again because release sets
     * dialogListener to null and a later show() must rebuild it.
     */
    private void ensureListener() {
        if (dialogListener == null) {
            dialogListener = new DialogListener() {
                @Override
                public void onConfirm() {
                    confirm(FeedbackController.this);

                }

                @Override
                public void onCancel() {
                    cancel(FeedbackController.this);
                }
            };
        }
    }

    /**
     * Field initializers, including visibility, run before this body, so createButton already sees
     * the initial visibility.
     */
    public FeedbackController(String unitId) {
        this.unitId = unitId;
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        ensureListener();
        createButton();
        createDialog();
    }

    /**
     * Returns an empty horizontal group only when there is at least one option and a context;
     * otherwise returns null, and populateOptions uses the same test so the null group is never
     * dereferenced.
     */
    private FeedbackRadioGroup createRadioGroup(DefaultTexts texts) {
        FeedbackRadioGroup radiogroup = null;
        JSONArray options = texts.getOptions();
        Context context = SdkEnvironment.getInstance().getAppContext();
        if (options != null && options.length() > 0 && context != null) {
            radiogroup = new FeedbackRadioGroup(context);
            radiogroup.setOrientation(LinearLayout.HORIZONTAL);
        }
        return radiogroup;
    }

    /**
     * Returns the value just stored, so callers can set and read in one step.
     */
    public static String setSelectedReason(String reason) {
        FeedbackController.selectedReason = reason;
        return selectedReason;
    }

    /**
     * Keeps the dialog's cancel button enabled only while a non-empty reason is stored.
     */
    private void bindCheckListener(RadioButton rb) {
        if (rb != null) {
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Only a newly checked button writes the reason; an uncheck leaves the
                        // previous text in place.
                        setSelectedReason((String) buttonView.getText());
                    }
                    if (dialog != null) {
                        dialog.setCancelButtonClickable(!TextUtils.isEmpty(selectedReason));
                    }
                }
            });
        }
    }

    /**
     * Adds one styled RadioButton per option string, in array order, to the group from
     * createRadioGroup.
     */
    private void populateOptions(FeedbackRadioGroup radiogroup, DefaultTexts texts) {
        // 展示单选框
        JSONArray options = texts.getOptions();
        Context context = SdkEnvironment.getInstance().getAppContext();
        if (options != null && options.length() > 0 && context != null) {
            int backgroundResId = ResourceUtils.getResourceId(context,
                    StringDecoder2.timer(new byte[]{}, 103),
                    StringDecoder2.timer(new byte[]{}, 67));
            Resources resources = ResourceUtils.getResources(context);
            int textColorResId = ResourceUtils.getResourceId(context,
                    StringDecoder3.dbHelper(new byte[]{}, 172),
                    StringDecoder3.dbHelper(new byte[]{}, 203));
            // If the color list cannot be loaded, the option buttons keep their default text
            // color.
            ColorStateList csl = null;
            if (resources != null) {
                try {
                    csl = resources.getColorStateList(textColorResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int horizontalPadding = DensityUtils.dp2px(context, 14);
            int verticalPadding = DensityUtils.dp2px(context, 7);
            // The vertical margin is a quarter of this; for example, 6dp at density 2 is 12px
            // horizontally and 3px above and below.
            int radioMargin = DensityUtils.dp2px(context, 6);
            for (int i = 0; i < options.length(); i++) {
                String optionItem = options.optString(i);
                RadioButton singleButton = new RadioButton(context);
                // 去掉radiobutton原有的button样式
                singleButton.setButtonDrawable(null);
                // 设置背景框
                singleButton.setBackgroundResource(backgroundResId);
                // 设置RadioButton上面的文字
                singleButton.setText(optionItem);
                // 设置文字颜色
                if (csl != null) {
                    singleButton.setTextColor(csl);
                }
                // 设置RadioButton内边距
                singleButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
              
                layoutParams.setMargins(radioMargin, radioMargin / 4, radioMargin, radioMargin / 4);
                bindCheckListener(singleButton);

                radiogroup.addView(singleButton, layoutParams);
            }
        }
    }



    /**
     * Reports with a second argument of 1 and stage 4, then notifies listeners, and clears the
     * reason last so listeners still read it.
     */
    public static void confirm(FeedbackController controller) {
        FeedBackManager.getInstance().reportFeedBack(controller.unitId, 1, 4, getSelectedReason());
        if (controller.listeners != null) {
            for (FeedbackDialogListener listener : controller.listeners) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }
        setSelectedReason("");
    }

    /**
     * Mirrors confirm but reports 0, and calls onCancel on each listener.
     */
    public static void cancel(FeedbackController controller) {
        FeedBackManager.getInstance().reportFeedBack(controller.unitId, 0, 4, getSelectedReason());
        if (controller.listeners != null) {
            for (FeedbackDialogListener listener : controller.listeners) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
        setSelectedReason("");
    }

    public static String getSelectedReason() {
        return selectedReason;
    }

    public static MBFeedBackDialog getDialog(FeedbackController controller) {
        return controller.dialog;
    }

    /**
     * Does nothing when FeedBackManager returns no Activity, leaving any existing dialog in place;
     * every exception is caught and only printed.
     */
    private void createDialog() {
        try {
            Activity act = FeedBackManager.getInstance().getActivity(SdkEnvironment.getInstance().getAppContext());
            if (act != null) {
                ServerConfig config = ConfigManager.getInstance().getConfig(SdkEnvironment.getInstance().resolveAppId());
                // Falls back to the default config when none exists for the resolved app id.
                if (config == null) {
                    config = ConfigManager.getInstance().getDefaultConfig();
                }
                DefaultTexts texts = config.getDefaultTexts();
                if (texts == null) {
                    Logger2.log("", StringDecoder3.dbHelper(new byte[]{}, 212));
                    return;
                }
                // Needed because release may have cleared the listener before this rebuild.
                ensureListener();
              
                dialog = new MBFeedBackDialog(FeedBackManager.getInstance().getActivity(SdkEnvironment.getInstance().getAppContext()), dialogListener);
                // The group may be null when there are no options, and the dialog then gets null
                // content.
                FeedbackRadioGroup radiogroup = createRadioGroup(texts);
                dialog.setCancelText(texts.getCancelText());
                dialog.setConfirmText(texts.getConfirmText());
                dialog.setTitle(texts.getTitle());
                dialog.setContent(radiogroup);
                // Usually disabled here, because confirm and cancel reset the reason to "" after
                // each use.
                dialog.setCancelButtonClickable(!TextUtils.isEmpty(selectedReason));
                populateOptions(radiogroup, texts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the stored style onto the current button; called by updateStyle and by attachButton
     * for campaigns that are not dynamic views.
     */
    private void applyStyle() {
        if (feedbackButton != null) {
            if (positionX > -1) {
                feedbackButton.setX(positionX);
            }
            if (positionY > -1) {
                feedbackButton.setY(positionY);
            }
            // Zero width, height or text size can be stored by updateStyle but is never applied,
            // because the checks below require values above 0.
            if (alpha >= 0) {
                feedbackButton.setAlpha(alpha);
                feedbackButton.setEnabled(alpha != 0);
            }
            ViewGroup.LayoutParams layoutParams = feedbackButton.getLayoutParams();
            if (width > 0) {
                feedbackButton.setWidth(width);
                if (layoutParams != null) {
                    layoutParams.width = width;
                }
            }
            if (height > 0) {
                feedbackButton.setHeight(height);
                if (layoutParams != null) {
                    layoutParams.height = height;
                }
            }
            if (layoutParams != null) {
                feedbackButton.setLayoutParams(layoutParams);
            }
            try {
                if (!TextUtils.isEmpty(textColor)) {
                    feedbackButton.setTextColor(Color.parseColor(textColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (textSize > 0) {
                feedbackButton.setTextSize(textSize);
            }
            // For example, [4,2,4,2] becomes 8,4,8,4px at density 2.
            if (padding != null && padding.length() == 4) {
                Context ctx = SdkEnvironment.getInstance().getAppContext();
                int paddingLeft = DensityUtils.dp2px(ctx, (float) padding.optDouble(0));
                int paddingTop = DensityUtils.dp2px(ctx, (float) padding.optDouble(1));
                int paddingRight = DensityUtils.dp2px(ctx, (float) padding.optDouble(2));
                int paddingBottom = DensityUtils.dp2px(ctx, (float) padding.optDouble(3));
                feedbackButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            GradientDrawable gd = new GradientDrawable();
            if (cornerRadius > 0) {
                gd.setCornerRadius(cornerRadius);
            }
            try {
                // An empty background color falls back to the button's default color string; an
                // unparseable color leaves the drawable uncolored.
                gd.setColor(Color.parseColor(!TextUtils.isEmpty(backgroundColor) ? backgroundColor : FeedBackButton.FEEDBACK_BTN_BACKGROUND_COLOR_STR));
            } catch (Exception e) {
                e.printStackTrace();
            }
            feedbackButton.setBackground(gd);
        }
    }

    /**
     * 创建反馈广告按钮
     */
    private void createButton() {
        // Without an app context no button is made; getButton retries creation while the field is
        // null.
        Context context = SdkEnvironment.getInstance().getAppContext();
        if (context != null) {
            try {
                feedbackButton = new FeedBackButton(context);
                // Any stored value other than View.GONE, including -1 or INVISIBLE, shows the
                // button.
                feedbackButton.setVisibility(visibility == View.GONE ? View.GONE : View.VISIBLE);
                feedbackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports stage 1 before anything else, so a tap is counted even when the dialog then fails to
     * show.
     */
    public final void show() {
        FeedBackManager.getInstance().reportFeedBack(unitId, 0, 1, getSelectedReason());
        Activity act = FeedBackManager.getInstance().getActivity(SdkEnvironment.getInstance().getAppContext());
        // Also rebuilds when the Activity is null and the dialog has a context, but createDialog
        // then returns early and keeps the old dialog.
        if (dialog == null || dialog.getContext() != act) {
            createDialog();
        }
        // Prefers the button's own context, which may be an Activity, over the app context.
        Context context = SdkEnvironment.getInstance().getAppContext();
        if (feedbackButton != null) {
            context = feedbackButton.getContext();
        }
        // 2 表示弹窗已展示，3 表示展示失败
        int showDialogStatus = 3;
        // Status stays 3 unless FeedBackManager reports that the dialog was shown; the same status
        // is reported and passed to each listener.
        if (FeedBackManager.getInstance().showDialog(unitId, context, dialog)) {
            showDialogStatus = 2;
        }
        if (showDialogStatus == 2) {
            FeedBackManager.getInstance().reportFeedBack(unitId, 0, 2, getSelectedReason());
        } else {
            FeedBackManager.getInstance().reportFeedBack(unitId, 0, 3, getSelectedReason());
        }
        if (listeners != null) {
            for (FeedbackDialogListener listener : listeners) {
                if (listener != null) {
                    listener.onShown(showDialogStatus);
                }
            }
        }
    }

    /**
     * Declared here but initialized before the constructor body, like every field initializer.
     */
    private int visibility = defaultVisibility;

    /**
     * Stores the value even when there is no button, so a later attachButton or createButton
     * applies it.
     */
    public final void setVisibility2(int visibility) {
        this.visibility = visibility;
        if (feedbackButton != null) {
            feedbackButton.setVisibility(visibility);
        }
    }

    /**
     * Position, size, text size and padding change only when a value above -1 or a non-null array
     * is given.
     */
    public final void updateStyle( int positionX, int positionY, int width,
                            int height, int cornerRadius, float alpha, String textColor, String backgroundColor,
                            float textSize, JSONArray padding) {
        if (positionX > -1) {
            this.positionX = positionX;
        }
        if (positionY > -1) {
            this.positionY = positionY;
        }
        if (width > -1) {
            this.width = width;
        }
        if (height > -1) {
            this.height = height;
        }

        if (textSize > -1) {
            this.textSize = textSize;
        }
        if (padding != null) {
            this.padding = padding;
        }
        // These four are always overwritten: passing null colors restores defaults, and a
        // cornerRadius of 0 yields square corners.
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.alpha = alpha;
        this.cornerRadius = cornerRadius;
        applyStyle();
    }

    /**
     * Recreates the list after release, so listeners can be registered again; duplicates and nulls
     * are accepted, and null entries are skipped when notifying.
     */
    public final void addListener(FeedbackDialogListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    private CampaignEx campaign;

    public final void setCampaign(CampaignEx campaign) {
        this.campaign = campaign;
    }

    /**
     * The previous button is hidden but stays in its parent and keeps its click listener.
     */
    public final void attachButton(FeedBackButton btn) {
        if (feedbackButton != null) {
            feedbackButton.setVisibility(View.GONE);
        }
        if (btn != null) {
            btn.setAlpha(this.alpha);
            btn.setEnabled(this.alpha != 0);
            btn.setVisibility(visibility == View.GONE ? View.GONE : View.VISIBLE);
            this.feedbackButton = btn;

            // Position, size and colors are left alone when there is no campaign or the campaign
            // is a dynamic view; alpha and visibility are still applied above.
            if (campaign != null && !campaign.isDynamicView()) {
                applyStyle();
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show();
                }
            });
        }
    }

    /**
     * Only cancels a dialog that is currently showing.
     */
    public final void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Lazily recreates a button, for example after release, so callers get a non-null value
     * whenever a context is available.
     */
    public final FeedBackButton getButton() {
        if (feedbackButton == null) {
            createButton();
        }
        return feedbackButton;
    }

    public final void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    /**
     * After this call, show() can rebuild the dialog, but no listener is notified until
     * addListener is called again.
     */
    public final void release() {
        if (feedbackButton != null) {
            // 1.解绑按钮的监听和设置为不可见以及移除父布局
            feedbackButton.setOnClickListener(null);
            feedbackButton.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) feedbackButton.getParent();
            if (parent != null) {
                parent.removeView(feedbackButton);
            }
        }
        if (dialog != null) {
            // 2.取消dialog
            dialog.cancel();
            // The listener is cleared after cancel, so any callback that cancel triggers still
            // reaches the controller.
            dialog.setListener(null);
        }
        dialog = null;
        listeners = null;
        feedbackButton = null;
        dialogListener = null;
    }

    public final CampaignEx getCampaign() {
        return campaign;
    }

    private int sourceType;
    private int sourceIndex;

    public final int getSourceType() {
        return sourceType;
    }

    public final int getSourceIndex() {
        return sourceIndex;
    }


}
