/*
 * Acts as a static registry of module instances. When the class is first initialized, its static
 * block asks ModuleHook.channelName for one implementation of each of 31 interfaces and stores it
 * in a public static field. ModuleHook.get uses ServiceLoader with ModuleHook's class loader and
 * returns the first provider it finds, or null when none is listed. Callers read the fields
 * directly, so each one must cope with null. The fields are public and not final, so other code
 * can replace a module after loading.
 */
package app.ads.manager;

import app.config.util.text.manager.holder.AdInfo;
import app.config.util.text.manager.holder.AdRenderCallback;
import app.config.util.text.manager.holder.AdSdkConfig;
import app.config.util.text.manager.holder.AdSize;
import app.config.util.text.manager.holder.AdStateTracker;
import app.message.cache.holder.ActivityHook;
import app.config.util.text.manager.holder.ApproveDialog;
import app.message.cache.holder.AppModule;
import app.config.util.text.manager.holder.AssetTextReader;
import app.config.util.text.manager.holder.BannerView;
import app.message.cache.holder.BaseListener;
import app.message.cache.holder.BaseListenerTwo;
import app.config.util.text.manager.holder.ClockHelper;
import app.config.util.text.manager.holder.ConfigFetcher;
import app.config.util.text.manager.holder.ConfigLoader;
import app.config.util.text.manager.holder.ConsentProvider;
import app.config.util.text.manager.holder.ContainerHelper;
import app.config.util.text.manager.holder.DataCache;
import app.config.util.text.manager.holder.EventReporter;
import app.config.util.text.manager.holder.JsonUtil;
import app.message.cache.holder.LifecycleCallback;
import app.config.util.text.manager.holder.Logger2;
import app.message.cache.holder.MessageCallback;
import app.message.cache.holder.PluginHook;
import app.config.util.text.manager.holder.RequestTracker;
import app.config.util.text.manager.holder.ResourceResolver;
import app.message.cache.holder.StatsCore;
import app.config.util.text.manager.holder.StringDecryptor;
import app.config.util.text.manager.holder.MediaLoader;
import app.core.common.base.service.campaign.CampaignAware;

@SuppressWarnings("all")
public class RequestHub {



    /**
     * The field name differs from its type; it holds the AppModule provider.
     */
    public static AppModule dbHelper;
    public static EventReporter eventReporter;
    public static LifecycleCallback lifecycleCallback;
    public static PluginHook pluginHook;
    public static ActivityHook activityHook;
    public static ConfigLoader configLoader;
    public static AdRenderCallback adRenderCallback;
    public static ResourceResolver resourceResolver;
    public static StatsCore statsCore;
    public static ClockHelper clockHelper;
    public static ConsentProvider consentProvider;
    public static AdStateTracker adStateTracker;
    public static DataCache dataCache;
    public static AdSize adSize;
    public static AssetTextReader assetTextReader;
    public static AdSdkConfig adSdkConfig;
    public static AdInfo adInfo;
    public static ApproveDialog approveDialog;
    /**
     * Holds the ContainerHelper provider.
     */
    public static ContainerHelper container;
    public static JsonUtil jsonUtil;
    public static BaseListener baseListener;
    public static BaseListenerTwo baseListenerTwo;
    /**
     * This Logger2 is the holder package's type, not the Logger2 that the other classes log
     * through.
     */
    public static Logger2 logger;
    public static BannerView bannerView;
    public static ConfigFetcher configFetcher;
    public static StringDecryptor stringDecryptor;
    /**
     * The word filter slot, whose interface is declared in this package.
     */
    public static KeywordFilter keywordFilter;
    public static MediaLoader mediaLoader;
    public static MessageCallback messageCallback;
    public static RequestTracker requestTracker;
    public static CampaignAware campaignAware;

    static {
        // Resolve every module instance through the shared loader
        ModuleHook loader = ModuleHook.channelName;
        // Fields are assigned in this order; a provider whose constructor reads RequestHub during
        // this block, on the same thread, sees the fields below it still null.
        dbHelper = loader.get(AppModule.class);
        eventReporter = loader.get(EventReporter.class);
        lifecycleCallback = loader.get(LifecycleCallback.class);
        pluginHook = loader.get(PluginHook.class);

        activityHook = loader.get(ActivityHook.class);
        configLoader = loader.get(ConfigLoader.class);
        adRenderCallback = loader.get(AdRenderCallback.class);
        resourceResolver = loader.get(ResourceResolver.class);
        statsCore = loader.get(StatsCore.class);
        clockHelper = loader.get(ClockHelper.class);
        consentProvider = loader.get(ConsentProvider.class);
        adStateTracker = loader.get(AdStateTracker.class);
        dataCache = loader.get(DataCache.class);
        adSize = loader.get(AdSize.class);
        assetTextReader = loader.get(AssetTextReader.class);
        adSdkConfig = loader.get(AdSdkConfig.class);
        adInfo = loader.get(AdInfo.class);
        approveDialog = loader.get(ApproveDialog.class);
        container = loader.get(ContainerHelper.class);
        jsonUtil = loader.get(JsonUtil.class);
        baseListener = loader.get(BaseListener.class);
        baseListenerTwo = loader.get(BaseListenerTwo.class);
        logger = loader.get(Logger2.class);
        bannerView = loader.get(BannerView.class);
        configFetcher = loader.get(ConfigFetcher.class);
        stringDecryptor = loader.get(StringDecryptor.class);
        keywordFilter = loader.get(KeywordFilter.class);
        mediaLoader = loader.get(MediaLoader.class);
        messageCallback = loader.get(MessageCallback.class);
        requestTracker = loader.get(RequestTracker.class);
        // An exception escaping a provider here, such as a ServiceConfigurationError, fails class
        // initialization with ExceptionInInitializerError, and later uses of RequestHub then throw
        // NoClassDefFoundError.
        campaignAware = loader.get(CampaignAware.class);


    }

}
