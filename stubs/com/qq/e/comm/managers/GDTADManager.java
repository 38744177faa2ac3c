package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.DeviceStatus;

import app.hook.AdSdkContext;

/* Stand-in for the GDT SDK's manager singleton (not in the tree): only the members that the plugin utilities call. */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private final SM sm = new SM();
    private final DeviceStatus deviceStatus = new DeviceStatus();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public SM getSM() {
        return sm;
    }

    /** The app's context, as the app's context holder has it. */
    public Context getAppContext() {
        return AdSdkContext.getInstance().getApplication();
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    /** The activity class names the host app registers: none is registered here, so callers use their defaults. */
    public String getADActivityClazz() {
        return null;
    }

    public String getPortraitADActivityClazz() {
        return null;
    }

    public String getLandscapeADActivityClazz() {
        return null;
    }

    public String getRewardvideoPortraitADActivityClazz() {
        return null;
    }

    public String getRewardvideoLandscapeADActivityClazz() {
        return null;
    }

    public String getDownLoadClazz() {
        return null;
    }
}
