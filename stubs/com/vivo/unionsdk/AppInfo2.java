package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ElementInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the installed app's manifest summary of vivo's union SDK self-check (no registry
 * serves it): the activities, other components and meta-data read from the package.
 */
public class AppInfo2 {
    private final List<ElementInfo> activities = new ArrayList<ElementInfo>();
    private final List<ElementInfo> components = new ArrayList<ElementInfo>();
    private Bundle metaData;

    public void addActivity(ElementInfo activity) {
        activities.add(activity);
    }

    public void addComponent(ElementInfo component) {
        components.add(component);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }
}
