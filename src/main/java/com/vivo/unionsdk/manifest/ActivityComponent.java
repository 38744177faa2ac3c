/*
 * Holds one parsed manifest component: its class name (kept by ElementInfo), a theme value and the
 * intent filters declared for it.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import java.util.ArrayList;

import stringcipher.runtime.codec.text.core.StringDecoder;

public class ActivityComponent extends ElementInfo {
    private int theme;

    /**
     * Filters keep insertion order. getIntentFilters returns this same list, so callers share it
     * rather than get a copy.
     */
    private ArrayList intentFilters = new ArrayList();


    public ActivityComponent(String className) {
        super(className);
    }

    @Override
    public String toString() {

        return StringDecoder.decode(new byte[]{}, 117) + getName() + StringDecoder.decode(new byte[]{}, 255) + intentFilters + StringDecoder.decode(new byte[]{}, 101);
    }

    public ArrayList getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void addIntentFilter(IntentFilter intentFilter) {

        // Null filters are dropped, so this method never adds a null entry.
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }

}
