/*
 * Writes to android.util.Log with a fixed tag prefix. It filters by an enabled flag, a static tag
 * whitelist and Log.isLoggable, and when the default tag is loggable it puts the calling frame's
 * class, method and line before the message. LogDispatcher forwards setEnabled and whitelist
 * additions here.
 */
package app.log.core.client.logging;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.config.util.text.StringDecoder;
import app.config.util.text.StringDecoder2;

public class LogcatWriter implements LogWriter {

    /**
     * Used as a set of tags: only the keys matter, and the values are empty strings. It is static,
     * so all instances share it, and entries are only ever added.
     */
    public static HashMap<String, String> whitelist = new HashMap<>();

    public static void addToWhitelist(List<String> list) {

        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {

                whitelist.put(list.get(i), "");
            }
        }
    }

    public boolean enabled = true;

    public String tagPrefix = StringDecoder2.decode(new byte[]{}, (int) Long.parseLong("a0", 16));

    public String defaultTag = StringDecoder.decode(new byte[]{}, 106);

    @Override
    public void log(int priority, String tag, String msg, Throwable tr) {

        //适配Android 7.1及以下, tag 超过 23 字节时替换
        if (Build.VERSION.SDK_INT <= 25 && tag.getBytes().length > 23) {

            // On API 25 and below, Log.isLoggable throws for tags longer than 23 characters, so
            // such tags are replaced by a fixed one before the checks below.
            tag = StringDecoder.decode(new byte[]{}, 134);
        }

        boolean isLoggable = Log.isLoggable(defaultTag, priority);

        boolean isCurTagLoggable = Log.isLoggable(tag, priority);

        //不是白名单
        if (whitelist != null && !whitelist.containsKey(tag)) {

            //不开启
            if (!enabled) {

                //都不可log
                if (!isLoggable && !isCurTagLoggable) {

                    // A message is dropped only when its tag is not whitelisted, the writer is
                    // disabled, and neither the default tag nor this tag is loggable at this
                    // priority. Failing any one of these conditions lets the message through.
                    return;
                }
            }
        }

        if (isLoggable) {

            //调用者所在的栈帧
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];

            // Index 5 is fixed, so adding or removing a call level between the original logging
            // call and this method changes which frame the header names.
            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            int lineNumber = stackTraceElement.getLineNumber();

            // The header holds the class name after its last separator, the method name and the
            // line number, joined by strings from StringDecoder2.
            String head = className.substring(className.lastIndexOf(StringDecoder2.decode(new byte[]{},
                    (int) Long.parseLong("49", 16)))

                    + 1) + StringDecoder2.decode(new byte[]{}, (int) Long.parseLong("c5", 16))

                    + methodName + StringDecoder2.decode(new byte[]{}, (int) Long.parseLong("f4", 16))

                    + lineNumber + StringDecoder2.decode(new byte[]{}, (int) Long.parseLong("84", 16));


            msg = head + msg;
        }


        // The prefix is added after the isLoggable checks, so those checks used the unprefixed
        // tag.
        tag = tagPrefix + tag;


        // Priorities 2 to 6 are the values of Log.VERBOSE through Log.ERROR. Any other value, such
        // as 7 for Log.ASSERT, is written with Log.i and without the throwable.
        switch (priority) {

            case 2:

                Log.v(tag, msg, tr);

                break;

            case 3:

                Log.d(tag, msg, tr);

                break;

            case 4:

                Log.i(tag, msg, tr);

                break;

            case 5:

                Log.w(tag, msg, tr);

                break;

            case 6:

                Log.e(tag, msg, tr);

                break;

            default:

                Log.i(tag, msg);

                break;
        }
    }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }

}
