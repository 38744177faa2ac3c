package app.ads.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.message.cache.holder.ActivityHook;

/**
 * 服务模块的实现类
 */
@ServiceImpl
public class AdServiceImpl implements ActivityHook {

    @Override
    public void warmUp() {
        // 仅获取实例
        LifecycleBridge.getInstance();
    }

    @Override
    public void init(Context context) {
        // 初始化生命周期桥接组件
        LifecycleBridge.getInstance().init(context);
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
        // 应用附加基础上下文回调
        LifecycleBridge.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onApplicationCreate(Application app) {
        // 应用创建回调
        LifecycleBridge.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Activity 创建生命周期
        LifecycleBridge.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        // Activity 前台可见生命周期
        LifecycleBridge.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        // Activity 暂停生命周期
        LifecycleBridge.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity 返回结果回调
        LifecycleBridge.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Activity 接收新 Intent 回调
        LifecycleBridge.getInstance().activityOnNewIntent(intent);
    }
}
