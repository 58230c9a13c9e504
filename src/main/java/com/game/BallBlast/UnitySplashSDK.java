/*
 * Lays a full-screen ImageView and a 40 dp progress spinner over an activity's decor view, then
 * removes both 3000 ms later. onCreate stores the decor view, shows the image, adds the spinner
 * only if the image exists, and after the delay runs the callback and then hides both views. The
 * image resource is looked up by name and type from decrypted strings, and no image is shown if it
 * is not found. Context and resources come from UnityPlayer.currentActivity, while the window and
 * decor view come from the passed activity. State is shared through the public fields bgView,
 * progressBar and mUnityPlayer on a lazily created singleton.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.game.hyjjcq.nearme.gamecenter.StringFog;
import com.unity3d.player.UnityPlayer;

public class UnitySplashSDK {
    public ProgressBar progressBar;
    public ImageView bgView = null;
    public ViewGroup mUnityPlayer = null;
    public static UnitySplashSDK mInstance;

    public interface ICreateCallback {
        void created();
    }

    public ICreateCallback callback;

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel; with density 1.33, 40 dp gives
     * 53.2 + 0.5 = 53.7, which becomes 53.
     */
    private int dpToPx(int dp) {
        float density = UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UnitySplashSDK getInstance() {
        if (mInstance == null) {
            synchronized (UnitySplashSDK.class) {
                if (mInstance == null) {
                    mInstance = new UnitySplashSDK();
                }
            }
        }
        return mInstance;
    }

    public void SetProgressBar(Activity act) {
        // Without a splash image there is no spinner either.
        if (bgView == null) return;

        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});
        act.getLocalClassName();

        progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(40), dpToPx(40));//自定义的布局大小
        // 设置显示的坐标
        params.gravity = Gravity.CENTER;

        // 获取DisplayMetrics
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // 获取WindowManager
        WindowManager windowManager = act.getWindowManager();

        // 获取默认Display对象
        Display display = windowManager.getDefaultDisplay();

        // 获取显示度量标准
        display.getMetrics(displayMetrics);

        // 获取设备方向
        int orientation = act.getResources().getConfiguration().orientation;
        // With CENTER gravity in a FrameLayout, a negative bottom margin moves the spinner below
        // centre by that amount: 120 dp in landscape and 200 dp otherwise.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            // 设置 底部边距
            params.bottomMargin = -dpToPx(120);
        } else {
            // 竖屏
            params.bottomMargin = -dpToPx(200);
        }


        progressBar.setLayoutParams(params);
        // It is added after bgView and then brought to the front, so it is drawn on top of the
        // image.
        mUnityPlayer.addView(progressBar);
        mUnityPlayer.bringChildToFront(progressBar);
    }

    public void onCreate(Activity act, ICreateCallback cb) {
        mUnityPlayer = (ViewGroup) act.getWindow().getDecorView();
        onShowSplash();
        SetProgressBar(act);
        this.callback = cb;
        // Exceptions from the callback are swallowed so that the splash is still hidden after the
        // 3000 ms delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cb != null) {
                        cb.created();
                    }
                } catch (Exception e) {

                }
                onHideSplash();
            }
        }, 3000);
    }

    /**
     * Does nothing if no image is shown; otherwise it removes both views on the UI thread.
     */
    public void onHideSplash() {
        try {
            if (bgView == null) {
                return;
            }
            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});

            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bgView.setVisibility(View.GONE);
                    mUnityPlayer.removeView(bgView);
                    // Clearing the fields lets a later onShowSplash add a fresh image, and lets
                    // SetProgressBar add a spinner again.
                    bgView = null;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        mUnityPlayer.removeView(progressBar);
                        progressBar = null;
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onShowSplash() {
        // Returns early if an image is already shown, so repeated calls do not stack overlays.
        if (bgView != null) {
            return;
        }
        try {
            int resId = UnityPlayer.currentActivity.getResources().getIdentifier(
                    StringFog.decrypt(new byte[]{}, new byte[]{}),
                    StringFog.decrypt(new byte[]{}, new byte[]{}),
                    UnityPlayer.currentActivity.getPackageName());
            // getIdentifier returns 0 when no resource matches, and then nothing is shown.
            if (resId == 0) {
                return;
            }
            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});
            bgView = new ImageView(UnityPlayer.currentActivity);
            bgView.setBackgroundColor(Color.parseColor(StringFog.decrypt(new byte[]{}, new byte[]{})));
            bgView.setBackgroundResource(resId);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The image fills the decor view and is brought to the front, so it covers the Unity
            // content until it is removed.
            mUnityPlayer.addView(bgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mUnityPlayer.bringChildToFront(bgView);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
