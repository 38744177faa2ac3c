/*
 * Lets subclasses decide whether the current application environment supports a feature.
 */
package app.analytics.tracker;

import android.app.Application;

public abstract class SupportCheck {
    /**
     * 当前环境是否支持
     */
    public abstract boolean isSupported(Application context);
}
