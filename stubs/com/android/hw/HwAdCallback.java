package com.android.hw;

/**
 * Stand-in for the ad channel's callback type: the ad SDK reports its result codes here
 * (1 opened, 2 closed, 3 error, 6 reward, 8 failed).
 */
public abstract class HwAdCallback {
    public abstract void result(int result);
}
