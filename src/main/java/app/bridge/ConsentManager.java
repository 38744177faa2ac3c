/*
 * Keeps one shared ConsentManager that records in private SharedPreferences whether consent has
 * been given, and starts AgeNoticeActivity when it has not. showConsent either hands the callback
 * to the shared instance and opens the notice screen, or calls onComplete at once. setConsentGiven
 * and clearConsent flip the stored flag that isConsentGiven reads. The application context is held
 * weakly, so once it is collected every preference method does nothing or reports false.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyvitor.AgeNoticeActivity;

import java.lang.ref.WeakReference;

import app.bridge.strings.StringDecoder;

public class ConsentManager {
    /**
     * Created by the first getInstance call and never reset by this class.
     */
    public static ConsentManager instance;
    /**
     * Only assigned by showConsent; nothing in this class invokes it.
     */
    public Callback2 callback;

    public WeakReference<Context> contextRef;

    public ConsentManager(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5 +
        // 0.5 = 11 px.
        return (int) (dp * scale + 0.5f);
    }

    public static ConsentManager getInstance(Context context) {
        // The context of the first call decides the instance, and contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public static void showConsent(Activity activity, int type, Callback2 callback) {
        if (!ConsentManager.getInstance(activity).isConsentGiven()) {
            ConsentManager.getInstance(activity).callback = callback;
            Intent intent = new Intent(activity, AgeNoticeActivity.class);
            // under the name that AgeNoticeActivity reads the company index by
            intent.putExtra(app.config.util.text.codec.StringDecoder2.decode(new byte[0],210),type);
            activity.startActivity(intent);
        } else {
            // Runs synchronously on the caller's thread, so callback must be non-null whenever
            // consent is already stored.
            callback.onComplete();
        }
    }

    // The flag is read, set and cleared under one file and key (setConsentGiven's).
    public boolean isConsentGiven() {
        if (contextRef.get() != null) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(StringDecoder.setCampaign(new byte[0],18), Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(StringDecoder.setCampaign(new byte[0],43), false);
        }
        return false;
    }

    public void setConsentGiven() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringDecoder.setCampaign(new byte[0],18), Context.MODE_PRIVATE).edit();
            editor.putBoolean(StringDecoder.setCampaign(new byte[0],43), true);
            // commit blocks until the write finishes, so an isConsentGiven call right after sees
            // the new value.
            editor.commit();
        }
    }

    public void clearConsent() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringDecoder.setCampaign(new byte[0],18), Context.MODE_PRIVATE).edit();
            editor.putBoolean(StringDecoder.setCampaign(new byte[0],43), false);
            editor.commit();
        }
    }
}
