/*
 * Declares one callback that receives a priority, tag, message and optional throwable for each log
 * entry.
 */
package app.log.core.client.logging;

public interface LogWriter {

    void log(int priority, String tag, String msg, Throwable tr);

}
