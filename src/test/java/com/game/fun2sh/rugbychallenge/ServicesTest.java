package com.game.fun2sh.rugbychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ServicesTest extends GameHarness {
    @Test
    public void pausingKeepsTheGameAndPlayComesBackPaused() {
        toPlay();
        game.score = 35;
        game.phase = 4;
        game.stopWatchCount = 2;
        game.players[1].posY = -0.3f;
        int counter = SoundManager.counter;
        float tile = game.tracks[0].position;
        // The activity is torn down, then gameState and counter are zeroed, so the asserts after
        // launch() can pass only if the values are set again, not left over from before.
        controller.pause().stop().destroy();
        SoundManager.gameState = 0;
        SoundManager.counter = 0;
        launch();
        assertEquals(10, SoundManager.gameState);
        assertEquals(35, game.score);
        assertEquals(4, game.phase);
        assertEquals(2, game.stopWatchCount);
        assertEquals(-0.3f, game.players[1].posY, 0);
        assertEquals(counter, SoundManager.counter);
        assertEquals(tile, game.tracks[0].position, 0);
    }

    @Test
    public void joiningPlayGamesSignsInAndOpensItsScreens() {
        SoundManager.gameState = 4;
        frames(20);
        tap(0.435f, -0.7f);
        assertTrue(game.joinShown);
        assertFalse(start.isSignedIn());
        tap(0.73f, 0.54f);
        assertFalse(game.joinShown);
        // The flag and best score are set before sign-in so that signing in sends them; the stub's
        // submitScore keeps a board's score only when it is higher than the one stored.
        SoundManager.achievementFlags[5] = true;
        game.bestScore = 120;
        tap(0.66f, -0.7f);
        tap(0, -0.419f);
        assertFalse(game.joinShown);
        assertTrue(start.isSignedIn());
        assertTrue(start.getApiClient().unlockedAchievements.contains("ach_10_level"));
        assertEquals(120L, (long) start.getApiClient().bestScores.get("leaderboard-placeholder"));
        tap(0.435f, -0.7f);
        // The leaderboards intent is kept so that a cancelled result can be returned for it later,
        // after which gameState must still be 4.
        Intent leaderboards = nextStarted();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.getAction());
        tap(0.66f, -0.7f);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", nextStarted().getAction());
        shadowOf(start).receiveResult(leaderboards, Activity.RESULT_CANCELED, null);
        assertEquals(4, SoundManager.gameState);
    }

    @Test
    public void bannersShowAndHideByScreen() {
        // The stub's loadAd sets loaded at once, so this holds without running the main looper.
        InterstitialAd interstitial = ReflectionHelpers.getField(start, "interstitial");
        assertTrue(interstitial.isLoaded());
        int[] screens = {0, 3, 14, 1};
        // Row i holds the expected visibility of bannerAd, houseAd and secondBannerAd, in that
        // order, for screens[i].
        int[][] shown = {{View.VISIBLE, View.GONE, View.GONE}, {View.GONE, View.GONE, View.GONE},
                {View.GONE, View.GONE, View.VISIBLE}, {View.VISIBLE, View.VISIBLE, View.GONE}};
        for (int i = 0; i < screens.length; i++) {
            SoundManager.gameState = screens[i];
            frames(1);
            assertEquals(shown[i][0], start.bannerAd.getVisibility());
            assertEquals(shown[i][1], start.houseAd.getVisibility());
            assertEquals(shown[i][2], start.secondBannerAd.getVisibility());
        }
        start.adFree = true;
        start.secondBannerAd = null;
        frames(1);
        assertEquals(View.GONE, start.bannerAd.getVisibility());
        assertEquals(View.GONE, start.houseAd.getVisibility());
    }

    @Test
    public void screenOffStopsTheSoundsAndUnlockingBringsTheMenuThemeBack() {
        toMenu();
        assertNotEquals(0, SoundManager.musicStream);
        start.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        frames(1);
        assertEquals(0, SoundManager.musicStream);
        start.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        frames(1);
        assertNotEquals(0, SoundManager.musicStream);
    }
}
