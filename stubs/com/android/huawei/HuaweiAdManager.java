package com.android.huawei;

import android.app.Activity;
import android.app.Application;

import com.android.hw.HwAdCallback;

/**
 * Stand-in for the ad channel's SDK. No ad is fetched or drawn: its answers follow from its state.
 * {@link #initApp} starts a new session for the app and {@link #init} binds the game's activity;
 * only then are ads shown. Result codes: 1 opened, 2 closed, 3 error, 6 reward.
 */
public final class HuaweiAdManager {
    private static final HuaweiAdManager INSTANCE = new HuaweiAdManager();

    private Application application;
    private Activity activity;
    private int interstitialsShown;

    private HuaweiAdManager() {
    }

    public static void setSoftInfo(String name, String code) {
        // the stand-in reports nothing, so it has no use for the app's version
    }

    public static HuaweiAdManager getInstance() {
        return INSTANCE;
    }

    public void initApp(Application app, String appName, String token) {
        application = app;
        activity = null;
        interstitialsShown = 0;
    }

    public void init(Activity gameActivity, int bannerGravity) {
        activity = gameActivity;
    }

    public boolean isInitialized() {
        return application != null && activity != null;
    }

    public void showInsert() {
        if (isInitialized()) {
            interstitialsShown++;
        }
    }

    public int getInterstitialsShown() {
        return interstitialsShown;
    }

    public void displayRewardVideoAd(Activity caller, HwAdCallback callback) {
        if (!isInitialized()) {
            callback.result(3);
            callback.result(2);
            return;
        }
        callback.result(1);
        callback.result(6);
        callback.result(2);
    }

    public void exit(Activity caller) {
        caller.finish();
    }
}
