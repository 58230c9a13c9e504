/*
 * Turns a stream of numeric ad result codes into at most one success and at most one failure
 * notification. Its flags are never reset, so each instance serves a single ad.
 */
package com.game.BallBlast;

public abstract class HwAdCallback extends com.android.hw.HwAdCallback {
    private boolean hasError = false, hasOpened = false, hasRewarded = false, hasFailed = false;

    public abstract void onSuccess();

    public abstract void onFailed();

    public void onFinished() {
    }

    @Override
    public void result(int result) {
        result(result, "");
    }

    public void result(int result, String err) {
        if (3 == result)
            hasError = true;
        if (1 == result)
            hasOpened = true;
        // Success requires that code 1 was seen earlier: the sequence 1 then 6 calls onSuccess,
        // while 6 alone does nothing.
        if (6 == result && hasOpened && !hasRewarded) {
            hasRewarded = true;
            onSuccess();
            onFinished();
        }
        if (8 == result && !hasFailed) {
            hasFailed = true;
            onFailed();
            onFinished();
        }
        // Code 2 counts as a failure only after code 3 was seen and no outcome has been reported
        // yet: 3 then 2 calls onFailed, while 2 alone does nothing.
        if (2 == result && !hasRewarded && !hasFailed) {
            if (hasError) {
                hasFailed = true;
                onFailed();
                onFinished();
            }
        }
    }
}
