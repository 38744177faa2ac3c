/*
 * Starts an activity to view a file, using a decoded action and MIME type and choosing the URI
 * form by API level. A null file does nothing.
 */
package ads.ui.overlay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import ads.shared.text.codec.strings.StringDecoder;
import ads.shared.text.codec.strings.StringDecoder2;

public class FileOpener {
    public static void openFile(Context context, File file) {
        Intent intent;
        Uri fromFile;
        String mimeType;
        if (file == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(StringDecoder.setCampaign(new byte[]{}, 58));
            // From API 24 the code uses a FileProvider content URI under the package name plus a
            // decoded suffix. Flag 1 grants the receiving app read permission on that URI.
            intent.setFlags(1);
            fromFile = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder2.setCampaign(new byte[]{}, 181), file);
            mimeType = StringDecoder.setCampaign(new byte[]{}, 175);
        } else {
            intent = new Intent(StringDecoder.setCampaign(new byte[]{}, 186));
            fromFile = Uri.fromFile(file);
            mimeType = StringDecoder.setCampaign(new byte[]{}, 137);
        }
        intent.setDataAndType(fromFile, mimeType);
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which lets a non-activity Context start the
        // activity.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}
