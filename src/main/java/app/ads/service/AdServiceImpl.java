package app.ads.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.r.social.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.hook.AdSdkContext;
import app.message.cache.holder.ActivityHook;

/**
 * 服务模块的实现类
 * (the registry's ActivityHook module: it hands the activity's lifecycle, results and new
 * intents to the social manager, which hands them to its agents)
 */
@ServiceImpl
public class AdServiceImpl implements ActivityHook {

    @Override
    public void warmUp() {
        // 仅获取实例
        SocialManager.getInstance();
    }

    @Override
    public void init(Context context) {
        // 初始化生命周期桥接组件
        SocialManager.getInstance().init();
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
        // 应用附加基础上下文回调
        // (the social manager loads its agents with the activity: nothing to do here)
    }

    @Override
    public void onApplicationCreate(Application app) {
        // 应用创建回调
        // (nothing to do here either)
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Activity 创建生命周期
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        // Activity 前台可见生命周期
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        // Activity 暂停生命周期
        SocialManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity 返回结果回调
        SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Activity 接收新 Intent 回调
        SocialManager.getInstance().activityOnNewIntent(AdSdkContext.getInstance().getActivity(), intent);
    }
}
