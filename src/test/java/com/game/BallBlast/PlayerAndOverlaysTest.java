package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndOverlaysTest {

    /**
     * A depth-first search that returns the first TextView whose text equals the given string, or
     * null when none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Looks one level deep only, so a red TextView nested inside another group is not found.
     */
    private static boolean hasRedOverlay(ViewGroup decor) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getCurrentTextColor() == Color.RED) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void lifecycleAndInputReachTheUnityPlayer() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        assertFalse(activity.mUnityPlayer.isPaused());

        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        activity.dispatchTouchEvent(touch);
        // assertSame checks that this very event object was injected.
        assertSame(touch, activity.mUnityPlayer.getLastEvent());
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        activity.dispatchKeyEvent(key);
        assertSame(key, activity.mUnityPlayer.getLastEvent());

        controller.windowFocusChanged(false);
        assertFalse(activity.mUnityPlayer.isWindowFocused());
        controller.windowFocusChanged(true);
        assertTrue(activity.mUnityPlayer.isWindowFocused());

        controller.pause().stop();
        assertTrue(activity.mUnityPlayer.isPaused());
    }

    @Test
    public void backgroundMusicPlaysPausesAndResumesAPackedAsset() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Gives every data source a 1000 ms duration and no preparation delay, so Robolectric's
        // shadow player can prepare the asset.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        BackgroundMusic music = BackgroundMusic.getInstance(activity);

        music.playBackgroundMusic("bgm.mp3", true);
        assertTrue(music.isBackgroundMusicPlaying());
        music.pauseBackgroundMusic();
        assertTrue(music.isPaused());
        assertFalse(music.isBackgroundMusicPlaying());
        music.resumeBackgroundMusic();
        assertTrue(music.isBackgroundMusicPlaying());

        // Playing an asset name the test treats as absent must leave nothing playing, even though
        // a track was playing just before.
        music.playBackgroundMusic("missing.mp3", true);
        assertFalse(music.isBackgroundMusicPlaying());
    }

    @Test
    public void countdownShowsTheOverlayFinishesAndStartsAgain() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.windowFocusChanged(true).get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] finished = {0};
        new CountdownTimer(activity, () -> finished[0]++).countdown(3, 2);

        // After 100 ms the red overlay is already on the decor view; the test then expects the
        // finish callback once about a second later and again after one more second.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(hasRedOverlay(decor));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, finished[0]);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, finished[0]);
    }

    @Test
    public void limitCountCountsAndLimitsPerKey() {
        // With these arguments, count returns true only on the third call for a key and false
        // again on the fourth.
        LimitCount counter = new LimitCount(0, 3, 0);
        assertFalse(counter.count("ad"));
        assertFalse(counter.count("ad"));
        assertTrue(counter.count("ad"));
        assertFalse(counter.count("ad"));

        // With 60000 as the first argument, two quick limit calls both pass; with 0, the second
        // call is already limited.
        LimitCount longLimit = new LimitCount(60_000, 3, 0);
        assertFalse(longLimit.limit("ad"));
        assertFalse(longLimit.limit("ad"));
        LimitCount noWait = new LimitCount(0, 3, 0);
        assertFalse(noWait.limit("ad"));
        assertTrue(noWait.limit("ad"));
    }

    @Test
    public void probNoticeShowsTogglesAndHides() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ProbNotice notice = new ProbNotice(activity);

        notice.show("odds: 1%");
        notice.show(); // a second show before the first is posted adds nothing more
        shadowOf(activity.getMainLooper()).idle();
        TextView info = findText(decor, "odds: 1%");
        assertNotNull(info);
        // The text sits in a scroll view, and the scroll view sits in a container whose only other
        // child is the toggle.
        View scroll = (View) info.getParent();
        ViewGroup container = (ViewGroup) scroll.getParent();
        assertEquals(View.GONE, scroll.getVisibility());
        // 1 minus the scroll view's index picks the other of the container's two children,
        // whatever their order.
        container.getChildAt(1 - container.indexOfChild(scroll)).performClick();
        assertEquals(View.VISIBLE, scroll.getVisibility());

        notice.hide();
        shadowOf(activity.getMainLooper()).idle();
        // hide is posted too; after idle, the container has been removed from the window.
        assertNull(container.getParent());
    }
}
