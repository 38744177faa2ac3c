/*
 * Sends each log call to an optional LogWriter and to a LogcatWriter, splitting long messages for
 * logcat; a single instance is created lazily and shared.
 */
package app.log.core.client.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogDispatcher {
    /**
     * 单例模式
     */
    public static volatile LogDispatcher instance;
    public static ReentrantLock lock = new ReentrantLock();


    public LogWriter writer;

    public LogcatWriter logcat = new LogcatWriter();

    /**
     * Double-checked creation. The volatile field lets the unlocked first check see a fully built
     * instance, and the lock stops two threads from both constructing one.
     */
    public static LogDispatcher getInstance() {

        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogDispatcher();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int priority, String tag, String msg, Throwable tr) {

        // writer stays null unless something assigns the public field, and it receives the message
        // whole, even when the message is empty.
        if (writer != null) {

            writer.log(priority, tag, msg, tr);
        }

        if (logcat != null && !TextUtils.isEmpty(msg)) {

            //超长消息按 3000 字符分段输出, 最后一段包含剩余部分
            int max = 3000;

            // count is the number of whole 3000-character pieces, and the parsed hex constant
            // equals 3000, the same as max. The last pass takes everything from its start, so it
            // can hold up to 5999 characters. For example, 7000 characters give count 2: first [0,
            // 3000), then the 4000 characters from 3000. Under 3000 characters, count is 0 and the
            // message goes out whole.
            int count = msg.length() / max;

            if (count >= 1) {
                for (int i = 0; i < count; i++) {

                    String tmpMsg = null;

                    if (i == count - 1) {

                        tmpMsg = msg.substring((int) Long.parseLong("bb8", 16) * i);

                    } else {

                        tmpMsg = msg.substring((int) Long.parseLong("bb8", 16) * i, (int) Long.parseLong("bb8", 16) * (i + 1));
                    }

                    logcat.log(priority, tag, tmpMsg, tr);
                }

            } else {

                logcat.log(priority, tag, msg, tr);
            }
        }

    }

    public void setEnabled(boolean enabled) {

        if (logcat != null) {

            logcat.setEnabled(enabled);
        }
    }

    public void addToWhitelist(List<String> list) {

        LogcatWriter.addToWhitelist(list);
    }
}
