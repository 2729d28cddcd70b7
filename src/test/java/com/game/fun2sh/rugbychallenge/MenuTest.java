/*
 * Walks through the menu, settings, about, game-over, pause and achievement screens with taps and
 * the back key, and checks which screen each touch leads to, which links it opens and which
 * switches it flips. Each test either reaches its screen through toMenu or toPlay, or sets
 * SoundManager.gameState directly and draws twenty frames before tapping.
 */
package com.game.fun2sh.rugbychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends GameHarness {
    @Test
    public void splashGivesWayToMenuWithTheTheme() throws Exception {
        for (Field field : GameRenderer.class.getDeclaredFields()) {
            // For an array field, getSimpleName returns "QuadMesh[]", so startsWith also picks up
            // arrays of meshes, including nested ones.
            if (field.getType().getSimpleName().startsWith("QuadMesh")) assertSprites(field.getName(), field.get(game));
        }
        // After 80 frames the splash is still showing and the theme has not started.
        frames(80);
        assertEquals(0, SoundManager.gameState);
        assertFalse(played(R.drawable.theme));
        frames(1);
        assertEquals(3, SoundManager.gameState);
        assertEquals(-1, shadowOf(SoundManager.soundPool).getResourcePlaybacks(R.drawable.theme).get(0).loop);
    }

    @Test
    public void menuButtonsLeadToTheirScreens() {
        toMenu();
        float[] buttons = {-0.869f, -0.589f, -0.309f, -0.029f};
        int[] screens = {6, 4, 9, 15};
        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i], -0.719f);
            assertEquals(screens[i], SoundManager.gameState);
            // Puts the menu back before the next button is tried, without stepping back through
            // the screen just opened.
            SoundManager.gameState = 3;
            game.speedX = 30;
            frames(20);
        }
    }

    @Test
    public void aTouchOffEveryButtonDoesNothing() {
        toMenu();
        tap(0.5f, 0.6f);
        // x = -0.729 falls between the first two buttons at -0.869 and -0.589, so it misses both.
        tap(-0.729f, -0.719f);
        assertEquals(3, SoundManager.gameState);
        assertTrue(SoundManager.musicStream != 0);
    }

    @Test
    public void gameOverMenu() {
        SoundManager.gameState = 8;
        frames(20);
        tap(-0.549f, -0.7f);
        assertEquals(3, SoundManager.gameState);
        SoundManager.gameState = 8;
        // Phase 7 is set before tapping the second game-over button, which must start the intro
        // again at phase 1.
        game.phase = 7;
        tap(-0.18f, -0.7f);
        assertEquals(6, SoundManager.gameState);
        assertEquals(1, game.phase);
        // The two right-hand buttons each open the join panel, and a tap at (0.73, 0.54) closes it
        // again.
        for (float x : new float[]{0.18f, 0.549f}) {
            SoundManager.gameState = 8;
            tap(x, -0.7f);
            assertTrue(game.joinShown);
            tap(0.73f, 0.54f);
            assertFalse(game.joinShown);
        }
    }

    @Test
    public void pauseMenuSwitchesResumesAndGoesHome() {
        toPlay();
        back();
        assertEquals(10, SoundManager.gameState);
        // Pausing stops the theme and clears its stream id.
        assertEquals(0, SoundManager.musicStream);
        // The pause screen has the sound switch at y = 0.19 and the music switch at y = -0.1,
        // while settings has them at 0.29 and 0.
        tap(0, 0.19f);
        assertFalse(SoundManager.soundEnabled);
        tap(0, -0.1f);
        assertFalse(SoundManager.musicEnabled);
        tap(-0.18f, -0.7f);
        assertEquals(5, SoundManager.gameState);
        back();
        tap(-0.549f, -0.7f);
        assertEquals(3, SoundManager.gameState);
    }

    @Test
    public void settingsSwitchesHelpAndLinks() {
        SoundManager.gameState = 4;
        frames(20);
        tap(0, 0.29f);
        assertFalse(SoundManager.soundEnabled);
        tap(0, 0);
        assertFalse(SoundManager.musicEnabled);
        tap(0.21f, -0.7f);
        assertEquals(7, SoundManager.gameState);
        tap(0.88f, -0.88f);
        assertEquals(4, SoundManager.gameState);
        tap(0, -0.29f);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        tap(-0.465f, -0.7f);
        assertTrue(nextStarted().getDataString().contains("facebook"));
        tap(-0.24f, -0.7f);
        assertTrue(nextStarted().getDataString().contains("plus.google"));
        tap(-0.015f, -0.7f);
        assertTrue(nextStarted().getDataString().startsWith("market://details?id=com.game.fun2sh.rugbychallenge"));
        // With activity checks on, starting an activity that nothing resolves throws. The store
        // tap that follows must still leave the game on settings.
        shadowOf(start.getApplication()).checkActivities(true);
        tap(-0.015f, -0.7f);
        assertEquals(4, SoundManager.gameState);
        tap(-0.69f, -0.719f);
        assertEquals(3, SoundManager.gameState);
    }

    @Test
    public void aboutLinksAndBack() {
        SoundManager.gameState = 9;
        frames(20);
        String[] links = {Intent.ACTION_CHOOSER, "developer", "facebook", "plus.google", "market://"};
        for (int i = 0; i < links.length; i++) {
            // The about screen's buttons sit 0.225 apart: -0.365, -0.14, 0.085, 0.31 and 0.535.
            tap(-0.365f + i * 0.225f, -0.7f);
            Intent intent = nextStarted();
            assertTrue(links[i], i == 0 ? intent.getAction().equals(links[0]) : intent.getDataString().contains(links[i]));
        }
        tap(-0.59f, -0.719f);
        assertEquals(3, SoundManager.gameState);
    }

    @Test
    public void achievementsUnlockOnceAndShowTheirNames() {
        toPlay();
        start.beginSignIn();
        // A stop-watch count of 5 unlocks the first achievement on the next frame. After its entry
        // is removed, one more frame must not submit it again.
        game.stopWatchCount = 5;
        frames(1);
        assertTrue(SoundManager.achievementFlags[0]);
        assertTrue(start.getApiClient().unlockedAchievements.remove("ach_stop_watch_power"));
        frames(1);
        assertTrue(start.getApiClient().unlockedAchievements.isEmpty());
        SoundManager.gameState = 15;
        frames(20);
        // Tapping the first achievement tile opens a dialog titled with that achievement's name.
        tap(-0.439f, 0.339f);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stop Watch Power", shadowOf(dialog).getTitle().toString());
        tap(-0.679f, -0.729f);
        assertEquals(3, SoundManager.gameState);
    }

    @Test
    public void backOnTheMenuAsksToExit() {
        toMenu();
        back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button dismisses the dialog and stays on the menu. Positive opens the
        // developer page, and negative finishes the activity.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        assertEquals(3, SoundManager.gameState);
        back();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(nextStarted().getDataString().contains("developer"));
        back();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());
        controller.pause().stop().destroy();
        SoundManager.gameState = 3;
        // Even though gameState was set to 3, a fresh launch must start from the splash at 0.
        launch();
        assertEquals(0, SoundManager.gameState);
    }

    static void assertSprites(String name, Object sprites) {
        assertNotNull(name, sprites);
        // Recurses into arrays, so a null slot inside a sprite array also fails the test.
        if (sprites instanceof Object[]) for (Object sprite : (Object[]) sprites) assertSprites(name, sprite);
    }

    void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // One frame lets the game react to the click.
        frames(1);
    }
}
