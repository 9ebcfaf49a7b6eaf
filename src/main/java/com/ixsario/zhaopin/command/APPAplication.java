/*
 * When the process starts, initialises the WeChat API into the static api field and starts JPush,
 * then keeps a static list of every activity from its creation until its destruction.
 * finishAllActivity walks that list, so it only reaches activities created after onCreate
 * registered the callbacks.
 */
package com.ixsario.zhaopin.command;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：注册微信、启动极光推送，并记录打开的页面
 */
public class APPAplication extends Application {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI api;

    /**
     * Holds strong references until onActivityDestroyed removes each entry.
     */
    private static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);
        api.registerApp(WECHAT_APP_ID);
        JPushInterface.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 关闭所有打开的页面
     */
    public static void finishAllActivity() {
        // Iterates over a copy so that removals made by onActivityDestroyed cannot change the list
        // while it is being walked; finish() itself removes nothing.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
