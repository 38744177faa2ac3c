package com.qq.e.comm.managers.status;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.qq.e.comm.managers.GDTADManager;

/* Stand-in for the device status that the GDT SDK's manager hands out (not in the tree): only the member that the plugin utilities call. */
public class DeviceStatus {

    public boolean hasReadPhoneStatePermission() {
        Context context = GDTADManager.getInstance().getAppContext();
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
