package com.math.test;

/**
 * Stand-in for the game's Unity bridge: keeps the last ad result handed to the game.
 */
public final class Helper {
    private static int lastADCallback = -1;

    private Helper() {
    }

    public static void setADCallback(int result) {
        lastADCallback = result;
    }

    public static int getADCallback() {
        return lastADCallback;
    }
}
