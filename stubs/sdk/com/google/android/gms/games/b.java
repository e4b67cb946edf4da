package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.d;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play Games: c and b_3 are the APIs handed to the client builder, g the
 * achievements and j the leaderboards, both kept on this device.
 */
public final class b {
    public static final Object c = new Object();
    public static final Object b_3 = new Object();
    public static final Achievements g = new Achievements();
    public static final Leaderboards j = new Leaderboards();

    public static final class Achievements {
        /** Ids of the unlocked achievements. */
        public final Set<String> unlocked = new HashSet<>();

        /** Unlock, when the client is connected. */
        public void a(d client, String id) {
            if (client.d())
                unlocked.add(id);
        }

        /** The achievements screen. */
        public Intent a(d client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        /** The last score submitted to each leaderboard. */
        public final Map<String, Long> scores = new HashMap<>();

        /** A leaderboard's screen. */
        public Intent a(d client, String id) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard", id);
        }

        /** Submit a score, when the client is connected. */
        public void a(d client, String id, long score) {
            // A later, lower score replaces a higher one here, whereas a Play Games leaderboard
            // keeps each player's best score.
            if (client.d())
                scores.put(id, score);
        }
    }
}
