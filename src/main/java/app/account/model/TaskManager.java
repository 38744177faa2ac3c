/*
 * Downloads files on a background thread and, when a file's name ends in ".apk", opens it on the
 * main thread through FileOpener. submit counts the task in a shared pending counter and runs the
 * download off the main thread. download builds the target path with fileOf, fetches the address
 * with the shared OkHttp client and streams the body to disk. The counter drops in a finally
 * block, whether the download worked or not. A failed response or an I/O error is logged and
 * yields null, so nothing is opened.
 */
package app.account.model;

import android.content.Context;
import android.net.Uri;

import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import ads.ui.overlay.FileOpener;
import app.log.core.client.net.HttpClientManager;
import game.core.common.ui.util.Logger2;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's downloads: each task's file is fetched off the main thread, through the tree's HTTP
 * client, into the app's files (downloads/, which FileProvider may hand on); an APK is then handed
 * to the installer (FileOpener).
 */
public class TaskManager {

    private static final String TAG = "TaskManager";
    private static TaskManager instance;
    /**
     * Tasks submitted whose background run has not finished; pending() reads it.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    private final Context context;

    /** A file to download, named after the last part of its address. */
    public static class TaskInfo {
        public final String url;
        public String title;
        public String id;

        public TaskInfo(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    private TaskManager(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }

    /** The downloads not yet done. */
    public static int pending() {
        return pending.get();
    }

    /** The file a task's download goes to. */
    public File fileOf(TaskInfo task) {
        String name = Uri.parse(task.url).getLastPathSegment();
        return new File(new File(context.getFilesDir(), "downloads"), name == null || name.isEmpty() ? task.id : name);
    }

    public void submit(final TaskInfo task) {
        // Counted before the background run is scheduled, so pending() already includes the task
        // when submit returns.
        pending.incrementAndGet();
        ThreadUtils.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download(task);
                    // Only names ending in ".apk" are opened, and the opening is posted to the
                    // main thread; any other file just stays in downloads/.
                    if (file != null && file.getName().endsWith(".apk")) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                FileOpener.openFile(context, file);
                            }
                        });
                    }
                } finally {
                    pending.decrementAndGet();
                }
            }
        });
    }

    private File download(TaskInfo task) {
        File file = fileOf(task);
        // Creates downloads/ on first use; mkdirs returns false when the directory already exists,
        // and that result is ignored.
        file.getParentFile().mkdirs();
        Request request = new Request.Builder().url(task.url).get().build();
        // try-with-resources closes the response on every path, including the early return for a
        // failed status.
        try (Response response = HttpClientManager.getInstance().client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Logger2.warn(TAG, task.url + " " + response.code());
                return null;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies 8 KB at a time until read returns -1 at the end of the stream;
                // FileOutputStream replaces any earlier file of the same name.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            Logger2.logInfo(TAG, "downloaded " + (task.title != null ? task.title : task.url) + " to " + file);
            return file;
        } catch (IOException | IllegalArgumentException e) {
            // The error is logged with the address and turned into null, so submit opens nothing
            // for this task.
            Logger2.logError(TAG, task.url, e);
            return null;
        }
    }
}
