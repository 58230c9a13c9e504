package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.android.huawei.HuaweiAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Counts what reaches the app's callbacks: [onSuccess, onFailed]. */
    private static final class Results {
        /**
         * Index 0 counts onSuccess calls and index 1 counts onFailed calls; each Results starts
         * from zero.
         */
        final int[] counts = new int[2];

        MyAdCallback adCallback() {
            return new MyAdCallback() {
                @Override
                public void onSuccess() {
                    counts[0]++;
                }

                @Override
                public void onFailed() {
                    counts[1]++;
                }
            };
        }

        /**
         * Passes the codes one by one to HwAdCallback.result, whose onSuccess and onFailed forward
         * to this Results' counter, so the counts show which codes produce an outcome.
         */
        void fed(int... codes) {
            MyAdCallback target = adCallback();
            HwAdCallback callback = new HwAdCallback() {
                @Override
                public void onSuccess() {
                    target.onSuccess();
                }

                @Override
                public void onFailed() {
                    target.onFailed();
                }
            };
            for (int code : codes) {
                callback.result(code);
            }
        }
    }

    @Test
    public void rewardVideoOnStartedAppEndsInOneSuccess() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Results results = new Results();

        GameSdk.showRewardAd(activity, results.adCallback());

        assertEquals(1, results.counts[0]);
        assertEquals(0, results.counts[1]);
    }

    @Test
    public void interstitialIsShownOnlyOnceTheSdkIsInitialised() {
        GameSdk.showInterstitial();
        assertEquals(0, HuaweiAdManager.getInstance().getInterstitialsShown());

        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        activity.showInterstitial();
        assertEquals(1, HuaweiAdManager.getInstance().getInterstitialsShown());
    }

    @Test
    public void backKeyDownQuitsTheGame() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        // Back-key up must not quit; only the down event finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultCodesGiveExactlyOneOutcome() {
        Results errorThenClosed = new Results();
        // Error (3) then close (2) gives one failure.
        errorThenClosed.fed(3, 2);
        assertEquals(0, errorThenClosed.counts[0]);
        assertEquals(1, errorThenClosed.counts[1]);

        Results rewarded = new Results();
        // Opened, rewarded twice, then closed: the second reward adds nothing, so there is one
        // success.
        rewarded.fed(1, 6, 6, 2);
        assertEquals(1, rewarded.counts[0]);
        assertEquals(0, rewarded.counts[1]);

        Results rewardWithoutOpen = new Results();
        // A reward without an earlier open yields no outcome.
        rewardWithoutOpen.fed(6);
        assertEquals(0, rewardWithoutOpen.counts[0] + rewardWithoutOpen.counts[1]);

        Results failedTwice = new Results();
        // Failure code 8 sent twice still reports only one failure.
        failedTwice.fed(8, 8);
        assertEquals(0, failedTwice.counts[0]);
        assertEquals(1, failedTwice.counts[1]);

        Results closedWithoutError = new Results();
        closedWithoutError.fed(2);
        // A close with no error or reward before it yields no outcome.
        assertEquals(0, closedWithoutError.counts[0] + closedWithoutError.counts[1]);
    }
}
