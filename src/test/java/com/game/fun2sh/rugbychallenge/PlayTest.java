/*
 * Plays rounds the way a player would: steering, passing, catching, being tackled, collecting
 * powers, losing the last life and reaching the end line. It also checks the score, lives,
 * gameState and sounds after each step. The tests place kickers, players and pickups by hand, and
 * replace SoundManager.random, to force each case instead of waiting for it to happen.
 */
package com.game.fun2sh.rugbychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PlayTest extends GameHarness {
    @Test
    public void introResetsTheRoundAndHandsOverToPlay() {
        toMenu();
        // Starting the intro must undo a finished game: three lives, a score of 0, and the ball
        // with the middle player at index 2, standing at x = 0.
        game.lives = 0;
        game.score = 50;
        tap(-0.869f, -0.719f);
        assertEquals(6, SoundManager.gameState);
        assertEquals(3, game.lives);
        assertEquals(0, game.score);
        assertEquals(2, game.selectedIndex);
        assertEquals(1, holder().state);
        assertEquals(0, holder().posX, 0);
        framesUntil(5, 30);
        assertEquals(5, SoundManager.gameState);
        assertNotEquals(0, SoundManager.musicStream);
        float tile = game.tracks[0].position;
        frames(1);
        // Each play frame moves the first track by gravity.
        assertEquals(tile + SoundManager.gravity, game.tracks[0].position, 1e-6);
    }

    @Test
    public void steerPassCatchAndReachTheEndLine() {
        toPlay();
        MotionState passer = holder();
        // Holding the steering control above and then below the steering range drives the passer
        // to the range's limits, 0.0 and -0.6.
        hold(-0.859f, -0.4f, 30);
        assertEquals(0.0f, passer.posY, 0);
        hold(-0.859f, -0.829f, 30);
        assertEquals(-0.6f, passer.posY, 1e-6);
        MotionState receiver = game.players[3];
        // The receiver is put on the passer's line so that the throw reaches it.
        receiver.posY = passer.posY;
        // A count of 0 sends the touch down and up back to back. x = 0.9 is the arrow that throws
        // to the next index.
        hold(0.9f, -0.709f, 0);
        frames(15);
        assertEquals(3, game.selectedIndex);
        assertEquals(1, receiver.state);
        // One catch is worth 5 points and counts as one pass.
        assertEquals(5, game.score);
        assertEquals(1, game.passCount);
        assertTrue(played(R.drawable.point));
        FadeParticle marker = game.markers[3];
        assertTrue(marker.posY > receiver.posY && marker.alpha < 1);
        // Alpha drops by 0.04 a frame, so a marker that starts at 1 fades out within 25 updates.
        // Thirty frames is enough for it to be parked at x = 100.
        frames(30);
        assertEquals(100, marker.posX, 0);
        // Play continues until the end line, which leads to the next level's intro at phase 2.
        framesUntil(6, 2000);
        assertEquals(6, SoundManager.gameState);
        assertEquals(2, game.phase);
        assertTrue(played(R.drawable.goal_win));
    }

    @Test
    public void aTackleCostsALifeAndTheCountdownGivesTheBallOn() {
        toPlay();
        MotionState tackled = holder();
        // A tackle costs a life, marks the player as tackled (state 6) and starts the countdown
        // (gameState 11).
        tackle();
        assertEquals(11, SoundManager.gameState);
        assertEquals(2, game.lives);
        assertEquals(6, tackled.state);
        assertTrue(played(R.drawable.counting));
        List<Integer> shown = new ArrayList<>();
        // The loop records each sequenceStep the first time it appears and requires the ball to be
        // held again by step 1. The 200-frame cap stops a countdown that never ends.
        for (int i = 0; i < 200 && SoundManager.gameState == 11; i++) {
            if (!shown.contains(game.sequenceStep)) shown.add(game.sequenceStep);
            if (game.sequenceStep == 1) assertEquals(1, holder().state);
            frames(1);
        }
        assertEquals(Arrays.asList(3, 2, 1, 0), shown);
        assertEquals(5, SoundManager.gameState);
        assertEquals(1, holder().state);
    }

    @Test
    public void theLastLifeEndsTheGameAndEveryThirdGameOverAsksForTheAd() {
        toPlay();
        start.beginSignIn();
        // The interstitial is a private field of Start, so the test reads it by reflection.
        InterstitialAd ad = ReflectionHelpers.getField(start, "interstitial");
        for (int over = 1; over <= 4; over++) {
            assertTrue(ad.isLoaded());
            game.lives = 0;
            // The score rises by 10 each game, so every game over sets a new best that is stored
            // and submitted.
            game.score = 10 * over;
            tackle();
            frames(20);
            assertEquals(8, SoundManager.gameState);
            assertEquals(10 * over, game.bestScore);
            assertEquals(10L * over, (long) start.getApiClient().bestScores.get("leaderboard-placeholder"));
            // The ad is used up on game overs 1 and 4, three apart, and is loaded again in
            // between.
            assertEquals(over == 1 || over == 4, !ad.isLoaded());
            tap(-0.18f, -0.7f);
            framesUntil(5, 100);
            clearKickers();
            frames(50);
        }
    }

    @Test
    public void eachPowerActsOnTheKickersCountsTowardsItsAchievementAndEnds() {
        toPlay();
        for (int power = 1; power <= 4; power++) {
            int roll = power - 1;
            // Every nextInt returns roll, so randomInt(min, max) always gives min + roll.
            // randomFloat still uses nextFloat and is not affected.
            SoundManager.random = new Random() {
                @Override
                public int nextInt(int bound) {
                    return roll;
                }
            };
            clearKickers();
            MotionState passer = holder();
            // Players below index 4 pass to the right and index 4 passes to the left, since the
            // edge cannot pass outward.
            int side = game.selectedIndex < 4 ? 1 : -1;
            MotionState catcher = game.players[game.selectedIndex + side];
            catcher.posY = passer.posY;
            // The pickup is placed just beside the passer, on the side the throw goes, at the
            // passer's height.
            game.meterA.setPosition(passer.posX + side * 0.1f, passer.posY, 0);
            Kicker kicker = game.kickers[0];
            // A still kicker 0.3 ahead of the catcher is the target each power has to deal with.
            kicker.start(catcher.posX, catcher.posY + 0.3f, 0);
            hold(side > 0 ? 0.9f : 0.59f, -0.709f, 0);
            for (int i = 0; i < 20 && catcher.state != 1; i++) frames(1);
            // Rolls 0..3 give the powers 1..4, which are held in bounces.
            assertEquals(power, game.meterA.bounces);
            switch (power) {
                case 1:
                    frames(10);
                    // The push power turns the kicker's velocity positive.
                    assertTrue(kicker.velocity > 0);
                    assertEquals(1, game.pushCount);
                    break;
                case 2:
                    // With the shield up, a kicker that gets within 0.1 is sent out to x = 10 and
                    // no life is lost.
                    kicker.posY = catcher.posY + 0.1f;
                    frames(1);
                    assertEquals(10, kicker.posX, 0);
                    assertEquals(1, game.shieldCount);
                    break;
                case 3:
                    frames(1);
                    // The stop watch slows the kicker to 0.6 of gravity. The kicker is then moved
                    // away so it cannot tackle.
                    assertEquals(SoundManager.gravity * 0.6f, kicker.velocity, 1e-6);
                    assertEquals(1, game.stopWatchCount);
                    kicker.posY = 5;
                    break;
                case 4:
                    assertEquals(10, kicker.posX, 0);
                    // The blast power throws bombs, and the first one has hit and cleared the
                    // kicker.
                    assertTrue(game.meters[0].exploded);
                    assertTrue(played(R.drawable.bomb_fx));
                    assertEquals(1, game.blastCount);
                    break;
            }
            // Each power must wear off within 200 frames, with all lives kept.
            for (int i = 0; i < 200 && game.meterA.bounces != 0; i++) frames(1);
            assertEquals(0, game.meterA.bounces);
            assertEquals(3, game.lives);
            // Once the stop watch ends, the kicker is back to full speed.
            if (power == 3) assertEquals(SoundManager.gravity, kicker.velocity, 1e-6);
        }
        assertEquals(4, game.powerCount);
    }

    @Test
    public void passesFromTheEdgeAndSteeringWhileRunningInAreRefused() {
        toMenu();
        tap(-0.869f, -0.719f);
        framesUntil(5, 100);
        // While the players are still running in, a steering touch leaves the holder's velocity
        // unchanged.
        assertTrue(holder().frozen);
        float runIn = holder().velocity;
        touch(MotionEvent.ACTION_DOWN, -0.859f, -0.4f);
        assertEquals(runIn, holder().velocity, 0);
        frames(50);
        int[] edges = {4, 0};
        float[] arrows = {0.9f, 0.59f};
        // At indices 4 and 0, an outward throw is refused: the holder keeps the ball and
        // bodyA.speedY stays 0.
        for (int i = 0; i < 2; i++) {
            holder().state = 0;
            game.selectedIndex = edges[i];
            holder().state = 1;
            touch(MotionEvent.ACTION_DOWN, arrows[i], -0.709f);
            assertEquals(1, holder().state);
            assertEquals(0, game.bodyA.speedY, 0);
        }
    }

    @Test
    public void aWaveThatLeavesTheFieldIsReloaded() {
        toPlay();
        for (Kicker kicker : game.kickers) kicker.start(10, 0.5f, SoundManager.gravity);
        // A single kicker below the field leaves the rest of the wave where it is.
        game.kickers[0].start(0, -1.3f, SoundManager.gravity);
        frames(1);
        assertEquals(10, game.kickers[1].posX, 0);
        // Once every kicker has left the field, the whole wave is reloaded above the top edge.
        for (Kicker kicker : game.kickers) kicker.start(0, -1.3f, SoundManager.gravity);
        frames(1);
        assertTrue(game.kickers[0].posY > 1);
        assertTrue(game.kickers[1].posY > 1);
    }

    @Test
    public void gravityGrowsWithTheLevelDownToAFloor() {
        // At level 10 gravity is -0.025, and at level 40 it is -0.035.
        game.phase = 10;
        game.resetRound();
        assertEquals(-0.025f, SoundManager.gravity, 1e-6);
        game.phase = 40;
        game.resetRound();
        assertEquals(-0.035f, SoundManager.gravity, 1e-6);
    }

    /**
     * count is the number of frames drawn while the touch is held down.
     */
    void hold(float x, float y, int count) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(count);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void tackle() {
        // A still kicker placed right on the holder tackles it on the next frame.
        game.kickers[0].start(holder().posX, holder().posY, 0);
        frames(1);
    }
}
