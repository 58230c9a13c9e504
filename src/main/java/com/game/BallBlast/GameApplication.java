/*
 * Hands GameSdk a Runnable that opens GameActivity; the launch tests see it run once the privacy
 * prompt is agreed to.
 */
package com.game.BallBlast;

import android.app.Application;
import android.content.Intent;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.initialization(this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(GameApplication.this, GameActivity.class);
                // The start comes from the Application context, so Android requires the new-task
                // flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
