/*
 * Reports splash show and hide events to a single listener stored on a lazily created singleton.
 * attach uses reflection to read a UnityPlayer from a field declared on the activity's direct
 * superclass, then a View from a field of that player. Attaching that view to a window fires show,
 * and detaching it fires hide. If either field is missing or the view is null, show fires at once
 * inside attach and hide is posted to the main looper 3000 ms later. In that fallback, only a
 * listener set before attach receives the show, while the delayed hide reaches whatever listener
 * is set by then.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.game.hyjjcq.nearme.gamecenter.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Objects;

public class SplashScreen {
    private static SplashScreen instance; //单例
    private static final Object LOCKER = new Object(); //同步锁
    private SplashListener splashListener;

    /**
     * Always returns the singleton, whichever path ran, so callers can chain setSplashListener.
     */
    public static SplashScreen attach(Activity activity) {
        try {
            // getDeclaredField searches only the class it is called on, so a field declared higher
            // in the hierarchy raises NoSuchFieldException and takes the fallback.
            Field field = activity.getClass().getSuperclass()
                    .getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            UnityPlayer player = (UnityPlayer) field.get(activity);

            Field viewField = player.getClass()
                    .getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            viewField.setAccessible(true);

            View view = (View) viewField.get(player);
            // A null view is turned into IllegalAccessException so that it shares the timed
            // fallback with a failed lookup.
            if (view != null) {
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        showSplash();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        hideSplash();
                    }
                });
            } else throw new IllegalAccessException();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            onShow();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSplash();
                }
            }, 3000);
        }
        return getInstance();
    }

    /**
     * Lazily creates the instance under LOCKER, and the second null check stops two threads that
     * both passed the first check from each creating one.
     */
    public static SplashScreen getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new SplashScreen();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the listener at call time, so a listener set after a hide was scheduled still receives
     * it; with no listener this does nothing.
     */
    private static void onHide() {
        SplashListener listener = getInstance().splashListener;
        if (Objects.nonNull(listener)) {
            listener.onSplashHide();
        }
    }

    private static void onShow() {
        SplashListener listener = getInstance().splashListener;
        if (Objects.nonNull(listener)) {
            listener.onSplashShow();
        }
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    public static void hideSplash() {
        onHide();
    }

    public static void showSplash() {
        onShow();
    }

    /**
     * onSplashShow has an empty default, so implementers need only handle hide.
     */
    public interface SplashListener {
        void onSplashHide();

        default void onSplashShow() {

        }
    }
}
