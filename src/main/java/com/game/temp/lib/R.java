package com.game.temp.lib;

/**
 * 统一资源 id 常量。
 */
public final class R {

    private R() {
    }

    public static final class string {
        public static final int ss_ad_countdown = 0x7f0e01a8;
        public static final int ss_loading = 0x7f0e01a9;

        private string() {
        }
    }
}
