/*
 * A process-wide singleton that starts the SDK and chooses the PaymentService behind it. startSdk
 * checks the thread and arguments, then returns early in any process other than the target one.
 * Otherwise it initialises the helper libraries, sets the privacy flag in initConfig, and hands
 * startup to the payment service. That flag decides between SdkImpl and DefaultPaymentService on
 * first use, so initConfig must run before the first getPaymentService call. Two throttle checks
 * and a policy loader, which stores config-driven flags through InitFinishCallback, complete the
 * class.
 */
package com.vivo.unionsdk.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.SdkCore;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.service.DefaultPaymentService;
import com.vivo.unionsdk.impl.PaymentService;
import com.vivo.unionsdk.impl.SdkImpl;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.ContextHelper;
import com.vivo.unionsdk.utils.DeviceInfoUtils;
import com.vivo.unionsdk.utils.LogUtils;
import com.vivo.unionsdk.utils.MiitHelper;

import ads.common.crypto.codec.text.StringDecoder;
import ads.common.crypto.codec.text.StringDecoder2;

public class SdkInitializer {
   /**
    * Created lazily under the class lock in getInstance.
    */
   private static SdkInitializer instance;
   private long lastRequestTime = 0L;
   private long lastTapTime = 0L;
   private PaymentService paymentService;
   private boolean mainProcessMismatch;
   private boolean privacyAgreed;

   private SdkInitializer() {
   }

   public static synchronized SdkInitializer getInstance() {
      if (instance == null) {
         instance = new SdkInitializer();
      }
      return instance;
   }

   public PaymentService getPaymentService() {
      // The service is created once and cached. The privacy flag at that moment fixes its type,
      // and later flag changes do not swap it; only resetPaymentService does.
      if (this.paymentService == null) {
         this.paymentService = this.privacyAgreed ? new SdkImpl() : new DefaultPaymentService();
      }
      return this.paymentService;
   }

   public PaymentService resetPaymentService() {
      // Replaces any cached service with a new SdkImpl, whatever the privacy flag.
      this.paymentService = new SdkImpl();
      return this.paymentService;
   }

   // Returns true when called again within one second of the last accepted call.
   public boolean isFrequentTap() {
      long timestamp = System.currentTimeMillis();
      // A rejected call leaves the baseline unchanged, and a clock earlier than the baseline
      // counts as not frequent. For example, with last 10000, a call at 10500 gives 500 < 1000, so
      // it returns true and the baseline stays 10000. A call at 11200 returns false and becomes
      // the new baseline.
      if (timestamp > this.lastTapTime && timestamp - this.lastTapTime < 1000L) {
         return true;
      } else {
         this.lastTapTime = timestamp;
         return false;
      }
   }

   // Returns true when called again within two seconds of the last accepted call.
   public boolean isFrequentCall() {
      long timestamp = System.currentTimeMillis();
      // Same rule as isFrequentTap, but with its own timestamp, so the two throttles do not affect
      // each other.
      if (timestamp > this.lastRequestTime && timestamp - this.lastRequestTime < 2000L) {
         return true;
      } else {
         this.lastRequestTime = timestamp;
         return false;
      }
   }

   public boolean isPrivacyAgreed() {
      return this.privacyAgreed;
   }

   public boolean isMainProcessMismatch() {
      return this.mainProcessMismatch;
   }

   private void initConfig(Context context, VivoConfigInfo configInfo) {
      String key;
      // On vivo OS, one stored flag is used as is. Elsewhere, a different stored flag is inverted.
      // Each branch also picks its own policy key.
      if (DeviceInfoUtils.isVivoOs()) {
         this.privacyAgreed = AppConfig.getInstance(context).getBoolean(StringDecoder2.decode(new byte[]{}, 116));
         key = StringDecoder2.decode(new byte[]{}, 103);
      } else {
         this.privacyAgreed = !AppConfig.getInstance(context).getBoolean(StringDecoder.decode(new byte[]{}, 230));
         key = StringDecoder2.decode(new byte[]{}, 30);
      }
      this.loadPolicy(context, key);
      LogUtils.i(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 25) + DeviceInfoUtils.isVivoOs() + StringDecoder.decode(new byte[]{}, 22) + this.privacyAgreed);
      // App type 2 forces the flag off, and InitManager.resolveEnabled then gives the final value.
      if (configInfo.getAppType() == 2) {
         this.privacyAgreed = false;
      }
      this.privacyAgreed = InitManager.getInstance().resolveEnabled(this.privacyAgreed);
   }

   public void init(Context context) {
      if (context == null) {
         LogUtils.w(StringDecoder2.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 2));
      } else {
         // Only loads the policy for the OS-specific key; unlike startSdk, it sets no privacy flag
         // and creates no payment service.
         String key = DeviceInfoUtils.isVivoOs() ? StringDecoder2.decode(new byte[]{}, 141) : StringDecoder.decode(new byte[]{}, 77);
         this.loadPolicy(context, key);
         LogUtils.i(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 40) + DeviceInfoUtils.isVivoOs());
      }
   }

   private void loadPolicy(Context context, String key) {
      if (context == null) {
         return;
      }
      // The flag is written by InitFinishCallback.onComplete when ConfigManager calls it, not by
      // this method.
      ConfigManager.getInstance().loadConfig(context.getPackageName(), new InitFinishCallback(this, key, context));
   }

   public void startSdk(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
      String targetProcess;
      // Must run on the context's main-looper thread, or it throws IllegalArgumentException.
      if (Looper.myLooper() != context.getMainLooper()) {
         throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 29));
      }
      if (configInfo == null) {
         throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 52));
      }
      // Reporting is configured before the process check, so it is set even in processes that
      // return early.
      StartupReporter.getInstance().setEnabled(configInfo.isPassPrivacy(), configInfo.getAppType());
      targetProcess = configInfo.getProcessName();
      // An empty process name falls back to the package name.
      if (TextUtils.isEmpty(targetProcess)) {
         targetProcess = context.getPackageName();
      }
      // App type -1 is replaced by 1 before any later step reads it.
      if (configInfo.getAppType() == -1) {
         configInfo.setAppType(1);
      }
      // In any other process, startup stops here and only mainProcessMismatch becomes true. No
      // library is initialised and no payment service is created.
      if (!targetProcess.equals(DeviceInfoUtils.getProcessName(context))) {
         String log = StringDecoder.decode(new byte[]{}, 213) + targetProcess + StringDecoder2.decode(new byte[]{}, 12) + DeviceInfoUtils.getProcessName(context);
         LogUtils.i(StringDecoder.decode(new byte[]{}, 168), log);
         this.mainProcessMismatch = true;
         return;
      }
      if (TextUtils.isEmpty(appId)) {
         throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 27));
      } else if (context == null) {
         throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 36));
      } else {
         Wave.init();
         MiitHelper.initMiitLibrary();
         // A failure in ContextHelper.init is logged, and startup continues.
         try {
            ContextHelper.init(context);
         } catch (Exception e) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 112));
         }
         SdkCore.init(context);
         ChannelManager.getInstance().init(context);
         ConfigManager.getInstance().init(context);
         // initConfig sets privacyAgreed, so it must come before getPaymentService, which picks
         // the implementation from that flag on first use.
         this.initConfig(context, configInfo);
         this.getPaymentService().init(context, appId, debug, configInfo);
      }
   }
}
