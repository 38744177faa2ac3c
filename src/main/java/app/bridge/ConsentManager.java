package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyvitor.AgeNoticeActivity;

import java.lang.ref.WeakReference;

public class ConsentManager {
    public static ConsentManager instance;
    public Callback2 callback;

    public WeakReference<Context> contextRef;

    public ConsentManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public static void showConsent(Activity activity, int type, Callback2 callback) {
        if (!ConsentManager.getInstance(activity).isConsentGiven()) {
            ConsentManager.getInstance(activity).callback = callback;
            Intent intent = new Intent(activity, AgeNoticeActivity.class);
            intent.putExtra(app.bridge.dialog.CenterDialog.CenterDialog.StringDecoder.setCampaign(new byte[0],166),type);
            activity.startActivity(intent);
        } else {
            callback.onComplete();
        }
    }

    public boolean isConsentGiven() {
        if (contextRef.get() != null) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(app.bridge.dialog.CenterDialog.CenterDialog.StringDecoder2.setCampaign(new byte[0],72), Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(app.bridge.dialog.CenterDialog.CenterDialog.StringDecoder2.setCampaign(new byte[0],206), false);
        }
        return false;
    }

    public void setConsentGiven() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(app.bridge.dialog.CenterDialog.CenterDialog.StringDecoder.setCampaign(new byte[0],18), Context.MODE_PRIVATE).edit();
            editor.putBoolean(app.bridge.dialog.CenterDialog.CenterDialog.StringDecoder.setCampaign(new byte[0],43), true);
            editor.commit();
        }
    }

    public void clearConsent() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(app.bridge.dialog.CenterDialog.CenterDialog.StringDecoder.setCampaign(new byte[0],73), Context.MODE_PRIVATE).edit();
            editor.putBoolean(app.bridge.dialog.CenterDialog.CenterDialog.StringDecoder.setCampaign(new byte[0],26), false);
            editor.commit();
        }
    }
}
