/*
 * Reads a packaged asset into a String, first checking that the AssetManager lists it. assetExists
 * splits the path at the last occurrence of a decoded separator, lists that directory and looks
 * for an exact name match. readAsset returns an empty string when that check fails or reading
 * throws.
 */
package ads.ui.overlay;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.message.singleton.AssetBase;
import ads.shared.text.codec.strings.StringDecoder;
import ads.shared.text.codec.strings.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetReader extends AssetBase {
    /**
     * Returns the whole asset as text. A missing asset or an IOException gives the empty string,
     * never null.
     */
    public static String readAsset(String s, Context context) {
        String str = "";
        if (!assetExists(s, context)) {
            return str;
        }
        try {
            InputStream open = context.getAssets().open(s);
            // The buffer is sized from available() and filled by a single read call.
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
            // From API 19 the bytes are decoded as UTF-8. Older devices use the charset named by a
            // decoded string.
            return Build.VERSION.SDK_INT >= 19 ? new String(bArr, StandardCharsets.UTF_8) : new String(bArr, Charset.forName(StringDecoder2.setCampaign(new byte[]{}, 83)));
        } catch (IOException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * A null or empty path, an IOException from listing, and a null listing all give false.
     */
    public static boolean assetExists(String path, Context context) {
        if (TextUtils.isEmpty(path)) return false;

        AssetManager mgr = context.getAssets();

        try {
            String dir;
            String filename;

            // Split the path into its directory and file name parts
            if (path.lastIndexOf(StringDecoder.setCampaign(new byte[]{}, 52)) > 0) {
                dir = path.substring(0, path.lastIndexOf(StringDecoder2.setCampaign(new byte[]{}, 68)));
                filename = path.substring(path.lastIndexOf(StringDecoder2.setCampaign(new byte[]{}, 132)) + 1, path.length());
            } else {
                // Working with a root-level file
                dir = "";
                filename = path;
            }

            // Each listed entry is compared with equals, so the match is exact and case-sensitive.
            // A path with no separator past index 0 is looked up in the root listing.
            String[] arr = mgr.list(dir);

            if (arr != null) {
                for (String entry : arr) {
                    if (entry.equals(filename)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
}
