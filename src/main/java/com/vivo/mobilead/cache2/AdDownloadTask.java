/*
 * Runs the download and install of one advertised app. It keeps a download status code and a
 * separate install state, and it updates the attached InstallButton labels, the download manager
 * and the ad reports from them. Clicks enter through handleAction, which chooses start, resume,
 * pause or install from the current status; download callbacks come back through
 * resetAndSetStatus, updateProgress, updateStatus and handleFailure. Once the installer is
 * launched, the AppInstallReceiver listener and a 15-minute poll each settle the outcome through
 * onSuccess or onIdle, and both of these clear every button and the listener. Work runs on the
 * large worker pool, and label changes are posted to the main thread.
 */
package com.vivo.mobilead.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.provider.AdFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.base.view.InstallButton;
import com.vivo.mobilead.util.AdJumpUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.TraceIdUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ads.support.codec.text.cipher.StringDecoder2;
import ads.support.codec.text.cipher.StringDecoder3;

public class AdDownloadTask {

    /**
     * Buttons that mirror this task's progress. The copy-on-write list lets main-thread loops run
     * while views are attached or detached, and terminal outcomes clear it.
     */
    private final CopyOnWriteArrayList<InstallButton> views = new CopyOnWriteArrayList<>();
    /**
     * Counts runs of timeoutTask after failures; cancelDownload resets it to zero, so each new
     * round of failures gets a fresh set of restarts.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Last status stored for the download. 190 is the value isIdle and canStart treat as idle, and
     * settled or abandoned installs put it back to 190.
     */
    private int status = 190;
    private AdItem adModel;
    private String title;
    private String appName;
    private String pkgName;
    private String downloadUrl;
    private String traceId;
    /**
     * Download manager id used by pause, resume and cancel; it stays at the default 0 until
     * startDownload or findDownloadId sets it.
     */
    private long downloadId;
    /**
     * Click guards; resetAndSetStatus is the only place that clears the start, resume and pause
     * flags, so a repeated click of the same kind is ignored until the download reports a new
     * status.
     */
    private final AtomicBoolean installStarted = new AtomicBoolean(false);
    private final AtomicBoolean resumeStarted = new AtomicBoolean(false);
    private final AtomicBoolean pauseStarted = new AtomicBoolean(false);
    private final AtomicBoolean startStarted = new AtomicBoolean(false);
    // 0: not installed, 1: installing, 2: installed
    private int state = 0;
    /**
     * Defaults used by the exposure report; handleAction overwrites them when a click starts or
     * resumes the download.
     */
    private int eventType = 2;
    private int eventParam = 1;
    /**
     * One-shot flags, so each of the three reports is sent at most once per task.
     */
    private volatile boolean exposureReported = false;
    private volatile boolean startReported = false;
    private volatile boolean completeReported = false;

    /**
     * Posted by handleFailure 15 seconds after a failure; it restarts the download or, once too
     * many failures have occurred, gives up and detaches everything.
     */
    private SafeRunnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // The first to fourth runs raise the count to 1 to 4 and restart; the fifth run gives
            // 5, which is over 4, so the task gives up.
            if (retryCount.incrementAndGet() <= 4) {
                requestStartDownload();
            } else {
                ThreadUtils.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallButton view : views) {
                            view.setInstallText(StringDecoder2.decode(new byte[]{}, 81));
                        }
                        showMessage(pkgName);
                    }
                });
                // cancelDownload below also sets retryCount back to 0, so a later failure begins a
                // new round of four restarts.
                status = 190;
                cancelDownload();
                views.clear();
                AppInstallReceiver.getInstance().removeListener(downloadUrl);
            }
        }
    };

    /**
     * A null model leaves every field unset, traceId included; a model without material info still
     * gets a trace id, but its title, name, package and url stay null.
     */
    public AdDownloadTask(AdItem adModel) {
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        AdMaterialInfo materialInfo = adModel.getMaterialInfo();
        if (materialInfo != null) {
            this.title = materialInfo.getTitle();
            this.appName = materialInfo.getAppName();
            this.pkgName = materialInfo.getPkgName();
            this.downloadUrl = materialInfo.getDownloadUrl();
        }
        this.traceId = TraceIdUtil.newTraceId();
    }

    /**
     * Registered under downloadUrl by startInstall; it removes the pending poll so the outcome is
     * not settled a second time by pollTask.
     */
    private AppInstallReceiver.InstallListener installListener = new AppInstallReceiver.InstallListener() {
        @Override
        public void onInstalled(Context context, Intent intent) {
            status = 190;
            ThreadUtils.removeMainCallbacks(pollTask);
            onSuccess();
        }
    };

    /**
     * Terminal success: state 2 stops handleClick from reinstalling, the cached file is deleted
     * off the main thread, and removing the listener stops further install events for this url
     * from reaching the task.
     */
    private void onSuccess() {
        state = 2;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton view : views) {
                    view.setInstallText(StringDecoder3.decode(new byte[]{}, 64));
                }
            }
        });
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadCacheUtils.deleteCache(downloadUrl);
            }
        });
        AdReportUtil.reportInstallResult(adModel, 1);
        views.clear();
        AppInstallReceiver.getInstance().removeListener(downloadUrl);
    }

    /**
     * Builds the request from the title, a file name derived from the url, and the url itself; any
     * exception is swallowed and leaves downloadId unchanged. The call blocks, so callers run it
     * on the worker pool.
     */
    private void startDownload() {
        try {
            ContentValues value = new ContentValues();
            value.put(StringDecoder3.decode(new byte[]{}, 19), title);
            value.put(StringDecoder2.decode(new byte[]{}, 172),
                    StringDecoder2.decode(new byte[]{}, 62));
            value.put(StringDecoder2.decode(new byte[]{}, 67),
                    DownloadCacheUtils.encodeFileName(downloadUrl));
            value.put(StringDecoder2.decode(new byte[]{}, 125), 3);
            value.put(StringDecoder2.decode(new byte[]{}, 75), downloadUrl);
            downloadId = DownloadManager.getInstance().start(value);
        } catch (Exception ignored) {
        }
    }

    /**
     * Outcome when the package is not found installed: state returns to 0 so a later click on the
     * finished download starts the installer again, and the result is reported as 0.
     */
    private void onIdle() {
        state = 0;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton view : views) {
                    view.setInstallText(StringDecoder2.decode(new byte[]{}, 15));
                }
            }
        });
        AdReportUtil.reportInstallResult(adModel, 0);
        views.clear();
        AppInstallReceiver.getInstance().removeListener(downloadUrl);
    }

    /**
     * Fallback check posted 15 minutes after the installer is launched, for the case where no
     * install broadcast arrives; it asks the package manager directly.
     */
    private Runnable pollTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils.removeMainCallbacks(pollTask);
            AppInstallReceiver.getInstance().stopWatching(downloadUrl);
            if (AdJumpUtil.isInstalled(AdManager.getInstance().getContext(), pkgName)) {
                onSuccess();
            } else {
                onIdle();
            }
        }
    };

    private void scheduleTimeout() {
        // 1000 * 60 * 15 = 900000 ms, which is 15 minutes.
        ThreadUtils.postMainDelayed(pollTask, 1000 * 60 * 15);
    }

    public void release() {
    }

    /**
     * A new start is allowed from idle, paused or finished statuses; an active or failed download
     * blocks it.
     */
    public boolean canStart() {
        return status == 190 ||
                Downloads.Impl.isStatusPause(status) ||
                Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * A finished download that is not being installed launches the installer. While an install is
     * pending (state 1), a click settles it at once with the same check pollTask makes. Otherwise
     * the click does nothing here.
     */
    public void handleClick() {
        if (isInstallComplete(status) && state == 0) {
            startInstall();
        } else {
            if (state == 1) {
                status = 190;
                ThreadUtils.removeMainCallbacks(pollTask);
                AppInstallReceiver.getInstance().stopWatching(downloadUrl);
                if (AdJumpUtil.isInstalled(AdManager.getInstance().getContext(), pkgName)) {
                    onSuccess();
                } else {
                    onIdle();
                }
            }
        }
    }

    /**
     * Maps the status and install state to codes 1 to 7. For example, a finished download with
     * state 1 gives 6, a paused one gives 2, and an error gives 5. A finished download with a
     * state outside 0 to 2 falls through to 1.
     */
    public int getStateCode() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (state == 2) {
                return 7;
            }
            if (state == 1) {
                return 6;
            }
            if (state == 0) {
                return 4;
            }
        } else {
            if (Downloads.Impl.isStatusError(status)) {
                return 5;
            }
            if (Downloads.Impl.isStatusPause(status)) {
                return 2;
            }
            // Excludes the idle value 190, so an idle task reports 1 rather than 3.
            if (status != 190 &&
                    Downloads.Impl.isDownloading(status)) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * Final step after a download. If the file size does not match the size in the material, it
     * goes to handleFailure(495) without storing the given status. Otherwise it prunes the cache,
     * stores the status, installs if auto-install is on, and then cancels the manager entry and
     * its notification. A task without a model or material info skips the size check.
     */
    public void updateStatus(int status) {
        if (adModel != null) {
            AdMaterialInfo materialInfo = adModel.getMaterialInfo();
            if (materialInfo != null) {
                if (!DownloadCacheUtils.isCacheSizeMatch(AdManager.getInstance().getContext(), downloadUrl, materialInfo.getSize())) {
                    handleFailure(495);
                    return;
                }
            }
        }
        DownloadCacheUtils.cleanOverflowCache();
        this.status = status;
        if (com.vivo.mobilead.manager.CacheEntry.getInstance().isAutoInstallEnabled()) {
            startInstall();
        }
        cancelDownload();
    }

    public boolean isIdle() {
        return status == 190;
    }

    /**
     * Sent once per task; later calls with another positionId are ignored.
     */
    public void reportStart(int positionId) {
        if (startReported) {
            return;
        }
        startReported = true;
        AdReportUtil.reportDownloadState(adModel, 0, positionId, traceId);
    }

    /**
     * Queues startDownload on the worker pool; timeoutTask uses it for restarts.
     */
    public void requestStartDownload() {
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    public void reportExposure() {
        if (exposureReported) {
            return;
        }
        exposureReported = true;
        AdReportUtil.reportDownloadClick(adModel, eventType, eventParam, traceId);
    }

    public void reportComplete() {
        if (completeReported) {
            return;
        }
        completeReported = true;
        AdReportUtil.reportDownloadState(adModel, 1, -1, traceId);
    }

    /**
     * Clears the start, pause and resume guards so the next click is acted on. The label depends
     * on whether the given status is 192 or whether the stored status counts as paused.
     */
    public void resetAndSetStatus(final int status) {
        startStarted.set(false);
        resumeStarted.set(false);
        pauseStarted.set(false);
        this.status = status;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    for (InstallButton view : views) {
                        view.setInstallText(StringDecoder2.decode(new byte[]{}, 35));
                    }
                } else if (Downloads.Impl.isStatusPause(AdDownloadTask.this.status)) {
                    for (InstallButton view : views) {
                        view.setInstallText(StringDecoder3.decode(new byte[]{}, 60));
                    }
                }
            }
        });
    }

    /**
     * Skipped when the stored file is complete. The resume report is sent at once from the
     * caller's thread, not after the queued resume has run.
     */
    public void resumeDownload() {
        if (isInstallComplete(status)) return;
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReportUtil.reportDownloadResume(adModel, eventType, traceId);
    }

    /**
     * Branches are tested in this order: finished, paused, downloading, error, and anything else
     * starts the download. During a download, eventType 9 leaves it running instead of pausing it.
     */
    public void handleAction(int eventType, int eventParam) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            // The flag is cleared again right after the synchronous startInstall returns, so it
            // only blocks reentry during that call.
            if (!installStarted.get()) {
                installStarted.set(true);
                startInstall();
                installStarted.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!resumeStarted.get()) {
                resumeStarted.set(true);
                this.eventType = eventType;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            if (eventType == 9) return;
            else if (!pauseStarted.get()) {
                pauseStarted.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (InstallButton view : views) {
                        view.setInstallText(StringDecoder3.decode(new byte[]{}, 75));
                    }
                }
            });
        } else {
            if (!startStarted.get()) {
                startStarted.set(true);
                this.eventType = eventType;
                startDownloadTask();
                // Stored after the start has only been queued, before the background work runs.
                this.eventParam = eventParam;
            }
        }
    }

    /**
     * On the worker pool, an existing entry found by title and url (anything but -1) is resumed
     * and marked 192, which shows the in-progress label. Otherwise a new request is made and a
     * hint toast is shown on the main thread.
     */
    public void startDownloadTask() {
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadCacheUtils.findDownloadId(title, downloadUrl);
                if (downloadId != -1) {
                    resumeDownload();
                    resetAndSetStatus(192);
                } else {
                    startDownload();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showHint(pkgName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Skipped when the stored file is complete, as in resumeDownload.
     */
    public void pauseDownload() {
        if (isInstallComplete(status)) {
            return;
        }
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Cancels by the current downloadId on the worker pool and removes the notification on the
     * main thread.
     */
    public void cancelDownload() {
        retryCount.set(0);
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().cancel();
            }
        });
    }

    /**
     * Buttons whose text already equals one decoded label keep it, and all others get the other
     * label. The percentage is integer division: 512 of 2048 bytes gives 25. A total of zero or
     * less skips only the notification, which also avoids dividing by zero.
     */
    public void updateProgress(final long downloaded, final long total) {
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton view : views) {
                    String text = view.getText().toString();
                    if (!StringDecoder2.decode(new byte[]{}, 54)
                            .equals(text)) {
                        view.setInstallText(StringDecoder2.decode(new byte[]{}, 61));
                    }
                }
                if (total <= 0) return;
                DownloadNotifier.getInstance().updateProgress((downloaded * 100) / total, appName);
            }
        });
    }

    /**
     * Null or unknown views are ignored.
     */
    public void detachView(InstallButton view) {
        if (view == null) return;
        views.remove(view);
    }

    /**
     * Null views and views already in the list are ignored, so each button is updated once per
     * event.
     */
    public void attachView(InstallButton view) {
        if (view == null) return;
        if (views.contains(view)) return;
        views.add(view);
    }

    /**
     * True only when the cached file's size matches the size in the material and the given status
     * counts as finished; without a model or material info it is always false.
     */
    public boolean isInstallComplete(int status) {
        boolean result = false;
        if (adModel != null && adModel.getMaterialInfo() != null) {
            AdMaterialInfo material = adModel.getMaterialInfo();
            result = DownloadCacheUtils.isCacheSizeMatch(AdManager.getInstance().getContext(), this.downloadUrl, material.getSize());
        }
        return result && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Stores the status, updates every label and sends a status-change report with this task's
     * trace id.
     */
    public void setStatusAndNotify(int status) {
        this.status = status;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton view : views) {
                    view.setInstallText(StringDecoder2.decode(new byte[]{}, 151));
                }
            }
        });
        AdReportUtil.reportStatusChange(adModel, traceId);
    }

    /**
     * Stores the failure status, resets the labels and notification, cancels and deletes the
     * cached file from the caller's thread, then schedules timeoutTask on a worker 15 seconds
     * later.
     */
    public void handleFailure(int status) {
        this.status = status;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton view : views) {
                    view.setInstallText(StringDecoder3.decode(new byte[]{}, 126));
                }
                DownloadNotifier.getInstance().cancel();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadCacheUtils.deleteCache(downloadUrl);
        ThreadUtils.postWorkerDelayed(timeoutTask, 1000 * 15);
    }

    /**
     * Sets the status to 200 and state 1, launches the system installer, then registers the
     * install listener and the 15-minute poll. An exception in any step ends the method silently,
     * so the steps after it do not run.
     */
    public void startInstall() {
        try {
            status = 200;
            String apkPath = DownloadCacheUtils.getFilePath(AdManager.getInstance().getContext(), downloadUrl);
            ThreadUtils.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (InstallButton view : views) {
                        view.setInstallText(StringDecoder2.decode(new byte[]{}, 20));
                    }
                }
            });
            AdReportUtil.reportInstallStart(adModel);
            state = 1;
            // From Android N (API 24), file URIs can't be passed to another app, so the file is
            // shared through the file provider instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installWithFileProvider(AdManager.getInstance().getContext(), apkPath);
            } else {
                installLegacy(AdManager.getInstance().getContext(), apkPath);
            }
            AppInstallReceiver.getInstance().register();
            AppInstallReceiver.getInstance().addListener(downloadUrl, installListener);
            // Re-check the install state after a delay
            scheduleTimeout();
        } catch (Exception ignored) {

        }
    }

    /**
     * The toast is shown only when a package name is given and a context is available.
     */
    public void showMessage(String pkgName) {
        Context context = AdManager.getInstance().getContext();
        if (!TextUtils.isEmpty(pkgName) && context != null) {
            Toast.makeText(context, pkgName + StringDecoder2.decode(new byte[]{}, 156),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same guard as showMessage, with the decoded text placed before the package name.
     */
    public void showHint(String pkgName) {
        Context context = AdManager.getInstance().getContext();
        if (!TextUtils.isEmpty(pkgName) && context != null) {
            Toast.makeText(context,
                    StringDecoder3.decode(new byte[]{
                            }, 205) +
                            pkgName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The authority is the host app's package name followed by a decoded suffix. The read grant
     * lets the installer open the content URI, and NEW_TASK is needed because the context may not
     * be an activity.
     */
    public void installWithFileProvider(Context context, String apkPath) {
        Uri contentUri = AdFileProvider.getUriForFile(context,
                context.getPackageName() + StringDecoder3.decode(new byte[]{
                        }, 245),
                new File(apkPath));
        Intent intent1 = new Intent(StringDecoder3.decode(new byte[]{
                }, 237));
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent1.setDataAndType(contentUri,
                StringDecoder2.decode(new byte[]{}, 145));
        context.startActivity(intent1);
    }

    /**
     * 低版本提示安装
     * @param context App
     * @param path 保存地址
     */
    private void installLegacy(Context context, String path) {
        // The URI is built by putting decoded text before the raw path, which is not encoded.
        Intent intent = new Intent(StringDecoder3.decode(new byte[]{},
                227));
        intent.setDataAndType(Uri.parse(StringDecoder3.decode(new byte[]{}, 103) +
                path),
                StringDecoder3.decode(new byte[]{}, 129));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
