/*
 * Installs itself as the process-wide uncaught exception handler and, on a crash, checks the stack
 * trace against keywords from a server-supplied filter. A matching crash is written to a
 * timestamped file under the crash-log directory as a JSON line (memory, storage, OS and app
 * details) followed by the stack trace. The file is then handed through the handler message to
 * CrashReporter, and the process is killed after a two-second pause. A crash that matches nothing
 * goes to the handler that was installed before register. The context is held weakly, so the steps
 * that read it return early or empty once it has been collected.
 */
package com.mbridge.msdk.foundation.same.report.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.same.layout.CacheManager;
import com.mbridge.msdk.foundation.same.layout.DirType;
import com.mbridge.msdk.foundation.same.report.CrashReporter;
import com.mbridge.msdk.foundation.storage.kv.KeyValueCache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import ads.guard.strings.codec.StringDecoder3;
import ads.guard.strings.codec.core.StringDecoder2;

public class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  /**
   * Volatile so the double-checked locking in getInstance never exposes a half-built instance.
   */
  private static volatile CrashHandler instance;
  /**
   * Captured by register; if no earlier handler existed, a non-matching crash is not passed
   * anywhere else.
   */
  private Thread.UncaughtExceptionHandler defaultHandler;
  /**
   * Set first thing in uncaughtException; saveCrashToFile reads it and returns null while it is
   * still null.
   */
  private Throwable lastThrowable;
  private WeakReference<Context> contextRef;
  /**
   * Created with no Looper argument, so it is bound to the Looper of the thread that first calls
   * getInstance.
   */
  public Handler handler = new Handler() {
    @Override
    public final void handleMessage(Message paramAnonymousMessage) {
      super.handleMessage(paramAnonymousMessage);
      // 101 is the what code that handleCrash sets on its message; any other message is ignored.
      if (paramAnonymousMessage.what == 101) {
          Context context = (Context) CrashHandler.getContextRef(CrashHandler.this).get();
          if (context == null)
          {
              return;
          }
          Object param = paramAnonymousMessage.obj;
          // Only a HashMap payload is reported; any other object is dropped.
          if ((param instanceof HashMap))
          {
              HashMap localHashMap = (HashMap)param;
              if (localHashMap != null)
              {
                  // Reads back the crash-info string and the saved file that handleCrash placed in
                  // the map, and passes both to CrashReporter.
                  new CrashReporter(context).report((String)localHashMap.get(StringDecoder2.timer(new byte[]{}, 195)), (File)localHashMap.get(StringDecoder2.timer(new byte[]{}, 123)));
              }
          }
      }
    }
  };

  /**
   * 单例构造函数
   * @param context
   */
  private CrashHandler(Context context) {
    // A weak reference lets the context be collected even though the singleton lives for the whole
    // process.
    this.contextRef = new WeakReference<Context>(context);
  }
  
  
  /**
   * Only the context from the first call is kept; contexts passed on later calls are ignored.
   */
  public static CrashHandler getInstance(Context context) {
    if (instance == null) {
      synchronized (CrashHandler.class) {
        if (instance == null) {
          instance = new CrashHandler(context);
        }
      }
    }
    return instance;
  }
  
  /**
   * Joins each frame's text with a separator; getStackTrace covers only this throwable's own
   * frames, not its causes, so keyword checks see top-level frames only.
   */
  private String stackTraceToString(Throwable paramThrowable)
  {
    StackTraceElement[] stackTrace = paramThrowable.getStackTrace();
    StringBuilder localStringBuilder = new StringBuilder();
    for (int i = 0; i < stackTrace.length; i++) {
      localStringBuilder.append(stackTrace[i].toString() + StringDecoder2.timer(new byte[]{}, 225));
    }
    return localStringBuilder.toString();
  }
  
  /**
   * Returns an empty string when the context is gone or anything throws, so callers get a blank
   * rather than an exception.
   */
  private String buildCrashInfo(Throwable paramThrowable, String paramString)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      Context localContext = (Context)contextRef.get();
      if (localContext == null) {
        return "";
      }
      // Bytes are divided by 1048576 to give megabytes, e.g. a maxMemory of 268435456 becomes
      // 256.0.
      float f1 = (float)(Runtime.getRuntime().maxMemory() * 1.0D / 1048576.0D);
      float f2 = (float)(Runtime.getRuntime().totalMemory() * 1.0D / 1048576.0D);
      float f3 = (float)(Runtime.getRuntime().freeMemory() * 1.0D / 1048576.0D);
      // Usable and total space of external storage, turned into human-readable sizes by Formatter.
      File localFile = Environment.getExternalStorageDirectory();
      long l1 = localFile.getUsableSpace();
      long l2 = localFile.getTotalSpace();
      String str1 = Formatter.formatFileSize(localContext, l1);
      String str2 = Formatter.formatFileSize(localContext, l2);
      localJSONObject.put(StringDecoder3.dbHelper(new byte[]{}, 21), String.valueOf(f1));
      localJSONObject.put(StringDecoder2.timer(new byte[]{}, 146), String.valueOf(f2));
      localJSONObject.put(StringDecoder3.dbHelper(new byte[]{}, 21), f3);
      localJSONObject.put(StringDecoder3.dbHelper(new byte[]{}, 23), str1);
      localJSONObject.put(StringDecoder2.timer(new byte[]{}, 85), str2);
      // paramString is the timestamp from saveCrashToFile; the variable is then reused for the
      // cached value.
      localJSONObject.put(StringDecoder3.dbHelper(new byte[]{}, 155), paramString);
      paramString = KeyValueCache.getInstance().getString(StringDecoder2.timer(new byte[]{}, 232));
      // The cached value is added only when it is non-empty.
      if (!TextUtils.isEmpty(paramString)) {
        localJSONObject.put(StringDecoder2.timer(new byte[]{}, 133), paramString);
      }
      // If any of these four app lookups throws, the catch writes fallback defaults instead, so
      // the report is still built.
      try
      {
        localJSONObject.put(StringDecoder3.dbHelper(new byte[]{}, 126), Build.VERSION.SDK_INT);
        localJSONObject.put(StringDecoder3.dbHelper(new byte[]{}, 239), getVersionCode(localContext));
        localJSONObject.put(StringDecoder3.dbHelper(new byte[]{}, 123), getVersionName(localContext));
        localJSONObject.put(StringDecoder3.dbHelper(new byte[]{}, 158), getAppName(localContext));
      }
      catch (Exception localException)
      {
        localJSONObject.put(StringDecoder2.timer(new byte[]{}, 182), 0);
        localJSONObject.put(StringDecoder3.dbHelper(new byte[]{}, 174), StringDecoder3.dbHelper(new byte[]{}, 251));
        localJSONObject.put(StringDecoder3.dbHelper(new byte[]{}, 109), StringDecoder2.timer(new byte[]{}, 37));
        localJSONObject.put(StringDecoder2.timer(new byte[]{}, 2), "");
      }
      // printStackTrace writes the full trace including causes, unlike stackTraceToString.
      StringWriter writer = new StringWriter();
      paramThrowable.printStackTrace(new PrintWriter(writer));
      localJSONObject.put(StringDecoder3.dbHelper(new byte[]{}, 28), writer.toString());
      paramString = localJSONObject.toString();
      // The result is the JSON text with two fixed strings placed in front of it.
      return new StringBuffer(StringDecoder2.timer(new byte[]{}, 149)).append(new StringBuilder(StringDecoder2.timer(new byte[]{}, 89)).append(paramString).toString()).toString();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Static accessor that the anonymous handler uses to reach the context.
   */
  public static WeakReference getContextRef(CrashHandler crashHandler) {
    return crashHandler.contextRef;
  }
  
  /**
   * Collects capture group 1 of every match of the regex paramString2 in paramString1. A bad
   * pattern, or one without a group, is caught and leaves an empty or partial list.
   */
  private List<String> findMatches(String paramString1, String paramString2)
  {
    List localList = new ArrayList();
    try
    {
      Matcher matcher = Pattern.compile(paramString2).matcher(paramString1);
      while (matcher.find()) {
        localList.add(matcher.group(1));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return localList;
  }
  
  // Reports the crash only when the stack trace contains the given keyword; otherwise the previous handler takes it.
  private void handleCrash(String paramString1, String paramString2, Throwable paramThrowable, Thread paramThread)
  {
    // When the file cannot be saved, this returns without reporting, without exiting and without
    // calling the earlier handler.
    if (paramString1.contains(paramString2))
    {
      HashMap<String, Object> crashData = saveCrashToFile();
      if ((crashData == null) || (crashData.get(StringDecoder2.timer(new byte[]{}, 66)) == null)) {
        return;
      }
      Message message = Message.obtain();
      HashMap localHashMap = new HashMap();
      localHashMap.put(StringDecoder3.dbHelper(new byte[]{}, 23), buildCrashInfo(paramThrowable, (String)crashData.get(StringDecoder3.dbHelper(new byte[]{}, 119))));
      localHashMap.put(StringDecoder3.dbHelper(new byte[]{}, 7), crashData.get(StringDecoder3.dbHelper(new byte[]{}, 31)));
      message.obj = localHashMap;
      message.what = 101;
      // Delivery is asynchronous and depends on the handler's Looper running during the pause in
      // exitProcess.
      this.handler.sendMessage(message);
      exitProcess(paramThread, paramThrowable);
    }
    else if (this.defaultHandler != null)
    {
      this.defaultHandler.uncaughtException(paramThread, paramThrowable);
    }
  }
  
  /**
   * The two-second sleep gives the posted report a chance to run. An interrupt skips the rest of
   * the wait, and the process is still killed.
   */
  private void exitProcess(Thread paramThread, Throwable paramThrowable)
  {
    try
    {
      Thread.sleep(2000L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    android.os.Process.killProcess(android.os.Process.myPid());
  }
  
  /**
   * Returns 0 when the package cannot be found.
   */
  private int getVersionCode(Context paramContext)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    try
    {
      return localPackageManager.getPackageInfo(paramContext.getPackageName(), 0).versionCode;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  /**
   * Returns a map holding the written file and the timestamp, or null when there is no throwable
   * or writing fails.
   */
  private HashMap<String, Object> saveCrashToFile()
  {
    HashMap localHashMap = new HashMap();
    if (this.lastThrowable == null) {
      return null;
    }
    String str = CacheManager.getDirPath(DirType.CRASH_LOG);
    // The crash-log directory is created, with its parents, when it is absent.
    Object localObject = new File(str + StringDecoder2.timer(new byte[]{}, 225));
    if (!((File)localObject).exists()) {
      ((File)localObject).mkdirs();
    }
    // The same timestamp names the file and is stored inside the crash info, tying the two
    // together.
    localObject = new SimpleDateFormat(StringDecoder3.dbHelper(new byte[]{}, 80)).format(new Date(System.currentTimeMillis()));
    File localFile = new File(str + StringDecoder2.timer(new byte[]{}, 99) + (String)localObject + StringDecoder2.timer(new byte[]{}, 214));
    try
    {
      // Writes the crash-info line, a separator line, then the full stack trace.
      PrintWriter localPrintWriter = new PrintWriter(new BufferedWriter(new FileWriter(localFile)));
      localPrintWriter.println(buildCrashInfo(this.lastThrowable, (String)localObject));
      localPrintWriter.println(StringDecoder3.dbHelper(new byte[]{}, 87));
      this.lastThrowable.printStackTrace(localPrintWriter);
      // Closing flushes the buffered writer; the file enters the map only after this succeeds.
      localPrintWriter.close();
      localHashMap.put(StringDecoder2.timer(new byte[]{}, 231), localFile);
      localHashMap.put(StringDecoder2.timer(new byte[]{}, 223), localObject);
      return localHashMap;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }
  
  /**
   * Returns an empty string when the package cannot be found.
   */
  private static String getVersionName(Context paramContext)
  {
    String versionName = "";
    try
    {
      versionName = paramContext.getApplicationContext().getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      Log.e("", localNameNotFoundException.getMessage());
    }
    return versionName;
  }
  
  /**
   * Returns null when the package cannot be found.
   */
  private String getAppName(Context paramContext)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    try
    {
      int i = localPackageManager.getPackageInfo(paramContext.getPackageName(), 0).applicationInfo.labelRes;
      return paramContext.getResources().getString(i);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public final void register() {
      // The previous handler is saved before being replaced, so non-matching crashes can be
      // chained to it.
      defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(this);
  }
  
  @Override
  public void uncaughtException(Thread paramThread, Throwable paramThrowable)
  {
    String str1 = null;
    try
    {
      // Stored before the config lookup so saveCrashToFile can find it later.
      this.lastThrowable = paramThrowable;
      // Uses the config for the resolved app id, falling back to the default config when none
      // exists.
      ServerConfig config = ConfigManager.getInstance().getConfig(SdkEnvironment.getInstance().resolveAppId());
      if (config == null) {
        config = ConfigManager.getInstance().getDefaultConfig();
      }
      if (config.getCrashFilter() != null) {
        str1 = config.getCrashFilter();
      }
    }
    catch (Exception e)
    {
      // If the config lookup throws, the process is killed with no report and no chaining.
      exitProcess(paramThread, paramThrowable);
      e.printStackTrace();
      return;
    }
    // A built-in filter string is used when the config supplies none.
    if (str1 == null) {
      str1 = StringDecoder2.timer(new byte[]{}, 137);
    }
    try
    {
      // Splits the filter into keywords, one per regex match.
      List<String> list = findMatches(str1, StringDecoder3.dbHelper(new byte[]{-53,-90,-48,-96,-63,-94,-55,-88,-49,-86,-108,-68,-110,-72,-121,-82,-110,-67,-48,-90,-42,-73,-44,-65,-34,-71,-36,-30},247));
      if (list.size() > 0) {
        String trace = stackTraceToString(paramThrowable);
        // With keywords [a, b, c] and a trace containing b, handleCrash gets b and reports. A
        // trace containing none gets c, which fails the contains check and is chained.
        for (int i = 0; i < list.size(); i++)
        {
          // the first keyword in the trace reports the crash; with none, the last hands it on once
          if (trace.contains(list.get(i)) || i == list.size() - 1)
          {
            handleCrash(trace, list.get(i), paramThrowable, paramThread);
            return;
          }
        }
        return;
      }
      // With no keywords found, the whole filter string is treated as a single substring to look
      // for.
      handleCrash(stackTraceToString(paramThrowable), str1, paramThrowable, paramThread);
    }
    catch (Exception e)
    {
      // Any failure during matching or handling kills the process directly.
      exitProcess(paramThread, paramThrowable);
      e.printStackTrace();
    }
  }
}
