package app.log.core.client.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class StringDecoder3 {
    /**
     * 单例模式
     */
    public static volatile StringDecoder3 instance;
    public static ReentrantLock lock = new ReentrantLock();


    public LogWriter writer;

    public ActivityTracker tracker = new ActivityTracker();

    public static StringDecoder3 getInstance() {

        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new StringDecoder3();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int priority, String tag, String msg, Throwable tr) {

        if (writer != null) {

            writer.log(priority, tag, msg, tr);
        }

        if (tracker != null && !TextUtils.isEmpty(msg)) {

            //超长消息按 3000 字符分段输出, 最后一段包含剩余部分
            int max = 3000;

            int count = msg.length() / max;

            if (count >= 1) {
                for (int i = 0; i < count; i++) {

                    String tmpMsg = null;

                    if (i == count - 1) {

                        tmpMsg = msg.substring((int) Long.parseLong("bb8", 16) * i);

                    } else {

                        tmpMsg = msg.substring((int) Long.parseLong("bb8", 16) * i, (int) Long.parseLong("bb8", 16) * (i + 1));
                    }

                    tracker.log(priority, tag, tmpMsg, tr);
                }

            } else {

                tracker.log(priority, tag, msg, tr);
            }
        }

    }

    public void setEnabled(boolean enabled) {

        if (tracker != null) {

            tracker.setEnabled(enabled);
        }
    }

    public void unload(List<String> list) {

        ActivityTracker.unload(list);
    }
}
