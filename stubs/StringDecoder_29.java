import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Stand-in for the crash SDK's entry class, which the app loads by a name that the project hides
 * (app.analytics.AnalyticsReporter reads it as "StringDecoder_29" and calls its method
 * "StringDecoder2_196" with the crash client), so it stands under that name. The real crash SDK
 * (in Umeng's APM package) needs its native library. This one catches what the app's threads
 * throw and nobody catches, writes a crash log file, tells the registered client, and then
 * hands the throwable to the handler that was there before.
 */
public class StringDecoder_29 {

    private static ICrashClient client;

    public static synchronized void StringDecoder2_196(ICrashClient crashClient) {
        client = crashClient;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                writeLog(thread, error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    private static synchronized void writeLog(Thread thread, Throwable error) {
        if (client == null) {
            return;
        }
        try {
            File log = File.createTempFile("crash", ".log");
            PrintWriter out = new PrintWriter(new FileWriter(log));
            out.println("thread: " + thread.getName());
            error.printStackTrace(out);
            out.close();
            client.onLogGenerated(client.onBeforeUploadLog(log), "java");
        } catch (Exception e) {
            Log.w("crashsdk", "the crash log was not written", e);
        }
    }
}
