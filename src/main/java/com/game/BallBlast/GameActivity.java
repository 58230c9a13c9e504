/*
 * Unity host activity that wires the game to the ad layer. On creation it starts the ad SDK and
 * the splash. It also exposes reward, interstitial and quit entry points that delegate to GameSdk.
 */
package com.game.BallBlast;

import android.os.Bundle;
import android.view.Window;

import com.game.hyjjcq.nearme.gamecenter.StringFog;
import com.math.test.Helper;
import com.unity3d.player.UnityPlayer;

public class GameActivity extends UnityPlayerActivity {

    @Override
    public void AD_QuitGame() {
        GameSdk.exit(GameActivity.this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Window features must be requested before content is set, which super.onCreate may do, so
        // this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(bundle);

        // Creates and shows the Unity player only when the superclass has not already set one up.
        if (mUnityPlayer == null) {
            mUnityPlayer = new UnityPlayer(this, this);
            setContentView(mUnityPlayer);
            mUnityPlayer.requestFocus();
        }

        GameSdk.activityOnCreate(GameActivity.this);
        UnitySplashSDK.getInstance().onCreate(this, null);
    }

    public void ShowRewardAd() {
        StringFog.decrypt(new byte[]{},new byte[]{});
        StringFog.decrypt(new byte[]{},new byte[]{});
        // The loading indicator stays up until the reward ad reports back. The result goes to
        // Helper as 1 for success or 0 for failure, and the indicator is hidden in both cases.
        Loading.getInstance().show(loading -> {
            GameSdk.showRewardAd(GameActivity.this, new MyAdCallback() {
                @Override
                public void onFailed() {
                    Helper.setADCallback(0);
                    loading.hide();
                }

                @Override
                public void onSuccess() {
                    Helper.setADCallback(1);
                    loading.hide();
                }
            });
        });
    }

    public void showInterstitial() {
        StringFog.decrypt(new byte[]{},new byte[]{});
        StringFog.decrypt(new byte[]{},new byte[]{});
        GameSdk.showInterstitial();
    }

}
