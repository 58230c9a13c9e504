/*
 * Puts a full-screen loading overlay, a centred spinner with a caption, over the Unity activity's
 * window and pauses the game until the overlay is hidden. The constructor finds the activity's
 * UnityPlayer through reflection, and that reference gates everything else: show() builds the
 * overlay on the UI thread and arms a timeout on a main-looper Handler. hide() and the timeout
 * both remove the overlay and can resume the player. show(callback) uses isLoading and LOCKER so
 * that only one callback-driven load runs at a time. observe() hides the overlay once the decor
 * view gains a child.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.hyjjcq.nearme.gamecenter.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Objects;

public class Loading {
    /**
     * One lock serves two checks: creating the singleton in getInstance and the isLoading check in
     * show(callback).
     */
    private static final Object LOCKER = new Object();
    @SuppressLint("StaticFieldLeak")
    private static Loading instance = null;
    /**
     * Set only by the reflective lookup in the constructor. If it stays null, show() does nothing,
     * and hideLoadingView hides the view but neither resumes the game nor detaches the view.
     */
    private UnityPlayer mUnityPlayer;
    /**
     * Non-null from createLoadingView until hideLoadingView clears it, so show() uses it to tell
     * whether an overlay is already on screen.
     */
    private FrameLayout loadingView;

    /**
     * Single-use: show() runs it once after the overlay is built, then clears it.
     */
    private LoadingCallback callback;

    /**
     * Set by show(callback). Cleared by hide(boolean) or when delayTask fires, which lets the next
     * show(callback) through.
     */
    private boolean isLoading = false;
    /**
     * Bound to the main looper, so delayTask runs on the UI thread even when timeout() is called
     * from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Timeout fallback: if nobody calls hide() before the delay ends, this clears the loading flag
     * and removes the overlay with resume = true.
     */
    private final Runnable delayTask = new Runnable() {
        public void run() {
            isLoading = false;
            hideLoadingView(true);
        }
    };

    public Loading() {
        // Needs UnityPlayer.currentActivity to be set already. The search starts at the concrete
        // activity class and climbs toward its superclasses.
        Class<?> activityClass = UnityPlayer.currentActivity.getClass();
        try {
            // Stops at the first class in the hierarchy whose name equals the decrypted name,
            // because getDeclaredField only sees fields declared on that exact class.
            while (activityClass != null && !activityClass.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                activityClass = activityClass.getSuperclass();
            }

            Field unityPlayerField = activityClass.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            unityPlayerField.setAccessible(true);
            // The field is read from the live activity instance. A reflection error leaves
            // mUnityPlayer null.
            mUnityPlayer = (UnityPlayer) unityPlayerField.get(UnityPlayer.currentActivity);
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            // Ignore Reflect Error
        }
    }

    private ViewGroup rootView() {
        return (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
    }

    /**
     * Touches views, so it must run on the UI thread; show() reaches it through runOnUiThread.
     */
    private void createLoadingView() {
        // The player is paused before the overlay is added. hideLoadingView resumes it only when
        // asked to.
        mUnityPlayer.pause();

        loadingView = new FrameLayout(UnityPlayer.currentActivity);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingView.setBackgroundColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.transparent));
        ProgressBar progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        // getIdentifier returns 0 when the package has no such resource, and the spinner then
        // keeps its default indeterminate drawable.
        int loadingBarId = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
        if (loadingBarId > 0) {
            progressBar.setIndeterminateDrawable(UnityPlayer.currentActivity.getResources().getDrawable(loadingBarId));
        }
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressParams);
        loadingView.addView(progressBar);

        TextView textView = new TextView(UnityPlayer.currentActivity);
        // Only the language of the first configured locale is compared, so for example en-GB and
        // en-US both pick the first caption.
        if(Locale.ENGLISH.getLanguage().equals(UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0).getLanguage())) {
            textView.setText(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } else {
            textView.setText(StringFog.decrypt(new byte[]{}, new byte[]{}));
        }
        textView.setTextColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.white));
        textView.setTextSize(18);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        // The 80 is raw pixels, not dp. With centre gravity, the top margin pushes the caption
        // below the spinner.
        textParams.setMargins(0, 80, 0, 0);
        textView.setLayoutParams(textParams);
        loadingView.addView(textView);
        // A clickable full-screen frame consumes touches, so taps don't reach the game while it is
        // showing.
        loadingView.setClickable(true);
        rootView().addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Lazy singleton with a second null check under LOCKER, so two threads racing on the first
     * call build only one Loading.
     */
    public static Loading getInstance() {
        if(Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if(Objects.isNull(instance)) {
                    instance = new Loading();
                }
            }
        }
        return instance;
    }

    /**
     * Hides first and detaches second. The detach happens only when the player is known, and
     * loadingView is nulled in every case so that show() creates a fresh view.
     */
    private synchronized void hideLoadingView(boolean resume) {
        if(loadingView == null) return;
        loadingView.setVisibility(View.GONE);
        if (mUnityPlayer != null) {
            if(resume) {
                mUnityPlayer.resume();
            }
            rootView().removeView(loadingView);
        }
        loadingView = null;
    }

    /**
     * Builds a resource key from a decrypted prefix plus the text, lower-cased with its spaces
     * replaced, and looks it up among the package's resources. If the lookup returns 0, the
     * original text comes back unchanged.
     */
    public String i18n(String text) {
        Resources resources = UnityPlayer.currentActivity.getResources();
        String key = StringFog.decrypt(new byte[]{}, new byte[]{}) + text.toLowerCase().replace(" ", StringFog.decrypt(new byte[]{}, new byte[]{}));
        int id = resources.getIdentifier(key, StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
        return id > 0 ? resources.getString(id) : text;
    }

    /**
     * Installs a one-shot listener on the decor view and returns true. It returns false only when
     * the activity has no decor view.
     */
    public boolean observe() {
        ViewGroup rootView = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
        if (rootView == null) {
            return false;
        }
        rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                new StringBuilder().append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(child.getClass());
                // Unregisters itself before hiding, so only the first added child triggers
                // hide(true).
                rootView.setOnHierarchyChangeListener(null);
                hide();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                new StringBuilder().append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(child.getClass());
            }

        });
        return true;
    }

    /**
     * Without a reflected UnityPlayer this returns at once, and no overlay or timeout is created.
     */
    public Loading show() {
        if (mUnityPlayer == null) {
            return this;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replacing an existing overlay uses resume = false, so the game stays paused
                // across the swap.
                if (loadingView != null) {
                    hideLoadingView(false);
                }
                createLoadingView();
                if(callback != null) {
                    callback.onLoading(Loading.this);
                    callback = null;
                }
            }
        });
        // The 5000 ms timer starts on the calling thread straight away, before the posted view
        // creation has run.
        return timeout(5000);
    }

    /**
     * Removes any pending timeout before posting, so only the latest deadline is live. For
     * example, show() followed by timeout(10000) fires once, after 10 s.
     */
    public Loading timeout(int ms) {
        handler.removeCallbacks(delayTask);
        handler.postDelayed(delayTask, ms);
        return this;
    }

    public void hide() {
        hide(true);
    }

    /**
     * Clears the flag and cancels the timeout at once, but the view is removed later on the UI
     * thread.
     */
    public void hide(boolean resume) {
        isLoading = false;
        handler.removeCallbacks(delayTask);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView(resume);
            }
        });
    }

    /**
     * Checks without the lock for a cheap early exit, then checks again under LOCKER so that two
     * concurrent callers can't both start a load.
     */
    public void show(LoadingCallback callback) {
        if(isLoading) return;
        synchronized (LOCKER) {
            if(isLoading) return;
            isLoading = true;
            this.callback = callback;
            show();
        }
    }
    public interface LoadingCallback {
        void onLoading(Loading loading);
    }
}
