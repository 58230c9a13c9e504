package com.game.BallBlast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.android.huawei.HuaweiAdManager;
import com.google.game.StartActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchingGameActivityShowsUnityInitialisesAdsAndEndsSplash() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(HuaweiAdManager.getInstance().isInitialized());

        // splashListener is private, so reflection reads it to prove that the activity registered
        // itself.
        Field listenerField = SplashScreen.class.getDeclaredField("splashListener");
        listenerField.setAccessible(true);
        assertSame(activity, listenerField.get(SplashScreen.getInstance()));
        boolean[] hidden = {false};
        // The wrapper still forwards to onSplashHide, so the game's path runs while the flag
        // records the call.
        SplashScreen.getInstance().setSplashListener(() -> {
            hidden[0] = true;
            activity.onSplashHide();
        });
        assertFalse(hidden[0]);
        // Robolectric's main looper runs delayed posts only as its clock is advanced, so the hide
        // must fire during these three seconds.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(hidden[0]);
    }

    @Test
    public void applicationStartHandsOnPrivacyCallbackThatStartsGameActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertNotNull(StartActivity.sUserAgreedPrivacyCallback);

        StartActivity prompt = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 of the prompt layout is the text and child 1 is the Agree button.
        layout.getChildAt(1).performClick();

        // The Runnable starts the activity from the Application, so the intent is recorded on the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertSame(GameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(prompt.isFinishing());
    }
}
