/*
 * Reads every asset in one assets folder as UTF-8 text and returns the texts in sorted name order;
 * loadFiles lists and sorts the names, and read copies each file through a buffer.
 */
package ads.ui.overlay;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a group of plug-in files that ship in the app's assets: the text of each file in the
 * assets folder of that name, in name order.
 */
public final class AssetArchiveLoader {

    public static List<String> loadFiles(Context context, String folder) throws IOException {
        List<String> texts = new ArrayList<>();
        // A null context, a null folder and an empty folder name all give an empty list rather
        // than an exception.
        if (context == null || folder == null || folder.isEmpty()) {
            return texts;
        }
        AssetManager assets = context.getAssets();
        String[] names = assets.list(folder);
        if (names == null) {
            return texts;
        }
        // Sorting in String order makes the results stable: b.txt and a.txt come back as a.txt,
        // then b.txt.
        Arrays.sort(names);
        for (String name : names) {
            // An IOException from any file ends the call, and the texts read so far are lost.
            texts.add(read(assets, folder + "/" + name));
        }
        return texts;
    }

    public static List<String> loadEntries(Context context, String folder) throws IOException {
        return loadFiles(context, folder);
    }

    private static String read(AssetManager assets, String path) throws IOException {
        InputStream in = assets.open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after the whole file is gathered, so a character split across
            // two 4096-byte reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
