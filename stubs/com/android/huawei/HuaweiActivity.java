package com.android.huawei;

import android.app.Activity;

/**
 * Stand-in for the ad channel's base Activity; the channel adds nothing that this app calls.
 */
public class HuaweiActivity extends Activity {
}
