/*
 * Runs the start-up sequence for the ad plugin in a fixed order: plugin core, device IDs,
 * lifecycle tracking, environment, preload tasks, reporting, events, monitoring, web cache,
 * downloads and APK handling. One application context is fetched from the manager and passed to
 * the steps that need it. Integer settings decide whether lifecycle callbacks are registered,
 * whether IDs are collected and whether a background service is launched. The privacy agreement
 * also gates ID collection.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;

import ads.guard.strings.codec.core.ExtraStringDecoder;
import ads.guard.strings.codec.core.StringDecoder;

public class SdkInitializer {

    public static void initialize() {
        System.currentTimeMillis();

        // Plugin core setup runs before the context is fetched; the same ctx is then reused for
        // every later step.
        com.qq.e.comm.plugin.core.PluginManager.getInstance().init();

        final Context ctx = GDTADManager.getInstance().getAppContext();

        com.qq.e.comm.plugin.deviceid.DeviceIdType.AAID.init(ctx);

        registerLifecycleCallbacks(ctx);

        com.qq.ads.comm.plugin.util.ForegroundMonitor.getInstance().register(ctx);

        AppEnvironment.init(ctx);

        PreloadTasks.prepare();
        // prepare must be called before run.
        PreloadTasks.run();

        // This identifier feeds the gray bucket update on the next line, so it has to be read
        // first.
        String imei = com.qq.e.comm.plugin.deviceid.DeviceIdType.IMEI.getProvider().getId(ctx);

        SdkGrayManager.getInstance().updateGrayBucket(imei);

        ClassLoadChecker.getInstance().check();

        com.qq.e.comm.plugin.report.ReportManager.getInstance().start();

        AdAppUtil.reportTargetSdkWarning(ctx);

        InstallTimeReporter.reportInstalledApps(ctx);

        collectAllIds(ctx);

        noop();

        runStartupTask(ctx);

        com.qq.e.comm.plugin.event.EventManager.getInstance().init();

        com.qq.e.comm.plugin.monitor.MonitorSetup.init();

        CrashHandlerUtil.initDelayed();

        com.qq.e.comm.plugin.web.cache.WebCacheManager.init(ctx);

        com.qq.e.comm.plugin.download.DownloadSetup.init();

        com.qq.e.comm.plugin.apkmanager.ApkManager.getInstance().start();

        // The setting defaults to 0, so the service is launched only when it is explicitly set to
        // 1.
        int serviceSwitch = GDTADManager.getInstance().getSM()
                .getInteger(StringDecoder.decode(new byte[]{}, 13), 0);

        if (serviceSwitch == 1) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any failure while preparing or launching is swallowed, so it never
                        // escapes the background task.
                        new com.qq.e.comm.plugin.service.ServiceLauncher(ctx).prepare().launch();
                    } catch (Throwable e) {
                    }
                }
            });
        }
    }

    private static void runStartupTask(Context ctx) {
        Context appContext = ctx;
        // Only the main process starts cache cleaning; other processes skip it.
        if (ProcessUtil.isMainProcess(appContext)) {
            new CacheCleaner().cleanAsync();
        }
    }

    private static void noop() {
    }

    /**
     * Does nothing until the privacy agreement is accepted. The setting defaults to 1, so
     * collection runs unless it is set to another value. The work is submitted to the background
     * pool, so initialize does not wait for it.
     */
    private static void collectAllIds(final Context ctx) {
        if (GlobalSetting.isAgreePrivacyStrategy()) {
            String key = ExtraStringDecoder.decode(new byte[]{}, 210);
            int deviceEnable = GDTADManager.getInstance().getSM().getInteger(key, 1);
            if (deviceEnable == 1) {
                //在线程池中调用
                ThreadPools.background.submit(new Runnable() {
                    @Override
                    public void run() {
                        ((com.qq.e.comm.plugin.deviceid.provider.AllIdProvider) com.qq.e.comm.plugin.deviceid.DeviceIdType.ALLID.getProvider()).collect(ctx, false);
                    }
                });
            }
        }
    }

    /**
     * Returns early on a null context or when the setting (default 0) is 0; any nonzero value
     * proceeds. The tracker is registered only when the application context is an Application;
     * otherwise nothing happens.
     */
    private static void registerLifecycleCallbacks(Context ctx) {
        if (ctx == null) {
            return;
        }
        int foregroundEnable = GDTADManager.getInstance().getSM().getInteger(
                StringDecoder.decode(new byte[]{}, 161), 0);
        if (foregroundEnable == 0) {
            return;
        }
        if (ctx.getApplicationContext() instanceof Application) {
            Application letUsDoIt = (Application) ctx.getApplicationContext();
            letUsDoIt.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        }
    }
}
