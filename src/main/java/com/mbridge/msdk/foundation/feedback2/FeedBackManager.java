/*
 * Keeps one FeedbackController per unit id in a concurrent map. Every public call goes through
 * getFeedBackUnit, which turns an empty id into the app id and creates a controller on first use.
 * Callers set up a unit with its campaign, button, position, mode and style. attachFeedBack then
 * moves the unit's button into a parent view, or into the current Activity's content view, but
 * only when the server config enables feedback. reportFeedBack and showDialog use the same
 * per-unit state, clear releases and drops a unit, and getActivity picks the Activity used for
 * views and dialogs.
 */
package com.mbridge.msdk.foundation.feedback2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.feedback.FeedbackController;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.widget.FeedBackButton;
import com.mbridge.msdk.widget.dialog.MBFeedBackDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

import runtime.strings.internal.codec.decode.StringDecoder2;

public final class FeedBackManager {

    /**
     * Controllers are keyed by unit id, or by the app id when a caller passes an empty id; an
     * entry stays until clear removes it.
     */
    private final ConcurrentHashMap<String, FeedbackController> feedBackUnits = new ConcurrentHashMap<>();
    /**
     * Default params for attachFeedBack when the caller passes none. Each such call resets their
     * margins to 10dp, so every button attached without params shares this one object.
     */
    private final RelativeLayout.LayoutParams layoutParams;
    /**
     * Read only once, when the singleton builds layoutParams; changing these later does not resize
     * the params already built.
     */
    public static int layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Holds the config read by the latest checkEnabled call; each call replaces it.
     */
    private ServerConfig serverConfig;
    /**
     * clear resets this flag to false.
     */
    public static volatile boolean initialized = false;

    private FeedBackManager() {
        layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
    }


    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call.
     */
    public static final class InstanceHolder {
        /**
         * 静态初始化器，由JVM来保证线程安全
         */
        private static final FeedBackManager INSTANCE =
                new FeedBackManager();

        public static FeedBackManager getInstance() {
            return INSTANCE;
        }
    }

    public static FeedBackManager getInstance() {
        return InstanceHolder.getInstance();
    }



    /**
     * Maps a null or empty unit id to the app id, then returns the stored controller or creates
     * and stores a new one. The second null check covers a key that containsKey saw but get no
     * longer finds, for example after a concurrent clear removed it in between.
     */
    public final FeedbackController getFeedBackUnit(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            unitId = SdkEnvironment.getInstance().resolveAppId();
        }
        FeedbackController feedBackUnit;
        if (!this.feedBackUnits.containsKey(unitId)) {
            feedBackUnit = new FeedbackController(unitId);
            this.feedBackUnits.put(unitId, feedBackUnit);
        } else {
            feedBackUnit = this.feedBackUnits.get(unitId);
        }
        if (feedBackUnit == null) {
            feedBackUnit = new FeedbackController(unitId);
            this.feedBackUnits.put(unitId, feedBackUnit);
        }
        return feedBackUnit;
    }


    /**
     * An isHidden of 1 dismisses the unit's feedback view; any other value, including 0, shows it.
     */
    public final void setVisibility(String unitId, int isHidden) {
        FeedbackController feedBackUnit = getFeedBackUnit(unitId);
        if (isHidden == 1) {
            feedBackUnit.dismiss();
        } else {
            feedBackUnit.show();
        }
    }


    /**
     * Converts the five size values from dp to px with the app context; textSize and borderWidth
     * are passed on unconverted. updateStyle takes the margins first, then width, height and
     * radius, which is a different order from this method's parameters.
     */
    public final void setFeedBackParams(String unitId, int width, int height, int filletRadius, float marginLeft, float marginRight, float textSize, String textColor, String borderColor, float borderWidth, JSONArray reasons) {
        FeedbackController feedBackUnit = getFeedBackUnit(unitId);
        Context context = SdkEnvironment.getInstance().getAppContext();
        feedBackUnit.updateStyle(DensityUtils.dipToPx(context, marginLeft), DensityUtils.dipToPx(context, marginRight), DensityUtils.dipToPx(context, width), DensityUtils.dipToPx(context, height), DensityUtils.dipToPx(context, filletRadius), textSize, textColor, borderColor, borderWidth, reasons);
    }


    /**
     * Reports a feedback choice against the unit's current campaign. With no campaign set, the
     * report still goes out with an empty unit id and ad type 0. A null or empty customContent is
     * sent as an empty string.
     */
    public final void reportFeedBack(String unitId, int reasonCode, int feedback, String customContent) {
        FeedbackController feedBackUnit = getFeedBackUnit(unitId);
        CampaignEx campaignEx = feedBackUnit.getCampaign();
        String unitId1 = campaignEx != null ? campaignEx.getCampaignUnitId() : "";
        if (TextUtils.isEmpty(customContent)) {
            customContent = "";
        }
        int adType = campaignEx != null ? campaignEx.getAdType() : 0;
        ReportRequestBuilder.report(campaignEx, unitId1, feedBackUnit.getSourceType(), feedBackUnit.getSourceIndex(), customContent, reasonCode, adType, feedback);
    }


    /**
     * Acts only when the unit already has a button (see setButton). The visibility goes to the
     * controller first. Only View.VISIBLE then re-attaches the button through attachFeedBack, with
     * the app context, no params and no callback.
     */
    public final void showFeedBack(String unitId, int visibility, ViewGroup parentView) {
        FeedbackController feedBackUnit = getFeedBackUnit(unitId);
        if (feedBackUnit.getButton() != null) {
            feedBackUnit.setVisibility2(visibility);
            if (visibility == View.VISIBLE) {
                attachFeedBack(unitId, SdkEnvironment.getInstance().getAppContext(), parentView, null, null);
            }
        }
    }


    public final void attachFeedBack(String unitId, Context context, ViewGroup parentView, ViewGroup.LayoutParams layoutParams, FeedbackResultCallback resultCallback) {
        // When feedback is disabled, nothing happens, and the callback is not registered either.
        if(!checkEnabled()){
            return;
        }
        FeedbackController feedbackController = getFeedBackUnit(unitId);
        if (resultCallback != null) {
            // A non-null callback is wrapped together with the unit id and added to the
            // controller.
            feedbackController.addListener(new FeedbackController.FeedbackDialogListener(unitId,resultCallback));
        }
        TextView button = feedbackController.getButton();
        if(button!=null){
            // Without caller params, the shared layoutParams gets a 10dp margin on every side.
            if (layoutParams == null) {
                int i = DensityUtils.dipToPx(SdkEnvironment.getInstance().getAppContext(), 10.0F);
                this.layoutParams.setMargins(i, i, i, i);
                layoutParams = this.layoutParams;
            }
            // Detaches the button from its current parent first, because ViewGroup.addView throws
            // if the child already has a parent.
            ViewGroup parent = (ViewGroup) button.getParent();
            if (parent != null) {
                parent.removeView(button);
            }
            // The content view of getActivity's result is used only when no parentView was given.
            // If neither exists, the button stays detached.
            Activity activity = getActivity(context);
            if (activity != null && parentView == null) {
                parentView = activity.findViewById(android.R.id.content);
            }
            if (parentView != null) {
                parentView.removeView(button);
                parentView.addView(button, layoutParams);
            }
        }
    }


    /**
     * Registers a result callback without attaching any view; a null callback is ignored.
     */
    public final void setListener(String unitId, FeedbackResultCallback resultCallback) {
        FeedbackController feedBackUnit = getFeedBackUnit(unitId);
        if (resultCallback != null) {
            feedBackUnit.addListener(new FeedbackController.FeedbackDialogListener(unitId, resultCallback));
        }
    }

    public final void setCampaign(String unitId, CampaignEx campaignEx) {
        getFeedBackUnit(unitId).setCampaign(campaignEx);
    }

    public final void setButton(String unitId, FeedBackButton feedBackBtn) {
        getFeedBackUnit(unitId).attachButton(feedBackBtn);
    }


    /**
     * Returns false after logging a warning when no dialog is given; otherwise the result of
     * showDialogSafely. The unitId is not used.
     */
    public final boolean showDialog(String unitId, Context context, MBFeedBackDialog feedBackDialog) {
        if (feedBackDialog == null) {
            Logger2.warn("", StringDecoder2.decode(new byte[]{}, 137));
            return false;
        }
        return showDialogSafely(context, feedBackDialog);
    }

    /**
     * 检查上下文是否有效，并打开对话框。
     * @param context  上下文。
     * @param dialog   要显示的对话框。
     * @return 对话框是否成功显示。
     */
    private boolean showDialogSafely(Context context, MBFeedBackDialog dialog) {
        // Uses getActivity rather than the context directly, so the dialog may open on the active
        // or tracked Activity instead of the one passed in.
        Activity activity = getActivity(context);
        if (activity == null || dialog == null) {
            return false;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        try {
            // Skips a dialog that is already showing, or an Activity that is finishing. An
            // exception from show is printed and reported as false.
            if (!dialog.isShowing() && !activity.isFinishing()) {
                dialog.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final FeedBackButton getButton(String unitId) {
        return getFeedBackUnit(unitId).getButton();
    }


    /**
     * Stored as the controller's source type, which reportFeedBack later sends.
     */
    public final void setPosition(String unitId, int position) {
        getFeedBackUnit(unitId).setSourceType(position);
    }

    /**
     * 检查服务器是否允许使用反馈功能
     * @return 是否允许使用反馈功能
     */
    public final boolean checkEnabled() {
        serverConfig = ConfigManager.getInstance().getConfig(SdkEnvironment.getInstance().resolveAppId());
        if (serverConfig == null) {
            serverConfig = ConfigManager.getInstance().getDefaultConfig();
        }
        return serverConfig.getFeedBackEnabled() != 0;
    }

    /**
     * Releases the unit's controller, removes it from the map and resets initialized. An empty id
     * maps to the app id, as in getFeedBackUnit. Exceptions are printed, not thrown. A later
     * getFeedBackUnit for the same id builds a fresh controller.
     */
    public final void clear(String unitId) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                unitId = SdkEnvironment.getInstance().resolveAppId();
            }
            FeedbackController controller = null;
            if (this.feedBackUnits.containsKey(unitId)) {
                controller = this.feedBackUnits.get(unitId);
            }
            if (controller != null) {
                controller.release();
            }
            this.feedBackUnits.remove(unitId);
            initialized = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as the controller's source index, which reportFeedBack also sends.
     */
    public final void setMode(String unitId, int mode) {
        getFeedBackUnit(unitId).setSourceIndex(mode);
    }


    /**
     * Candidates are checked in order and each one found overrides the last. First comes the SDK's
     * active context if it is an Activity. Next comes the given context if it is an Activity that
     * is not destroyed. Last comes the tracked weak Activity if it is neither finishing nor
     * destroyed. The winner is then rejected if it is finishing or destroyed, so a finishing
     * Activity passed in with no tracked Activity yields null.
     */
    public final Activity getActivity(Context context) {
        Activity resultAct = null;
        Context activeContext = SdkEnvironment.getInstance().getActiveContext();
        try {
            if (activeContext instanceof Activity) {
                resultAct = (Activity) activeContext;
            }
            if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                resultAct = (Activity) context;
            }
            WeakReference<Activity> activityRef = SdkEnvironment.getInstance().getActivityRef();
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    resultAct = activity;
                }
            }
            if (resultAct == null || resultAct.isFinishing()) {
                return null;
            }
            if (resultAct.isDestroyed()) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultAct;
    }

}
