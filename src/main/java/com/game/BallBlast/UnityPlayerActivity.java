/*
 * Hosts a UnityPlayer in a HuaweiActivity and forwards input, configuration, focus and lifecycle
 * events to mUnityPlayer. Several lifecycle calls go through MethodInvoker with method names from
 * StringFog.decrypt, and onStart and onStop call resume or pause directly when that call returns
 * false. Background music is paused, resumed and ended alongside the activity and first starts
 * when the splash reports hide. Back presses reach AD_QuitGame, which finishes only on a second
 * press within 2000 ms and otherwise shows a toast. onCreate must finish before the other
 * lifecycle methods, because they use the methodInvoker it creates.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.huawei.HuaweiActivity;
import com.game.hyjjcq.nearme.gamecenter.StringFog;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends
        HuaweiActivity implements
        SplashScreen.SplashListener, IUnityPlayerLifecycleEvents {
    private MethodInvoker methodInvoker;
    public UnityPlayer mUnityPlayer;

    /**
     * Time, on the elapsedRealtime clock, of the last back press that did not exit; it starts at
     * 0.
     */
    private long exitTime = 0;

    /**
     * 双击退出
     */
    private boolean doubleClickExit(Activity act) {
        // Example: a press at 10000 ms gives 10000 − 0 > 2000, so the time is recorded and it
        // returns false; a press at 11500 ms gives 1500 ≤ 2000 and returns true. A true result
        // leaves exitTime unchanged.
        if (SystemClock.elapsedRealtime() - exitTime > 2000) {
            exitTime = SystemClock.elapsedRealtime();
            return false;
        }
        return true;
    }

    /**
     * Runs the exit check on the UI thread; any Throwable thrown while posting it is swallowed.
     */
    public void AD_QuitGame() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isExitConfirmed(UnityPlayerActivity.this, UnityPlayerActivity.this)) {
                        finish();
                    } else {
                        Toast.makeText(
                                UnityPlayerActivity.this,
                                StringFog.decrypt(new byte[]{}, new byte[]{}),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Throwable ignored) {

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // ACTION_MULTIPLE events go to Unity before the back-key test, so only other non-up back
        // events, including key repeats, reach the exit check.
        if (action == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && action != KeyEvent.ACTION_UP) {
            AD_QuitGame();
            // Returning false without calling super means this back-down event is not dispatched
            // further.
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }

    @Override
    public void onBackPressed() {
        // AD_QuitGame 会决定游戏的退出方式
        AD_QuitGame();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    /**
     * requestWindowFeature has to run before the window's content is set, which is why it comes
     * before super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Get intent for the startup activity
        Intent intent = getIntent();

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFormat(PixelFormat.RGBX_8888);

        // Set the command line options
        String cmdLine = intent.getStringExtra(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // The launch command line is passed through the overridable hook and written back into the
        // same intent extra.
        cmdLine = updateUnityCommandLineArguments(cmdLine);
        intent.putExtra(StringFog.decrypt(new byte[]{}, new byte[]{}), cmdLine);

        // 启动开屏
        SplashScreen.attach(this).setSplashListener(this);

        //初始化调用java反射代码
        methodInvoker = new MethodInvoker(UnityPlayer.class);
    }

    @Override
    public void onDestroy() {
        BackgroundMusic.getInstance(this).end();
        methodInvoker.callMethod(mUnityPlayer, StringFog.decrypt(new byte[]{}, new byte[]{}));
        super.onDestroy();
    }

    @Override
    public void onUnityPlayerQuitted() {

    }

    /**
     * On unload the task is moved to the background instead of finishing the activity.
     */
    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key events go to the default Activity handling; all other keys go to Unity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        methodInvoker.callMethod(mUnityPlayer, StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only replaces the stored intent; the command-line handling in onCreate does not run
        // again.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        BackgroundMusic.getInstance(this).pauseBackgroundMusic();
        methodInvoker.callMethod(mUnityPlayer, StringFog.decrypt(new byte[]{}, new byte[]{}));
        super.onPause();
    }

    @Override
    public void onResume() {
        BackgroundMusic.getInstance(this).resumeBackgroundMusic();
        methodInvoker.callMethod(mUnityPlayer, StringFog.decrypt(new byte[]{}, new byte[]{}));
        super.onResume();
    }

    @Override
    public void onStart() {
        // A false result from the reflective call falls back to resuming the player directly;
        // onStop mirrors this with pause.
        if (!methodInvoker.callMethod(mUnityPlayer, StringFog.decrypt(new byte[]{}, new byte[]{}))) {
            mUnityPlayer.resume();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (!methodInvoker.callMethod(mUnityPlayer, StringFog.decrypt(new byte[]{}, new byte[]{}))) {
            mUnityPlayer.pause();
        }
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The reflective call is made only at TRIM_MEMORY_RUNNING_CRITICAL; other trim levels only
        // reach super.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            methodInvoker.callMethod(mUnityPlayer, StringFog.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void startActivity(Intent intent) {
        // decoded strings are not used
        if (intent.getAction() != null) {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});
        } else {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});
        }
        // Both branches pass the intent to super unchanged.
        super.startActivity(intent);
    }

    // hook for subclasses

    public String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    /**
     * Delegates to the host's private double-press check, so a true result means a second press
     * arrived within 2000 ms.
     */
    public static boolean isExitConfirmed(UnityPlayerActivity host, Activity act) {
        return host.doubleClickExit(act);
    }

    @Override
    public void onSplashHide() {
        // Music starts only when the splash reports hide, whether from the view detaching or from
        // the 3000 ms fallback.
        BackgroundMusic.getInstance(this).play();
    }

}
