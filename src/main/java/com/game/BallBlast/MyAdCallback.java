/*
 * The two outcomes the app receives when an ad ends: success or failure.
 */
package com.game.BallBlast;

public interface MyAdCallback {
    void onSuccess();

    void onFailed();
}
