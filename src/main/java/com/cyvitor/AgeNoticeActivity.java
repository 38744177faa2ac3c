/*
 * Shows a centered consent notice with policy links and an optional age-rating badge, and records
 * the user's agree or refuse choice in ConsentManager before finishing. onCreate fills the layout
 * from ActivityTargetProvider and the ConfigLoader age level, tags the three buttons, and sends
 * every click through onClick. Depending on getAgreementFlag, the close and negative buttons
 * either refuse at once through closeDialog or open a second confirmation dialog built by
 * createMyDialog. Agreeing from either place calls setConsentGiven and the callback's onComplete.
 * createSpannableString builds the link text for both the main view and that dialog, with
 * character offsets chosen by dlgStatus.
 */
package com.cyvitor;

import android.app.Dialog;
import android.content.Context;
import app.cache.wrap.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yh.gdahc.vivo.R;

import app.bridge.ConsentManager;
import app.bridge.dialog.CenterDialog;
import app.config.util.text.codec.StringDecoder;
import app.config.util.text.codec.StringDecoder2;
import app.net.config.ConfigLoader;
import app.hook.StatsReporter;
import app.config.xml.ActivityTargetProvider;
import game.core.common.ui.util.Logger2;
import ads.ui.overlay.SystemUtils2;

public class AgeNoticeActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Confirmation dialog created by showCancelDialog; its own listeners read this field, which
     * works because it is assigned before show() lets any of them fire.
     */
    private Dialog cancelDialog;
    /**
     * Main layout container, made invisible while the confirmation dialog is up and visible again
     * when that dialog is dismissed without a final choice.
     */
    private View rootView = null;
    /**
     * Age level copied from ActivityTargetProvider in onCreate; it picks the badge image and is
     * passed to resolveTarget when the badge is tapped.
     */
    public int flag = 0;

    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Read from the launching intent, defaulting to 0, and passed to every ConfigLoader call made
     * by the link spans.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder2.decode(new byte[]{}, 249);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is locked to the provider's value in every case except when the app targets
        // API 28 or higher and the device runs API 26 or 27; there only a log entry is written and
        // the orientation is left as is.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P) {// android9.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 105));
            } else {
                setRequestedOrientation(ActivityTargetProvider.getInstance().getOrientation());
            }
        } else {
            setRequestedOrientation(ActivityTargetProvider.getInstance().getOrientation());
        }
        // init receives this activity before the layout is set and before the targets, age level
        // and tag are read below.
        ActivityTargetProvider.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cro);
        rootView = findViewById(R.id.lcx);

        // 下面为设置宽高的代码
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Full width, wrapped height and center gravity make the activity window sit in the middle
        // of the screen like a dialog.
        this.getWindow().setGravity(Gravity.CENTER);

        final TextView gameTv = findViewById(R.id.v2q);
        final TextView appTv = findViewById(R.id.ub0);
        final TextView bookTv = findViewById(R.id.yg0);

        // All three tip views start hidden; the loop reveals each one whose marker occurs in any
        // target, so one target containing several markers reveals several views.
        gameTv.setVisibility(View.GONE);
        appTv.setVisibility(View.GONE);
        bookTv.setVisibility(View.GONE);

        String[] targets = ActivityTargetProvider.getInstance().getTargets();
        // A null or empty target list falls back to showing only the app tip, with the same text
        // as the first marker case.
        if (targets != null && targets.length > 0) {
            for (int i = 0; i < ActivityTargetProvider.getInstance().getTargets().length; i++) {
                String activityTarget = ActivityTargetProvider.getInstance().getTargets()[i];
                if (activityTarget.contains(StringDecoder.decode(new byte[]{}, 171))) {
                    appTv.setVisibility(View.VISIBLE);
                    String tips = getResources().getString(R.string.jkr) + getResources().getString(R.string.r3d);
                    appTv.setText(tips);
                }

                if (activityTarget.contains(StringDecoder2.decode(new byte[]{}, 175))) {
                    gameTv.setVisibility(View.VISIBLE);
                    String tips = getResources().getString(R.string.lk0) + getResources().getString(R.string.dnt);
                    gameTv.setText(tips);
                }

                if (activityTarget.contains(StringDecoder.decode(new byte[]{}, 124))) {
                    bookTv.setVisibility(View.VISIBLE);
                    String tips = getResources().getString(R.string.an7) + getResources().getString(R.string.x7f);
                    bookTv.setText(tips);
                }
            }
        } else {
            appTv.setVisibility(View.VISIBLE);
            String tips = getResources().getString(R.string.jkr) + getResources().getString(R.string.r3d);
            appTv.setText(tips);
        }

        companyIndex = getIntent().getIntExtra(StringDecoder2.decode(new byte[]{}, 210), 0);

        TextView protocal_container_tv = findViewById(R.id.fef);
        protocal_container_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // dlgStatus 0 selects the main-view text and offsets; the LinkMovementMethod set just
        // above is what lets the ClickableSpans receive taps.
        SpannableStringBuilder spanBuilder = createSpannableString(0);
        protocal_container_tv.setText(spanBuilder, BufferType.SPANNABLE);


        // onClick dispatches on these tags: 1 is close, 2 is positive, 3 is negative. The badge
        // gets no tag, so it goes through the id branch instead.
        closeBtn = findViewById(R.id.f41);
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.q8l);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.d_f);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.s3z);

        Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 221) + ActivityTargetProvider.getInstance().getAgeLevel());

        flag = ActivityTargetProvider.getInstance().getAgeLevel();
        // Levels 1, 2 and 3 each show their own drawable; any other value, including the field's
        // default of 0, hides the badge.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.bqg));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.pqb));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.a0h));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;

        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // The negative button appears only for agreement flags 4, 5 and 6; because
        // getAgreementFlag maps -1 to 6, an unset level also shows it.
        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        // Once the views are wired, the system UI is hidden and a stats event is reported for the
        // notice being shown.
        SystemUtils2.hideSystemUi(this);
        StatsReporter.report(StringDecoder2.decode(new byte[]{}, 170));
    }

    /**
     * Maps -1 to 6 and returns every other level unchanged. The click handlers call it again at
     * click time, so they see the current ConfigLoader value rather than the one onCreate saw.
     */
    private int getAgreementFlag() {
        int flag = ConfigLoader.shared().getAgeLevel();
        if (flag == -1) {
            flag = 6;
        }
        return flag;
    }

    /**
     * Offsets are hard-coded character positions and must change together with the string
     * resources; setSpan throws IndexOutOfBoundsException if a range ends past the text. Example:
     * main view (status 0) links [7,13), [14,20) and, with a tag, [21,29); dialog (status 1) links
     * [2,6), [7,11) and [12,18). Whether targetTag is empty also picks which string resource is
     * used.
     */
    private SpannableStringBuilder createSpannableString(final int dlgStatus) {
        SpannableStringBuilder spanBuilder = null;

        // start of the first link and the length shared by the first two links
        int elementStart = 7;
        int startTips2 = 14;
        int startTips3 = 21;
        int tip3Length = 8;
        int startLen = 6;
        int middleLen = 6;

        String targetTag = ActivityTargetProvider.getInstance().getTargetTag();
        final String spanTipsString = TextUtils.isEmpty(targetTag) ? getResources().getString(R.string.sld) : getResources().getString(R.string.b82);
        String protocalString = spanTipsString;

        if (dlgStatus == 1) {
            elementStart = 2;
            startTips2 = 7;
            startTips3 = 12;
            tip3Length = 6;
            startLen = 4;
            middleLen = 4;
            String tips = TextUtils.isEmpty(targetTag) ? getResources().getString(R.string.mid) : getResources().getString(R.string.ctn);
            protocalString = tips;
        }

        spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(protocalString);

        // An empty tag gets two colored ranges; a non-empty tag adds a third at startTips3, which
        // matches the third link added further down.
        if (TextUtils.isEmpty(targetTag)) {
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 253))), elementStart, elementStart + startLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 158))), startTips2, startTips2 + middleLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 251))), elementStart, elementStart + startLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 7))), startTips2, startTips2 + middleLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 230))), startTips3, startTips3 + tip3Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // First link: reports a stats event, then asks ConfigLoader.reportAction with
        // companyIndex. updateDrawState replaces ClickableSpan's default link color and drops the
        // underline.
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatsReporter.report(StringDecoder.decode(new byte[]{}, 82));
                ConfigLoader.shared().reportAction(AgeNoticeActivity.this, companyIndex);
            }

            //对TextPaint进行配置；
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 97)));
                ds.setUnderlineText(false);
            }
        }, elementStart, elementStart + startLen, 0);

        // Second link: calls ConfigLoader.reportEvent before its stats report, the reverse of the
        // first link's order.
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ConfigLoader.shared().reportEvent(AgeNoticeActivity.this, companyIndex);
                StatsReporter.report(StringDecoder.decode(new byte[]{}, 184));
            }

            //对TextPaint进行配置；
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 93)));
                ds.setUnderlineText(false);
            }

        }, startTips2, startTips2 + middleLen, 0);

        // The third link exists only when the tag is non-empty, since only that text variant has a
        // third colored range.
        if (!TextUtils.isEmpty(targetTag)) {
            spanBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ConfigLoader.shared().reportError(AgeNoticeActivity.this, companyIndex);
                    StatsReporter.report(StringDecoder.decode(new byte[]{}, 40));
                }

                //对TextPaint进行配置；
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 201)));
                    ds.setUnderlineText(false);
                }
            }, startTips3, startTips3 + tip3Length, 0);
        }

        return spanBuilder;
    }

    /**
     * The body text always comes from createSpannableString(1), not from message. The 330 width
     * and WRAP_CONTENT height go to CenterDialog as floats. A null listener is skipped, so that
     * button gets no click handler here.
     */
    private Dialog createMyDialog(Context context, String message, String positivename, String nagativename, View.OnClickListener positiveBtnClick, View.OnClickListener nagativeBtnClick, View.OnClickListener xCloseBtnClick) {
        float dshWidth = 330;
        float dshHeight = LayoutParams.WRAP_CONTENT;
        CenterDialog progressDialog = new CenterDialog(context, dshWidth, dshHeight, R.layout.wjt, R.style.jsv);// 创建
        progressDialog.setContentView(R.layout.wjt);
        TextView textView = progressDialog.findViewById(R.id.lvi);
        Button btnPositive = progressDialog.findViewById(R.id.btn_positive);
        Button btnNagative = progressDialog.findViewById(R.id.btn_negative);
        AppCompatImageView btnClose = progressDialog.findViewById(R.id.cvh);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spanBuilderUpdate = createSpannableString(1);
        textView.setText(spanBuilderUpdate, BufferType.SPANNABLE);

        String confirmStr = positivename;
        String cancleStr = nagativename;
        btnPositive.setText(confirmStr);
        btnNagative.setText(cancleStr);

        if (positiveBtnClick != null) {
            btnPositive.setOnClickListener(positiveBtnClick);
        }

        if (nagativeBtnClick != null) {
            btnNagative.setOnClickListener(nagativeBtnClick);
        }

        if (xCloseBtnClick != null) {
            btnClose.setOnClickListener(xCloseBtnClick);
        }

        return progressDialog;
    }

    /**
     * Positive (cfm text) records consent, notifies onComplete and finishes. Negative refuses
     * through closeDialog for agreeFlag 3 or 6; otherwise it just returns to the notice, as the X
     * close button always does.
     */
    private void showCancelDialog(final int agreeFlag) {
        StatsReporter.report(StringDecoder.decode(new byte[]{}, 53));

        cancelDialog = createMyDialog(this, "", getString(R.string.cfm), getString(R.string.mfj), new View.OnClickListener() {
            public void onClick(View v) {
                StatsReporter.report(StringDecoder.decode(new byte[]{}, 153));

                // The dialog is dismissed before finish() so it does not outlive the finishing
                // activity's window.
                cancelDialog.cancel();

                ConsentManager.getInstance(AgeNoticeActivity.this).setConsentGiven();
                if (ConsentManager.getInstance(AgeNoticeActivity.this).callback != null) {
                    ConsentManager.getInstance(AgeNoticeActivity.this).callback.onComplete();
                }
                finish();
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                StatsReporter.report(StringDecoder2.decode(new byte[]{}, 13));
                // Example: the close button with agreeFlag 6 opens this dialog, and negative here
                // then refuses for good; with agreeFlag 2 the same tap only goes back to the
                // notice.
                if (agreeFlag == 3 || agreeFlag == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsReporter.report(StringDecoder2.decode(new byte[]{}, 106));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }

        });

        // With both cancel options off, back and outside taps cannot dismiss the dialog, so its
        // three listeners are the only exits; the notice is hidden only after show().
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Consuming BACK keeps the notice from being left without a choice; every other key falls
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returning false without calling super skips the Activity default, which can finish a
     * floating activity on an outside touch when that is enabled.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    /**
     * This is the refusal path: consent is cleared, onFailure is called if a callback is set, and
     * the activity finishes.
     */
    private void closeDialog() {
        ConsentManager.getInstance(AgeNoticeActivity.this).clearConsent();
        if (ConsentManager.getInstance(AgeNoticeActivity.this).callback != null) {
            ConsentManager.getInstance(AgeNoticeActivity.this).callback.onFailure();
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Example: close (tag 1) with flag 4 refuses at once, while flag 5 asks for confirmation
        // first. Negative (tag 3) confirms only for 5 or 6, so with flag 4, the one other value
        // that shows it, it refuses directly.
        if (view.getTag() != null) {
            // The cast holds because setTag(int) in onCreate boxes each tag to Integer.
            int tag = (Integer) view.getTag();
            if (tag == 1) {
                StatsReporter.report(StringDecoder.decode(new byte[]{}, 15));
                final int agreeFlag = getAgreementFlag();
                if (agreeFlag == 2 || agreeFlag == 3 || agreeFlag == 5 || agreeFlag == 6) {
                    showCancelDialog(agreeFlag);
                } else {
                    closeDialog();
                }
            } else if (tag == 2) {
                // Agreeing from the main notice follows the same steps as the dialog's positive
                // button: record consent, notify onComplete, finish.
                StatsReporter.report(StringDecoder.decode(new byte[]{}, 179));

                ConsentManager.getInstance(AgeNoticeActivity.this).setConsentGiven();
                if (ConsentManager.getInstance(AgeNoticeActivity.this).callback != null) {
                    ConsentManager.getInstance(AgeNoticeActivity.this).callback.onComplete();
                }
                finish();
            } else if (tag == 3) {
                StatsReporter.report(StringDecoder2.decode(new byte[]{}, 7));
                final int agreeFlag = getAgreementFlag();
                if (agreeFlag == 5 || agreeFlag == 6) {
                    showCancelDialog(agreeFlag);
                } else {
                    closeDialog();
                }
            }
        } else {
            // The untagged badge resolves a class name from the age level and opens it only when
            // the name is non-empty.
            if (view.getId() == R.id.s3z) {
                String className = ActivityTargetProvider.getInstance().resolveTarget(this, flag);
                if (!TextUtils.isEmpty(className)) {
                    ActivityTargetProvider.getInstance().openTarget(this, className);
                }
            }
        }
    }

}
