package ads.ui.overlay;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the files of a folder in the app's assets: the parts that load their plug-ins by class
 * name keep one XML file per plug-in there.
 */
public class AssetArchiveLoader {

    /** The text of each file in the asset folder, in name order; empty when there is no such folder. */
    public static List<String> loadFiles(Context context, String folder) throws IOException {
        List<String> files = new ArrayList<>();
        if (TextUtils.isEmpty(folder)) {
            return files;
        }
        String[] names = context.getAssets().list(folder);
        if (names == null) {
            return files;
        }
        Arrays.sort(names);
        for (String name : names) {
            InputStream in = context.getAssets().open(folder + "/" + name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                files.add(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        }
        return files;
    }
}
