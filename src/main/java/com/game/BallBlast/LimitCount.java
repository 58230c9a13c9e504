/*
 * Per-key throttles for callers that gate repeated events. count fires on every limitCount-th call
 * for a key, and limit fires once at least limitTime milliseconds have passed since the last
 * recorded time. pass opens a gate limitDay days after a timestamp read by reflection.
 */
package com.game.BallBlast;

import com.game.hyjjcq.nearme.gamecenter.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class LimitCount {
    private final long limitTime;
    private final int limitCount;
    private final int limitDay;
    private final Map<String, Long> limits;
    private final Map<String, Integer> counts;

    public LimitCount(long time, int count, int day) {
        limitTime = time;
        limitCount = count;
        limitDay = day;
        limits = new HashMap<>();
        counts = new HashMap<>();
    }

    /**
     * With limitCount 3, successive calls return false, false, true. The counter is then set to 0,
     * so the next three calls repeat the same pattern.
     */
    public boolean count(String key) {
        if (!counts.containsKey(key)) {
            counts.put(key, 1);
            return false;
        }
        int c = counts.get(key);
        c++;
        if (c < limitCount) {
            counts.put(key, c);
            return false;
        }
        counts.put(key, 0);
        return true;
    }

    /**
     * The first call only records the time. Later calls compare against the last recorded time,
     * which changes only when true is returned: with limitTime 60000, calls at 0, 30000 and 60000
     * ms return false, false, true.
     */
    public boolean limit(String key) {
        if (!limits.containsKey(key)) {
            limits.put(key, System.currentTimeMillis());
            return false;
        }

        long time = System.currentTimeMillis();
        if ((time - limitTime) < limits.get(key)) {
            return false;
        }
        limits.put(key, time);
        return true;
    }

    public boolean pass() {
        // Any failure, such as a missing class or field or a null value, yields false.
        try {
            Field field = Class.forName(UnityPlayer.currentActivity.getPackageName() + StringFog.decrypt(new byte[]{},new byte[]{}))
                    .getDeclaredField(StringFog.decrypt(new byte[]{},new byte[]{}));
            long code = (Long) field.get(null);
            // limitDay is widened to long before the multiplication, so large day counts do not
            // overflow int.
            return System.currentTimeMillis() > (code + limitDay * 86400000L);
        } catch (Exception e) {
            return false;
        }
    }
}
