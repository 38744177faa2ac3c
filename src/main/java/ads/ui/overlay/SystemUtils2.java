/*
 * Static helpers over Android context services: manifest meta-data, resource lookup by name,
 * decimal division, immersive fullscreen, screen-size class and a label for the active network.
 * getAppIconResId builds on getResourceId, and DeviceInfo.getNetworkType uses isLargeScreen.
 * getMetaDataValue and getResourceId catch their failures and return an empty string or 0.
 */
package ads.ui.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import ads.util.codec.StringDecoder;
import ads.util.codec.StringDecoder2;

import java.math.BigDecimal;

public final class SystemUtils2 {
            public static String getMetaDataValue(Context context , String str){
        String metaDataValue = "";
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Concatenating onto the empty string turns any stored type into text, so integer
            // meta-data 5 yields "5"; a missing key or any exception leaves the empty string.
            if (bundle.get(str) != null) {
                metaDataValue = metaDataValue + bundle.get(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaDataValue;
    }
    
    public static int getResourceId(Context context, String str, String str2) {
        
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // getIdentifier returns 0 when no resource matches, the same value used for a null
                // context or an unknown package.
                return packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(str, str2, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
    
    // rounding mode 4 is ROUND_HALF_UP
    public static double divideToDouble(double d, double d2, int i) {
        // Double.toString gives BigDecimal the shortest decimal form, so 0.1 stays 0.1 instead of
        // its binary expansion; with scale 2, 2 / 3 rounds to 0.67 and 1 / 8 to 0.13. A zero
        // divisor makes BigDecimal throw ArithmeticException.
        return new BigDecimal(Double.toString(d)).divide(new BigDecimal(Double.toString(d2)), i, 4).doubleValue();
    }

    
    public static void hideSystemUi(Activity activity) {
        // 5894 is HIDE_NAVIGATION, FULLSCREEN, LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION,
        // LAYOUT_FULLSCREEN and IMMERSIVE_STICKY (2+4+256+512+1024+4096); IMMERSIVE_STICKY needs
        // SDK 19, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            // immersive sticky fullscreen: hides status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
    
    public static boolean isLargeScreen(Context context) {
        // 15 masks the size class out of screenLayout; 3 and above are large and extra-large, so
        // small and normal screens give false.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }
    
    public static int getAppIconResId(Context context) {
        if (context != null) {
            // Looks up a resource whose name and type are decoded at run time, returning 0 when it
            // is absent.
            return getResourceId(context, StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 253));
        }
        return 0;
    }
    
    public static String getActiveNetworkName(Context context) {
        if (context != null) {
            // A null context, or no network that is connected or connecting, gives the empty
            // string.
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 209))).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // A type name equal in lower case to the decoded string gets its own label before
                // any subtype is checked.
                if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 160))) {
                    return StringDecoder.decode(new byte[]{}, 55);
                }
                String networkType = StringDecoder2.decode(new byte[]{}, 149);
                // getSubtype returns a TelephonyManager network-type code; each listed code
                // returns its own decoded label, and any other code returns the decoded default
                // above.
                switch (networkInfo.getSubtype()) {
                    case 3:
                        return StringDecoder2.decode(new byte[]{}, 136);
                    case 5:
                        return StringDecoder2.decode(new byte[]{}, 124);
                    case 6:
                        return StringDecoder2.decode(new byte[]{}, 236);
                    case 7:
                        return StringDecoder2.decode(new byte[]{}, 168);
                    case 8:
                        return StringDecoder2.decode(new byte[]{}, 58);
                    case 9:
                        return StringDecoder.decode(new byte[]{}, 43);
                    case 10:
                        return StringDecoder2.decode(new byte[]{}, 153);
                    case 12:
                        return StringDecoder.decode(new byte[]{}, 129);
                    case 13:
                        return StringDecoder2.decode(new byte[]{}, 96);
                    case 14:
                        return StringDecoder.decode(new byte[]{}, 241);
                    case 15:
                        return StringDecoder2.decode(new byte[]{}, 226);
                    default:
                        return networkType;
                }
            }
        }
        return "";
    }
}
