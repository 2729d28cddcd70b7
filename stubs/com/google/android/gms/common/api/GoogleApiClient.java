/*
 * Stand-in for the Play Games client: connecting signs in at once as a local player, and the
 * scores and achievements sent through it are kept here in memory.
 */
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {
    public final Map<String, Long> bestScores = new HashMap<>();
    public final Set<String> unlockedAchievements = new HashSet<>();
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }
}
