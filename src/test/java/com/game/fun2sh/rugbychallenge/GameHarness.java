/*
 * Each test starts from startGame, which resets the static SoundManager state that would otherwise
 * leak between tests, seeds its Random, launches Start and then hands the renderer a created,
 * sized surface. frames is the only clock. It draws frames and then drains the main looper, so
 * handler messages posted during those frames run before the test checks anything. tap and back
 * both end with twenty frames so the screen can settle, and toMenu and toPlay chain these steps to
 * reach the menu and live play.
 */
package com.game.fun2sh.rugbychallenge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game as a player would and drives it: frames through Start's renderer, touches on its
 * VortexView at GL coordinates, keys through Start.onKeyDown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    ActivityController<Start> controller;
    Start start;
    GameRenderer game;
    VortexView view;

    @Before
    public void startGame() {
        SoundManager.gameState = 0;
        SoundManager.soundEnabled = SoundManager.musicEnabled = true;
        Arrays.fill(SoundManager.achievementFlags, false);
        // A fixed seed of 7 makes every randomInt and randomFloat draw repeat from one run to the
        // next.
        SoundManager.random = new Random(7);
        launch();
    }

    void launch() {
        controller = Robolectric.buildActivity(Start.class).setup();
        start = controller.get();
        view = start.findViewById(R.id.vortexview);
        game = view.game;
        game.onSurfaceCreated(StartRun.GL, null);
        game.onSurfaceChanged(StartRun.GL, SoundManager.screenWidth, SoundManager.screenHeight);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.lastFrameTime = 0; // no 30 fps wait
            game.onDrawFrame(StartRun.GL);
        }
        // Runs the visibility and interstitial messages queued during the frames.
        ShadowLooper.idleMainLooper();
    }

    void touch(int action, float x, float y) {
        // Maps GL coordinates to pixels, with y flipped. For example, (-1, 1) becomes pixel (0, 0)
        // and (0, 0) becomes the centre of the screen.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (x + 1) / 2 * SoundManager.screenWidth, (1 - y) / 2 * SoundManager.screenHeight, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(20);
    }

    void back() {
        start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(20);
    }

    void toMenu() {
        // The splash lasts 80 frames and the menu arrives on frame 81, as MenuTest checks, so 101
        // frames leaves 20 more for settling.
        frames(101);
    }

    /** Play from the menu, through the intro, until the players have run in; kickers stand aside. */
    void toPlay() {
        toMenu();
        // This is the first menu button, which leads to gameState 6, the level intro.
        tap(-0.869f, -0.719f);
        framesUntil(5, 100);
        clearKickers();
        frames(50);
    }

    void clearKickers() {
        // x = 10 puts each kicker far outside the -1..1 field, and a velocity of 0 keeps it there.
        for (Kicker kicker : game.kickers) kicker.start(10, 5, 0);
    }

    void framesUntil(int state, int most) {
        // If the state never arrives, the loop gives up after most frames without failing the
        // test.
        for (int i = 0; i < most && SoundManager.gameState != state; i++) frames(1);
    }

    MotionState holder() {
        return game.players[game.selectedIndex];
    }

    boolean played(int resId) {
        // Reports any play request for the resource, whether or not the sound was switched on at
        // the time.
        return shadowOf(SoundManager.soundPool).wasResourcePlayed(resId);
    }

    Intent nextStarted() {
        return shadowOf(start).getNextStartedActivity();
    }
}
