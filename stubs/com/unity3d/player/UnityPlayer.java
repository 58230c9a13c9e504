package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's player view: an empty FrameLayout that keeps what it is told
 * (paused or resumed, window focus, configuration, the last input event) so it can be read back.
 * The engine itself is not rebuilt.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    private boolean paused = true;
    private boolean windowFocused;
    private Configuration configuration;
    private InputEvent lastEvent;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public boolean injectEvent(KeyEvent event) {
        lastEvent = event;
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        lastEvent = event;
        return true;
    }

    public void configurationChanged(Configuration newConfig) {
        configuration = newConfig;
    }

    public void windowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isWindowFocused() {
        return windowFocused;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public InputEvent getLastEvent() {
        return lastEvent;
    }
}
