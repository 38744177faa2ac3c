/*
 * Drives an install flow. start sets the state to 2 and calls startTask, which picks one of two
 * task types from the mode and from the installed version code of a fixed package, then starts it.
 * The task reports back through onStatusChanged, and every status goes into updateState.
 * updateState records the state, passes it to VivoSdkManager, may show a toast and sends a report
 * event. The state starts at 1 and is the only guard against a second start.
 */
package com.vivo.unionsdk.install;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import java.util.HashMap;

import com.vivo.unionsdk.core.InitManager;
import com.vivo.unionsdk.core.VivoSdkManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.manifest.ScanLauncher;
import com.vivo.unionsdk.ReportConstants;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;
import com.vivo.unionsdk.utils.LogUtils;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

public class InstallController implements BaseTask.StatusListener, AssetCopier.CopyCallback {
    private Context context;
    private BaseTask task;
    private String fileName;
    private int mode;
    private boolean silent = false;
    private boolean useFastPath = false;
    private int state = 1;
    private AssetCopier copier;

    public InstallController(Context context, String fileName, int mode, boolean silent) {
        this.context = context.getApplicationContext();
        this.fileName = fileName;
        this.mode = mode;
        this.silent = silent;

        copier = new AssetCopier(context, this);
    }

    /**
     * Every state change passes through here, so the SDK manager and the event report see each
     * transition, including 5 from startTask(false).
     */
    private void updateState(int state) {
        this.state = state;
        VivoSdkManager.getInstance().launchSdk(this.state);
        // The toast appears only for states 3 and 4 and only when notices are not suppressed; a
        // duration of 0 is Toast.LENGTH_SHORT.
        if ((this.state == 3 || this.state == 4) && !DeviceInfoUtils2.isNoticeSuppressed()) {
            Toast.makeText(this.context, ReportConstants.getString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 224)), 0).show();
        }
        HashMap map = new HashMap();
        map.put(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 234), u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 30));
        map.put(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 26), String.valueOf(this.state));
        ReportUtils.addEventParams(map, this.context, this.mode, this.context.getPackageName(), null);
    }

    public BaseTask getTask() {
        return this.task;
    }

    public String getFilePath() {
        return this.copier.getFilePath();
    }

    public int getState() {
        return this.state;
    }

    public void start() {
        // While the state is 2, a repeated start only logs a warning and builds no second task.
        if (this.state == 2) {
            LogUtils.w(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 186), u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 107));
        } else {
            this.state = 2;
            this.startTask(true);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // Any non-zero status drops the task reference and reports init; status 0 keeps the
        // current task.
        if (status != 0) {
            this.task = null;
            InitManager.getInstance().reportInit();
        }

        this.updateState(status);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void startTask(boolean fromStart) {
        LogUtils.d(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 185), u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 39) + fromStart);
        // startTask(false) builds no task and only moves the state to 5.
        if (!fromStart) {
            this.updateState(5);
        } else {
            // A task left from an earlier run reports the package name before it is replaced.
            if (this.task != null) {
                this.task.reportPackageName();
            }
            int versionCode = DeviceInfoUtils2.getVersionCode(this.context, u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 77));
            // The fast path needs a minimum installed version, depending on the mode
            if (versionCode < 0) {
                this.useFastPath = false;
            } else {
                // A negative version code turns the fast path off. Mode 0 needs at least 9 and
                // mode 2 at least 600, while other modes take any non-negative code. For example,
                // mode 2 with code 450 gives false, and mode 1 with code 3 gives true.
                this.useFastPath = !(this.mode == 0 && versionCode < 9) && !(this.mode == 2 && versionCode < 600);
            }

            // When this app's package equals a fixed name, the 600 minimum applies whatever the
            // mode.
            if (this.context.getPackageName().equals(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 27)) && versionCode < 600) {
                this.useFastPath = false;
            }

            if (this.useFastPath) {
                this.task = new PayPresenter(this.context, this.fileName, this.mode, versionCode, this);
            } else {
                this.task = new ConfirmDialog(this.context, this.fileName, this.mode, this);
            }

            ScanLauncher.start(this.context);
            // The task is assigned before start, so an onStatusChanged callback made while start
            // is running can find it and clear it.
            this.task.start();
        }

    }
}
