/*
 * Walks the real start sequence and prints each step: the application class and ad state, the
 * launcher the package manager resolves, the privacy prompt and its Agree click, the GameActivity
 * built from the intent that click started, and finally the splash hiding after three simulated
 * seconds.
 */
package com.game.BallBlast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.android.huawei.HuaweiAdManager;
import com.google.game.StartActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app the way Android does, with Robolectric as its host, and prints what it sees.
 * No test: it asserts nothing. Run it with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("ad SDK after initApp: initialised=" + HuaweiAdManager.getInstance().isInitialized());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Queries MAIN/LAUNCHER activities in this package and takes the first, which throws if
        // the manifest declares none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        System.out.println("launcher: " + launcher.activityInfo.name);

        // The prompt is built with the launch intent, the way Android would start the launcher.
        StartActivity prompt = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("privacy prompt shows " + layout.getChildCount() + " views; clicking Agree");
        layout.getChildAt(1).performClick();
        System.out.println("prompt finishing: " + prompt.isFinishing());

        // The privacy callback starts GameActivity from the Application context, so the intent is
        // read from the application's shadow; it is null if Agree started nothing, and the next
        // line would then throw.
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("callback started: " + started.getComponent().getClassName());
        // Building GameActivity from that intent runs its create-to-resume lifecycle, which sets
        // up the player, the ads and the splash that are printed below.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();

        ViewGroup content = game.findViewById(android.R.id.content);
        System.out.println("content view: " + content.getChildAt(0).getClass().getName());
        System.out.println("UnityPlayer.currentActivity is the game: " + (UnityPlayer.currentActivity == game));
        System.out.println("ad SDK after init(activity): initialised=" + HuaweiAdManager.getInstance().isInitialized());
        System.out.println("player paused: " + game.mUnityPlayer.isPaused());

        // The replacement listener prints the hide time and still forwards to onSplashHide, so the
        // game's own handling runs.
        SplashScreen.getInstance().setSplashListener(() -> {
            System.out.println("splash hidden at uptime " + android.os.SystemClock.uptimeMillis() + " ms");
            game.onSplashHide();
        });
        System.out.println("waiting 3 s at uptime " + android.os.SystemClock.uptimeMillis() + " ms");
        shadowOf(game.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
