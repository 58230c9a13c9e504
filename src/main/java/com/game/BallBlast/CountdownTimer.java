/*
 * Runs an endless cycle of randomly timed countdowns on an activity. Each round waits a random
 * number of seconds and shows a red text overlay in the window's top-left corner during its last
 * few seconds. When the round ends, it calls the callback and starts the next round. The overlay
 * view and the timer are reused across rounds, and isAdded records whether the overlay is
 * currently attached.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.hyjjcq.nearme.gamecenter.StringFog;

import java.util.Random;

public class CountdownTimer {
    /**
     * Called at the end of each round, but only while the activity is visible.
     */
    public interface TimerCallback {
        void onTimerFinish();
    }

    private final Activity activity;
    private final TimerCallback callback;
    private final ViewGroup unityLayout;
    private final TextView overlayTextView;
    private final FrameLayout.LayoutParams params;

    /**
     * True while overlayTextView is attached to the decor view; it prevents adding the view twice
     * or removing it when it is absent.
     */
    private boolean isAdded = false;
    private CountDownTimer timer;

    public CountdownTimer(Activity activity, TimerCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The overlay goes on the window's decor view, so it sits above whatever content the
        // activity shows.
        this.unityLayout = (ViewGroup) activity.getWindow().getDecorView();
        this.overlayTextView = new TextView(activity);
        this.overlayTextView.setTextSize(14);
        this.overlayTextView.setTypeface(null, Typeface.BOLD);
        this.overlayTextView.setTextColor(Color.RED);
        this.overlayTextView.setGravity(Gravity.START | Gravity.TOP);
        this.params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.params.gravity = Gravity.START | Gravity.TOP;
        this.params.leftMargin = 20;
        this.params.topMargin = 20;
    }

    /**
     * Looks up a string resource whose name is built from name lowercased with spaces replaced. If
     * no such resource exists, getIdentifier returns 0 and name itself is returned.
     */
    private String i18n(String name) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier(
                StringFog.decrypt(new byte[]{},new byte[]{}) + name.toLowerCase().replace(" ", StringFog.decrypt(new byte[]{},new byte[]{})),
                StringFog.decrypt(new byte[]{},new byte[]{}),
                activity.getPackageName());
        return id > 0 ? resources.getString(id) : name;
    }

    /**
     * Cancels the running timer and detaches the overlay first, so at most one round is active.
     * The delay is min plus a random value below min, where min is duration / 2; duration 60 gives
     * 30 to 59 seconds. A duration below 2 makes min zero or less, and nextInt then throws
     * IllegalArgumentException.
     */
    public void countdown(int countdown, int duration) {
        if (timer != null) {
            timer.cancel();
        }

        if (isAdded) {
            unityLayout.removeView(overlayTextView);
            isAdded = false;
        }

        int min = duration / 2;
        int delaySeconds = new Random().nextInt(min) + min;
        timer = new CountDownTimer(delaySeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left shows as 4. The overlay appears only
                // once this value drops to countdown or below.
                int seconds = (int) (millisUntilFinished / 1000);
                if (seconds <= countdown && isActivityVisible()) {
                    if (!isAdded) {
                        unityLayout.addView(overlayTextView, params);
                        isAdded = true;
                    }
                    overlayTextView.setText(i18n(StringFog.decrypt(new byte[]{},new byte[]{})) + seconds + StringFog.decrypt(new byte[]{},new byte[]{}));
                }
            }

            @Override
            public void onFinish() {
                if (isAdded && isActivityVisible()) {
                    unityLayout.removeView(overlayTextView);
                    isAdded = false;
                }
                if (isActivityVisible()) {
                    callback.onTimerFinish();
                }
                // Each finish schedules a fresh round with the same arguments, so the cycle
                // repeats with a new random delay every time.
                countdown(countdown, duration);
            }
        };

        timer.start();
    }

    public boolean isActivityVisible() {
        return !activity.isFinishing() && !activity.isDestroyed() && activity.hasWindowFocus();
    }
}
