/*
 * Static facade over HuaweiAdManager that the game calls for ad setup and display. initialization
 * runs at app start and activityOnCreate once the game activity exists; the show and exit methods
 * are called after that. showRewardAd translates the ad library's callback into the game's
 * MyAdCallback.
 */
package com.game.BallBlast;

import android.app.Application;

import com.android.huawei.HuaweiAdManager;
import com.game.hyjjcq.nearme.gamecenter.StringFog;
import com.google.game.StartActivity;

public class GameSdk {
    public static void initialization(Application app, final Runnable callback) {
        // The callback is not run here. It is stored and runs only when the privacy screen reports
        // that the user agreed.
        StartActivity.sUserAgreedPrivacyCallback = new StartActivity.UserAgreedPrivacyCallback() {
            @Override
            public void userAgreed() {
                callback.run();
            }
        };

        final String versionName = StringFog.decrypt(new byte[]{},new byte[]{});
        final String versionCode = StringFog.decrypt(new byte[]{},new byte[]{});
        // Version info is handed to the manager before initApp is called.
        HuaweiAdManager.setSoftInfo(versionName, versionCode);

        final String appName = StringFog.decrypt(new byte[]{},new byte[]{});
        final String token = StringFog.decrypt(new byte[]{},new byte[]{});
        HuaweiAdManager.getInstance().initApp(app, appName, token);
    }

    public static void activityOnCreate(GameActivity unityActivity) {
        HuaweiAdManager.getInstance().init(unityActivity, 80);
    }

    public static void showInterstitial() {
        HuaweiAdManager.getInstance().showInsert();
    }

    public static void showRewardAd(GameActivity activity, final MyAdCallback adCallback) {
        // HwAdCallback collapses the raw result codes into a single success or failure call, which
        // is forwarded unchanged to adCallback.
        HuaweiAdManager.getInstance().displayRewardVideoAd(activity, new HwAdCallback() {
            @Override
            public void onSuccess() {
                adCallback.onSuccess();
            }

            @Override
            public void onFailed() {
                adCallback.onFailed();
            }
        });
    }

    public static void exit(GameActivity activity) {
        HuaweiAdManager.getInstance().exit(activity);
    }
}
